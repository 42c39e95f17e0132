/*
 * Runs a portrait data-entry form for a person's name, gender, nationality, birthday, passport
 * number (typed twice), phone, flight, entry and departure dates, address, school, workplace and a
 * legal-consent checkbox. onCreate binds every view, attaches input filters chosen by
 * GlobalValues.language, and gives this activity to one listener object per button. The public
 * fields, static getters and static setters let those listener classes reach the views and the
 * validation flags. showValidationErrors then turns the flags into inline field errors plus one
 * banner message. Every flag it reads, including genderValid if it is ever set to null, must be
 * non-null when it runs, because unboxing a null Boolean throws.
 */
package com.fenvavel.corona.Activity;

import androidx.appcompat.app.AppCompatActivity;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.dialog.CallAlertDialog;
import app.ui.listener.InputInfoMaleClickListener;
import app.ui.listener.InputInfoFemaleClickListener;
import app.ui.listener.CloseActivityListener;
import app.ui.listener.InputInfoEntryDateClickListener;
import app.ui.listener.InputInfoBirthdayClickListener;
import app.ui.listener.InputInfoDepartureDateClickListener;
import app.corona.common.listener.InputMoreClickListener;
import app.ui.listener.NationalityChinaListener;
import app.ui.listener.NationalityEtcListener;
import app.ui.listener.NationalityKoreaListener;
import app.ui.listener.SubmitClickListener;
import app.ui.validation.FormValidator;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.fenvavel.corona.R;
import com.fenvavel.corona.Values.GlobalValues;

public class InputInfoActivity extends AppCompatActivity {

    /**
     * Views are public and also returned by static getters, so the listener classes built with
     * this activity can read and change them. Each is null until onCreate binds it.
     */
    public ImageButton backButton;
    public TextView inputMoreText, alertText;
    public Button entryDateButton, departureDateButton, completedButton;
    public Button maleButton, femaleButton;
    public Button nationalKoreaButton, nationalChinaButton, nationalOtherButton;
    public Button birthdayButton;
    public EditText nameInput, flightInput, addressInput;
    public EditText passportNumberInput, passportConfirmInput;
    public EditText nationalOtherInput;
    public EditText phoneNumber1Input, phoneNumber2Input, phoneNumber3Input;
    public EditText schoolInput, workplaceInput;
    /**
     * Set to this activity in onCreate and returned by getContext.
     */
    public Context context;
    public LinearLayout alertLayout;
    public CheckBox lawCheckBox;
    public LinearLayout lawLayout;

    public CallAlertDialog alertDialog;

    /**
     * SubmitClickListener sets these flags on every submit before showValidationErrors runs. Each
     * is named after the check that sets it and picks the banner message shown below.
     * genderValid (error_code_3) has no check on this form, so it starts true.
     */
    public Boolean nameValid;
    public Boolean genderValid = true;
    public Boolean nationalityValid;
    public Boolean birthdayValid;
    public Boolean phoneNumber1Valid;
    public Boolean phoneNumber2Valid;
    public Boolean phoneNumber3Valid;
    public Boolean flightValid;
    public Boolean entryDateValid;
    public Boolean passportValid;
    public Boolean passportConfirmMatch;
    public Boolean lawValid;

