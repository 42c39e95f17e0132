/*
 * Runs the launch screen: onCreate first sets up the status bar, then checks for root and for a
 * valid app signature. If either check fails it only shows a dialog that closes the app's task.
 * Otherwise it rewrites stored companion data, starts Firebase instance-id and messaging setup,
 * shows a language-specific logo with a sliding animation, and after two seconds routes to the
 * insert, add-info or main screen by the stored passport and isInsertUser values.
 * fromExternalLink, set from the launching intent, decides whether the router also opens a VIEW
 * link or sets isAppToApp.
 */
package com.fenvavel.corona.kotlin.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.transition.DrawableCrossFadeFactory;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskExecutors;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.google.firebase.messaging.FirebaseMessaging;
import com.fenvavel.corona.R;
import com.fenvavel.corona.kotlin.utils.AppPreferences;
import com.fenvavel.corona.kotlin.utils.TamperCheck;
import com.fenvavel.corona.network.kotlin.RenewalResponseData;
import com.fenvavel.corona.renewal.activity.RenewalAddInfoActivity;
import com.fenvavel.corona.renewal.activity.RenewalInsertActivity;
import com.fenvavel.corona.renewal.activity.RenewalMainActivity;

import app.corona.shared.widget.dialog.ConfirmDialog;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Objects;
import java.util.concurrent.Executor;

import kotlin.jvm.internal.Intrinsics;

public final class SplashActivity extends AppCompatActivity {
    public HashMap viewCache;
    public boolean fromExternalLink;
    /**
     * Holds the window decor view; it is set at the start of onCreate, before the status-bar code
     * reads it.
     */
    public View rootView;

