/*
 * Shows a form for editing a person's stored details, fills it from a server reply and reports
 * problems on submit. onCreate locks portrait mode, loads the layout, finds the views, applies
 * per-language input filters, starts InfoRequestTask, then attaches a listener built with this
 * activity to each control. InfoRequestTask posts the passport number from GlobalValues, copies
 * the reply into GlobalValues and the form, and shows a non-cancelable dialog if the reply cannot
 * be used. showValidationErrors reads the validity flags, which must all be set first, and turns
 * them into field errors and one alert-bar message.
 */
package com.fenvavel.corona.Activity;

import androidx.appcompat.app.AppCompatActivity;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.InputFilter;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.dialog.CallAlertDialog;
import app.ui.listener.CannotModifyToastListener;
import app.ui.listener.EditInfoEntryDateClickListener;
import app.ui.listener.DialogConfirmClickListener;
import app.ui.listener.DialogFinishClickListener;
import app.ui.listener.EditInfoChinaClickListener;
import app.ui.listener.EditInfoBirthdayClickListener;
import app.ui.listener.EditInfoEtcClickListener;
import app.ui.listener.EditInfoFemaleClickListener;
import app.ui.listener.EditInfoFinishClickListener;
import app.ui.listener.EditInfoBackgroundClickListener;
import app.ui.listener.EditInfoKoreaClickListener;
import app.ui.listener.EditInfoLockedToastListener;
import app.ui.listener.EditInfoMaleClickListener;
import app.ui.listener.EditInfoScrollClickListener;
import app.ui.listener.EditInfoSubmitListener;
import app.ui.listener.EditInfoDepartureDateClickListener;
import app.ui.listener.MoreClickListener;
import app.net.request.HttpPoster;
import app.ui.validation.FormValidator;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.fenvavel.corona.R;
import com.fenvavel.corona.Values.GlobalValues;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Views, flags and nationality sit in public fields, with static accessors below, so code given
 * this activity, such as the listeners made in onCreate, can read and change them.
 */
public class EditInfoActivity extends AppCompatActivity {
    /**
     * Set to this activity in onCreate and returned by getContext; null before then.
     */
    public Context context;
    public Button maleButton;
    public Button femaleButton;
    public Button koreaButton;
    public Button chinaButton;
    public Button etcButton;
    public Button birthdayButton;
    public Button departureDateButton;
    public Button submitButton;
    /**
     * passportText and passportConfirmText both show GlobalValues.passportNumber once the reply is
     * handled, and get click listeners rather than input filters.
     */
    public TextView passportText;
    public TextView passportConfirmText;
    public TextView entryDateText;
    public EditText nameInput;
    public EditText nationalEctInput;
    /**
     * Of the three phone fields, the reply fills the first two directly and the third as nation,
     * dash and number; only the third gets filters, a 16-character cap plus FormValidator's phone
     * filter.
     */
    public EditText phoneInput1;
    public EditText phoneInput2;
    public EditText phoneInput3;
    public EditText addressInput;
    public EditText schoolInput;
    public EditText workplaceInput;
    public EditText flightInput;
    /**
     * Holds the dialog last shown by InfoRequestTask for an unusable reply; null until that
     * happens.
     */
    public CallAlertDialog alertDialog;
    public TextView moreTextView;
    /**
     * The alert bar: showAlert makes it visible, showValidationErrors hides it when no message is
     * left, and alertText inside it carries the message.
     */
    public LinearLayout alertLayout;
    public TextView alertText;
    public ImageButton backButton;
    public LinearLayout backgroundLayout;
    public LinearLayout scrollLayout;
    /**
     * The info response sets this to "KOREA", "CHINA" or, for any other nationality, "ETC" (the
     * typed text is then sent), as the nationality buttons do.
     */
    public String nationality = "";
    /**
     * EditInfoSubmitListener sets these flags on every submit before showValidationErrors runs.
     * Each is named after the check that sets it and picks the alert message shown.
     * genderValid and addressValid have no check on this form, so they start true.
     */
    public Boolean nameValid;
    public Boolean genderValid = true;
    public Boolean nationalityValid;
    public Boolean birthdayValid;
    public Boolean phoneValid1;
    public Boolean phoneValid2;
    public Boolean phoneValid3;
    public Boolean flightValid;
    public Boolean entryDateValid;
    public Boolean addressValid = true;

