/*
 * Shows a menu screen that sends taps on its rows and buttons to other screens, external web pages
 * or dialogs, and displays the user's verification state. On creation it attaches one shared click
 * listener to the menu views, shows the version label, and calls loadCertificationState. That
 * method posts the stored passport value and version info as JSON. On a response it sets the
 * passportVerified and phoneVerified flags, paints the status area green, orange or red, and then
 * calls requestHealthStatus. Views are fetched through getCachedView, which memoizes findViewById
 * results, and screens launched for a result trigger a reload when they return RESULT_OK.
 */
package com.fenvavel.corona.renewal.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.fenvavel.corona.R;
import com.fenvavel.corona.kotlin.activity.PrivacyAgreeActivity;
import com.fenvavel.corona.kotlin.utils.AppPreferences;
import com.fenvavel.corona.network.kotlin.NetworkManager;
import com.fenvavel.corona.network.kotlin.RenewalRequestInterface;
import com.fenvavel.corona.network.kotlin.RenewalResponseData;

import androidx.core.content.ContextCompat;

import com.fenvavel.corona.renewal.base.BaseActivity;
import com.fenvavel.corona.renewal.util.VersionChecker;
import com.fenvavel.corona.renewal.util.VersionInfoProvider;

import app.common.support.error.NetworkErrors;

import com.fenvavel.corona.log.DebugLog;

import e.app.core.ui.base.HealthTargetCallback;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Charsets;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * Relies on showLoading, hideLoading, showAlertDialog and showConfirmDialog, which are inherited
 * from BaseActivity because this class does not define them.
 */