    /**
     * Static, so the caller passes in the activity whose flags and views are used. Each Boolean
     * flag is unboxed when tested, and a null flag that is reached throws NullPointerException.
     * Because && stops early, not every flag is read on every path. For example, a true
     * phoneNumber1Valid skips the other two phone flags.
     */
    public static void showValidationErrors(InputInfoActivity activity) {

            // Holds the banner message. Each failing check below overwrites it,
            // so the last failing one wins. Priority is entry date, then nationality, birthday,
            // gender, law consent, phone.
            String bannerMessage = "";

        // 여권, 이름, 비행편, 전화번호, 법적고지 모두가 입력되지 않았다면 -->
            if(!activity.nameValid && !activity.genderValid && !activity.birthdayValid && !activity.nationalityValid && !activity.phoneNumber1Valid &&
                    !activity.phoneNumber2Valid && !activity.phoneNumber3Valid && !activity.lawValid && !activity.entryDateValid &&
                    !activity.flightValid && !activity.passportValid && !activity.passportConfirmMatch){
                // 텍스트 셋업하고 에러메세지를 보여주자
                activity.alertText.setText(activity.getResources().getString(R.string.error_code_1));
                // In this all-empty case the generic error_code_1 text is written straight to
                // alertText and no field gets an inline error. The condition needs every flag
                // false, so while genderValid keeps its initial true this branch is not taken.
                activity.showAlert();
            } else {  // 무언가가 입력 되었다면 -->

                // Inline errors: each of the four fields below gets its message through setError
                // when its flag is false. It is cleared with null otherwise, so a corrected field
                // loses its old error on the next call.
                if(!activity.passportValid){
                    activity.passportNumberInput.setError(activity.getResources().getString(R.string.error_code_10));
                } else {
                    activity.passportNumberInput.setError(null);
                }
                if(!activity.passportConfirmMatch){
                    // The confirmation field's error reuses the input_passport_hint_again string
                    // rather than an error_code string.
                    activity.passportConfirmInput.setError(activity.getResources().getString(R.string.input_passport_hint_again));
                } else {
                    activity.passportConfirmInput.setError(null);
                }


                if(!activity.nameValid){
                    activity.nameInput.setError(activity.getResources().getString(R.string.error_code_2));
                } else {
                    activity.nameInput.setError(null);
                }

                if(!activity.flightValid){
                    activity.flightInput.setError(activity.getResources().getString(R.string.error_code_8));
                } else {
                    activity.flightInput.setError(null);
                }

                // Phone counts as failing only when all three phone flags are false, so one valid
                // part is enough. Phone fields never get an inline error here; their errors are
                // only cleared.
                if(!activity.phoneNumber1Valid && !activity.phoneNumber2Valid && !activity.phoneNumber3Valid){
                    bannerMessage = activity.getString(R.string.error_code_14);
                    activity.showAlert();
                } else {
                    activity.phoneNumber1Input.setError(null);
                    activity.phoneNumber2Input.setError(null);
                    activity.phoneNumber3Input.setError(null);
                    // Clears the banner text only if it still holds the phone message
                    // (error_code_14). Any other banner text is left for the checks below to
                    // replace.
                    if (activity.alertText.getText().toString().contains(activity.getString(R.string.error_code_14))) {
                        activity.alertText.setText(null);
                    }
                }

                if(!activity.lawValid){
                    bannerMessage = activity.getString(R.string.error_code_11);
                    activity.showAlert();
                } else {
                    // These else-branch clears of alertText only matter when no banner check
                    // fails. Whenever bannerMessage ends up non-empty, the final step writes the
                    // text again.
                    activity.alertText.setText(null);
                }

                if(!activity.genderValid){
                    bannerMessage = activity.getString(R.string.error_code_3);
                    activity.showAlert();
                } else {
                    activity.alertText.setText(null);
                }

                if(!activity.birthdayValid){
                    bannerMessage = activity.getString(R.string.error_code_6);
                    activity.showAlert();
                } else {
                    activity.alertText.setText(null);
                }

                // Nationality and entry date have no else branch, so they never clear the banner
                // text themselves.
                if(!activity.nationalityValid){
                    bannerMessage = activity.getString(R.string.error_code_4);
                    activity.showAlert();
                }

                if(!activity.entryDateValid){
                    bannerMessage = activity.getString(R.string.error_code_9);
                    activity.showAlert();
                }

                // Example: law consent and birthday both fail. bannerMessage becomes error_code_11
                // and then error_code_6, so error_code_6 is shown and showAlert ran twice. If no
                // banner check fails, the layout is hidden, and inline field errors stay as set
                // above.
                if(!bannerMessage.isEmpty()){
                    activity.alertText.setText(bannerMessage);
                } else {
                    activity.alertLayout.setVisibility(View.GONE);
                }

            }
        }

