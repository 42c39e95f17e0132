/*
 * Screen where the user types or scans a passport number and the app exchanges it with the server.
 * onCreate builds one shared non-cancelable progress dialog, starts loadSelectInfo with the
 * passport number stored in AppPreferences, and wires a single click listener to the complete,
 * back and camera views. SelectInfoCallback puts the fetched record into selectInfoData, and
 * insertInfo builds its registration request from that record, so it depends on that reply having
 * arrived. The complete button validates the field and sends it through checkPassport to
 * PassportCheckCallback. The camera button requests camera permission, opens CameraActivity, and
 * onActivityResult copies the recognized number back into the field.
 */
package com.fenvavel.corona.kotlin.activity;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDialog;

import com.fenvavel.corona.Activity.MainActivity;
import com.fenvavel.corona.R;
import com.fenvavel.corona.kotlin.utils.AppPreferences;
import com.fenvavel.corona.kotlin.utils.NetworkStateCheck;
import com.fenvavel.corona.network.kotlin.NetworkManager;
import com.fenvavel.corona.network.kotlin.NetworkManagerNoName;
import com.fenvavel.corona.network.kotlin.RequestInterface;
import com.fenvavel.corona.network.kotlin.ResponseData;

import app.dialog.CallAlertDialog;
import app.shared.core.screen.listener.InsertInfoCallback;
import app.shared.core.screen.listener.PassportCheckCallback;
import corona.app.common.view.dialog.NoticeDialog;
import ui.permission.PermissionListener;
import ui.permission.TedPermission;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/** 여권증명서 정보 입력 화면.
 *
 * */
public final class PassportCertificateActivity extends AppCompatActivity {

    /** 카메라 액션 요청 코드. */
    public final int requestCode = 12308;
    public static final int defaultCode = 0;

    /** 기기 식별자. 초기값은 ""  */
    public String deviceId = "";
    /** 체류기간 타입. 초기값은 ""  */
    public String stayPeriodType = "";
    /** 푸쉬 토큰. 초기값은 ""  */
    public String pushToken = "";

    /** 조회 정보. */
    public ResponseData.SelectInfoResponse selectInfoData;
    /** 대기 화면. */
    public AppCompatDialog progressDialog;

