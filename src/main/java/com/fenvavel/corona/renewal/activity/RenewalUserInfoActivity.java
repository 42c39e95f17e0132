/*
 * Shows the user's stored profile (passport number, visited nations, roaming nation and phone,
 * acquaintance phone, school) by posting a JSON request keyed by the saved passport and filling
 * text views from the reply. onCreate attaches one shared click listener to the back button and
 * three edit buttons, then calls loadUserInfo. Each edit button opens RenewalUpdateDataActivity
 * with a type code and current values, and onActivityResult reloads the profile when that edit
 * returns OK with data. The userInfo field is written by the response callback and read by the
 * click listener, so edits started before a successful load carry null extras.
 */
package com.fenvavel.corona.renewal.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.fenvavel.corona.R;
import com.fenvavel.corona.kotlin.utils.AppPreferences;
import com.fenvavel.corona.network.kotlin.NetworkManager;
import com.fenvavel.corona.network.kotlin.RenewalRequestInterface;
import com.fenvavel.corona.network.kotlin.RenewalResponseData;

import com.fenvavel.corona.renewal.base.BaseActivity;
import com.fenvavel.corona.renewal.util.VersionChecker;
import com.fenvavel.corona.renewal.util.VersionInfoProvider;
import app.common.support.error.NetworkErrors;

import com.fenvavel.corona.log.DebugLog;

import java.util.HashMap;
import java.util.regex.Pattern;