    /**
     * Returns the context stored by onCreate, so it is null if called earlier.
     */
    public static Context getContext(EditInfoActivity activity) {
        return activity.context;
    }

    /**
     * Every flag is unboxed from Boolean here, so each must be non-null or a NullPointerException
     * is thrown. Name and flight failures appear only as field errors; the other checks pick a
     * single alert message. Example: with only nameValid and phoneValid1 false, the name field
     * gets error_code_2, the phone errors are cleared because not all three failed, message stays
     * empty and the bar is hidden.
     */
    public static void showValidationErrors(EditInfoActivity activity) {
        // The combined message error_code_1 is used only when all ten flags are false; if even one
        // passes, the per-field branch below runs instead.
        if (!activity.nameValid && !activity.genderValid && !activity.birthdayValid && !activity.nationalityValid
                && !activity.phoneValid1 && !activity.phoneValid2 && !activity.phoneValid3
                && !activity.addressValid && !activity.entryDateValid && !activity.flightValid) {
            // showAlert both shows the bar and shakes it.
            activity.alertText.setText(activity.getResources().getString(R.string.error_code_1));
            activity.showAlert();
        } else {
            // Name and flight errors are set or cleared on every run, so an error corrected since
            // the last submit goes away.
            if (!activity.nameValid) {
                activity.nameInput.setError(activity.getResources().getString(R.string.error_code_2));
            } else {
                activity.nameInput.setError(null);
            }

            if (!activity.flightValid) {
                activity.flightInput.setError(activity.getResources().getString(R.string.error_code_8));
            } else {
                activity.flightInput.setError(null);
            }

            // Each failing check below overwrites message, so the last failure wins, in the order
            // entry date, nationality, birthday, gender, address, phone. For example, if address and
            // entry date both fail, error_code_9 is shown.
            String message;
            // The phone message needs all three phone checks to fail. Example: phone1 and phone2
            // fail but phone3 passes, so all three phone errors are cleared and no phone message
            // is set.
            if (!activity.phoneValid1 && !activity.phoneValid2 && !activity.phoneValid3) {
                message = activity.getString(R.string.error_code_14);
                activity.showAlert();
            } else {
                activity.phoneInput1.setError(null);
                activity.phoneInput2.setError(null);
                activity.phoneInput3.setError(null);
                // Only text containing error_code_14 is removed here, so a message from another
                // check is left for the steps below to replace or clear.
                if (activity.alertText.getText().toString().contains(activity.getString(R.string.error_code_14))) {
                    activity.alertText.setText(null);
                }
                message = "";
            }

            // Each passing check in address, gender and birthday blanks the bar's text; the last
            // step refills it if a message is still set.
            if (!activity.addressValid) {
                message = activity.getString(R.string.error_code_11);
                activity.showAlert();
            } else {
                activity.alertText.setText(null);
            }

            if (!activity.genderValid) {
                message = activity.getString(R.string.error_code_3);
                activity.showAlert();
            } else {
                activity.alertText.setText(null);
            }

            // Example: all three phones and birthday fail, so message becomes error_code_14 and
            // then error_code_6, the birthday text is shown, and showAlert has run twice.
            if (!activity.birthdayValid) {
                message = activity.getString(R.string.error_code_6);
                activity.showAlert();
            } else {
                activity.alertText.setText(null);
            }

            // Nationality and entry date have no else branch, so passing them leaves the bar's
            // text as the earlier steps left it.
            if (!activity.nationalityValid) {
                message = activity.getString(R.string.error_code_4);
                activity.showAlert();
            }

            if (!activity.entryDateValid) {
                message = activity.getString(R.string.error_code_9);
                activity.showAlert();
            }

            // An empty message means every check from here on passed, and the bar is hidden.
            if (!message.isEmpty()) {
                activity.alertText.setText(message);
            } else {
                activity.alertLayout.setVisibility(View.GONE);
            }
        }

    }

