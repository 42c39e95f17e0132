/*
 * Collects the string keys, code values and small int flags that other code compares against or
 * stores under, all as static constants. Everything is static apart from one SharedPreferences
 * reference, which the nested Companion sets and reads. AppPreferences.getValue matches its key
 * against PASSPORT_NUMBER. Values are compared as exact, case-sensitive strings, and several
 * constants share the same value.
 */
package com.fenvavel.corona.kotlin.utils;

import android.content.SharedPreferences;

import java.util.UUID;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/**
 * Has no private constructor and is not final, but every member is static, so an instance or
 * subclass carries nothing extra.
 */
public class Constant {
    /**
     * These codes are Strings, not ints, so they must be compared with equals against "1", "2" or
     * "3".
     */
    public static final String TYPE_SELF_ISOLATION = "1";
    public static final String TYPE_CENTER_ISOLATION = "2";
    public static final String TYPE_DEFAULT_ISOLATION = "3";

    /**
     * "F" is also the value of GENDER_FEMALE and RELATIVE_FAMILY, and "S" is the value of
     * DURATION_SHORT, so a bare value cannot show which constant produced it.
     */
    public final static String FAIL = "F";
    public final static String SUCCESS = "S";

    public final static String SCREEN_ID = "scrinId";
    /**
     * 0 is the value of Context.MODE_PRIVATE, and NAME matches AppPreferences.NAME and
     * SEND_MY_APP_ID, so getSharedPreferences(NAME, MODE) opens the same file that
     * AppPreferences.init opens.
     */
    public final static int MODE = 0;
    public final static String NAME = "com.fenvavel.corona";

    /**
     * Plain ints 1, 2 and 3, distinct from one another; nothing in this class ties them to any
     * API.
     */
    public static final int BT_REQUEST_ENABLE = 1;
    public static final int BT_MESSAGE_READ = 2;
    public static final int BT_CONNECTING_STATUS = 3;
    // Client Characteristic Configuration descriptor
    private static final UUID BT_UUID = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    public static final String START_SERVICE = "startSBService";
    public static final String STOP_SERVICE = "stopSBService";
    /**
     * The status and nation values are uppercase, and equals is case-sensitive, so "on" or "Korea"
     * would not match them.
     */
    public static final String STATUS_ON = "ON";
    public static final String STATUS_OFF = "OFF";
    public static final String SEARCH_GB = "searchGb";

    public static final String NATION_KOREA = "KOREA";
    public static final String NATION_CHINA = "CHINA";
    public static final String NATION_JAPAN = "JAPAN";

    public static final String TEXT_JSON = "json";

    /**
     * TYPE_P is the lowercase "p" while its siblings are uppercase. "A" is also the value of
     * ANDROID_OS and RELATIVE_INMATE.
     */
    public static final String TYPE_A = "A";
    public static final String TYPE_E = "E";
    public static final String TYPE_D = "D";
    public static final String TYPE_P = "p";
    public static final String TYPE_U = "U";

    public static final String PULSE = "pl";

    /**
     * Each key is used verbatim. The values are short abbreviated forms that differ from the
     * constant names, so a lookup must use the value, for example "nm" for USER_NAME.
     */
    public static final String NATIONALITY = "nlty";
    public static final String ADDRESS = "adres";
    public static final String BIRTHDAY = "brthdy";
    public static final String CERT_CODE = "crtfcEsntlNo";
    public static final String CONDITION_STATE = "healthStsCn";
    public static final String DEPARTURE_DATE = "dtrmcDe";
    public static final String ENTRY_DATE = "erccrDe";
    public static final String FLIGHT = "flightPunNm";
    public static final String GENDER = "sexdstn";
    public static final String IS_SIGNED = "isSigned";
    public static final String PHONE_NUMBER = "telno";
    public static final String SECOND_PHONE_NUMBER = "acqntncTelno";
    public static final String THIRD_PHONE_NUMBER = "romgTelno";
    public static final String REFRESH_BOARD_DATE = "refreshBoardDate";
    public static final String USER_NAME = "nm";

    public static final String COMMON_CODE = "grpCode";
    /**
     * DELETE and NOT_DELETE further down hold these same "Y" and "N" values.
     */
    public static final String YES = "Y";
    public static final String NO = "N";

