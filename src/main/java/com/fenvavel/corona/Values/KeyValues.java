package com.fenvavel.corona.Values;

/**
 *Parameter Values
 */
public class KeyValues
{
    public static final int NOTIFYCATION_TIME = 10; // Checked time

    // Input (Sign up / Info change)
    public static final String inputName = "inputName"; // name
    /**
     * The values in this group are plain identifiers. Keep them unique within the group.
     */
    public static final String inputPassport = "inputPassport"; // passport
    public static final String inputPassportConfirm = "inputPassportConfirm"; // passport confirmation
    public static final String inputNationalEct = "inputNationalEct"; // ECT(when National is ETC)
    public static final String inputCompany = "inputCompany"; // company
    public static final String inputFlight = "inputFlight"; // flight number
    public static final String inputAddress = "inputAddress"; // stay address
    public static final String inputNumber1 = "inputNumber1"; // Contact number 1
    public static final String inputNumber2 = "inputNumber2"; // Contact number 2
    public static final String inputNumber3 = "inputNumber3"; // Contact number 3
    public static final String inputSchool ="inputSchool"; // School name

    // Input Values (Sign up / Info change)
    public static final String NATIONALITY = "nlty"; // Nationality
    public static final String THIRD_PHONE_NUMBER = "romgTelno"; // Contact number when you go oversea _ 3
    public static final String ROAMING_NATION = "romgNation"; // Roaming nation
    public static final String SCHOOL_IN_KOREA = "schulNm"; // School in Korea
    public static final String SECOND_PHONE_NUMBER = "acqntncTelno"; // Acquaintance Contact number
    /**
     * SplashActivity also uses this string as the preference key for the stored passport number.
     * Changing it there loses values already saved.
     */
    public static final String PASSPORT_NUMBER = "psprnbr"; // PassPort Number
    public static final String FIRST_PHONE_NUMBER = "selfTelno"; // Contact number 1
    /**
     * The string values in this block are the parameter names that are sent. Editing one changes
     * what is transmitted, not just a label.
     */
    public static final String PHONE_INFO = "phGb"; // Phone information

    // Yes / No values
    public static final String NO = "N";
    /**
     * YES and NO are the values expected by the Yn fields below.
     */
    public static final String YES = "Y";

    // Send values for daily check
    // 1. Hospital visit
    public static final String VISITED = "clncVisitYn"; // have you visited a hospital? ( YES / NO )
    public static final String VISIT_CHINA_PLACE = "strtpntCatl"; // place of visiting a hospital ( CHINA / KOREA / ETC )

    // 2. Symptom
    public static final String FEVER = "feverYn"; // Fever ( Y / N )
    public static final String COUGH = "coughYn"; // Cough ( Y / N)
    public static final String DIFFCLTY_BREATH = "rsprtnDffcltyYn"; // Difficulty in breathing (Y / N)
    public static final String PHLEGM = "phlegmYn"; // Phlegm ( Y / N )
    public static final String CHILL = "chillYn"; // Shivering ( Y / N)
    public static final String NECK_PAIN = "neckPainYn"; // Neck Pain ( Y / N)

    // 3. Latitude and Longitude
    public static final String LONGITUDE = "lo"; // Longitude
    public static final String LATITUDE = "la"; // Latitude

    // Check Repond Code
    public static final String SERVER_RECEIVE_SUCCESS = "S"; // success
    /**
     * "F" is also GENDER_FEMALE. Compare only against the constant that fits the context.
     */
    public static final String SERVER_RECEIVE_FAILED = "F"; // failed

    // place of visiting hospital
    public static final String CHINA = "CHINA"; // CHINA
    public static final String KOREA = "KOREA"; // KOREA
    public static final String ETC = "ETC"; // ETC

    // Phone Information
    public static final String ANDROID = "A";

    // Preference Key values
    public static final String CHECK_DATE = "CHECK_DATE"; // The date which I checked Info
    /**
     * These are preference keys. Renaming one leaves values stored under the old key unread.
     */
    public static final String HAS_CHECK = "HAS_CHECK"; // Checked Infomation all
    public static final String REGISTER_INFORMATION = "REGISTER_INFORMATION"; // When registered user information
    /**
     * saveLanguage stores the chosen language under this key.
     */
    public static final String LANGUAGE = "LANGUAGE"; // Key Value of Language

    // Gender
    public static final String GENDER_MALE = "M";
    /**
     * This has the same value as SERVER_RECEIVE_FAILED.
     */
    public static final String GENDER_FEMALE = "F";
}