    // Shows the alert bar and shakes the input area
    public final void showAlert() {
        // The shake plays for 700 ms on the alert bar, R.id.alert_edit.
        this.alertLayout.setVisibility(View.VISIBLE);
        Techniques techniques = Techniques.Shake;
        YoYo.with(techniques).duration(700L).playOn(this.findViewById(R.id.alert_edit));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Locks the screen to portrait before the layout is set.
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        this.setContentView(R.layout.activity_edit_info);
        this.context = this;
        // A new FormValidator, given this activity, is made for each filter taken from it.
        InputFilter[] nameFilterHangul = {new FormValidator(this).alphanumHangulSpaceFilter};
        InputFilter[] schoolWorkFilterEng = {new InputFilter.LengthFilter(20), new FormValidator(this).alphanumSpaceFilter};
        InputFilter[] phoneNumberFilter = {new InputFilter.LengthFilter(16), new FormValidator(this).phoneNumberFilter};
        InputFilter[] nameFilterEng;
        InputFilter[] addressFilterHangul;
        // The language "ko" picks FormValidator's Hangul-named filters for name, nationality and
        // address; any other value, including null, picks the others. Names are capped at 50
        // characters either way.
        if ("ko".equals(GlobalValues.language)) {
            nameFilterEng = new InputFilter[]{new InputFilter.LengthFilter(50), new FormValidator(this).letterHangulFilter};
            addressFilterHangul = new InputFilter[]{new FormValidator(this).alphanumHangulSlashFilter};
        } else {
            nameFilterEng = new InputFilter[]{new InputFilter.LengthFilter(50), new FormValidator(this).letterFilter};
            addressFilterHangul = new InputFilter[]{new FormValidator(this).alphanumSlashFilter};
        }

        InputFilter[] passportEditFilter = {new FormValidator(this).alphanumOnlyFilter, new InputFilter.LengthFilter(12), new InputFilter.AllCaps()};
        this.maleButton = (Button) this.findViewById(R.id.edit_male);
        this.femaleButton = (Button) this.findViewById(R.id.edit_female);
        this.koreaButton = (Button) this.findViewById(R.id.edit_national_korea);
        this.chinaButton = (Button) this.findViewById(R.id.edit_national_china);
        this.etcButton = (Button) this.findViewById(R.id.edit_national_ect);
        this.entryDateText = (TextView) this.findViewById(R.id.edit_entry_date);
        this.departureDateButton = (Button) this.findViewById(R.id.edit_departure_date);
        this.submitButton = (Button) this.findViewById(R.id.btn_edit);
        this.nameInput = (EditText) this.findViewById(R.id.edit_name);
        this.nameInput.setFilters(nameFilterEng);
        // Each editable field except flightInput gets a string tag, so code holding only the View
        // can tell which field it is.
        this.nameInput.setTag("inputName");
        this.nationalEctInput = (EditText) this.findViewById(R.id.edit_input_national);
        // The free-text nationality field shares the name field's filter array, including its
        // 50-character cap.
        this.nationalEctInput.setFilters(nameFilterEng);
        this.nationalEctInput.setTag("inputNationalEct");
        this.phoneInput1 = (EditText) this.findViewById(R.id.edit_number_1);
        this.phoneInput1.setTag("inputNumber1");
        this.phoneInput2 = (EditText) this.findViewById(R.id.edit_number_2);
        this.phoneInput2.setTag("inputNumber2");
        this.phoneInput3 = (EditText) this.findViewById(R.id.edit_number_3);
        this.phoneInput3.setFilters(phoneNumberFilter);
        this.phoneInput3.setTag("inputNumber3");
        this.addressInput = (EditText) this.findViewById(R.id.edit_address);
        this.addressInput.setFilters(addressFilterHangul);
        this.addressInput.setTag("inputAddress");
        this.schoolInput = (EditText) this.findViewById(R.id.edit_school_in_korea);
        this.schoolInput.setTag("inputSchool");
        this.workplaceInput = (EditText) this.findViewById(R.id.edit_workplace_in_korea);
        this.workplaceInput.setTag("inputCompany");
        this.flightInput = (EditText) this.findViewById(R.id.edit_flight);
        this.passportText = (TextView) this.findViewById(R.id.edit_passport);
        this.passportConfirmText = (TextView) this.findViewById(R.id.edit_passport_confirm);
        this.birthdayButton = (Button) this.findViewById(R.id.btn_edit_birthday);
        // In "ko" school and workplace get nameFilterHangul, which has no length cap; otherwise
        // they get a 20-character cap plus alphanumSpaceFilter.
        if ("ko".equals(GlobalValues.language)) {
            this.schoolInput.setFilters(nameFilterHangul);
            this.workplaceInput.setFilters(nameFilterHangul);
        } else {
            this.schoolInput.setFilters(schoolWorkFilterEng);
            this.workplaceInput.setFilters(schoolWorkFilterEng);
        }

        this.backButton = (ImageButton) this.findViewById(R.id.btn_back_main_2);
        this.alertLayout = (LinearLayout) this.findViewById(R.id.alert_edit);
        this.moreTextView = (TextView) this.findViewById(R.id.btn_edit_more);
        this.alertText = (TextView) this.findViewById(R.id.alert_text_2);
        this.backgroundLayout = (LinearLayout) this.findViewById(R.id.edit_background);
        this.scrollLayout = (LinearLayout) this.findViewById(R.id.edit_scroll_background);
        InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Starts the info load. The request body was built when the task was made, from
        // GlobalValues.passportNumber, so that value must already be set; if it is null,
        // org.json's put leaves the key out and the body is {}.
        new EditInfoActivity.InfoRequestTask().execute(new Void[0]);
        // Listeners are attached after the task starts, and each is built with this activity.
        this.entryDateText.setOnClickListener(new EditInfoEntryDateClickListener(this));
        this.departureDateButton.setOnClickListener(new EditInfoDepartureDateClickListener(this));
        this.maleButton.setOnClickListener(new EditInfoMaleClickListener(this));
        this.femaleButton.setOnClickListener(new EditInfoFemaleClickListener(this));
        this.koreaButton.setOnClickListener(new EditInfoKoreaClickListener(this));
        this.chinaButton.setOnClickListener(new EditInfoChinaClickListener(this));
        this.etcButton.setOnClickListener(new EditInfoEtcClickListener(this));
        this.birthdayButton.setOnClickListener(new EditInfoBirthdayClickListener(this));
        this.backButton.setOnClickListener(new EditInfoFinishClickListener(this));
        this.passportText.setOnClickListener(new EditInfoLockedToastListener(this));
        this.passportConfirmText.setOnClickListener(new CannotModifyToastListener(this));
        this.backgroundLayout.setOnClickListener(new EditInfoBackgroundClickListener(this));
        this.scrollLayout.setOnClickListener(new EditInfoScrollClickListener(this));
        this.submitButton.setOnClickListener(new EditInfoSubmitListener(this));
        this.moreTextView.setOnClickListener(new MoreClickListener(this));
    }