public final class RenewalMenuActivity extends BaseActivity {
    /**
     * Maps a boxed view id to its View. It stays null until the first getCachedView call creates
     * it.
     */
    public HashMap viewCache;
    /**
     * Starts false and changes only inside onResponse when the version check returns 0. Together
     * with passportVerified it selects which of the three status layouts is drawn.
     */
    public boolean phoneVerified;
    public boolean passportVerified;
    /**
     * Request code for every screen whose RESULT_OK should reload the certification state. For
     * this code onActivityResult also passes a result back to this activity's caller.
     */
    public final int passportRequestCode = 3217;
    /**
     * Request code for the health status screen. Its RESULT_OK reloads the state but does not set
     * this activity's own result.
     */
    public final int healthRequestCode = 8239;
    /**
     * Read by the menu_layout_6 and menu_layout_9 branches. At its default of false, both branches
     * show a dialog or take the health path instead of opening the passport or QR screens.
     */
    public boolean registered;
    /**
     * One listener serves every clickable view. It compares the clicked view's id with each cached
     * view's id in turn, so the first matching branch wins, and a click on a view with no branch
     * does nothing.
     */
    public final View.OnClickListener menuClickListener = new View.OnClickListener() {
        @Override
        public final void onClick(View it) {
            // The close button simply finishes the activity, leaving any result already set by
            // onActivityResult in place.
            if (it.getId() == ((ImageView) RenewalMenuActivity.this.getCachedView(R.id.btn_close)).getId()) {
                RenewalMenuActivity.this.finish();
            } else {
                Intent intent;
                RenewalMenuActivity activity;
                // Opens RenewalUpdateDataActivity with type 8 under passportRequestCode, so
                // returning RESULT_OK reloads the verification display.
                if (it.getId() == ((ImageView) RenewalMenuActivity.this.getCachedView(R.id.btn_push)).getId()) {
                    intent = new Intent(RenewalMenuActivity.this, RenewalUpdateDataActivity.class);
                    intent.putExtra("type", 8);
                    activity = RenewalMenuActivity.this;
                    activity.startActivityForResult(intent, activity.passportRequestCode);
                } else if (it.getId() == ((ConstraintLayout) RenewalMenuActivity.this.getCachedView(R.id.menu_layout_1)).getId()) {
                    intent = new Intent(RenewalMenuActivity.this, RenewalUserInfoActivity.class);
                    RenewalMenuActivity.this.startActivity(intent);
                } else if (it.getId() == ((ConstraintLayout) RenewalMenuActivity.this.getCachedView(R.id.menu_layout_2)).getId()) {
                    intent = new Intent(RenewalMenuActivity.this, RenewalCompanionDataActivity.class);
                    intent.putExtra("type", 9);
                    activity = RenewalMenuActivity.this;
                    activity.startActivityForResult(intent, activity.passportRequestCode);
                } else if (it.getId() == ((ConstraintLayout) RenewalMenuActivity.this.getCachedView(R.id.menu_layout_3)).getId()) {
                    // Opens a fixed web address through ACTION_VIEW, as do the menu_layout_4, 5
                    // and 8 branches. If no installed app can handle the intent, startActivity
                    // throws ActivityNotFoundException.
                    intent = new Intent("android.intent.action.VIEW", Uri.parse("https://www.mohw.go.kr/react/popup_200128.html"));
                    RenewalMenuActivity.this.startActivity(intent);
                } else if (it.getId() == ((ConstraintLayout) RenewalMenuActivity.this.getCachedView(R.id.menu_layout_4)).getId()) {
                    intent = new Intent("android.intent.action.VIEW", Uri.parse("http://ncov.mohw.go.kr/selfcheck/notic/"));
                    RenewalMenuActivity.this.startActivity(intent);
                } else if (it.getId() == ((ConstraintLayout) RenewalMenuActivity.this.getCachedView(R.id.menu_layout_5)).getId()) {
                    intent = new Intent("android.intent.action.VIEW", Uri.parse("https://pf.kakao.com/_XrQxkM"));
                    RenewalMenuActivity.this.startActivity(intent);
                } else if (it.getId() == ((ConstraintLayout) RenewalMenuActivity.this.getCachedView(R.id.menu_layout_6)).getId()) {
                    // When not registered, only an alert built with the shared dismiss listener
                    // appears and no screen is opened.
                    if (!RenewalMenuActivity.this.registered) {
                        DismissDialogListener dismissListener = DismissDialogListener.INSTANCE;
                        String title = RenewalMenuActivity.this.getResources().getString(R.string.renewal_text33);
                        RenewalMenuActivity.this.showAlertDialog(title, null, RenewalMenuActivity.this.getResources().getString(R.string.renewal_text386), null, dismissListener);
                    } else {
                        intent = new Intent(RenewalMenuActivity.this, RenewalUpdateDataActivity.class);
                        intent.putExtra("type", 2);
                        // Passes the passport value exactly as stored, which is the Base64 form
                        // that onResponse decodes for display.
                        intent.putExtra("psprnbr", AppPreferences.INSTANCE.getString("passport"));
                        activity = RenewalMenuActivity.this;
                        activity.startActivityForResult(intent, activity.passportRequestCode);
                    }
                } else if (it.getId() == ((ConstraintLayout) RenewalMenuActivity.this.getCachedView(R.id.menu_layout_7)).getId()) {
                    intent = new Intent(RenewalMenuActivity.this, PrivacyAgreeActivity.class);
                    // Both extras are set to true so PrivacyAgreeActivity opens in its view-more,
                    // privacy-policy mode rather than as a fresh agreement.
                    intent.putExtra("viewMore", true);
                    intent.putExtra("privacyPolicy", true);
                    RenewalMenuActivity.this.startActivity(intent);
                } else if (it.getId() == ((ConstraintLayout) RenewalMenuActivity.this.getCachedView(R.id.menu_layout_8)).getId()) {
                    intent = new Intent("android.intent.action.VIEW", Uri.parse("https://m2.bokjiro.go.kr/board/selectBoardList.do?bbsId=BBSMSTR_000000000001"));
                    RenewalMenuActivity.this.startActivity(intent);
                } else if (it.getId() == ((ConstraintLayout) RenewalMenuActivity.this.getCachedView(R.id.menu_layout_9)).getId()) {
                    // Picks one of three targets: the health-status prompt, a single QR code
                    // screen, or a QR list screen, depending on stored companion data and the
                    // registered flag.
                    AppPreferences preferences = AppPreferences.INSTANCE;
                    Collection companionData = preferences.convertGetDataRenewal("sharedCompanionData");
                    // A null companion collection is treated as empty, so missing stored data
                    // follows the same path as an empty list.
                    if ((companionData == null ? new ArrayList() : companionData).isEmpty()) {
                        if (!RenewalMenuActivity.this.registered) {
                            // Dismisses the dialog first, then opens the health status screen as
                            // the master user under healthRequestCode, so RESULT_OK from it
                            // reloads the verification state.
                            DialogInterface.OnClickListener healthStatusListener = new DialogInterface.OnClickListener() {
                                @Override
                                public final void onClick(DialogInterface dialogInterface, int i) {
                                    dialogInterface.dismiss();
                                    Intent intent = new Intent(RenewalMenuActivity.this, RenewalHealthStatusActivity.class);
                                    intent.putExtra("isMaster", true);
                                    intent.putExtra("psprnbr", AppPreferences.INSTANCE.getString("passport"));
                                    RenewalMenuActivity.this.startActivityForResult(intent, RenewalMenuActivity.this.healthRequestCode);
                                }
                            };
                            String title = RenewalMenuActivity.this.getResources().getString(R.string.renewal_text32);
                            String message = RenewalMenuActivity.this.getResources().getString(R.string.renewal_text33);
                            RenewalMenuActivity.this.showConfirmDialog(title, message, null, RenewalMenuActivity.this.getResources().getString(R.string.renewal_text428), healthStatusListener, null);
                            // Returns early because on this path no intent is assigned; the screen
                            // is opened only from the dialog listener.
                            return;
                        } else {
                            String passportNumber = preferences.getString("passport");
                            // With no companions and a registered user, a single QR code screen is
                            // opened for the stored passport value.
                            intent = new Intent(RenewalMenuActivity.this, RenewalQrCodeActivity.class);
                            intent.putExtra("psprnbr", passportNumber);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        }
                    } else {
                        // With any companion stored, the list screen with type 10 is opened
                        // instead, regardless of the registered flag.
                        intent = new Intent(RenewalMenuActivity.this, RenewalQRListActivity.class);
                        intent.putExtra("type", 10);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        intent.putExtra("psprnbr", preferences.getString("passport"));
                    }
                    RenewalMenuActivity.this.startActivity(intent);
                } else if (it.getId() == ((TextView) RenewalMenuActivity.this.getCachedView(R.id.tv_cert_4)).getId()) {
                    // Type 0 is used for the tv_cert_4 certification update and type 1 for
                    // tv_cert_5. Both are launched under passportRequestCode so success triggers a
                    // reload.
                    intent = new Intent(RenewalMenuActivity.this, RenewalUpdateDataActivity.class);
                    intent.putExtra("type", 0);
                    activity = RenewalMenuActivity.this;
                    activity.startActivityForResult(intent, activity.passportRequestCode);
                } else if (it.getId() == ((TextView) RenewalMenuActivity.this.getCachedView(R.id.tv_cert_5)).getId()) {
                    intent = new Intent(RenewalMenuActivity.this, RenewalUpdateDataActivity.class);
                    intent.putExtra("type", 1);
                    activity = RenewalMenuActivity.this;
                    activity.startActivityForResult(intent, activity.passportRequestCode);
                }
            }

        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_renewal_menu);

        // An OutOfMemoryError while colouring the status bar is swallowed, so the listeners and
        // the version label below are still set up.
        try {
            // setStatusBarColor exists only from API 21, hence the version guard.
            if (Build.VERSION.SDK_INT >= 21) {
                Window window = this.getWindow();
                if (window != null) {
                    window.setStatusBarColor(ContextCompat.getColor(this, R.color.colorDeepBlue));
                }
            }
        } catch (OutOfMemoryError ignored) {
        }

        ((ImageView) this.getCachedView(R.id.btn_push)).setOnClickListener(this.menuClickListener);
        ((ImageView) this.getCachedView(R.id.btn_close)).setOnClickListener(this.menuClickListener);
        ((ConstraintLayout) this.getCachedView(R.id.menu_layout_1)).setOnClickListener(this.menuClickListener);
        ((ConstraintLayout) this.getCachedView(R.id.menu_layout_2)).setOnClickListener(this.menuClickListener);
        ((ConstraintLayout) this.getCachedView(R.id.menu_layout_3)).setOnClickListener(this.menuClickListener);
        ((ConstraintLayout) this.getCachedView(R.id.menu_layout_4)).setOnClickListener(this.menuClickListener);
        ((ConstraintLayout) this.getCachedView(R.id.menu_layout_5)).setOnClickListener(this.menuClickListener);
        ((ConstraintLayout) this.getCachedView(R.id.menu_layout_6)).setOnClickListener(this.menuClickListener);
        ((ConstraintLayout) this.getCachedView(R.id.menu_layout_7)).setOnClickListener(this.menuClickListener);
        ((ConstraintLayout) this.getCachedView(R.id.menu_layout_8)).setOnClickListener(this.menuClickListener);
        ((ConstraintLayout) this.getCachedView(R.id.menu_layout_9)).setOnClickListener(this.menuClickListener);
        TextView versionView = (TextView) this.getCachedView(R.id.tv_version);
        // Joins the label string, a fixed separator and the provider's version. For example, a
        // create() result of 1.2.3 makes the text end with "release V1.2.3".
        versionView.setText(this.getResources().getString(R.string.renewal_text192) + "  release V" + (new VersionInfoProvider(this)).create());
        // Starts the network load right away, so the status area shows its layout defaults until
        // the first response arrives.
        loadCertificationState();
    }