    //sharedPreference
    public static final String SIGN_IMAGE = "signImage";
    /**
     * The stored key is "esntlNo", not the constant name, so a search of the preference file has
     * to use that value.
     */
    public static final String TOKENKEY = "esntlNo";
    public static final String LANGUAGE = "LANGUAGE";
    public static final String IS_INSERT_HEALTH_STATUS = "isHealthStatusData";
    public static final String IS_INSERT_USER = "isInsertUser";
    public static final String IS_DELETED = "delYn";
    public static final String SEND_APP_PATH = "kr.go.safekorea.sqsm";

    public static final String SEND_MY_APP_ID = "com.fenvavel.corona";

    public static final String PARAM_COMPANION_LIST_DATA = "paramCompanion";
    public static final String SAVED_DATA_SCHOOL = "school";
    /**
     * SAVED_DATA_PASSPORT is "passport", while PASSPORT_NUMBER is "psprnbr"; only the latter is
     * recognized by AppPreferences.getValue.
     */
    public static final String SAVED_DATA_PASSPORT = "passport";
    public static final String IS_SELF_ISOLATION = "isSelfIsolation";
    public static final String PARAM_RELATE_NAME = "relateNm";
    public static final String PARAM_MASTER_PASSPORT = "mstrPsprnbr";
    public static final String IS_MASTER = "isMaster";
    public static final String SAVED_DATA_PHONE_NUM1 = "phoneNum1";
    public static final String SAVED_DATA_PHONE_NUM2 = "phoneNum2";
    public static final String SAVED_DATA_PHONE_NUM3 = "phoneNum3";
    public static final String SAVED_DATA_PHONE_NUM3_CODE = "phoneNum3Code";
    public static final String SAVED_DATA_NATION = "nation";
    public static final String SAVED_DATA_NATION_NAME = "nationName";
    public static final String SAVED_DATA_ROAM_NATION = "roamingNationCode";
    public static final String SAVED_DATA_USER_TYPE = "userType";
    public static final String SAVED_DATA_ARVL_DATE = "arvlDate";
    public static final String SAVED_DATA_PRIVACY = "privacy";
    public static final String SAVED_IMAGE_PATH = "savedImagePath";
    public static final String SHARED_BAND_DATA = "bandData";
    public static final String SAVED_DATA_CHINA_STATES = "chinaStatesSpinner";

    //addressEnglish
    public static final String ADDRESS_ENGLISH_1 = "lnbrMnnm";
    /**
     * The ADDRESS_ENGLISH_n suffixes only number the keys; each value is an unrelated
     * abbreviation.
     */
    public static final String ADDRESS_ENGLISH_2 = "lnbrSlno";
    public static final String ADDRESS_ENGLISH_3 = "korAddr";
    public static final String ADDRESS_ENGLISH_4 = "admCd";
    public static final String ADDRESS_ENGLISH_5 = "rnMgtSn";

    /**
     * Every key in this group begins with "address", which keeps it apart from ADDRESS, whose
     * value is "adres".
     */
    public static final String ADDRESS_EMD = "addressEmd";
    public static final String ADDRESS_BNAME = "addressBname";
    public static final String ADDRESS_ROAD_CODE = "addressRoadCode";
    public static final String ADDRESS_RS = "addressRS";
    public static final String ADDRESS_SIDO = "addressSido";
    public static final String ADDRESS_SIGUNGU_CODE = "addressSigunguCode";
    public static final String ADDRESS_SIGUNGU = "addressSigungu";
    public static final String ADDRESS_BUILDING_CODE = "addressBuildingCode";
    public static final String ADDRESS_BUILDING_NAME = "addressBuildingName";

    public static final String ADDRESS_B_CODE = "bcode";

    //address
    public static final String ADDRESS_URL = "http://www.juso.go.kr/";
    public static final String ADDRESS_ENGLISH_KEY = "YOUR_ADDRESS_API_KEY";


    public static final String PRIVACY_POLICY = "privacyPolicy";
    public static final String VIEW_MORE = "viewMore";

    public static final String GENDER_MALE = "M";
    public static final String GENDER_FEMALE = "F";