    // Loads the stored info for the passport number and fills the form with it
    public class InfoRequestTask extends AsyncTask<Void, Void, String> {
        /**
         * The same instance as the outer activity, kept in a field.
         */
        public final EditInfoActivity activity = EditInfoActivity.this;
        public String logTag = "InfoRequest";
        /**
         * The base address is the api.base.url system property or the default, joined to the
         * endpoint path with no separator added, so a base must end in "/" for the path to come
         * out right.
         */
        public String infoUrl = System.getProperty("api.base.url", "https://m2.service.example/") + "appins/observ_bass_info.json";
        /**
         * Set in the constructor; stays null if the JSON could not be built.
         */
        public String requestBody;

        @Override
        public void onPostExecute(String result) {
            super.onPostExecute(result);
            Log.d(this.logTag, "Receive : " + result);

            try {
                JSONObject json = new JSONObject(result);
                // getString returns the text "null" for a JSON null, and replaceAll removes every
                // occurrence of that text, so a field such as "selfTelno": null becomes "".
                GlobalValues.nationality = json.getString("nlty").replaceAll("null", "");
                GlobalValues.firstPhoneNumber = json.getString("selfTelno").replaceAll("null", "");
                GlobalValues.secondPhoneNumber = json.getString("acqntncTelno").replaceAll("null", "");
                GlobalValues.thirdPhoneNumber = json.getString("romgTelno").replaceAll("null", "");
                GlobalValues.thirdPhoneNation = json.getString("romgNation").replaceAll("null", "");
                GlobalValues.schoolInKorea = json.getString("schulNm").replaceAll("null", "");
                // The stored nationality chooses which button is highlighted with border3_ripple
                // and white text, while the other two get border1_ripple and colorText. Any value
                // but KOREA or CHINA, including an empty one, selects ETC and shows the text field
                // filled with that value.
                if (GlobalValues.nationality.equals("KOREA")) {
                    EditInfoActivity.this.koreaButton.setBackground(EditInfoActivity.this.getResources().getDrawable(R.drawable.border3_ripple));
                    EditInfoActivity.this.koreaButton.setTextColor(EditInfoActivity.this.getResources().getColor(R.color.colorWhite));
                    EditInfoActivity.this.chinaButton.setBackground(EditInfoActivity.this.getResources().getDrawable(R.drawable.border1_ripple));
                    EditInfoActivity.this.chinaButton.setTextColor(EditInfoActivity.this.getResources().getColor(R.color.colorText));
                    EditInfoActivity.this.etcButton.setBackground(EditInfoActivity.this.getResources().getDrawable(R.drawable.border1_ripple));
                    EditInfoActivity.this.etcButton.setTextColor(EditInfoActivity.this.getResources().getColor(R.color.colorText));
                    EditInfoActivity.this.nationalEctInput.setVisibility(View.GONE);
                    EditInfoActivity.this.nationality = "KOREA";
                } else if (GlobalValues.nationality.equals("CHINA")) {
                    EditInfoActivity.this.koreaButton.setBackground(EditInfoActivity.this.getResources().getDrawable(R.drawable.border1_ripple));
                    EditInfoActivity.this.koreaButton.setTextColor(EditInfoActivity.this.getResources().getColor(R.color.colorText));
                    EditInfoActivity.this.chinaButton.setBackground(EditInfoActivity.this.getResources().getDrawable(R.drawable.border3_ripple));
                    EditInfoActivity.this.chinaButton.setTextColor(EditInfoActivity.this.getResources().getColor(R.color.colorWhite));
                    EditInfoActivity.this.etcButton.setBackground(EditInfoActivity.this.getResources().getDrawable(R.drawable.border1_ripple));
                    EditInfoActivity.this.etcButton.setTextColor(EditInfoActivity.this.getResources().getColor(R.color.colorText));
                    EditInfoActivity.this.nationalEctInput.setVisibility(View.GONE);
                    EditInfoActivity.this.nationality = "CHINA";
                } else {
                    EditInfoActivity.this.koreaButton.setBackground(EditInfoActivity.this.getResources().getDrawable(R.drawable.border1_ripple));
                    EditInfoActivity.this.koreaButton.setTextColor(EditInfoActivity.this.getResources().getColor(R.color.colorText));
                    EditInfoActivity.this.chinaButton.setBackground(EditInfoActivity.this.getResources().getDrawable(R.drawable.border1_ripple));
                    EditInfoActivity.this.chinaButton.setTextColor(EditInfoActivity.this.getResources().getColor(R.color.colorText));
                    EditInfoActivity.this.etcButton.setBackground(EditInfoActivity.this.getResources().getDrawable(R.drawable.border3_ripple));
                    EditInfoActivity.this.etcButton.setTextColor(EditInfoActivity.this.getResources().getColor(R.color.colorWhite));
                    EditInfoActivity.this.nationalEctInput.setVisibility(View.VISIBLE);
                    EditInfoActivity.this.nationalEctInput.setText(GlobalValues.nationality);
                    EditInfoActivity.this.nationality = "ETC";
                }

                EditInfoActivity.this.phoneInput1.setText(GlobalValues.firstPhoneNumber);
                EditInfoActivity.this.phoneInput2.setText(GlobalValues.secondPhoneNumber);
                // The third number is shown only when its nation part is non-empty: nation "82"
                // and number "1012345678" give "82-1012345678", while an empty nation leaves the
                // field empty even if a number is stored.
                String thirdNumber = GlobalValues.thirdPhoneNation.length() > 0 ? GlobalValues.thirdPhoneNation + "-" + GlobalValues.thirdPhoneNumber : "";
                EditInfoActivity.this.phoneInput3.setText(thirdNumber);
                EditInfoActivity.this.schoolInput.setText(GlobalValues.schoolInKorea);
                // Both passport views show the number held in GlobalValues, the one sent in the
                // request, not a value from the reply.
                EditInfoActivity.this.passportText.setText(GlobalValues.passportNumber);
                EditInfoActivity.this.passportConfirmText.setText(GlobalValues.passportNumber);
            } catch (JSONException e) {
                // Both failure dialogs show alert_server_failed with a dialogOk button; they
                // differ only in the button's listener, which receives this task rather than the
                // activity.
                EditInfoActivity.this.alertDialog = new CallAlertDialog(EditInfoActivity.this, EditInfoActivity.this.getResources().getString(R.string.alert_server_failed), EditInfoActivity.this.getResources().getString(R.string.dialogOk), new DialogFinishClickListener(this));
                EditInfoActivity.this.alertDialog.setCancelable(false);
                // Because the dialog is not cancelable, the back key cannot
                // close it; only its button can.
                EditInfoActivity.this.alertDialog.getWindow().setGravity(Gravity.CENTER);
                EditInfoActivity.this.alertDialog.show();
            } catch (NullPointerException e) {
                // A NullPointerException raised anywhere in the try gets the same dialog, with
                // DialogConfirmClickListener on its button instead.
                EditInfoActivity.this.alertDialog = new CallAlertDialog(EditInfoActivity.this, EditInfoActivity.this.getResources().getString(R.string.alert_server_failed), EditInfoActivity.this.getResources().getString(R.string.dialogOk), new DialogConfirmClickListener(this));
                EditInfoActivity.this.alertDialog.setCancelable(false);
                EditInfoActivity.this.alertDialog.getWindow().setGravity(Gravity.CENTER);
                EditInfoActivity.this.alertDialog.show();
            }

        }