    /**
     * One handler serves the complete button, the back arrow and the camera icon; it tells them
     * apart by comparing the clicked view's id with each cached view's id, and does nothing for
     * any other view.
     */
    public final View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public final void onClick(View view) {
            boolean isValid;
            EditText inputPassportNumber;
            String passportInput;

            // Validation has two steps: fewer than 5 characters shows error_code_5; otherwise the
            // whole text must match passportPattern, letters and digits only, or error_code_12 is
            // shown. With the 15-character input filter the accepted length is 5 to 15, so
            // "M1234567" passes and "M12" fails the length check.
            if (view.getId() == ((Button) findCachedView(R.id.btn_completed)).getId()) {
                int userInputLength = ((EditText) findCachedView(R.id.input_passport_number)).length();
                if (userInputLength < 5) {
                    ((EditText) findCachedView(R.id.input_passport_number)).setError(getResources().getString(R.string.error_code_5));
                    isValid = false;
                } else if (passportPattern.matcher(((EditText) findCachedView(R.id.input_passport_number))
                        .getText()).matches()) {
                    ((EditText) findCachedView(R.id.input_passport_number)).setError((CharSequence) null);
                    // Passing null removes any error message left on the field by an earlier
                    // failed attempt.
                    isValid = true;
                } else {
                    ((EditText) findCachedView(R.id.input_passport_number)).setError(getResources().getString(R.string.error_code_12));
                    isValid = false;
                }

                if (isValid) {
                    inputPassportNumber = (EditText) findCachedView(R.id.input_passport_number);
                    // The text sent is the field content after the input filters have run, so
                    // letters are already upper case.
                    passportInput = String.valueOf(inputPassportNumber != null ? inputPassportNumber.getText() : null);
                    // The reply to this check goes to PassportCheckCallback, not back to this
                    // listener.
                    checkPassport(PassportCertificateActivity.this, passportInput);
                }

            } else if (view.getId() == ((ImageView) findCachedView(R.id.btn_back)).getId()) {
                // The back arrow takes the same path as the system back key, which this screen
                // overrides to open MainActivity.
                onBackPressed();
            } else if (view.getId() == ((ImageView) findCachedView(R.id.btn_camera)).getId()) {
                PassportCertificateActivity activity = PassportCertificateActivity.this;
                // The permission request has no rationale message, uses cameraPermissionListener
                // for the outcome and asks only for CAMERA; check() starts it.
                TedPermission.Builder builder = TedPermission.builder(activity);
                builder.message = null;
                builder.listener = cameraPermissionListener;
                builder.permissions = new String[]{
                        "android.permission.CAMERA"
                };
                builder.check();
            }


        }
    };
    /**
     * Screen id sent as scrinId in the passport check request.
     */
    public final String screenId = "CERT_PASSPORT";
    /**
     * 여권번호 유효성 검사 패턴.
     */
    public final Pattern passportPattern = Pattern.compile("^[a-zA-Z0-9]+$");

    /**
     * Order matters here: the layout must be set before findCachedView looks up views, and
     * progressDialog must exist before loadSelectInfo tries to show it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_passport_certificate);

        // Non-cancelable, so back presses and outside touches cannot hide the indicator while a
        // request runs; the request callbacks dismiss it.
        progressDialog = new AppCompatDialog(this, 0);
        progressDialog.setCancelable(false);

        try {
            Dialog dialog = progressDialog;
            if (dialog != null) {
                Window window = dialog.getWindow();
                if (window != null) {
                    // A ColorDrawable with ARGB value 0 is fully transparent, so only the
                    // item_indicator content is visible over the screen; a BadTokenException here
                    // is ignored.
                    window.setBackgroundDrawable(new ColorDrawable(0));
                }
            }
        } catch (WindowManager.BadTokenException e) {
        }

        AppCompatDialog indicatorDialog = progressDialog;
        if (indicatorDialog != null) {
            indicatorDialog.setContentView(R.layout.item_indicator);
        }

        // The stored-passport lookup starts only when the network check returns a positive value;
        // otherwise no request is made and selectInfoData stays null.
        if (new NetworkStateCheck().checkingNowStateForNetwork(this) > 0) {
            // The passport number saved under the "psprnbr" key; a null or empty value makes
            // loadSelectInfo show the notice that resets the app instead of sending a request.
            String certPassportNum = AppPreferences.INSTANCE.getString("psprnbr");
            loadSelectInfo(certPassportNum);
        }

        // Filters run in order on every change: AllCaps upper-cases letters, PassportInputFilter
        // runs next, and LengthFilter cuts the text at 15 characters. For example, typed "m123" is
        // changed to "M123" by AllCaps. The same filters also apply to text set from the camera
        // result.
        InputFilter[] passportFilters = new InputFilter[]{new InputFilter.AllCaps(), new PassportInputFilter(), new InputFilter.LengthFilter(15)};
        EditText passportEditText = (EditText) this.findCachedView(com.fenvavel.corona.R.id.input_passport_number);
        passportEditText.setFilters(passportFilters);
        ((Button) this.findCachedView(com.fenvavel.corona.R.id.btn_completed)).setOnClickListener(this.clickListener);
        ((ImageView) this.findCachedView(com.fenvavel.corona.R.id.btn_back)).setOnClickListener(this.clickListener);
        ((ImageView) this.findCachedView(com.fenvavel.corona.R.id.btn_camera)).setOnClickListener(this.clickListener);
    }

    /**
     * Reads versionName from the package info, removes every "release" and "test" substring and
     * trims the rest, so "1.4.0 release" becomes "1.4.0"; returns "" when the package cannot be
     * found.
     */
    public final String getAppVersion() {
        String appVersion = "";

        try {
            PackageInfo packageInfo = this.getPackageManager().getPackageInfo(this.getPackageName(), 0);
            appVersion = packageInfo.versionName.replace("release", "").replace("test", "").trim();
        } catch (PackageManager.NameNotFoundException e) {
        }

        return appVersion;
    }

    /** 여권번호 유효성 확인 요청.
     *
     * @param passportNumber 입력한 여권 번호.
     * */
    public static final void checkPassport(PassportCertificateActivity activity, String passportNumber) {
        // Shows the progress dialog, builds the JSON body and queues the call without blocking;
        // the result is delivered to PassportCheckCallback together with the activity and the same
        // number.
        try {
            JSONObject jsonObject;
            Dialog dialog = activity.progressDialog;
            if (dialog != null) {
                dialog.show();
            }

            jsonObject = new JSONObject();
            jsonObject.put("psprnbr", passportNumber);
            jsonObject.put("phGb", "A");
            // verInfo is the string from getAppVersion, which is empty if the package lookup
            // failed.
            jsonObject.put("verInfo", activity.getAppVersion());
            jsonObject.put("scrinId", activity.screenId);

            // The JSON text is sent as an application/json body through the Retrofit service from
            // NetworkManagerNoName.
            RequestBody body = RequestBody.create(MediaType.parse("application/json"), jsonObject.toString());
            NetworkManagerNoName.INSTANCE.getRetrofitService(RequestInterface.class).requestPassportCheck(body).enqueue(new PassportCheckCallback(activity, passportNumber));
        } catch (JSONException e) {
            // Any JSONException from building the body is rethrown unchanged through
            // rethrowUnchecked, so this method needs no throws clause.
            throw rethrowUnchecked(e);
        }
    }

    /** 서버 오류 안내 팝업 띄우기. */
    public static final void showServerFailedDialog(PassportCertificateActivity activity) {
        // Non-cancelable alert with the server-failure text and an OK label, closed through
        // app.prefs.DismissListener; back and outside touches do not dismiss it.
        CallAlertDialog dialog = new CallAlertDialog(activity, activity.getResources().getString(R.string.alert_server_failed),
                activity.getResources().getString(R.string.dialogOk));
        dialog.clickListener = new app.prefs.DismissListener(dialog);
        dialog.setCancelable(false);

        try {
            Window window = dialog.getWindow();
            if (window != null) {
                // Centers the dialog window; a BadTokenException is ignored and show() still runs.
                window.setGravity(Gravity.CENTER);
            }
        } catch (WindowManager.BadTokenException e) {
        }

        dialog.show();
    }

    /** 조회 정보와 여권 확인 결과를 서버에 등록.
     *
     * @param passportNumber 입력한 여권 번호.
     * @param verifyType 여권번호 확인 구분.
     * */
    public static final void insertInfo(PassportCertificateActivity activity, String passportNumber, String verifyType) {
        try {
            // When the network check is not positive, nothing is sent and no progress dialog is
            // shown.
            if (new NetworkStateCheck().checkingNowStateForNetwork(activity) > 0) {
                Dialog dialog = activity.progressDialog;
                if (dialog != null) {
                    dialog.show();
                }

                // Builds a new 64-character id. Each position is either a lowercase letter 'a' to
                // 'z' (97 is 'a') or a single digit, with equal odds. Unlike in loadSelectInfo,
                // this id is not read from AppPreferences or saved to it; it is sent here and
                // handed to InsertInfoCallback.
                SecureRandom random = new SecureRandom();
                StringBuffer buffer = new StringBuffer();
                for (int index = 0; index < 64; index++) {
                    if (random.nextBoolean()) {
                        buffer.append((char) (97 + random.nextInt(26)));
                    } else {
                        buffer.append(random.nextInt(10));
                    }
                }
                String esntlNo = buffer.toString();

                JSONObject jsonObject = new JSONObject();
                jsonObject.put("psprnbr", passportNumber);
                jsonObject.put("esntlNo", esntlNo);
                // selectInfoData must already hold a lookup result from SelectInfoCallback,
                // because every getter here is called on it. nlty is always put, while the phone,
                // roaming, school and starting-point fields below are added only when they are
                // non-null.
                jsonObject.put("nlty", activity.selectInfoData.getNlty());

                String selfTelno = activity.selectInfoData.getSelfTelno();
                if (selfTelno != null) {
                    jsonObject.put("selfTelno", selfTelno);
                }
                String acqntncTelno = activity.selectInfoData.getAcqntncTelno();
                if (acqntncTelno != null) {
                    jsonObject.put("acqntncTelno", acqntncTelno);
                }
                String romgTelno = activity.selectInfoData.getRomgTelno();
                if (romgTelno != null) {
                    jsonObject.put("romgTelno", romgTelno);
                }
                String romgNation = activity.selectInfoData.getRomgNation();
                if (romgNation != null) {
                    jsonObject.put("romgNation", romgNation);
                }
                String schulNm = activity.selectInfoData.getSchulNm();
                if (schulNm != null) {
                    jsonObject.put("schulNm", schulNm);
                }
                String strtpntCatl = activity.selectInfoData.getStrtpntCatl();
                if (strtpntCatl != null) {
                    jsonObject.put("strtpntCatl", strtpntCatl);
                }
                // Fixed codes sent with every registration; verInfo again comes from
                // getAppVersion.
                jsonObject.put("phGb", "A");
                jsonObject.put("verInfo", activity.getAppVersion());
                jsonObject.put("relateNm", "M");

                // 인증 값이 "S"일 때만 성공, 비었거나 다른 값이면 실패
                String selfTelnoCrtfc = activity.selectInfoData.getSelfTelnoCrtfc();
                String selfTelnoResult = "F";
                if (selfTelnoCrtfc != null && selfTelnoCrtfc.length() != 0
                        && "S".equals(activity.selectInfoData.getSelfTelnoCrtfc())) {
                    selfTelnoResult = "S";
                }
                String romgTelnoCrtfc = activity.selectInfoData.getRomgTelnoCrtfc();
                String romgTelnoResult = "F";
                if (romgTelnoCrtfc != null && romgTelnoCrtfc.length() != 0
                        && "S".equals(activity.selectInfoData.getRomgTelnoCrtfc())) {
                    romgTelnoResult = "S";
                }
                jsonObject.put("selfTelnoCrtfc", selfTelnoResult);
                // The acquaintance phone certification is always sent as "F", whatever
                // selectInfoData holds.
                jsonObject.put("acqntncTelnoCrtfc", "F");
                jsonObject.put("romgTelnoCrtfc", romgTelnoResult);
                // verifyType is passed through unchanged from the caller and also goes to
                // InsertInfoCallback.
                jsonObject.put("psprnbrVrifySe", verifyType);

                // These fields start as "" and are only checked for null, so the keys are sent
                // even when their values are empty.
                if (activity.deviceId != null) {
                    jsonObject.put("diviceId", activity.deviceId);
                }
                if (activity.pushToken != null) {
                    jsonObject.put("pushTokenKey", activity.pushToken);
                }
                if (activity.stayPeriodType != null) {
                    jsonObject.put("stayPdGb", activity.stayPeriodType);
                }

                Locale locale;
                // API 24 and later read the first entry of the locale list, and older versions
                // read the single configuration locale. The value is language-country, for example
                // "ko-KR", or "en-" when the locale has no country.
                if (Build.VERSION.SDK_INT >= 24) {
                    locale = activity.getApplicationContext().getResources().getConfiguration().getLocales().get(0);
                } else {
                    locale = activity.getApplicationContext().getResources().getConfiguration().locale;
                }
                jsonObject.put("diviceLang", locale.getLanguage() + "-" + locale.getCountry());

                RequestBody body = RequestBody.create(MediaType.parse("application/json"), jsonObject.toString());
                // Queued without blocking; InsertInfoCallback receives the generated esntlNo, the
                // passport number and verifyType.
                NetworkManagerNoName.INSTANCE.getRetrofitService(RequestInterface.class).insertInfo(body).enqueue(new InsertInfoCallback(activity, esntlNo, passportNumber, verifyType));
            }
        } catch (JSONException e) {
            throw rethrowUnchecked(e);
        }
    }

    /** 카메라 권한 결과 처리.
     *
     * 권한이 허용되면 카메라 화면을 띄운다.
     * 거부되면 안내 메시지를 보여준다.
     * */
    public PermissionListener cameraPermissionListener = new PermissionListener() {
        // Below API level LOLLIPOP (21), granting the permission opens nothing.
        @Override
        public void onPermissionGranted() {
            if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                final Intent intent;
                // SINGLE_TOP together with CLEAR_TOP reuses an existing CameraActivity, clearing
                // any activities above it, instead of stacking a new one; the result returns to
                // onActivityResult under requestCode.
                intent = new Intent(PassportCertificateActivity.this, CameraActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivityForResult(intent, requestCode);
            }
        }

        // Shows a NoticeDialog with the permissionDeniedAgain text; the camera is not opened.
        @Override
        public void onPermissionDenied(ArrayList<String> deniedPermissions) {
            // The notice closes through the shared DismissListener; no retry is offered.
            DismissListener dismissListener = DismissListener.INSTANCE;
            String msg = PassportCertificateActivity.this.getResources().getString(R.string.permissionDeniedAgain);
            (new NoticeDialog(PassportCertificateActivity.this, msg, dismissListener)).show();
        }
    };

    /** 카메라 액션 실행 후 처리.
     *
     * 여권 번호를 화면에 인식한 후 다시 돌아오기 때문에 그 값을 Intent를 통해 보내준다.
     * 전달받은 값을 여권 입력 값으로 초기 세팅해준다.
     * */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK (-1), such as a cancelled camera screen, is ignored.
        if (resultCode != -1) {
        } else {
            // Results with another request code or with no Intent are ignored as well.
            if (data != null && requestCode == this.requestCode) {
                String certPassportNum = data.getStringExtra("certPassportNum");
                // A missing "certPassportNum" extra counts as empty, and an empty value leaves the
                // current field text as it is.
                if (certPassportNum == null) {
                    certPassportNum = "";
                }

                EditText passportEditText;
                if (certPassportNum.length() == 0) {

                } else {
                    passportEditText = (EditText) this.findCachedView(com.fenvavel.corona.R.id.input_passport_number);
                    // setText runs the field's input filters, so a scanned value is upper-cased
                    // and limited to 15 characters just like typed text.
                    passportEditText.setText(certPassportNum);
                }
            }

        }
    }

    /** 저장된 여권 번호로 조회 정보 요청.
     *
     * @param passportNumber 조회할 여권 번호.
     * */
    public final void loadSelectInfo(String passportNumber) {
        try {
            JSONObject jsonObject;
            String serEsntlNoPre;
            byte index;

            // A null or empty number skips the request and shows a non-cancelable notice instead.
            if (!(passportNumber == null || passportNumber.length() == 0)) {
                Dialog dialog = progressDialog;
                if (dialog != null) {
                    dialog.show();
                }

                jsonObject = new JSONObject();
                jsonObject.put("psprnbr", passportNumber);
                jsonObject.put("phGb", "A");
                jsonObject.put("verInfo", this.getAppVersion());

                // esntlNo is reused from AppPreferences when it is present. Otherwise a new
                // 64-character id of lowercase letters and digits is generated, sent and saved, so
                // later lookups send the same value.
                String serEsntlNo = AppPreferences.INSTANCE.getString("esntlNo");
                if (serEsntlNo != null && serEsntlNo.length() > 0) {
                    jsonObject.put("esntlNo", serEsntlNo);
                } else {
                    SecureRandom random = new SecureRandom();
                    StringBuffer stringBuffer = new StringBuffer();

                    for (index = 0; index < 64; ++index) {
                        if (random.nextBoolean()) {
                            stringBuffer.append((char) (97 + random.nextInt(26)));
                        } else {
                            stringBuffer.append(random.nextInt(10));
                        }
                    }

                    serEsntlNoPre = stringBuffer.toString();
                    jsonObject.put("esntlNo", serEsntlNoPre);
                    AppPreferences.INSTANCE.put("esntlNo", serEsntlNoPre);
                }

                RequestBody body = RequestBody.create(MediaType.parse("application/json"), jsonObject.toString());
                // This lookup uses NetworkManager rather than NetworkManagerNoName;
                // SelectInfoCallback stores the reply in selectInfoData and can resend the same
                // passportNumber.
                NetworkManager.INSTANCE.getRetrofitService(RequestInterface.class).selectInfo(body).enqueue(new SelectInfoCallback(this, passportNumber));
            } else {
                String msg = getResources().getString(R.string.check_passport_main);
                final CallAlertDialog dialog = new CallAlertDialog(this, msg, getResources().getString(R.string.dialogOk));
                // OK dismisses the notice, finishes this screen, opens NewLanguageSelectorActivity
                // and finally clears AppPreferences, the store that the passport number and
                // esntlNo are read from. The notice is non-cancelable, so only this path closes
                // it.
                dialog.clickListener = new View.OnClickListener() {

                    @Override
                    public final void onClick(View it) {
                        dialog.dismiss();
                        PassportCertificateActivity.this.finish();
                        Intent intent = new Intent(PassportCertificateActivity.this, NewLanguageSelectorActivity.class);
                        PassportCertificateActivity.this.startActivity(intent);
                        AppPreferences.INSTANCE.clearPreference();
                    }
                };
                dialog.setCancelable(false);

                try {
                    Window window = dialog.getWindow();
                    if (window != null) {
                        window.setGravity(Gravity.CENTER);
                    }
                } catch (WindowManager.BadTokenException e) {

                }

                dialog.show();
            }
        } catch (JSONException e) {
            throw rethrowUnchecked(e);
        }
    }

    /**
     * Back always opens MainActivity and finishes this screen; super is not called, so the default
     * back handling never runs.
     */
    @Override
    public void onBackPressed() {
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    /**
     * Creates viewCache on first use and keeps each findViewById result by id. A null result is
     * stored too, but because get then returns null it is looked up again next time. Callers cast
     * and use the result directly, so the id must exist in the current layout.
     */
    public View findCachedView(int id) {
        if (viewCache == null) {
            viewCache = new HashMap();
        }

        View view = (View) viewCache.get(id);
        if (view == null) {
            view = findViewById(id);
            viewCache.put(id, view);
        }

        return view;
    }

    /**
     * Raw map from boxed view id to View, filled only by findCachedView.
     */
    public HashMap viewCache;

    /** 검사 예외를 감싸지 않고 그대로 다시 던진다. */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        // T is inferred as RuntimeException at each call site, so the checked exception escapes
        // without a throws clause; callers write "throw rethrowUnchecked(e)" only so the compiler
        // sees the branch end.
        throw (T) thrown;
    }

}
