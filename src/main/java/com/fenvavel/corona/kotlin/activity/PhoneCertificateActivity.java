/*
 * Runs a phone certification flow as a sequence of fragments in one container, with a state
 * progress bar that mirrors the current step. The launching intent supplies the certification
 * flags, texts, roaming nation and activityType. onCreate and onNewIntent copy these into fields
 * and restart at the initial fragment. Fragments move the flow on through the show methods and
 * setters, which update currentStep, and onBackPressed uses that value to step back or to finish.
 * returnResult hands the fields back either as an activity result or by starting an info screen,
 * depending on the platform level.
 */
package com.fenvavel.corona.kotlin.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.kofigyan.stateprogressbar.StateProgressBar;
import com.fenvavel.corona.R;

import ui.certificate.phone.step.fragment.FirstStepFragment;
import ui.certificate.phone.step.fragment.InitialCertFragment;
import ui.certificate.phone.step.fragment.SecondStepAFragment;
import ui.certificate.phone.step.fragment.SecondStepBFragment;
import ui.certificate.phone.step.fragment.SecondStepCFragment;
import ui.certificate.phone.step.fragment.ThirdStepFragment;

import java.util.HashMap;
import java.util.Objects;

public final class PhoneCertificateActivity extends AppCompatActivity {
    /**
     * Read from the "activityType" extra and defaults to -1. Below platform level 21, 0 sends the
     * values to NewInputInfoActivity, 1 sends them to NewEditInfoActivity, and any other value
     * just closes the activity.
     */
    public int activityType;
    public String certificatedInKoreaText;
    public String certificatedRoamingText;
    public String certificatedToFriendText;
    /**
     * Holds -1 while the initial fragment shows, then 0, 1 and 2 for the three progress states.
     * Each show method sets it along with the fragment it shows, and onBackPressed branches on it.
     */
    public int currentStep;
    public boolean isCertificatedInKorea;
    public boolean isCertificatedRoaming;
    public boolean isCertificatedToFriend;
    public String passportNumber;
    public String roamingNation;
    /**
     * Created lazily by getCachedView and keyed by view id. The first lookup of an id runs
     * findViewById, and later lookups reuse the stored view.
     */
    public HashMap viewCache;

    /**
     * The text fields start as empty strings rather than null. Until the launching intent or a
     * setter replaces them, returnResult puts empty strings in its extras.
     */
    public PhoneCertificateActivity() {
        this.currentStep = -1;
        this.certificatedInKoreaText = "";
        this.certificatedToFriendText = "";
        this.certificatedRoamingText = "";
        this.roamingNation = "";
        this.passportNumber = "";
        this.activityType = -1;
    }

    public final void setCertificatedInKoreaText(String text) {
        this.certificatedInKoreaText = text;
    }

    public final void setCertificatedRoamingText(String text) {
        this.certificatedRoamingText = text;
    }

    public final void setRoamingNation(String nation) {
        this.roamingNation = nation;
    }