    //info
    public static final String INFO_1 = "inf1";
    /**
     * INFO_n always has the value "inf" followed by the same digit n.
     */
    public static final String INFO_2 = "inf2";
    public static final String INFO_3 = "inf3";
    public static final String INFO_4 = "inf4";
    public static final String INFO_5 = "inf5";

    /**
     * This is the first of three phone keys; SECOND_PHONE_NUMBER and THIRD_PHONE_NUMBER hold the
     * other two.
     */
    public static final String FIRST_PHONE_NUMBER = "selfTelno";

    //Common Code
    public static final String COMMON_CODE_NATION_CODE_2 = "CM002";
    /**
     * The common-code values are kept as text, so "CM002" and "CM046" compare as strings.
     */
    public static final String COMMON_CODE_NATION_CODE_3 = "CM046";
    public static final String COMMON_CODE_ROAM = "CM007";

    public static final String RELATIVE_MASTER = "M";
    public static final String RELATIVE_FAMILY = "F";
    public static final String RELATIVE_INMATE = "A";
    public static final String USER_OS = "phGb";
    public static final String ANDROID_OS = "A";

    /**
     * Each certificate key is its phone key plus "Crtfc": "selfTelno" (FIRST_PHONE_NUMBER),
     * "acqntncTelno" (SECOND_PHONE_NUMBER) and "romgTelno" (THIRD_PHONE_NUMBER).
     */
    public static final String IS_CERT_PHONE_1 = "selfTelnoCrtfc";
    public static final String IS_CERT_PHONE_2 = "acqntncTelnoCrtfc";
    public static final String IS_CERT_PHONE_3 = "romgTelnoCrtfc";

    public static final String CERT_TO_FRIEND = "certificatedToFriend";
    public static final String CERT_IN_KOREA = "certificatedInKorea";
    public static final String CERT_ROAMING = "certificatedRoaming";
    public static final String CERT_PASSPORT_NUM = "certPassportNum";

    /**
     * Each IS_CERT_* value is the matching CERT_* value with "is" in front and its first letter
     * capitalized.
     */
    public static final String IS_CERT_TO_FRIEND = "isCertificatedToFriend";
    public static final String IS_CERT_IN_KOREA = "isCertificatedInKorea";
    public static final String IS_CERT_ROAMING = "isCertificatedRoaming";
    public static final String IS_TEL_CERT = "telnoCrtfc";
    public static final String IS_TEL_CERT_IN_KOREA = "telKorea";
    public static final String IS_TEL_CERT_ROAM = "telRoam";

    public static final String COMPANION_POSITION = "companionPosition";

    public static final String VERSION_INFO = "verInfo";
    /**
     * The values "diviceLang" and "diviceId" must be used exactly as spelled here, since keys
     * match character for character.
     */
    public static final String DEVICE_LANG = "diviceLang";
    public static final String DEVICE_NAME = "diviceId";
    public static final String PUSH_TOKEN = "pushTokenKey";
    public static final String TARGET_NUM = "sn";

    //smsCertification
    public static final String SMS_CERT_NUM = "cnfirmNo";

    /**
     * AppPreferences.getValue returns the stored string only for this key.
     */
    public static final String PASSPORT_NUMBER = "psprnbr";
    public static final String IS_CERTIFICATED_PASSPORT = "psprnbrVrifySe";
    public static final String IS_ADDRESS_ENGLISH = "isEnglish";
    public static final String IS_CONFIRM_QR_CODE = "isConfirmQRCode";
    public static final String IS_AGREE_COMPANION = "isAgreeCompanion";
    public static final String IS_AGREE_COMPANION_2 = "isAgreeCompanion2";
    public static final String IS_CHANGED_PASSPORT = "isChangedPassport";

    //save phoneNumber & roam
    public static final String STAY_DURATION = "stayPdGb";
    public static final String SAVE_PHONE = "savePhone";
    public static final String SAVE_ROAM_NUM = "roamNo";
    /**
     * TEL_ROAM has the same value "romgNation", so both constants read and write one entry;
     * ROAM_NATION, "roamingNation", is a separate key.
     */
    public static final String ROAMING_NATION = "romgNation";
    public static final String USIM_TEL_NO = "usimTelno";
    public static final String TEL_ROAM = "romgNation";
    public static final String SAVE_TEL_NO_IN_KOREA = "telNoKorea";
    public static final String SAVE_TEL_NO_ROAM = "telNoRoam";
    public static final String ROAM_NATION = "roamingNation";