        @Override
        public String doInBackground(Void... params) {
            HttpPoster httpPoster = new HttpPoster();
            return httpPoster.post(this.infoUrl, this.requestBody);
        }

        /**
         * Builds the body {"psprnbr": passport number} once, when the task is made, so a later
         * change to GlobalValues.passportNumber does not reach this request.
         */
        public InfoRequestTask() {
            JSONObject requestJson = new JSONObject();

            try {
                requestJson.put("psprnbr", GlobalValues.passportNumber);
                this.requestBody = requestJson.toString();
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // Logs the body, which is null if building it failed.
            Log.d(this.logTag, "Parameters : " + this.requestBody);
        }
    }

    /**
     * Empty; triggerNoOp calls it.
     */
    public final void noOp() {
    }

    // Returns the given string unchanged
    public static String passThrough(EditInfoActivity activity, String value) {
        return value;
    }

    /**
     * These static getters return the views as onCreate set them, or null if called before
     * onCreate.
     */
    public static TextView getEntryDateText(EditInfoActivity activity) {
        return activity.entryDateText;
    }

    public static Button getDepartureDateButton(EditInfoActivity activity) {
        return activity.departureDateButton;
    }

    public static Button getMaleButton(EditInfoActivity activity) {
        return activity.maleButton;
    }

