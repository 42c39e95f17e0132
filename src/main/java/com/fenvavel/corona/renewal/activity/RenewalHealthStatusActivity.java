/*
 * Walks the user through a five-step health status form and then submits it. onCreate requires a
 * "psprnbr" extra, starts a certification check whose callback sets psprnbrVerified and
 * telnoVerified, and shows step 0. Step fragments report their data through setPersonInfo and
 * setSymptomInfo, which store it in the public fields and advance with navigateStep. Stepping past
 * the last fragment opens a confirm dialog whose listener receives this activity.
 * submitHealthStatus turns the stored fields into one JSON request. currentStep tracks the shown
 * fragment: navigateStep moves it forward and onBackPressed moves it back.
 */
package com.fenvavel.corona.renewal.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Base64;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.fenvavel.corona.R;
import com.fenvavel.corona.kotlin.utils.AppPreferences;
import com.fenvavel.corona.network.kotlin.NetworkManager;
import com.fenvavel.corona.network.kotlin.RenewalRequestInterface;
import com.fenvavel.corona.network.kotlin.RenewalResponseData;

import com.fenvavel.corona.renewal.base.BaseActivity;
import app.common.core.screen.base.HealthStatusConfirmListener;
import app.common.core.screen.base.InsertHealthStatusCallback;
import app.common.core.screen.fragment.HealthStatusFifthFragment;
import app.common.core.screen.fragment.HealthStatusFirstFragment;
import app.common.core.screen.fragment.HealthStatusFourthFragment;
import app.common.core.screen.fragment.HealthStatusSecondFragment;
import app.common.core.screen.fragment.HealthStatusThirdFragment;
import com.fenvavel.corona.renewal.util.VersionInfoProvider;
import com.fenvavel.corona.log.DebugLog;
import app.common.support.error.NetworkErrors;

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Charsets;
import kotlin.text.StringsKt;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public final class RenewalHealthStatusActivity extends BaseActivity {

    /**
     * Index of the first step. When currentStep equals it, onBackPressed finishes the activity
     * instead of stepping back.
     */
    public static final int initialStep = 0;
    /**
     * Zero-based index of the shown step, kept in 0 to 4. navigateStep adds to it and undoes the
     * add on reaching 5.
     */
    public int currentStep;
    public RenewalResponseData.SelectUserInfoData userInfoData;
    public RenewalResponseData.SelectPreInfoData preInfoData;
    /**
     * Set by the certification callback. True when the response marks telno_vrify as "S", or
     * otherwise romgTelno_vrify as "S".
     */
    public boolean telnoVerified;
    /**
     * Set by the certification callback. True only when psprnbr_vrify is "S"; it stays false when
     * the body or message is missing.
     */
    public boolean psprnbrVerified;
    /**
     * Filled from the "psprnbr" intent extra in onCreate. submitHealthStatus sends it as psprnbr
     * and throws if it is null.
     */
    public String passportNumber = "";
    public String name;
    public String gender;
    public String nationalityCode;
    public String buildingCode;
    public String birthDate;
    public String admissionAddress;
    public String addressDetail;
    public String postalCode;
    public String sido;
    public String signguName;
    public String signguCode;
    public String emdName;
    public String roadAddress;
    public String roadNameCode;
    public String stayPeriodGroup;
    public String buildingManageNo;
    public String stayPdGroup;
    public String lnmMajor;
    public String lnmMinor;
    public String symptom1;
    public String symptom2;
    public String symptom3;
    public String symptom4;
    public String symptom5;
    public String symptom6;
    public String symptom7;
    public String symptom8;
    public String symptom9;
    public String symptom10;
    public String symptom11;
    public String symptom12;
    public String symptom13;
    public String symptomEtc;
    public String symptomEtcText;
    public String sidc01;
    public String sidc02;
    public String sidc03;
    public String noSymptom;
    public String issueDate;
    public String preferLang;
    public String arrivalDate;
    public String flightNumber;
    public String seatNo;
    public String arrivalAirportCode;
    public String phoneNumber1;
    public String phoneNumber2;
    /**
     * Like arrivalDate, flightNumber, seatNo, arrivalAirportCode and the two phone numbers, this
     * is not assigned in this class. submitHealthStatus reads these fields as they stand at submit
     * time.
     */
    public String visitNations;
    /**
     * Read from the "isMaster" extra, defaulting to true. It decides how submitHealthStatus builds
     * the auth code.
     */
    public boolean isMaster = true;
    /**
     * Memo of views by id for findCachedView; it is created on the first lookup.
     */
    public HashMap viewCache;

    /**
     * Backpress - Moves to the previous step.
     * Exits if already on the first page.
     */
    @Override
    public void onBackPressed() {
        if (currentStep == initialStep) {
            finish();
            return;
        }
        // Steps back one index and then hands the press to the dispatcher, so the back stack entry
        // that replaceFragment added can be unwound. Example: from step 2, one press leaves
        // currentStep at 1.
        if (currentStep > initialStep) {
            currentStep = currentStep - 1;
        }
        getOnBackPressedDispatcher().onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_renewal_health_status);
        // Status bar tinting needs API 21. An OutOfMemoryError here is ignored so the form still
        // opens.
        try {
            if (Build.VERSION.SDK_INT >= 21) {
                Window window = getWindow();
                if (window != null) {
                    window.setStatusBarColor(ContextCompat.getColor(this, R.color.colorDeepBlue));
                }
            }
        } catch (OutOfMemoryError ignored) {
        }

        // Null when the extra is absent; the check below treats null and empty alike.
        passportNumber = getIntent().getStringExtra("psprnbr");
        isMaster = getIntent().getBooleanExtra("isMaster", true);

        if (passportNumber == null || passportNumber.length() == 0) {
            finish();
        }
        // Only enqueues the certification request, so the first step is shown without waiting for
        // the answer.
        requestCertification();
        // currentStep is still 0 here, so using it as the offset keeps step 0 and shows the first
        // fragment.
        navigateStep(currentStep);
    }

    /**
     * The argument is a step delta, not a target; callers pass 1 to advance. The sum picks the
     * screen: steps 0 to 4 each map to one fragment, given a "type" argument of 0 and shown
     * through replaceFragment. Example: currentStep 2 with navigateStep(1) gives 3, which shows
     * HealthStatusFourthFragment.
     */
    public final void navigateStep(int offset) {

        currentStep += offset;
        Fragment fragment;
        switch (currentStep) {
            case 0:
                fragment = new HealthStatusFirstFragment();
                Bundle firstArguments = new Bundle();
                firstArguments.putInt("type", 0);
                fragment.setArguments(firstArguments);
                break;
            case 1:
                fragment = new HealthStatusSecondFragment();
                Bundle secondArguments = new Bundle();
                secondArguments.putInt("type", 0);
                fragment.setArguments(secondArguments);
                break;
            case 2:
                fragment = new HealthStatusThirdFragment();
                Bundle thirdArguments = new Bundle();
                thirdArguments.putInt("type", 0);
                fragment.setArguments(thirdArguments);
                break;
            case 3:
                fragment = new HealthStatusFourthFragment();
                Bundle fourthArguments = new Bundle();
                fourthArguments.putInt("type", 0);
                fragment.setArguments(fourthArguments);
                break;
            case 4:
                fragment = new HealthStatusFifthFragment();
                Bundle fifthArguments = new Bundle();
                fifthArguments.putInt("type", 0);
                fragment.setArguments(fifthArguments);
                break;
            case 5:
                // Past the last fragment, the step is taken back to 4 so the form stays on the
                // fifth fragment. A confirm dialog wired to HealthStatusConfirmListener is shown
                // instead of a new fragment.
                currentStep = currentStep - 1;
                HealthStatusConfirmListener confirmListener = new HealthStatusConfirmListener(this);
                String title = getResources().getString(R.string.renewal_text32);
                String message = getResources().getString(R.string.renewal_text33);
                showConfirmDialog(title, message, getResources().getString(R.string.renewal_text110), getResources().getString(R.string.renewal_text279), confirmListener, null);
            // Case 5 falls through to here, so no fragment is replaced. An index outside 0 to 5
            // also returns here, but leaves currentStep as changed.
            default:
                return;
        }
        replaceFragment(fragment);
    }

    /**
     * Each call adds one back stack entry per forward step, which lets a back press return to the
     * previous fragment.
     */
    public final void replaceFragment(Fragment fragment) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        FrameLayout frameLayout = (FrameLayout) findCachedView(R.id.frameLayout);
        transaction.replace(frameLayout.getId(), fragment);
        transaction.addToBackStack(null);
        transaction.commit();
    }

    /**
     * Stores the person and address fields from a step fragment, then moves forward one step.
     */
    public final void setPersonInfo(String name, String gender, String nationalityCode, String birthDate, String admissionAddress, String addressDetail, String buildingCode, String postalCode, String stayPeriodGroup, String sido, String signguName, String signguCode, String roadNameCode, String roadAddress, String emdName, String buildingManageNo, String address, String stayPdGroup, String lnmMajor, String lnmMinor) {
        this.name = name;
        this.gender = gender;
        this.nationalityCode = nationalityCode;
        this.birthDate = birthDate;
        this.admissionAddress = admissionAddress;
        this.addressDetail = addressDetail;
        this.buildingCode = buildingCode;
        this.postalCode = postalCode;
        this.stayPeriodGroup = stayPeriodGroup;
        this.sido = sido;
        this.signguName = signguName;
        this.signguCode = signguCode;
        this.emdName = emdName;
        this.roadAddress = roadAddress;
        this.roadNameCode = roadNameCode;
        this.buildingManageNo = buildingManageNo;
        this.stayPdGroup = stayPdGroup;
        this.lnmMajor = lnmMajor;
        this.lnmMinor = lnmMinor;

        // Runs after all fields are stored, so the next fragment is built and submitHealthStatus
        // later reads a complete set.
        navigateStep(1);
    }

    /**
     * Stores the thirteen symptom values, the other-symptom flag and its text, the three sidc
     * values and the no-symptom value, then advances one step.
     */
    public final void setSymptomInfo(String symptom1, String symptom2, String symptom3, String symptom4, String symptom5, String symptom6, String symptom7, String symptom8, String symptom9, String symptom10, String symptom11, String symptom12, String symptom13, String symptomEtc, String symptomEtcText, String sidc01, String sidc02, String sidc03, String noSymptom) {
        this.symptom1 = symptom1;
        this.symptom2 = symptom2;
        this.symptom3 = symptom3;
        this.symptom4 = symptom4;
        this.symptom5 = symptom5;
        this.symptom6 = symptom6;
        this.symptom7 = symptom7;
        this.symptom8 = symptom8;
        this.symptom9 = symptom9;
        this.symptom10 = symptom10;
        this.symptom11 = symptom11;
        this.symptom12 = symptom12;
        this.symptom13 = symptom13;
        this.symptomEtc = symptomEtc;
        this.symptomEtcText = symptomEtcText;
        this.sidc01 = sidc01;
        this.sidc02 = sidc02;
        this.sidc03 = sidc03;
        this.noSymptom = noSymptom;

        navigateStep(1);
    }

    /**
     * Sends the passport and phone read from AppPreferences, not the intent extra, with phGb "A"
     * and version info. The reply is handled asynchronously. Its own retry dialog can call it
     * again.
     */
    public final void requestCertification() {
        try {
            AppPreferences preferences = AppPreferences.INSTANCE;
            String passport = preferences.getString("passport");
            // The phone is stored Base64-encoded and is sent as its UTF-8 text.
            byte[] decode = Base64.decode(preferences.getString("savePhone"), Base64.NO_WRAP);
            String phone = new String(decode, Charsets.UTF_8);

            JSONObject parameters = new JSONObject().put("psprnbr", passport).put("telno", phone);
            parameters.put("phGb", "A");
            parameters.put("verInfo", new VersionInfoProvider(this).create());

            DebugLog.log(String.valueOf(parameters));

            RequestBody body = RequestBody.create(MediaType.parse("application/json"), parameters.toString());
            RenewalRequestInterface service = NetworkManager.getRetrofitService(RenewalRequestInterface.class);
            // enqueue returns at once; Retrofit on Android delivers the callbacks later on the
            // main thread.
            service.requestCertificationState(body).enqueue(new Callback<RenewalResponseData.CertificationResponseData>() {
                @Override
                public void onFailure(Call<RenewalResponseData.CertificationResponseData> call, Throwable t) {
                    // Failures are sorted by exception class name. Network failures get a retry
                    // dialog; any other failure gets a plain alert.
                    if (NetworkErrors.isNetworkError(t.getClass().getName())) {
                        DialogInterface.OnClickListener retryListener = new DialogInterface.OnClickListener() {
                            @Override
                            public final void onClick(DialogInterface dialog, int which) {
                                RenewalHealthStatusActivity activity = RenewalHealthStatusActivity.this;
                                // Re-sends the whole request before dismissing, so each retry that
                                // fails again opens a new dialog.
                                activity.requestCertification();
                                dialog.dismiss();
                            }
                        };
                        RenewalHealthStatusActivity activity = RenewalHealthStatusActivity.this;
                        String title = activity.getResources().getString(R.string.renewal_text32);
                        String message = activity.getResources().getString(R.string.renewal_text33);
                        activity.showConfirmDialog(title, message,
                                activity.getResources().getString(R.string.renewal_text220),
                                activity.getResources().getString(R.string.renewal_text221), retryListener, null);
                    } else {
                        // For a non-network failure the button only dismisses the alert and offers
                        // no retry.
                        DismissClickListener dismissListener = DismissClickListener.instance;
                        RenewalHealthStatusActivity activity = RenewalHealthStatusActivity.this;
                        String message = activity.getResources().getString(R.string.renewal_text33);
                        activity.showAlertDialog(message,
                                activity.getResources().getString(R.string.renewal_text218),
                                activity.getResources().getString(R.string.renewal_text219), null, dismissListener);
                    }
                }

                @Override
                public void onResponse(Call<RenewalResponseData.CertificationResponseData> call,
                        Response<RenewalResponseData.CertificationResponseData> response) {
                    String romgTelnoVrify = null;
                    RenewalResponseData.CertificationResponseData data = response.body();
                    // Used only for the log; String.valueOf turns a missing message into the text
                    // "null".
                    String message = String.valueOf(data != null ? data.getMessage() : null);
                    boolean verified = false;
                    DebugLog.log(message);
                    RenewalHealthStatusActivity activity = RenewalHealthStatusActivity.this;
                    RenewalResponseData.CertificationResponseData psprnbrData = response.body();
                    RenewalResponseData.CertificationResponse psprnbrMessage;
                    String psprnbrVrify;
                    // Each flag reads response.body() again and null-checks both the body and its
                    // message, so a missing body leaves both flags false.
                    if (psprnbrData != null && (psprnbrMessage = psprnbrData.getMessage()) != null) {
                        psprnbrVrify = psprnbrMessage.getPsprnbr_vrify();
                    } else {
                        psprnbrVrify = null;
                    }
                    // Intrinsics.areEqual is null-safe, so a null value compares false instead of
                    // throwing.
                    activity.psprnbrVerified = Intrinsics.areEqual(psprnbrVrify, "S");
                    RenewalResponseData.CertificationResponseData telnoData = response.body();
                    RenewalResponseData.CertificationResponse telnoMessage;
                    String telnoVrify;
                    if (telnoData != null && (telnoMessage = telnoData.getMessage()) != null) {
                        telnoVrify = telnoMessage.getTelno_vrify();
                    } else {
                        telnoVrify = null;
                    }
                    // The plain phone check decides first; the romg value is read only when
                    // telno_vrify is not "S". Example: telno "F" with romg "S" gives true, and
                    // both missing gives false.
                    if (!Intrinsics.areEqual(telnoVrify, "S")) {
                        RenewalResponseData.CertificationResponseData romgData = response.body();
                        if (romgData != null) {
                            RenewalResponseData.CertificationResponse romgMessage = romgData.getMessage();
                            if (romgMessage != null) {
                                romgTelnoVrify = romgMessage.getRomgTelno_vrify();
                            }
                        }
                        if (Intrinsics.areEqual(romgTelnoVrify, "S")) {
                            verified = true;
                        }
                    } else {
                        verified = true;
                    }
                    activity.telnoVerified = verified;
                }
            });
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Must run after setContentView. Looks in viewCache first and stores what findViewById
     * returns; a null result reads as a miss and is looked up again.
     */
    public View findCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(id));
        if (view == null) {
            view = findViewById(id);
            this.viewCache.put(Integer.valueOf(id), view);
        }
        return view;
    }

    /**
     * Static entry point that takes the activity. It shows loading, gathers the stored fields into
     * one JSON body and enqueues requestInsertHealthStatus with an InsertHealthStatusCallback
     * holding the activity. Any throwable is rethrown unchanged through sneakyThrow, including the
     * NullPointerException for a null passport, birth date or arrival date. Loading is already
     * showing when that happens.
     */
    public static final void submitHealthStatus(RenewalHealthStatusActivity renewalHealthStatusActivity) {
        try {
            renewalHealthStatusActivity.showLoading();
            Locale defaultLocale;
            // LocaleList needs API 24; below that, the single configuration locale gives the first
            // preference.
            if (Build.VERSION.SDK_INT >= 24) {
                Context applicationContext = renewalHealthStatusActivity.getApplicationContext();
                Resources resources = applicationContext.getResources();
                Configuration configuration = resources.getConfiguration();
                defaultLocale = configuration.getLocales().get(0);
            } else {
                Context applicationContext = renewalHealthStatusActivity.getApplicationContext();
                Resources resources = applicationContext.getResources();
                defaultLocale = resources.getConfiguration().locale;
            }

            // Only the language code is sent, for example "en" for an English locale.
            renewalHealthStatusActivity.preferLang = String.valueOf(defaultLocale.getLanguage());

            // Locale.US keeps the digits ASCII on any device language. The pattern yields an
            // eight-digit day stamp for today.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd", Locale.US);
            renewalHealthStatusActivity.issueDate = simpleDateFormat.format(new Date());

            String admissionAddress = renewalHealthStatusActivity.admissionAddress;
            // An empty address becomes null. org.json drops a key that is put with a null value,
            // so admAddr is left out instead of being sent empty.
            final String addrAddress = admissionAddress == null || admissionAddress.length() == 0 ? null : renewalHealthStatusActivity.admissionAddress;

            final String psprnbr = renewalHealthStatusActivity.passportNumber;
            if (psprnbr == null) {
                Intrinsics.throwNpe();
                throw null;
            }
            // Always null, so by the same org.json rule esntlNo never appears in the body.
            final String esntlNo = null;

            final String symt01 = renewalHealthStatusActivity.symptom1;
            final String symt02 = renewalHealthStatusActivity.symptom2;
            final String symt03 = renewalHealthStatusActivity.symptom3;
            final String symt04 = renewalHealthStatusActivity.symptom4;
            final String symt05 = renewalHealthStatusActivity.symptom5;
            final String symt06 = renewalHealthStatusActivity.symptom6;
            final String symt07 = renewalHealthStatusActivity.symptom7;
            final String symt08 = renewalHealthStatusActivity.symptom8;
            final String symt09 = renewalHealthStatusActivity.symptom9;
            final String symt10 = renewalHealthStatusActivity.symptom10;
            final String symt11 = renewalHealthStatusActivity.symptom11;
            final String symt12 = renewalHealthStatusActivity.symptom12;
            final String symt13 = renewalHealthStatusActivity.symptom13;
            final String symtEtc = renewalHealthStatusActivity.symptomEtc;
            final String symtEtcCn = renewalHealthStatusActivity.symptomEtcText;

            final String sidc01 = renewalHealthStatusActivity.sidc01;
            final String sidc02 = renewalHealthStatusActivity.sidc02;
            final String sidc03 = renewalHealthStatusActivity.sidc03;
            final String noSymt = renewalHealthStatusActivity.noSymptom;

            final String brcdIssuDt = renewalHealthStatusActivity.issueDate;
            final String preferLang = renewalHealthStatusActivity.preferLang;

            final String nm = renewalHealthStatusActivity.name;
            final String sexdstn = renewalHealthStatusActivity.gender;
            String birthDateText = renewalHealthStatusActivity.birthDate;
            if (birthDateText == null) {
                Intrinsics.throwNpe();
                throw null;
            }
            // Dashes are stripped, so a YYYY-MM-DD value becomes YYYYMMDD.
            final String brthdy = StringsKt.replace(birthDateText, "-", "", false);

            String arrivalDateText = renewalHealthStatusActivity.arrivalDate;
            if (arrivalDateText == null) {
                Intrinsics.throwNpe();
                throw null;
            }
            // Stripped the same way as the birth date.
            final String arvlYmd = StringsKt.replace(arrivalDateText, "-", "", false);

            final String punnm = renewalHealthStatusActivity.flightNumber;
            final String seatNo = renewalHealthStatusActivity.seatNo;
            final String nltyCodeAph = renewalHealthStatusActivity.nationalityCode;
            final String arvlArprtCode = renewalHealthStatusActivity.arrivalAirportCode;
            final String telno1 = renewalHealthStatusActivity.phoneNumber1;
            String secondPhone = renewalHealthStatusActivity.phoneNumber2;
            // Gives telno2 a value in every case: a missing second number is sent as a fixed digit
            // string.
            if (secondPhone == null) {
                secondPhone = "00000000000";
            }
            final String telno2 = secondPhone;

            final String postno = renewalHealthStatusActivity.postalCode;
            final String sido = renewalHealthStatusActivity.sido;

            final String signgu = renewalHealthStatusActivity.signguName;

            final String signguCode = renewalHealthStatusActivity.signguCode;
            final String emd = renewalHealthStatusActivity.emdName;
            final String rsAddr = renewalHealthStatusActivity.roadAddress;
            final String bupdCode = renewalHealthStatusActivity.buildingCode;
            final String roadnmCode = renewalHealthStatusActivity.roadNameCode;

            final String buldManageNo = renewalHealthStatusActivity.buildingManageNo;
            final String stayPdGb = renewalHealthStatusActivity.stayPdGroup;
            final String lnmMajor = renewalHealthStatusActivity.lnmMajor;
            final String lnmMinor = renewalHealthStatusActivity.lnmMinor;
            final String visitNations = renewalHealthStatusActivity.visitNations;

            final boolean isMaster = renewalHealthStatusActivity.isMaster;

            JSONObject parameters = new JSONObject();
            parameters.put("psprnbr", psprnbr);
            parameters.put("esntlNo", esntlNo);
            parameters.put("admAddr", addrAddress);
            parameters.put("symt01", symt01);
            parameters.put("symt02", symt02);
            parameters.put("symt03", symt03);
            parameters.put("symt04", symt04);
            parameters.put("symt05", symt05);
            parameters.put("symt06", symt06);
            parameters.put("symt07", symt07);
            parameters.put("symt08", symt08);
            parameters.put("symt09", symt09);
            parameters.put("symt10", symt10);
            parameters.put("symt11", symt11);
            parameters.put("symt12", symt12);
            parameters.put("symt13", symt13);
            parameters.put("symtEtc", symtEtc);
            parameters.put("symtEtcCn", symtEtcCn);
            parameters.put("sidc01", sidc01);
            parameters.put("sidc02", sidc02);
            parameters.put("sidc03", sidc03);
            parameters.put("noSymt", noSymt);
            parameters.put("brcdIssuDt", brcdIssuDt);
            parameters.put("preferLang", preferLang);
            parameters.put("nm", nm);
            parameters.put("sexdstn", sexdstn);
            parameters.put("brthdy", brthdy);
            parameters.put("arvlYmd", arvlYmd);
            parameters.put("arvlYmd", arvlYmd);
            parameters.put("punnm", punnm);
            parameters.put("seatNo", seatNo);
            parameters.put("nltyCodeAph", nltyCodeAph);
            parameters.put("arvlArprtCode", arvlArprtCode);
            parameters.put("telno1", telno1);
            parameters.put("telno2", telno2);
            parameters.put("postno", postno);
            parameters.put("sido", sido);
            parameters.put("signgu", signgu);
            parameters.put("signguCode", signguCode);
            parameters.put("emd", emd);
            parameters.put("rsAddr", rsAddr);
            parameters.put("bupdCode", bupdCode);
            parameters.put("roadnmCode", roadnmCode);
            parameters.put("buldManageNo", buldManageNo);
            parameters.put("stayPdGb", stayPdGb);
            parameters.put("lnmMajor", lnmMajor);
            parameters.put("lnmMinor", lnmMinor);
            parameters.put("visitNations", visitNations);
            String telnoCrtfc = AppPreferences.INSTANCE.getString("telnoCrtfc");
            // A stored certification value is passed through as is; null or empty becomes "0".
            parameters.put("telnoCrtfc", telnoCrtfc == null || telnoCrtfc.length() == 0 ? "0" : telnoCrtfc);

            String authKey;
            if (isMaster) {
                // For the master user the key is the first four characters of the device's
                // ANDROID_ID setting, uppercased.
                String androidId = Settings.Secure.getString(renewalHealthStatusActivity.getContentResolver(), "android_id");
                authKey = androidId.substring(0, 4);
                authKey = authKey.toUpperCase();
            }
            else {
                SecureRandom random = new SecureRandom();
                StringBuffer buffer = new StringBuffer();
                // Four characters, each a random lowercase letter or digit
                for (int i = 0; i < 4; i++) {
                    if (random.nextBoolean()) {
                        // 97 is 'a', so nextInt(26)+97 gives 'a' to 'z'. The other branch appends
                        // a digit 0 to 9 as text. Example: "k3x7" becomes "K3X7" below.
                        buffer.append((char) (random.nextInt(26) + 97));
                    } else {
                        buffer.append(random.nextInt(10));
                    }
                }
                authKey = buffer.toString();
                authKey = authKey.toUpperCase();
            }

            // authCode is "MO" followed by the four uppercase characters, for example "MOK3X7".
            parameters.put("authCode", "MO" + authKey);
            parameters.put("phGb", "A");
            parameters.put("verInfo", new VersionInfoProvider(renewalHealthStatusActivity).create());

            RequestBody body = RequestBody.create(MediaType.parse("application/json"), parameters.toString());

            DebugLog.log(String.valueOf(parameters));

            // The response is handled by InsertHealthStatusCallback, which receives the activity.
            NetworkManager.getRetrofitService(RenewalRequestInterface.class).requestInsertHealthStatus(body).enqueue(new InsertHealthStatusCallback(renewalHealthStatusActivity));
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Erasure makes the cast to T unchecked, so nothing is checked at runtime and the original
        // throwable propagates as is. The RuntimeException return type only lets callers write
        // throw sneakyThrow(...) so their code paths end there.
        throw (T) thrown;
    }
}