import org.json.JSONObject;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class RenewalUserInfoActivity extends BaseActivity {
    /**
     * Profile from the last response whose status was "S"; null before then, and left unchanged by
     * failed or rejected loads.
     */
    public RenewalResponseData.SelectUserInfoData userInfo;

    /**
     * Request code for every edit launch; onActivityResult reloads only when a result comes back
     * with this code.
     */
    public final int updateRequestCode = 3217;

    /**
     * Raw map from boxed view id to View, created on first use by findCachedView.
     */
    public HashMap viewCache;

    /**
     * Compares the clicked id against the ids of cached views instead of constants, so each button
     * is matched through the same cache onCreate filled.
     */
    public final View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public final void onClick(View view) {
            int id = view.getId();
            ImageView backButton = (ImageView) findCachedView(R.id.btn_back);
            if (id == backButton.getId()) {
                // Back goes through the dispatcher so any registered back callbacks still run.
                getOnBackPressedDispatcher().onBackPressed();
                return;
            }
            Intent intent;
            TextView nationButton = (TextView) findCachedView(R.id.btn3);
            // Type 7 edits visited nations and passes the current nation string, or null if no
            // profile is loaded yet.
            if (id == nationButton.getId()) {
                intent = new Intent(RenewalUserInfoActivity.this, RenewalUpdateDataActivity.class);
                intent.putExtra("type", 7);
                intent.putExtra("nation", userInfo != null ? userInfo.getVisitNations() : null);
            } else {
                TextView typeFiveButton = (TextView) findCachedView(R.id.btn4);
                if (id == typeFiveButton.getId()) {
                    intent = new Intent(RenewalUserInfoActivity.this, RenewalUpdateDataActivity.class);
                    // Type 5 is launched with no extra values.
                    intent.putExtra("type", 5);
                } else {
                    TextView schoolButton = (TextView) findCachedView(R.id.btn5);
                    // A view that matches none of the four buttons returns without starting
                    // anything.
                    if (id != schoolButton.getId()) {
                        return;
                    }
                    intent = new Intent(RenewalUserInfoActivity.this, RenewalUpdateDataActivity.class);
                    intent.putExtra("type", 6);
                    // Type 6 prefills both the school and the acquaintance phone number.
                    intent.putExtra("school", userInfo != null ? userInfo.getSchulNm() : null);
                    intent.putExtra("phoneNum2", userInfo != null ? userInfo.getAcqntncTelno() : null);
                }
            }
            startActivityForResult(intent, updateRequestCode);
        }
    };

    /**
     * Every call shows progress and sends a fresh request; both callbacks hide it. Calls come from
     * onCreate, the retry dialog and a successful edit result, so several requests can be in
     * flight at once.
     */
    public final void loadUserInfo() {
        try {
            showProgress();
            String passport = AppPreferences.INSTANCE.getString("passport");
            JSONObject parameters = new JSONObject();
            parameters.put("psprnbr", passport);
            // The request carries the passport from preferences, app version info and the fixed
            // platform flag "A".
            parameters.put("verInfo", new VersionInfoProvider(this).create());
            parameters.put("phGb", "A");
            DebugLog.log(String.valueOf(parameters));
            // The JSON text is sent as the raw request body with an application/json media type.
            RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), parameters.toString());
            NetworkManager.INSTANCE.getRetrofitService(RenewalRequestInterface.class).searchUserInfo(requestBody).enqueue(new Callback<RenewalResponseData.SelectUserInfoResponseData>() {
                @Override
                public void onFailure(Call<RenewalResponseData.SelectUserInfoResponseData> call, Throwable throwable) {
                    hideProgress();
                    // Errors are sorted by the throwable's class name; network errors get a retry
                    // dialog whose button calls loadUserInfo again before dismissing.
                    if (NetworkErrors.isNetworkError(throwable.getClass().getName())) {
                        DialogInterface.OnClickListener retryListener = new DialogInterface.OnClickListener() {
                            @Override
                            public final void onClick(DialogInterface dialog, int which) {
                                loadUserInfo();
                                dialog.dismiss();
                            }
                        };
                        String title = getResources().getString(R.string.renewal_text32);
                        String message = getResources().getString(R.string.renewal_text33);
                        showConfirmDialog(title, message,
                                getResources().getString(R.string.renewal_text220),
                                getResources().getString(R.string.renewal_text221), retryListener,
                                null);
                    } else {
                        // Any other failure shows a message dialog that only dismisses.
                        DismissDialogListener dismissListener = DismissDialogListener.INSTANCE;
                        String message = getResources().getString(R.string.renewal_text33);
                        showMessageDialog(message,
                                getResources().getString(R.string.renewal_text218),
                                getResources().getString(R.string.renewal_text219), null,
                                dismissListener);
                    }
                }

                @Override
                public void onResponse(Call<RenewalResponseData.SelectUserInfoResponseData> call,
                        Response<RenewalResponseData.SelectUserInfoResponseData> response) {
                    hideProgress();
                    DebugLog.log(String.valueOf(response.body()));
                    VersionChecker checker = new VersionChecker(RenewalUserInfoActivity.this);
                    RenewalResponseData.SelectUserInfoResponseData body = response.body();
                    RenewalResponseData.SelectUserInfoResponse message;
                    RenewalResponseData.SelectUserInfoData data;
                    RenewalResponseData.DefaultData verInfo;
                    // verInfo becomes null if the body, message or data is missing, and the
                    // checker decides what that means.
                    if (body != null && (message = body.getMessage()) != null && (data = message.getData()) != null) {
                        verInfo = data.getVerInfo();
                    } else {
                        verInfo = null;
                    }
                    // The version check runs before the status check, so a nonzero result stops
                    // here and no view is updated.
                    if (checker.check(verInfo) != 0) {
                        return;
                    }

                    RenewalResponseData.SelectUserInfoResponseData statusBody = response.body();
                    RenewalResponseData.SelectUserInfoResponse statusMessage = statusBody != null ? statusBody.getMessage() : null;
                    String status = statusMessage != null ? statusMessage.getStatus() : null;
                    // Only status "S" continues; a null status or any other value leaves userInfo
                    // and the views as they were.
                    if (!"S".equals(status)) {
                        return;
                    }

                    RenewalResponseData.SelectUserInfoResponseData dataBody = response.body();
                    RenewalResponseData.SelectUserInfoResponse dataMessage = dataBody != null ? dataBody.getMessage() : null;
                    // The profile is replaced only after both checks pass.
                    userInfo = dataMessage != null ? dataMessage.getData() : null;

                    TextView passportView = (TextView) findCachedView(R.id.tv_content_1);
                    passportView.setText(userInfo != null ? userInfo.getPsprnbr() : null);

                    String visitNations = userInfo != null ? userInfo.getVisitNations() : null;
                    if (visitNations != null && visitNations.length() != 0) {
                        if (userInfo != null) {
                            userInfo.getVisitNations();
                        }
                    } else {
                        getResources().getString(R.string.renewal_text38);
                    }

                    // one visited nation name per line
                    String nationNames = AppPreferences.INSTANCE.getString("visitNationsName");
                    String nations;
                    // With no stored names the placeholder string is shown instead of an empty
                    // list.
                    if (nationNames == null || nationNames.length() == 0) {
                        nations = getResources().getString(R.string.renewal_text38);
                    } else {
                        nations = "";
                        // The separator is quoted because "|" is regex alternation. Limit -1 keeps
                        // trailing empties: "A|B" gives "A\nB\n", and "A|" gives "A\n\n".
                        for (String name : nationNames.split(Pattern.quote("|"), -1)) {
                            nations = nations + name + "\n";
                        }
                    }
                    TextView nationsView = (TextView) findCachedView(R.id.tv_content_3);
                    nationsView.setText(nations);

                    // A stored code wins. The response value is used when the preference is
                    // missing (AppPreferences answers "" for it).
                    String roamingNation = AppPreferences.INSTANCE.getString("roamingNationCode");
                    // If the response value is also null, the concatenation below prints the text
                    // "null".
                    if (roamingNation == null || roamingNation.length() == 0) {
                        roamingNation = userInfo != null ? userInfo.getRomgNation() : null;
                    }
                    // own number first, then roaming number, else a hyphen
                    String selfTelno = userInfo != null ? userInfo.getSelfTelno() : null;
                    String phone;
                    // Example: self number empty and roaming number "010" shows "010"; both empty
                    // shows "-".
                    if (selfTelno != null && selfTelno.length() != 0) {
                        phone = userInfo != null ? userInfo.getSelfTelno() : null;
                    } else {
                        String romgTelno = userInfo != null ? userInfo.getRomgTelno() : null;
                        if (romgTelno == null || romgTelno.length() == 0) {
                            phone = "-";
                        } else {
                            phone = userInfo != null ? userInfo.getRomgTelno() : null;
                        }
                    }
                    TextView roamingView = (TextView) findCachedView(R.id.tv_content_4);
                    // Nation and phone share one view on two lines, e.g. "X\n-".
                    roamingView.setText(roamingNation + "\n" + phone);

                    // a lone hyphen is described by its spoken name for screen readers
                    String acqntncTelno = userInfo != null ? userInfo.getAcqntncTelno() : null;
                    TextView acquaintanceView = (TextView) findCachedView(R.id.tv_content_5);
                    String acquaintanceText;
                    // Null and empty are treated alike and both show a hyphen.
                    if (acqntncTelno != null && acqntncTelno.length() != 0) {
                        acquaintanceView.setContentDescription(userInfo != null ? userInfo.getAcqntncTelno() : null);
                        acquaintanceText = userInfo != null ? userInfo.getAcqntncTelno() : null;
                    } else {
                        acquaintanceView.setContentDescription("\ud558\uc774\ud508");
                        acquaintanceText = "-";
                    }
                    acquaintanceView.setText(acquaintanceText);

                    String schulNm = userInfo != null ? userInfo.getSchulNm() : null;
                    TextView schoolView = (TextView) findCachedView(R.id.tv_content_6);
                    // Starts null so that a profile with a school name but a null userInfo still
                    // sets null text.
                    String school = null;
                    // Same rule as the acquaintance field: empty or null shows a hyphen with the
                    // fixed description.
                    if (schulNm != null && schulNm.length() != 0) {
                        schoolView.setContentDescription(userInfo != null ? userInfo.getSchulNm() : null);
                        if (userInfo != null) {
                            school = userInfo.getSchulNm();
                        }
                    } else {
                        schoolView.setContentDescription("\ud558\uc774\ud508");
                        school = "-";
                    }
                    schoolView.setText(school);
                }
            });
        } catch (Throwable throwable) {
            // Rethrows anything from building the request, such as the checked JSONException that
            // JSONObject.put declares, without wrapping it.
            throw sneakyThrow(throwable);
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_renewal_user_info);
        try {
            // Status bar colour is applied only on API 21 and above, where
            // Window.setStatusBarColor exists.
            if (Build.VERSION.SDK_INT >= 21) {
                Window window = getWindow();
                if (window != null) {
                    window.setStatusBarColor(ContextCompat.getColor(this, R.color.colorDeepBlue));
                }
            }
        } catch (OutOfMemoryError unused) {
        }
        ((ImageView) findCachedView(R.id.btn_back)).setOnClickListener(this.clickListener);
        ((TextView) findCachedView(R.id.btn3)).setOnClickListener(this.clickListener);
        ((TextView) findCachedView(R.id.btn4)).setOnClickListener(this.clickListener);
        ((TextView) findCachedView(R.id.btn5)).setOnClickListener(this.clickListener);
        // Loading starts only after all listeners are attached.
        loadUserInfo();
    }

    /**
     * findViewById results are memoized by id. A null result is stored, but get then returns null,
     * so a missing view is searched again on every call.
     */
    public View findCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(id));
        if (view != null) {
            return view;
        }
        // The found view is cached even when null, which has no effect because of the check above.
        View findViewById = findViewById(id);
        this.viewCache.put(Integer.valueOf(id), findViewById);
        return findViewById;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled edit or one without data leaves the screen as it is.
        if (resultCode == RESULT_OK && data != null && requestCode == this.updateRequestCode) {
            loadUserInfo();
        }
    }

    // rethrows checked exceptions without declaring them
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the original throwable is thrown unchanged.
        // The RuntimeException return type lets callers write "throw sneakyThrow(...)" so the
        // compiler sees the method end.
        throw (T) thrown;
    }
}