    public static final String SHARED_COMPANION_DATA = "sharedCompanionData";
    /**
     * The symptom and visit keys end in "Yn", the same form as IS_DELETED ("delYn"), next to the
     * YES and NO values.
     */
    public static final String VISITED = "clncVisitYn";
    public static final String CHILL = "chillYn";
    public static final String FEVER = "feverYn";
    public static final String COUGH = "coughYn";
    public static final String DIFFCLTY_BREATH = "rsprtnDffcltyYn";
    public static final String NECK_PAIN = "neckPainYn";
    public static final String PHLEGM = "phlegmYn";

    public static final String IS_SMART_BAND_AGREE = "isSmartBandAgree";
    public static final String LOCATION_LONGITUDE = "lo";
    public static final String LOCATION_LATITUDE = "la";
    public static final String LOCATION_STATUS = "lcSts";
    /**
     * These are the same strings as YES and NO, so a "Y" read back cannot show which pair it came
     * from.
     */
    public static final String DELETE = "Y";
    public static final String NOT_DELETE = "N";
    public static final String VISIT_NATIONS = "visitNations";
    public static final String VISIT_NATIONS_NAME = "visitNationsName";
    public static final String VISIT_CHINA_PLACE = "strtpntCatl";
    public static final String POST_NUM = "postNo";
    public static final String DETAIL_ADDRESS = "rsAddr";
    public static final String IMAGE_BYTE = "imageByte";
    public static final String WORKPLACE_IN_KOREA = "wrcNm";
    public static final String SCHOOL_IN_KOREA = "schulNm";
    public static final String IMAGE_PATH = "imagePath";
    public static final String SHARED_IS_SMART_BAND = "isSmartBand";
    public static final String SHARED_IS_INTENT_SMART_BAND = "isIntentSmartBand";
    /**
     * The stored key is "smartBandTime", which differs from the constant name.
     */
    public static final String SHARED_SMART_BAND_TYPE = "smartBandTime";


    public static final String TEMPERATURE_STATE = "tp";


    public static final String ACTIVITY_TYPE = "activityType";
    public static final String DURATION_LONG = "L";
    public static final String DURATION_SHORT = "S";

    public static final String REGISTER_INFORMATION = "REGISTER_INFORMATION";
    public static final String IS_APP_TO_APP = "isAppToApp";

    public static final String BEFORE_ACTIVITY = "beforeActivity";

    /**
     * A String, not an int, so numeric use needs Integer.parseInt; the result is 500.
     */
    public static final String BIGO_MAX_LENGTH = "500";

    /**
     * Set only through Companion.setPreferences. Reading through the Companion before
     * that throws.
     */
    public static SharedPreferences preferences;

    /**
     * A static nested holder whose single instance is the Constant.Companion field. It is the
     * accessor for the preferences field and for the private BT_UUID.
     */
    public static final class Companion {
        private Companion() {
        }

        /**
         * The marker argument is ignored. Constant.Companion passes null here, and this is the
         * only constructor reachable from outside.
         */
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Rejects null, so this path never stores null; each call replaces the reference held
         * before.
         */
        public final void setPreferences(SharedPreferences sharedPreferences) {
            if (sharedPreferences == null) {
                Intrinsics.checkNotNullParameter(sharedPreferences, "<set-?>");
                throw null;
            }
            Constant.preferences = sharedPreferences;
        }

        public final UUID getBT_UUID() {
            // UUID is immutable, so handing the same object to every caller lets none of them
            // change it.
            return Constant.BT_UUID;
        }

        /**
         * Throws instead of returning null when setPreferences has not run yet.
         */
        public final SharedPreferences getPreferences() {
            // Reads the static field on every call, so a later setPreferences is seen by later
            // calls.
            SharedPreferences sharedPreferences = Constant.preferences;
            if (sharedPreferences != null) {
                return sharedPreferences;
            }
            Intrinsics.throwUninitializedPropertyAccessException("preferences");
            throw null;
        }
    }

    public static final Companion Companion = new Companion(null);
}