    /**
     * Makes the banner visible and shakes it for 700 ms. R.id.alert_input is the same view bound
     * to alertLayout, so the animation plays on the banner itself. It needs the content view set,
     * because it looks the view up with findViewById.
     */
    public final void showAlert() {
        alertLayout.setVisibility(View.VISIBLE);
        YoYo.with(Techniques.Shake)
                .duration(700)
                .playOn(findViewById(R.id.alert_input));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Locks the form to portrait.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // The layout must be inflated before any findViewById below, or each lookup returns null.
        setContentView(R.layout.activity_input_info);
        context = this;

        // Used only for school and workplace under the Korean language. Its one filter sets no
        // length limit.
        InputFilter[] workplaceFilters = new InputFilter[]{
                new FormValidator(this).alphanumHangulSpaceFilter
        };

        // At most 20 characters, limited further by alphanumSpaceFilter. Outside Korean, school
        // and workplace reuse this same array, so they also stop at 20 characters.
        InputFilter[] flightFilters = new InputFilter[]{
                new InputFilter.LengthFilter(20),
                new FormValidator(this).alphanumSpaceFilter
        };

        // Attached only to the third phone field, which caps it at 16 characters.
        InputFilter[] phoneNumberFilters = new InputFilter[]{
                new InputFilter.LengthFilter(16),
                new FormValidator(this).phoneNumberFilter
        };

        // 언어에 따라 이름/주소 입력 필터를 다르게 적용
        InputFilter[] nameFilters;
        InputFilter[] addressFilters;
        // "ko".equals(...) is false when GlobalValues.language is null, so a missing language gets
        // the non-Korean name and address filters.
        if ("ko".equals(GlobalValues.language)) {
            nameFilters = new InputFilter[]{
                    new InputFilter.LengthFilter(50),
                    new FormValidator(this).letterHangulFilter
            };
            addressFilters = new InputFilter[]{
                    new FormValidator(this).alphanumHangulSlashFilter
            };
        } else {
            nameFilters = new InputFilter[]{
                    new InputFilter.LengthFilter(50),
                    new FormValidator(this).letterFilter
            };
            addressFilters = new InputFilter[]{
                    new FormValidator(this).alphanumSlashFilter
            };
        }

        // Filters apply in array order: alphanumOnlyFilter goes first, then the text is cut to 12
        // characters and upper-cased. Both passport fields share this one array, so the
        // confirmation field follows the same rules.
        InputFilter[] passportFilters = new InputFilter[]{
                new FormValidator(this).alphanumOnlyFilter,
                new InputFilter.LengthFilter(12),
                new InputFilter.AllCaps()
        };

        nameInput = findViewById(R.id.input_name);
        nameInput.setFilters(nameFilters);
        nameInput.setTag("inputName");

        flightInput = findViewById(R.id.input_flight);
        flightInput.setFilters(flightFilters);
        flightInput.setTag("inputFlight");

        addressInput = findViewById(R.id.input_address);
        addressInput.setFilters(addressFilters);
        addressInput.setTag("inputAddress");

        passportNumberInput = findViewById(R.id.input_passport_number);
        passportNumberInput.setFilters(passportFilters);
        passportNumberInput.setTag("inputPassport");

        passportConfirmInput = findViewById(R.id.input_passport_number_confirm);
        passportConfirmInput.setFilters(passportFilters);
        passportConfirmInput.setTag("inputPassportConfirm");

        nationalOtherInput = findViewById(R.id.input_national_ect);
        // The free-text nationality field reuses the name filters: up to 50 characters, with
        // Hangul allowed only under the Korean language.
        nationalOtherInput.setFilters(nameFilters);
        nationalOtherInput.setTag("inputNationalEct");


        phoneNumber1Input = findViewById(R.id.input_number_1);
        phoneNumber1Input.setTag("inputNumber1");

        phoneNumber2Input = findViewById(R.id.input_number_2);
        phoneNumber2Input.setTag("inputNumber2");

        phoneNumber3Input = findViewById(R.id.input_number_3);
        phoneNumber3Input.setFilters(phoneNumberFilters);
        phoneNumber3Input.setTag("inputNumber3");

        schoolInput = findViewById(R.id.input_school_in_korea);
        schoolInput.setTag("inputSchool");

        workplaceInput = findViewById(R.id.input_workplace_in_korea);
        workplaceInput.setTag("inputCompany");

        // Same language test as for the name filters. Non-Korean school and workplace input gets
        // the flight rules.
        if ("ko".equals(GlobalValues.language)) {
            schoolInput.setFilters(workplaceFilters);
            workplaceInput.setFilters(workplaceFilters);
        } else {
            schoolInput.setFilters(flightFilters);
            workplaceInput.setFilters(flightFilters);
        }

        maleButton = findViewById(R.id.btn_male);
        femaleButton = findViewById(R.id.btn_female);
        entryDateButton = findViewById(R.id.btn_entry_date);
        departureDateButton = findViewById(R.id.btn_departure_date);
        completedButton = findViewById(R.id.btn_completed);
        nationalKoreaButton = findViewById(R.id.btn_national_korea);
        nationalChinaButton = findViewById(R.id.btn_national_china);
        nationalOtherButton = findViewById(R.id.btn_national_ect);
        backButton = findViewById(R.id.btn_back_selector);
        inputMoreText = findViewById(R.id.btn_input_more);
        birthdayButton = findViewById(R.id.btn_birthday_date);
        alertLayout = findViewById(R.id.alert_input);
        lawCheckBox = findViewById(R.id.checkbox_law);
        lawLayout = findViewById(R.id.layout_law);
        alertText = findViewById(R.id.alert_text);

        InputMethodManager imm;
        LinearLayout backgroundLayout = findViewById(R.id.input_background);
        LinearLayout scrollBackgroundLayout = findViewById(R.id.input_scroll_background);

        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        // Every view field is bound before any listener is created, and each listener receives
        // this activity.
        entryDateButton.setOnClickListener(new InputInfoEntryDateClickListener(this));
        departureDateButton.setOnClickListener(new InputInfoDepartureDateClickListener(this));
        birthdayButton.setOnClickListener(new InputInfoBirthdayClickListener(this));

        maleButton.setOnClickListener(new InputInfoMaleClickListener(this));
        femaleButton.setOnClickListener(new InputInfoFemaleClickListener(this));

        nationalKoreaButton.setOnClickListener(new NationalityKoreaListener(this));
        nationalChinaButton.setOnClickListener(new NationalityChinaListener(this));
        nationalOtherButton.setOnClickListener(new NationalityEtcListener(this));

        backButton.setOnClickListener(new CloseActivityListener(this));
        inputMoreText.setOnClickListener(new InputMoreClickListener(this));

        // Submit is wired last, after all other fields and buttons are set up.
        completedButton.setOnClickListener(new SubmitClickListener(this));
    }