    public static Button getFemaleButton(EditInfoActivity activity) {
        return activity.femaleButton;
    }

    public static Button getKoreaButton(EditInfoActivity activity) {
        return activity.koreaButton;
    }

    public static Button getChinaButton(EditInfoActivity activity) {
        return activity.chinaButton;
    }

    public static Button getEtcButton(EditInfoActivity activity) {
        return activity.etcButton;
    }

    public static Button getBirthdayButton(EditInfoActivity activity) {
        return activity.birthdayButton;
    }

    public static TextView getPassportText(EditInfoActivity activity) {
        return activity.passportText;
    }

    public static TextView getPassportConfirmText(EditInfoActivity activity) {
        return activity.passportConfirmText;
    }

    public static EditText getNationalEctInput(EditInfoActivity activity) {
        return activity.nationalEctInput;
    }

    public static EditText getNameInput(EditInfoActivity activity) {
        return activity.nameInput;
    }

    public static EditText getPhoneInput1(EditInfoActivity activity) {
        return activity.phoneInput1;
    }

    public static EditText getPhoneInput2(EditInfoActivity activity) {
        return activity.phoneInput2;
    }

    public static EditText getPhoneInput3(EditInfoActivity activity) {
        return activity.phoneInput3;
    }

    public static EditText getAddressInput(EditInfoActivity activity) {
        return activity.addressInput;
    }

