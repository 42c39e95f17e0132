/*
 * Copies view ids from the generated R.id class into int constants with the same names, so code
 * can reach them through one class. Every field is a one-to-one alias, and none adds behavior.
 */
package app.net;

import com.fenvavel.corona.R;

/**
 * The view ids the splash, language, registration and edit screens and their listeners look up,
 * under their R.id names.
 */
public final class ViewIds {
    /**
     * Each constant holds exactly the matching R.id value, so findViewById gives the same view
     * with either name.
     */
    public static final int alertMsgLayout = R.id.alertMsgLayout;
    public static final int btn_back = R.id.btn_back;
    public static final int btn_completed = R.id.btn_completed;
    public static final int btn_input_more = R.id.btn_input_more;
    /**
     * The three nationality buttons, kept in the same alphabetical order as the rest of the class.
     */
    public static final int btn_national_china = R.id.btn_national_china;
    public static final int btn_national_ect = R.id.btn_national_ect;
    public static final int btn_national_korea = R.id.btn_national_korea;
    public static final int btn_passport_number_confirm = R.id.btn_passport_number_confirm;
    /**
     * One button per offered language.
     */
    public static final int btn_select_chinese = R.id.btn_select_chinese;
    public static final int btn_select_english = R.id.btn_select_english;
    public static final int btn_select_korean = R.id.btn_select_korean;
    public static final int checkbox_privacy = R.id.checkbox_privacy;
    public static final int chinaStatesErrorLayout = R.id.chinaStatesErrorLayout;
    public static final int chinaStatesLayout = R.id.chinaStatesLayout;
    public static final int chinaStatesSpinner = R.id.chinaStatesSpinner;
    public static final int input_national_ect = R.id.input_national_ect;
    /**
     * Two passport inputs, the number and its confirmation, plus the confirm button above.
     */
    public static final int input_passport_number = R.id.input_passport_number;
    public static final int input_passport_number_confirm = R.id.input_passport_number_confirm;
    /**
     * The phone number is split across three inputs, with its own layout and error views listed
     * below.
     */
    public static final int input_phone_num1 = R.id.input_phone_num1;
    public static final int input_phone_num2 = R.id.input_phone_num2;
    public static final int input_phone_num3 = R.id.input_phone_num3;
    public static final int input_school = R.id.input_school;
    public static final int nationErrorLayout = R.id.nationErrorLayout;
    public static final int nationalityLayout = R.id.nationalityLayout;
    public static final int phoneErrorLayout = R.id.phoneErrorLayout;
    public static final int phoneErrorTextView = R.id.phoneErrorTextView;
    public static final int phoneNumLayout = R.id.phoneNumLayout;
    public static final int privacyLayout = R.id.privacyLayout;
    public static final int roaming_spinner = R.id.roaming_spinner;
    public static final int scrollView = R.id.scrollView;
    public static final int splashImageView = R.id.splashImageView;
}
