/*
 * Holds one instance of each input filter, each pointing back at this object, and turns a filter's
 * rejection into an error message on the field that has focus. A filter calls showError, which
 * reads the field's tag, picks a numeric code from it and looks up the string resource for that
 * code. clearError removes the message when a later insertion passes. The owning activity supplies
 * both the focused view and the resources.
 */
package app.ui.validation;

import android.app.Activity;
import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;

import com.fenvavel.corona.R;

/**
 * Owns one instance of each input filter, all sharing this activity for error display. Each field
 * is named after its filter class, except alphanumHangulSpaceFilter (an AlphanumHangulInputFilter,
 * which also takes spaces) and alphanumOnlyFilter (an AlphanumInputFilter, without spaces).
 */
public class FormValidator {
    /**
     * Every filter reads this when text is entered, to find the focused view, and this class uses
     * it to load error strings.
     */
    public final Activity activity;
    public InputFilter letterFilter;
    public InputFilter alphanumSpaceFilter;
    public InputFilter alphanumSlashFilter;
    public InputFilter alphanumHangulSlashFilter;
    public InputFilter alphanumHangulSpaceFilter;
    public InputFilter letterHangulFilter;
    public InputFilter phoneNumberFilter;
    public InputFilter alphanumOnlyFilter;

    /**
     * Constructs an instance of the FormValidator class.
     */
    public FormValidator(Activity activity) {
        // The filters store only this validator, not the activity, so building them before
        // activity is assigned works: they read validator.activity later, when text is entered.
        this.letterFilter = new LetterInputFilter(this);
        this.alphanumSpaceFilter = new AlphanumSpaceInputFilter(this);
        this.alphanumSlashFilter = new AlphanumSlashInputFilter(this);
        this.alphanumHangulSlashFilter = new AlphanumHangulSlashInputFilter(this);
        this.alphanumHangulSpaceFilter = new AlphanumHangulInputFilter(this);
        this.letterHangulFilter = new LetterHangulInputFilter(this);
        this.phoneNumberFilter = new PhoneNumberInputFilter(this);
        this.alphanumOnlyFilter = new AlphanumInputFilter(this);
        this.activity = activity;
    }

    /**
     * Maps codes 1 to 19 to the resources error_code_1 to error_code_19, and 0 or any other value
     * gives null. showError only ever produces codes 0, 12, 13 and 16 to 19.
     */
    private String getErrorMessage(int messageCode) {
        String result = null;
        switch (messageCode) {
            case 0:
                break;
            case 1:
                result = activity.getResources().getString(R.string.error_code_1);
                break;
            case 2:
                result = activity.getResources().getString(R.string.error_code_2);
                break;
            case 3:
                result = activity.getResources().getString(R.string.error_code_3);
                break;
            case 4:
                result = activity.getResources().getString(R.string.error_code_4);
                break;
            case 5:
                result = activity.getResources().getString(R.string.error_code_5);
                break;
            case 6:
                result = activity.getResources().getString(R.string.error_code_6);
                break;
            case 7:
                result = activity.getResources().getString(R.string.error_code_7);
                break;
            case 8:
                result = activity.getResources().getString(R.string.error_code_8);
                break;
            case 9:
                result = activity.getResources().getString(R.string.error_code_9);
                break;
            case 10:
                result = activity.getResources().getString(R.string.error_code_10);
                break;
            case 11:
                result = activity.getResources().getString(R.string.error_code_11);
                break;
            case 12:
                result = activity.getResources().getString(R.string.error_code_12);
                break;
            case 13:
                result = activity.getResources().getString(R.string.error_code_13);
                break;
            case 14:
                result = activity.getResources().getString(R.string.error_code_14);
                break;
            case 15:
                result = activity.getResources().getString(R.string.error_code_15);
                break;
            case 16:
                result = activity.getResources().getString(R.string.error_code_16);
                break;
            case 17:
                result = activity.getResources().getString(R.string.error_code_17);
                break;
            case 18:
                result = activity.getResources().getString(R.string.error_code_18);
                break;
            case 19:
                result = activity.getResources().getString(R.string.error_code_19);
                break;

        }
        return result;
    }

    /**
     * Does nothing unless the view is an EditText, which also covers a null focus. The field must
     * carry a tag, because the tag's string form selects the code; for example, tag
     * "inputPassport" gives 18, so the field shows error_code_18.
     */
    public final void showError(View view) {
        if(view instanceof EditText) {
            EditText temp = (EditText) view;
            int code = 0;

            // map the field's tag to its error code
            switch (temp.getTag().toString()) {
                case "inputName":
                    code = 12;
                    break;
                case "inputNationalEct":
                    code = 13;
                    break;
                case "inputNumber3":
                    code = 16;
                    break;
                case "inputFlight":
                    code = 17;
                    break;
                case "inputPassport":
                    code = 18;
                    break;
                case "inputPassportConfirm":
                    code = 19;
                    break;
                case "inputSchool":
                    // These three fields have no message of their own, so they show the general
                    // "characters not allowed" one.
                    code = 12;
                    break;
                case "inputCompany":
                    code = 12;
                    break;
                case "inputAddress":
                    code = 12;
                    break;
            }
            // A tag not listed leaves code at 0, and the check below then skips setError, so the
            // field keeps whatever error it already showed.
            String message = getErrorMessage(code);
            // codes without a message resource set a null error
            if (code != 0) {
                temp.setError(message);
            }
        }
    }

    /**
     * Removes any error message and icon from the focused EditText; views of other types and a
     * null focus are ignored.
     */
    public final void clearError(View view) {
        if(view instanceof EditText) {
            EditText temp = (EditText) view;

            temp.setError(null);
        }
    }
}