    public static EditText getSchoolInput(EditInfoActivity activity) {
        return activity.schoolInput;
    }

    public static EditText getWorkplaceInput(EditInfoActivity activity) {
        return activity.workplaceInput;
    }

    public static EditText getFlightInput(EditInfoActivity activity) {
        return activity.flightInput;
    }

    /**
     * Stores the flag and returns it unchanged, so a caller can assign and test in one expression;
     * the other validity setters below work the same way.
     */
    public static Boolean setNameValid(EditInfoActivity activity, Boolean valid) {
        activity.nameValid = valid;
        return valid;
    }

    public static Boolean setNationalityValid(EditInfoActivity activity, Boolean valid) {
        activity.nationalityValid = valid;
        return valid;
    }

    public static Boolean setBirthdayValid(EditInfoActivity activity, Boolean valid) {
        activity.birthdayValid = valid;
        return valid;
    }

    public static Boolean setPhoneValid1(EditInfoActivity activity, Boolean valid) {
        activity.phoneValid1 = valid;
        return valid;
    }

    public static Boolean setPhoneValid2(EditInfoActivity activity, Boolean valid) {
        activity.phoneValid2 = valid;
        return valid;
    }

    public static Boolean setPhoneValid3(EditInfoActivity activity, Boolean valid) {
        activity.phoneValid3 = valid;
        return valid;
    }

    public static Boolean setFlightValid(EditInfoActivity activity, Boolean valid) {
        activity.flightValid = valid;
        return valid;
    }

    public static Boolean setEntryDateValid(EditInfoActivity activity, Boolean valid) {
        activity.entryDateValid = valid;
        return valid;
    }

    public static LinearLayout getAlertLayout(EditInfoActivity activity) {
        return activity.alertLayout;
    }

    public static TextView getAlertText(EditInfoActivity activity) {
        return activity.alertText;
    }

    /**
     * Returns "" until the reply handler or other code sets a nationality.
     */
    public static String getNationality(EditInfoActivity activity) {
        return activity.nationality;
    }

    /**
     * Stores the value and returns it unchanged, like the validity setters.
     */
    public static String setNationality(EditInfoActivity activity, String value) {
        activity.nationality = value;
        return value;
    }

    /**
     * Calls the empty noOp on the given activity.
     */
    public static void triggerNoOp(EditInfoActivity activity) {
        activity.noOp();
    }
}