    /**
     * Static accessors that return the named view from the given activity. Each returns null if
     * called before onCreate has bound it.
     */
    public static Button getFemaleButton(InputInfoActivity activity) {
        return activity.femaleButton;
    }

    public static Button getMaleButton(InputInfoActivity activity) {
        return activity.maleButton;
    }

    public static Context getContext(InputInfoActivity activity) {
        return activity.context;
    }

    public static LinearLayout getAlertLayout(InputInfoActivity activity) {
        return activity.alertLayout;
    }

    public static TextView getAlertText(InputInfoActivity activity) {
        return activity.alertText;
    }

    public static LinearLayout getLawLayout(InputInfoActivity activity) {
        return activity.lawLayout;
    }

    public static CheckBox getLawCheckBox(InputInfoActivity activity) {
        return activity.lawCheckBox;
    }

    public static Button getBirthdayButton(InputInfoActivity activity) {
        return activity.birthdayButton;
    }

    public static EditText getPassportConfirmInput(InputInfoActivity activity) {
        return activity.passportConfirmInput;
    }

    public static EditText getNationalOtherInput(InputInfoActivity activity) {
        return activity.nationalOtherInput;
    }

    public static EditText getFlightInput(InputInfoActivity activity) {
        return activity.flightInput;
    }

    public static EditText getAddressInput(InputInfoActivity activity) {
        return activity.addressInput;
    }