    /**
     * Each swap is pushed on the back stack without a name, but the back key never pops that stack
     * here. onBackPressed never calls the superclass, so stepping back is driven by currentStep
     * instead.
     */
    public final void replaceFragment(Fragment fragment) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        Objects.requireNonNull(fragmentManager);
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.frameLayout, fragment);
        transaction.addToBackStack(null);
        transaction.commit();
    }

    public final void showFirstStep() {
        this.currentStep = 0;
        ((StateProgressBar) getCachedView(R.id.your_state_progress_bar_id)).setCurrentStateNumber(StateProgressBar.StateNumber.ONE);
        // Only the entry for the active state carries a label and the other two are blank, so the
        // bar shows one description at a time. showSecondStep and showThirdStep follow the same
        // pattern at indices 1 and 2.
        String[] labels = {String.valueOf(getResources().getString(R.string.phone_cert_2)), "", ""};
        ((StateProgressBar) getCachedView(R.id.your_state_progress_bar_id)).setStateDescriptionData(labels);
        Fragment firstStepFragment = new FirstStepFragment();
        firstStepFragment.setArguments(new Bundle());
        replaceFragment(firstStepFragment);
    }

    public final void showInitialStep() {
        // Setting -1 leaves the progress bar as it was. A back press from here then closes the
        // activity without returning a result.
        this.currentStep = -1;
        Fragment initialCertFragment = new InitialCertFragment();
        initialCertFragment.setArguments(new Bundle());
        replaceFragment(initialCertFragment);
    }

    public final void showThirdStep() {
        this.currentStep = 2;
        ((StateProgressBar) getCachedView(R.id.your_state_progress_bar_id)).setCurrentStateNumber(StateProgressBar.StateNumber.THREE);
        String[] labels = {"", "", String.valueOf(getResources().getString(R.string.phone_cert_30))};
        ((StateProgressBar) getCachedView(R.id.your_state_progress_bar_id)).setStateDescriptionData(labels);
        Fragment thirdStepFragment = new ThirdStepFragment();
        thirdStepFragment.setArguments(new Bundle());
        replaceFragment(thirdStepFragment);
    }

    /**
     * variant picks the variant: 0 is A, 1 is B, 2 is C.
     */
    public final void showSecondStep(int variant) {
        // Example: showSecondStep(1) sets currentStep to 1, moves the bar to state two with its
        // label in the middle slot, and swaps in SecondStepBFragment.
        this.currentStep = 1;
        ((StateProgressBar) getCachedView(R.id.your_state_progress_bar_id)).setCurrentStateNumber(StateProgressBar.StateNumber.TWO);
        String[] labels = {"", String.valueOf(getResources().getString(R.string.phone_cert_8)), ""};
        ((StateProgressBar) getCachedView(R.id.your_state_progress_bar_id)).setStateDescriptionData(labels);
        Fragment fragment;
        if (variant != 0) {
            if (variant == 1) {
                fragment = new SecondStepBFragment();
                fragment.setArguments(new Bundle());
            } else if (variant == 2) {
                fragment = new SecondStepCFragment();
                fragment.setArguments(new Bundle());
            } else {
                // Any other variant still updates currentStep and the progress bar, but the previous
                // fragment stays on screen.
                return;
            }
        } else {
            fragment = new SecondStepAFragment();
            fragment.setArguments(new Bundle());
        }
        replaceFragment(fragment);
    }

    public final void returnResult() {
        // On level 21 and above, the current values go back to the caller with RESULT_OK. They
        // ride as extras on the activity's own launching intent, under the same keys onCreate read
        // them from.
        if (Build.VERSION.SDK_INT >= 21) {
            Intent intent = getIntent();
            intent.putExtra("isCertificatedInKorea", this.isCertificatedInKorea);
            intent.putExtra("isCertificatedRoaming", this.isCertificatedRoaming);
            intent.putExtra("isCertificatedToFriend", this.isCertificatedToFriend);
            intent.putExtra("certificatedInKorea", this.certificatedInKoreaText);
            intent.putExtra("certificatedRoaming", this.certificatedRoamingText);
            intent.putExtra("certificatedToFriend", this.certificatedToFriendText);
            intent.putExtra("roamingNation", this.roamingNation);
            setResult(RESULT_OK, intent);
        } else {
            Intent intent;
            // Below level 21 the values travel forward instead: activityType picks the screen to
            // start, and the extras gain a "beforeActivity" tag naming this activity. For example,
            // activityType 1 starts NewEditInfoActivity and then closes this one.
            if (this.activityType == 0) {
                intent = new Intent(this, NewInputInfoActivity.class);
            } else if (this.activityType != 1) {
                // Any activityType other than 0 or 1 closes the activity here and returns before
                // the shared finish below, so finish runs once on every path.
                finish();
                // no screen to go back to: the activity is already closing
                intent = null;
            } else {
                intent = new Intent(this, NewEditInfoActivity.class);
            }
            if (intent == null) {
                return;
            }
            intent.putExtra("beforeActivity", "PhoneCertActivity");
            intent.putExtra("isCertificatedInKorea", this.isCertificatedInKorea);
            intent.putExtra("isCertificatedRoaming", this.isCertificatedRoaming);
            intent.putExtra("isCertificatedToFriend", this.isCertificatedToFriend);
            intent.putExtra("certificatedInKorea", this.certificatedInKoreaText);
            intent.putExtra("certificatedRoaming", this.certificatedRoamingText);
            intent.putExtra("certificatedToFriend", this.certificatedToFriendText);
            intent.putExtra("roamingNation", this.roamingNation);
            startActivity(intent);
        }
        // Both the result path and the forward path close this screen, so a call to returnResult
        // always ends the certification flow.
        finish();
    }

    @Override
    public void onBackPressed() {
        // Trace by step: 1 goes back to the first step, 0 and 2 call returnResult, and -1 finishes
        // with no result. Any other value ignores the press.
        int step = this.currentStep;
        if (step != -1) {
            if (step != 0) {
                if (step == 1) {
                    showFirstStep();
                    return;
                } else if (step != 2) {
                    return;
                }
            }
            returnResult();
            return;
        }
        finish();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_phone_certificate);
        ((ImageView) getCachedView(R.id.btn_close)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // The close button goes through returnResult rather than finish, so closing still
                // delivers the current values to the caller.
                PhoneCertificateActivity.this.returnResult();
            }
        });
        StateProgressBar stateProgressBar = (StateProgressBar) getCachedView(R.id.your_state_progress_bar_id);
        stateProgressBar.setDescriptionLinesSpacing(100.0f);
        Intent intent = getIntent();
        // Each read falls back when the extra is missing or there is no intent: flags become
        // false, texts become "" and activityType becomes -1. As a result, none of the string
        // fields is null once onCreate has run.
        this.isCertificatedInKorea = intent != null ? intent.getBooleanExtra("isCertificatedInKorea", false) : false;
        intent = getIntent();
        this.isCertificatedRoaming = intent != null ? intent.getBooleanExtra("isCertificatedRoaming", false) : false;
        intent = getIntent();
        this.isCertificatedToFriend = intent != null ? intent.getBooleanExtra("isCertificatedToFriend", false) : false;
        String passportNumber = "";
        String stringExtra;
        intent = getIntent();
        if (intent == null || (stringExtra = intent.getStringExtra("certificatedInKorea")) == null) {
            stringExtra = "";
        }
        this.certificatedInKoreaText = stringExtra;
        intent = getIntent();
        if (intent == null || (stringExtra = intent.getStringExtra("certificatedRoaming")) == null) {
            stringExtra = "";
        }
        this.certificatedRoamingText = stringExtra;
        intent = getIntent();
        if (intent == null || (stringExtra = intent.getStringExtra("certificatedToFriend")) == null) {
            stringExtra = "";
        }
        this.certificatedToFriendText = stringExtra;
        intent = getIntent();
        if (intent == null || (stringExtra = intent.getStringExtra("roamingNation")) == null) {
            stringExtra = "";
        }
        this.roamingNation = stringExtra;
        intent = getIntent();
        if (!(intent == null || (stringExtra = intent.getStringExtra("certPassportNum")) == null)) {
            passportNumber = stringExtra;
        }
        this.passportNumber = passportNumber;
        intent = getIntent();
        this.activityType = intent != null ? intent.getIntExtra("activityType", -1) : -1;
        // Every creation starts the flow at the initial fragment, with currentStep set to -1.
        showInitialStep();
    }

    @Override
    public void onNewIntent(Intent intent) {
        String stringExtra;
        super.onNewIntent(intent);
        // A new intent delivered to the running instance resets the fields exactly as onCreate
        // does, and the flow restarts at the initial fragment. getIntent() still returns the first
        // intent, and that is the one returnResult writes into on level 21 and above.
        this.isCertificatedInKorea = intent != null ? intent.getBooleanExtra("isCertificatedInKorea", false) : false;
        this.isCertificatedRoaming = intent != null ? intent.getBooleanExtra("isCertificatedRoaming", false) : false;
        this.isCertificatedToFriend = intent != null ? intent.getBooleanExtra("isCertificatedToFriend", false) : false;
        String passportNumber = "";
        if (intent == null || (stringExtra = intent.getStringExtra("certificatedInKorea")) == null) {
            stringExtra = "";
        }
        this.certificatedInKoreaText = stringExtra;
        if (intent == null || (stringExtra = intent.getStringExtra("certificatedRoaming")) == null) {
            stringExtra = "";
        }
        this.certificatedRoamingText = stringExtra;
        if (intent == null || (stringExtra = intent.getStringExtra("certificatedToFriend")) == null) {
            stringExtra = "";
        }
        this.certificatedToFriendText = stringExtra;
        if (intent == null || (stringExtra = intent.getStringExtra("roamingNation")) == null) {
            stringExtra = "";
        }
        this.roamingNation = stringExtra;
        if (!(intent == null || (stringExtra = intent.getStringExtra("certPassportNum")) == null)) {
            passportNumber = stringExtra;
        }
        this.passportNumber = passportNumber;
        this.activityType = intent != null ? intent.getIntExtra("activityType", -1) : -1;
        showInitialStep();
    }

    public View getCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        // A view that is not found is stored as null. The map then returns null again, so later
        // calls repeat findViewById for that id.
        View view = (View) this.viewCache.get(Integer.valueOf(id));
        if (view == null) {
            view = findViewById(id);
            this.viewCache.put(Integer.valueOf(id), view);
        }
        return view;
    }
}