    /**
     * Returns the view for an id and caches each findViewById result in viewCache, so repeated
     * lookups of the same id skip the search.
     */
    public View getCachedView(int i) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View)this.viewCache.get(i);
        if (view == null) {
            view = findViewById(i);
            this.viewCache.put(i, view);
        }
        return view;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        Window window = getWindow();
        Intrinsics.checkExpressionValueIsNotNull(window, "window");
        View decorView = window.getDecorView();
        Intrinsics.checkExpressionValueIsNotNull(decorView, "window.decorView");
        this.rootView = decorView;
        int sdkInt = Build.VERSION.SDK_INT;
        // On API 21 and up the status bar becomes transparent and flag 256
        // (SYSTEM_UI_FLAG_LAYOUT_STABLE) is set on the decor view.
        if (sdkInt >= 21) {
            window = getWindow();
            Intrinsics.checkExpressionValueIsNotNull(window, "window");
            window.setStatusBarColor(0);
            View view = this.rootView;
            if (view != null) {
                view.setSystemUiVisibility(256);
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("rootView");
                throw null;
            }
        }
        if (sdkInt >= 23) {
            View view = this.rootView;
            if (view != null) {
                // On API 23 and up flag 8192 (SYSTEM_UI_FLAG_LIGHT_STATUS_BAR) is ORed in, keeping
                // the flags set just above, so status icons draw dark over the transparent bar.
                view.setSystemUiVisibility(view.getSystemUiVisibility() | 8192);
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("rootView");
                throw null;
            }
        }
        setContentView(R.layout.activity_splash);
        String[] suPaths = {"/sbin/su", "/system/su", "/system/bin/su", "/system/sbin/su", "/system/xbin/su", "/system/xbin/mu", "/system/bin/.ext/.su", "/system/usr/su-backup", "/data/data/com.noshufou.android.su", "/system/app/Superuser.apk", "/system/app/su.apk", "/system/bin/.ext", "/system/xbin/.ext", "/data/local/xbin/su", "/data/local/bin/su", "/system/sd/xbin/su", "/system/bin/failsafe/su", "/data/local/su", "/su/bin/su"};
        // The device counts as rooted on test-keys builds, when a known su path exists or when su can be run.
        int rooted = 0;
        String buildTags = Build.TAGS;
        if (buildTags != null && buildTags.contains("test-keys")) {
            rooted = 1;
        }
        if (rooted == 0) {
            // Walks all 19 entries of suPaths and stops at the first one that exists. Only when
            // none exists does it try to run su, and a thrown exception there means not rooted.
            int index = 0;
            while (true) {
                if (index >= 19) {
                    try {
                        Runtime.getRuntime().exec("su");
                        rooted = 1;
                        break;
                    } catch (Exception unused) {
                        break;
                    }
                } else if (new File(suPaths[index]).exists()) {
                    rooted = 1;
                    break;
                } else {
                    index++;
                }
            }
        }
        // When this fails, only the dialog is shown and none of the setup or navigation below
        // runs. Its button calls finishAffinity, which closes this activity and those below it in
        // the task.
        // A missing package or digest algorithm counts as a failed signature check.
        boolean signatureValid;
        try {
            signatureValid = new TamperCheck().validateAppSignature(this);
        } catch (PackageManager.NameNotFoundException | java.security.NoSuchAlgorithmException e) {
            signatureValid = false;
        }
        if (rooted != 0 || !signatureValid) {
            String title = getResources().getString(R.string.renewal_text33);
            Intrinsics.checkExpressionValueIsNotNull(title, "resources.getString(R.string.renewal_text33)");
            String content = getResources().getString(R.string.renewal_text_429);
            String okText = getResources().getString(R.string.renewal_text_430);
            // A BadTokenException or IllegalArgumentException from showing the dialog is
            // swallowed, which leaves the activity open with no dialog and no navigation.
            try {
                new ConfirmDialog(this, title, content, okText, null, new DialogInterface.OnClickListener() {
                    @Override
                    public final void onClick(DialogInterface dialogInterface, int which) {
                        finishAffinity();
                    }
                }).show();
            } catch (WindowManager.BadTokenException | IllegalArgumentException unused2) {
            }
        } else {
            // Companion entries stored under "sharedCompanionData" are rewritten: each gets
            // relationship "F", and a missing or empty input date becomes today's date formatted
            // as yyyy-MM-dd.
            ArrayList<RenewalResponseData.CompanionList> companionList = AppPreferences.INSTANCE.convertGetDataRenewal("sharedCompanionData");
            if (companionList == null) {
                companionList = new ArrayList<>();
            }
            if (!companionList.isEmpty() && companionList.size() > 0) {
                Iterator<RenewalResponseData.CompanionList> it = companionList.iterator();
                while (it.hasNext()) {
                    RenewalResponseData.CompanionList companion = it.next();
                    companion.setRelationShip("F");
                    String inputDt = companion.getInputDt();
                    if (inputDt == null || inputDt.length() == 0) {
                        companion.setInputDt(
                                new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
                    }
                }
                // The key is cleared first, and then each edited entry is passed back to
                // convertPutDataRenewal in list order.
                AppPreferences.INSTANCE.removePref("sharedCompanionData");
                if (!companionList.isEmpty()) {
                    Iterator<RenewalResponseData.CompanionList> putIterator = companionList.iterator();
                    while (putIterator.hasNext()) {
                        AppPreferences.INSTANCE.convertPutDataRenewal(putIterator.next(), "sharedCompanionData");
                    }
                }
            }
            AppPreferences appPreferences = AppPreferences.INSTANCE;
            // isAppToApp is reset to false on every launch that passes the checks; only the router
            // can set it back to true.
            appPreferences.put("isAppToApp", Boolean.FALSE);
            Intent intent = getIntent();
            Intrinsics.checkExpressionValueIsNotNull(intent, "intent");
            // A VIEW intent that carries data marks this launch as coming from an external link,
            // which the router reads after the delay.
            if (Intrinsics.areEqual("android.intent.action.VIEW", intent.getAction()) && intent.getData() != null) {
                this.fromExternalLink = true;
            }
            // The instance-id task is requested twice, once for a success listener and once for a
            // completion listener. Both run on the main thread, and neither keeps the token.
            FirebaseInstanceId instanceId = FirebaseInstanceId.getInstance();
            Intrinsics.checkExpressionValueIsNotNull(instanceId, "FirebaseInstanceId.getInstance()");
            Task<InstanceIdResult> task = instanceId.getInstanceId();
            TokenSuccessListener tokenSuccessListener = TokenSuccessListener.instance;
            Objects.requireNonNull(task);
            Executor executor = TaskExecutors.MAIN_THREAD;
            task.addOnSuccessListener(executor, tokenSuccessListener);
            instanceId = FirebaseInstanceId.getInstance();
            Intrinsics.checkExpressionValueIsNotNull(instanceId, "FirebaseInstanceId.getInstance()");
            task = instanceId.getInstanceId();
            TokenCompleteListener tokenCompleteListener = TokenCompleteListener.instance;
            Objects.requireNonNull(task);
            task.addOnCompleteListener(executor, tokenCompleteListener);
            FirebaseMessaging messaging = FirebaseMessaging.getInstance();
            Intrinsics.checkExpressionValueIsNotNull(messaging, "FirebaseMessaging.getInstance()");
            // Turns on messaging auto-init and stores the setting.
            messaging.setAutoInitEnabled(true);
            Locale locale = Locale.getDefault();
            Intrinsics.checkExpressionValueIsNotNull(locale, "Locale.getDefault()");
            String languageLowerCase = locale.getLanguage();
            Locale koreanLocale = Locale.KOREAN;
            Intrinsics.checkExpressionValueIsNotNull(koreanLocale, "Locale.KOREAN");
            String koreanLanguage = koreanLocale.getLanguage();
            RequestBuilder<Drawable> requestBuilder;
            DrawableTransitionOptions transition;
            DrawableCrossFadeFactory transitionOptions;
            // The Korean logo is used when the default locale's language matches that of
            // Locale.KOREAN, otherwise the English one. Both branches build the same 1000 ms fade
            // factory with cross-fade disabled.
            if (Intrinsics.areEqual(languageLowerCase, koreanLanguage)) {
                requestBuilder = Glide.with(this).load(R.drawable.splash_logo_ko);
                transition = new DrawableTransitionOptions();
                transitionOptions = new DrawableCrossFadeFactory.Builder(1000).setCrossFadeEnabled(false).build();
            } else {
                requestBuilder = Glide.with(this).load(R.drawable.splash_logo_en);
                transition = new DrawableTransitionOptions();
                transitionOptions = new DrawableCrossFadeFactory.Builder(1000).setCrossFadeEnabled(false).build();
            }
            transition.crossFade(transitionOptions);
            Objects.requireNonNull(requestBuilder);
            requestBuilder.transition(transition);
            requestBuilder.into((ImageView) getCachedView(R.id.splashImageView));
            // Slides the logo in from 100 pixels to the left. A 2000 ms duration, repeat count 5
            // and mode 2 (REVERSE) allow six back-and-forth passes, about 12 seconds, but the
            // screen is left after 2000 ms, at the end of the first pass.
            TranslateAnimation translateAnimation = new TranslateAnimation(-100.0f, 0.0f, 0.0f, 0.0f);
            translateAnimation.setDuration(2000);
            translateAnimation.setRepeatCount(5);
            translateAnimation.setRepeatMode(2);
            translateAnimation.setFillAfter(true);
            ((ImageView) getCachedView(R.id.splashImageView)).startAnimation(translateAnimation);
            // Both values are read once here, so the delayed router sees them as they were at this
            // point.
            final String passport = appPreferences.getString("passport");
            final boolean isInsertUser = appPreferences.getBoolean("isInsertUser");
            // After 2000 ms it routes by stored state. No passport and not inserted goes to
            // RenewalInsertActivity; a passport but not inserted goes to RenewalAddInfoActivity;
            // any inserted user goes to RenewalMainActivity whatever the passport.
            new Handler().postDelayed(new Runnable() {
                @Override
                public final void run() {
                    Intent intent;
                    if ((passport == null || passport.length() == 0) && !isInsertUser) {
                        if (SplashActivity.this.fromExternalLink) {
                            AppPreferences.INSTANCE.put("isAppToApp", Boolean.FALSE);
                            // For an external-link launch in this branch, a VIEW intent with a
                            // fixed link is started in a new task (268435456 is
                            // FLAG_ACTIVITY_NEW_TASK), and the splash is finished.
                            Intent intent_1 = new Intent("android.intent.action.VIEW",
                                    Uri.parse("safekoreasqsm://sqsm?psprnbr="));
                            intent_1.addFlags(268435456);
                            SplashActivity.this.startActivity(intent_1);
                            SplashActivity.this.finish();
                        }
                        intent = new Intent(SplashActivity.this, RenewalInsertActivity.class);
                    } else if (!isInsertUser) {
                        if (SplashActivity.this.fromExternalLink) {
                            AppPreferences.INSTANCE.put("isAppToApp", Boolean.FALSE);
                            Intent intent_2 = new Intent("android.intent.action.VIEW",
                                    Uri.parse("safekoreasqsm://sqsm?psprnbr="));
                            intent_2.addFlags(268435456);
                            SplashActivity.this.startActivity(intent_2);
                            SplashActivity.this.finish();
                        }
                        intent = new Intent(SplashActivity.this, RenewalAddInfoActivity.class);
                    } else {
                        if (SplashActivity.this.fromExternalLink) {
                            // Only an inserted user arriving from an external link gets isAppToApp
                            // set to true.
                            AppPreferences.INSTANCE.put("isAppToApp", Boolean.TRUE);
                        }
                        intent = new Intent(SplashActivity.this, RenewalMainActivity.class);
                    }
                    // 65536 is FLAG_ACTIVITY_NO_ANIMATION; together with
                    // overridePendingTransition(0, 0) it makes the switch away from the splash
                    // show no transition.
                    intent.setFlags(65536);
                    SplashActivity.this.startActivity(intent);
                    SplashActivity.this.finish();
                    SplashActivity.this.overridePendingTransition(0, 0);
                }
            }, 2000);
            return;
        }
    }

    /**
     * Replaces rootView; a null argument throws instead of being stored.
     */
    public final void setRootView(View view) {
        if (view != null) {
            this.rootView = view;
        } else {
            Intrinsics.checkNotNullParameter(view, "<set-?>");
            throw null;
        }
    }
}