    public static Button getNationalKoreaButton(InputInfoActivity activity) {
        return activity.nationalKoreaButton;
    }

    public static Button getNationalChinaButton(InputInfoActivity activity) {
        return activity.nationalChinaButton;
    }

    public static EditText getNameInput(InputInfoActivity activity) {
        return activity.nameInput;
    }

    public static EditText getSchoolInput(InputInfoActivity activity) {
        return activity.schoolInput;
    }

    public static EditText getWorkplaceInput(InputInfoActivity activity) {
        return activity.workplaceInput;
    }

    public static EditText getPhoneNumber3Input(InputInfoActivity activity) {
        return activity.phoneNumber3Input;
    }

    public static EditText getPhoneNumber2Input(InputInfoActivity activity) {
        return activity.phoneNumber2Input;
    }

    public static EditText getPhoneNumber1Input(InputInfoActivity activity) {
        return activity.phoneNumber1Input;
    }

    public static Button getNationalOtherButton(InputInfoActivity activity) {
        return activity.nationalOtherButton;
    }

    public static Button getEntryDateButton(InputInfoActivity activity) {
        return activity.entryDateButton;
    }

    public static Button getDepartureDateButton(InputInfoActivity activity) {
        return activity.departureDateButton;
    }

    public static EditText getPassportNumberInput(InputInfoActivity activity) {
        return activity.passportNumberInput;
    }

    /**
     * Each static setter stores one flag on the activity and returns the value just stored.
     * Storing null leaves a flag that makes showValidationErrors throw when that flag is reached.
     */
    public static Boolean setNameValid(InputInfoActivity activity, Boolean valid) {
        activity.nameValid = valid;
        return activity.nameValid;
    }

    public static Boolean setPassportConfirmMatch(InputInfoActivity activity, Boolean valid) {
        activity.passportConfirmMatch = valid;
        return activity.passportConfirmMatch;
    }

    public static Boolean setLawValid(InputInfoActivity activity, Boolean valid) {
        activity.lawValid = valid;
        return activity.lawValid;
    }

    public static Boolean setPassportValid(InputInfoActivity activity, Boolean valid) {
        activity.passportValid = valid;
        return activity.passportValid;
    }

    public static Boolean setEntryDateValid(InputInfoActivity activity, Boolean valid) {
        activity.entryDateValid = valid;
        return activity.entryDateValid;
    }

    public static Boolean setFlightValid(InputInfoActivity activity, Boolean valid) {
        activity.flightValid = valid;
        return activity.flightValid;
    }

    public static Boolean setPhoneNumber1Valid(InputInfoActivity activity, Boolean valid) {
        activity.phoneNumber1Valid = valid;
        return activity.phoneNumber1Valid;
    }

    public static Boolean setPhoneNumber2Valid(InputInfoActivity activity, Boolean valid) {
        activity.phoneNumber2Valid = valid;
        return activity.phoneNumber2Valid;
    }

    public static Boolean setPhoneNumber3Valid(InputInfoActivity activity, Boolean valid) {
        activity.phoneNumber3Valid = valid;
        return activity.phoneNumber3Valid;
    }

    public static Boolean setNationalityValid(InputInfoActivity activity, Boolean valid) {
        activity.nationalityValid = valid;
        return activity.nationalityValid;
    }

    public static Boolean setBirthdayValid(InputInfoActivity activity, Boolean valid) {
        activity.birthdayValid = valid;
        return activity.birthdayValid;
    }
}