    /**
     * Static, with the activity passed in explicitly. It shows the loading indicator, builds the
     * same JSON fields as loadCertificationState and enqueues the health-target request. How the
     * response is handled, including hiding the indicator, is left to the HealthTargetCallback
     * built with this activity.
     */
    public static final void requestHealthStatus(RenewalMenuActivity activity) {
        try {
            activity.showLoading();
            String passportNumber = AppPreferences.INSTANCE.getString("passport");
            // The body carries three string fields: psprnbr from preferences, phGb fixed at "A",
            // and verInfo from VersionInfoProvider.
            JSONObject objRequest = new JSONObject().put("psprnbr", passportNumber).put("phGb", "A");
            objRequest.put("verInfo", new VersionInfoProvider(activity).create());
            // Sends the JSON text with an application/json content type. OkHttp encodes the string
            // as UTF-8 because the media type names no charset.
            RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), objRequest.toString());
            RenewalRequestInterface service = NetworkManager.INSTANCE.getRetrofitService(RenewalRequestInterface.class);
            service.requestHealthTarget(requestBody).enqueue(new HealthTargetCallback(activity));
        } catch (JSONException exception) {
            // A JSONException is rethrown through sneakyThrow, so the method needs no throws
            // clause and the exception is raised unchanged.
            throw sneakyThrow(exception);
        }
    }

    /**
     * Called from onCreate, from the network-error retry button and from onActivityResult. Each
     * call shows the loading indicator and enqueues a fresh request. Retrofit on Android delivers
     * onResponse and onFailure on the main thread, which lets them touch views directly.
     */
    public final void loadCertificationState() {
        try {
            this.showLoading();
            String passportNumber = AppPreferences.INSTANCE.getString("passport");
            JSONObject objRequest = new JSONObject().put("psprnbr", passportNumber).put("phGb", "A");
            objRequest.put("verInfo", new VersionInfoProvider(this).create());
            // Logs the complete request JSON, including the stored passport value, through
            // DebugLog.
            DebugLog.log(String.valueOf(objRequest));
            RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), objRequest.toString());
            RenewalRequestInterface service = NetworkManager.INSTANCE.getRetrofitService(RenewalRequestInterface.class);
            service.requestCertificationState(requestBody).enqueue(new Callback<RenewalResponseData.CertificationResponseData>() {
                @Override
                public void onResponse(Call<RenewalResponseData.CertificationResponseData> call,
                        Response<RenewalResponseData.CertificationResponseData> response) {
                    // Hides the indicator first, and onFailure does the same, so the spinner shown
                    // by this method is cleared on both outcomes.
                    RenewalMenuActivity.this.hideLoading();

                    RenewalResponseData.CertificationResponseData body = response.body();
                    // String.valueOf turns a missing body or message into the text "null" for the
                    // log instead of throwing.
                    String responseMessage = String.valueOf(body != null ? body.getMessage() : null);
                    boolean phoneResult = false;
                    DebugLog.log(responseMessage);

                    // verInfo is null when either the body or its message is missing, and the
                    // checker receives that null.
                    VersionChecker verInfoValidator = new VersionChecker(RenewalMenuActivity.this);
                    RenewalResponseData.CertificationResponseData verInfoBody = response.body();
                    RenewalResponseData.CertificationResponse certificationResponse;
                    RenewalResponseData.DefaultData verInfo;
                    if (verInfoBody != null && (certificationResponse = verInfoBody.getMessage()) != null) {
                        verInfo = certificationResponse.getVerInfo();
                    } else {
                        verInfo = null;
                    }

                    // The verification flags are updated only when the checker returns 0.
                    // Otherwise they keep their previous values, which are false on the first
                    // load, and the views below are still redrawn from them.
                    if (verInfoValidator.check(verInfo) == 0) {
                        RenewalMenuActivity target = RenewalMenuActivity.this;
                        RenewalResponseData.CertificationResponseData passportBody = response.body();
                        String status;
                        if (passportBody != null && (certificationResponse = passportBody.getMessage()) != null) {
                            status = certificationResponse.getPsprnbr_vrify();
                        } else {
                            status = null;
                        }
                        // Passport counts as verified only when psprnbr_vrify equals "S" exactly.
                        // Intrinsics.areEqual handles null, so a null status gives false.
                        target.passportVerified = Intrinsics.areEqual(status, "S");

                        target = RenewalMenuActivity.this;
                        RenewalResponseData.CertificationResponseData phoneBody = response.body();
                        if (phoneBody != null && (certificationResponse = phoneBody.getMessage()) != null) {
                            status = certificationResponse.getTelno_vrify();
                        } else {
                            status = null;
                        }
                        // Phone counts as verified if telno_vrify is "S" or, failing that,
                        // romgTelno_vrify is "S". For example, telno "N" with roaming "S" gives
                        // true, while both null gives false.
                        if (!Intrinsics.areEqual(status, "S")) {
                            RenewalResponseData.CertificationResponseData roamingBody = response.body();
                            if (roamingBody != null && (certificationResponse = roamingBody.getMessage()) != null) {
                                status = certificationResponse.getRomgTelno_vrify();
                            } else {
                                status = null;
                            }
                            if (Intrinsics.areEqual(status, "S")) {
                                phoneResult = true;
                            }
                        } else {
                            phoneResult = true;
                        }
                        target.phoneVerified = phoneResult;
                    }

                    RenewalMenuActivity activity = RenewalMenuActivity.this;
                    int sdkInt = Build.VERSION.SDK_INT;
                    TextView passportView = (TextView) activity.getCachedView(R.id.tv_cert_2);
                    AppPreferences preferences = AppPreferences.INSTANCE;
                    // The stored passport and phone values are Base64 strings decoded with NO_WRAP
                    // and read as UTF-8 for display. This runs whether or not the version check
                    // passed. A stored value that is not valid Base64 makes Base64.decode throw
                    // IllegalArgumentException.
                    byte[] passportBytes = Base64.decode(preferences.getString("passport"), Base64.NO_WRAP);
                    Charset charset = Charsets.UTF_8;
                    passportView.setText(new String(passportBytes, charset));
                    TextView phoneView = (TextView) activity.getCachedView(R.id.tv_cert_3);
                    byte[] phoneBytes = Base64.decode(preferences.getString("savePhone"), Base64.NO_WRAP);
                    phoneView.setText(new String(phoneBytes, charset));

                    boolean passportOk = activity.passportVerified;
                    // Both flags true gives green; exactly one true gives orange; neither gives
                    // red. Each state sets the status colour, the state text, and the text,
                    // styling and click handling of tv_cert_4 and tv_cert_5.
                    if (passportOk && activity.phoneVerified) {
                        ColorStateList stateColor = ColorStateList.valueOf(activity.getResources().getColor(R.color.colorCertGreen));
                        // setBackgroundTintList exists only from API 21, so older devices get a
                        // plain background colour instead of a tint.
                        if (sdkInt >= 21) {
                            View stateView = activity.getCachedView(R.id.stateView);
                            stateView.setBackgroundTintList(stateColor);
                        } else {
                            activity.getCachedView(R.id.stateView).setBackgroundColor(activity.getResources().getColor(R.color.colorCertGreen));
                        }

                        TextView stateText = (TextView) activity.getCachedView(R.id.tv_cert_1);
                        stateText.setTextColor(ContextCompat.getColor(activity, R.color.colorCertGreen));
                        stateText.setText(activity.getResources().getString(R.string.renewal_text184));
                        ((TextView) activity.getCachedView(R.id.tv_cert_4)).setOnClickListener(null);
                        TextView certView4 = (TextView) activity.getCachedView(R.id.tv_cert_4);
                        certView4.setTextColor(ContextCompat.getColor(activity, R.color.colorBlack));
                        certView4.setText(activity.getResources().getString(R.string.renewal_text187));
                        certView4.setContentDescription(activity.getResources().getString(R.string.renewal_text187));
                        TextView paintTarget = (TextView) activity.getCachedView(R.id.tv_cert_4);
                        TextView paintSource = (TextView) activity.getCachedView(R.id.tv_cert_3);
                        // Copies tv_cert_3's paint flags, so both labels take that label's styling
                        // instead of keeping an underline added by an earlier unverified layout.
                        paintTarget.setPaintFlags(paintSource.getPaintFlags());
                        paintTarget = (TextView) activity.getCachedView(R.id.tv_cert_5);
                        paintSource = (TextView) activity.getCachedView(R.id.tv_cert_3);
                        paintTarget.setPaintFlags(paintSource.getPaintFlags());
                        ((TextView) activity.getCachedView(R.id.tv_cert_5)).setOnClickListener(null);
                        TextView certView5 = (TextView) activity.getCachedView(R.id.tv_cert_5);
                        certView5.setTextColor(ContextCompat.getColor(activity, R.color.colorBlack));
                        certView5.setText(activity.getResources().getString(R.string.renewal_text187));
                        certView5.setContentDescription(activity.getResources().getString(R.string.renewal_text187));
                    } else if (passportOk || activity.phoneVerified) {
                        ColorStateList stateColor = ColorStateList.valueOf(activity.getResources().getColor(R.color.colorCertOrange));
                        if (sdkInt >= 21) {
                            View stateView = activity.getCachedView(R.id.stateView);
                            stateView.setBackgroundTintList(stateColor);
                        } else {
                            activity.getCachedView(R.id.stateView).setBackgroundColor(activity.getResources().getColor(R.color.colorCertOrange));
                        }

                        TextView stateText = (TextView) activity.getCachedView(R.id.tv_cert_1);
                        stateText.setTextColor(ContextCompat.getColor(activity, R.color.colorCertOrange));
                        stateText.setText(activity.getResources().getString(R.string.renewal_text185));
                        TextView certView4 = (TextView) activity.getCachedView(R.id.tv_cert_4);
                        TextView descriptionView4;
                        Resources resources4;
                        int textRes4;
                        // If the passport check passed, tv_cert_4 is styled as done with no
                        // listener. Otherwise it becomes a blue, underlined link wired to
                        // menuClickListener, which opens the type 0 update screen.
                        if (activity.passportVerified) {
                            TextView coloredView = (TextView) activity.getCachedView(R.id.tv_cert_4);
                            coloredView.setTextColor(ContextCompat.getColor(activity, R.color.colorBlack));
                            TextView paintSource = (TextView) activity.getCachedView(R.id.tv_cert_3);
                            coloredView.setPaintFlags(paintSource.getPaintFlags());
                            ((TextView) activity.getCachedView(R.id.tv_cert_4)).setOnClickListener(null);
                            descriptionView4 = (TextView) activity.getCachedView(R.id.tv_cert_4);
                            resources4 = activity.getResources();
                            textRes4 = R.string.renewal_text187;
                        } else {
                            TextView coloredView = (TextView) activity.getCachedView(R.id.tv_cert_4);
                            coloredView.setTextColor(ContextCompat.getColor(activity, R.color.colorTextBlueRenewal));
                            TextView paintSource = (TextView) activity.getCachedView(R.id.tv_cert_4);
                            // OR-ing in UNDERLINE_TEXT_FLAG keeps the label's other flags and
                            // leaves them unchanged when a reload repeats this step.
                            coloredView.setPaintFlags(paintSource.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                            ((TextView) activity.getCachedView(R.id.tv_cert_4)).setOnClickListener(activity.menuClickListener);
                            descriptionView4 = (TextView) activity.getCachedView(R.id.tv_cert_4);
                            resources4 = activity.getResources();
                            textRes4 = R.string.renewal_text193;
                        }
                        // The content description and the visible text come from the same resource
                        // id, so screen readers announce what is shown.
                        descriptionView4.setContentDescription(resources4.getString(textRes4));
                        certView4.setText(activity.getResources().getString(textRes4));

                        TextView certView5 = (TextView) activity.getCachedView(R.id.tv_cert_5);
                        TextView descriptionView5;
                        Resources resources5;
                        int textRes5;
                        // Same choice as for tv_cert_4, driven by phoneVerified. An unverified
                        // phone label links to the type 1 update screen.
                        if (activity.phoneVerified) {
                            ((TextView) activity.getCachedView(R.id.tv_cert_5)).setTextColor(ContextCompat.getColor(activity, R.color.colorBlack));
                            ((TextView) activity.getCachedView(R.id.tv_cert_5)).setOnClickListener(null);
                            TextView paintTarget = (TextView) activity.getCachedView(R.id.tv_cert_5);
                            TextView paintSource = (TextView) activity.getCachedView(R.id.tv_cert_3);
                            paintTarget.setPaintFlags(paintSource.getPaintFlags());
                            descriptionView5 = (TextView) activity.getCachedView(R.id.tv_cert_5);
                            resources5 = activity.getResources();
                            textRes5 = R.string.renewal_text187;
                        } else {
                            TextView coloredView = (TextView) activity.getCachedView(R.id.tv_cert_5);
                            coloredView.setTextColor(ContextCompat.getColor(activity, R.color.colorTextBlueRenewal));
                            TextView paintSource = (TextView) activity.getCachedView(R.id.tv_cert_5);
                            coloredView.setPaintFlags(paintSource.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                            ((TextView) activity.getCachedView(R.id.tv_cert_5)).setOnClickListener(activity.menuClickListener);
                            descriptionView5 = (TextView) activity.getCachedView(R.id.tv_cert_5);
                            resources5 = activity.getResources();
                            textRes5 = R.string.renewal_text193;
                        }
                        descriptionView5.setContentDescription(resources5.getString(textRes5));
                        certView5.setText(activity.getResources().getString(textRes5));
                    } else {
                        // Neither check passed, so both labels become underlined blue links that
                        // route through menuClickListener.
                        ColorStateList stateColor = ColorStateList.valueOf(activity.getResources().getColor(R.color.colorCertRed));
                        if (sdkInt >= 21) {
                            View stateView = activity.getCachedView(R.id.stateView);
                            stateView.setBackgroundTintList(stateColor);
                        } else {
                            activity.getCachedView(R.id.stateView).setBackgroundColor(activity.getResources().getColor(R.color.colorCertRed));
                        }

                        TextView stateText = (TextView) activity.getCachedView(R.id.tv_cert_1);
                        stateText.setTextColor(ContextCompat.getColor(activity, R.color.colorCertRed));
                        stateText.setText(activity.getResources().getString(R.string.renewal_text186));
                        TextView coloredView4 = (TextView) activity.getCachedView(R.id.tv_cert_4);
                        coloredView4.setTextColor(ContextCompat.getColor(activity, R.color.colorTextBlueRenewal));
                        TextView paintSource = (TextView) activity.getCachedView(R.id.tv_cert_4);
                        coloredView4.setPaintFlags(paintSource.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                        ((TextView) activity.getCachedView(R.id.tv_cert_4)).setOnClickListener(activity.menuClickListener);
                        TextView certView4 = (TextView) activity.getCachedView(R.id.tv_cert_4);
                        certView4.setText(activity.getResources().getString(R.string.renewal_text193));
                        certView4.setContentDescription(activity.getResources().getString(R.string.renewal_text193));
                        TextView coloredView5 = (TextView) activity.getCachedView(R.id.tv_cert_5);
                        coloredView5.setTextColor(ContextCompat.getColor(activity, R.color.colorTextBlueRenewal));
                        paintSource = (TextView) activity.getCachedView(R.id.tv_cert_5);
                        coloredView5.setPaintFlags(paintSource.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                        ((TextView) activity.getCachedView(R.id.tv_cert_5)).setOnClickListener(activity.menuClickListener);
                        TextView certView5 = (TextView) activity.getCachedView(R.id.tv_cert_5);
                        certView5.setText(activity.getResources().getString(R.string.renewal_text193));
                        certView5.setContentDescription(activity.getResources().getString(R.string.renewal_text193));
                    }

                    // The health request is chained after every onResponse, including a failed
                    // version check or an empty body, and only after the views above are updated.
                    RenewalMenuActivity.requestHealthStatus(RenewalMenuActivity.this);
                }

                @Override
                public void onFailure(Call<RenewalResponseData.CertificationResponseData> call, Throwable t) {
                    RenewalMenuActivity.this.hideLoading();

                    // Classifies the failure by the throwable's class name. Network failures get a
                    // dialog with a retry button; any other failure gets a plain alert.
                    if (NetworkErrors.isNetworkError(t.getClass().getName())) {
                        // Retrying starts a new load, which shows the loading indicator again, and
                        // then dismisses the dialog.
                        DialogInterface.OnClickListener retryListener = new DialogInterface.OnClickListener() {
                            @Override
                            public final void onClick(DialogInterface dialogInterface, int i) {
                                RenewalMenuActivity.this.loadCertificationState();
                                dialogInterface.dismiss();
                            }
                        };
                        String title = RenewalMenuActivity.this.getResources().getString(R.string.renewal_text32);
                        String message = RenewalMenuActivity.this.getResources().getString(R.string.renewal_text33);
                        RenewalMenuActivity.this.showConfirmDialog(title, message, RenewalMenuActivity.this.getResources().getString(R.string.renewal_text220), RenewalMenuActivity.this.getResources().getString(R.string.renewal_text221), retryListener, null);
                    } else {
                        DismissDialogListener dismissListener = DismissDialogListener.INSTANCE;
                        String title = RenewalMenuActivity.this.getResources().getString(R.string.renewal_text33);
                        RenewalMenuActivity.this.showAlertDialog(title, RenewalMenuActivity.this.getResources().getString(R.string.renewal_text218), RenewalMenuActivity.this.getResources().getString(R.string.renewal_text219), null, dismissListener);
                    }

                }
            });
        } catch (JSONException exception) {
            throw sneakyThrow(exception);
        }
    }

    /**
     * Memoizes findViewById per id. A lookup that finds no view stores null, which reads the same
     * as an absent entry, so that id is searched again on each call.
     */
    public View getCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        // The int id is boxed to an Integer key, matching the boxing done by put below.
        View view = (View) this.viewCache.get(id);
        if (view == null) {
            view = this.findViewById(id);
            this.viewCache.put(id, view);
        }

        return view;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (data != null) {
                if (requestCode != this.passportRequestCode) {
                    if (requestCode != this.healthRequestCode) {
                        return;
                    }
                } else if (data.getBooleanExtra("isChangedPassport", false)) {
                    // Forwards the returned intent only when isChangedPassport is true, so the
                    // caller receives its extras. Otherwise a bare RESULT_OK is set.
                    this.setResult(RESULT_OK, data);
                } else {
                    this.setResult(RESULT_OK);
                }

                this.loadCertificationState();
            }
        }

    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // At the call sites T is inferred as RuntimeException, so the compiler accepts the checked
        // exception without a throws clause. The erased cast does not change the object, so the
        // original exception is what propagates. The RuntimeException return type lets callers
        // write throw, which tells the compiler that control does not continue.
        throw (T) thrown;
    }
}
