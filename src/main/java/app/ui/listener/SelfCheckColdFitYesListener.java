/*
 * Answers Yes to the coldFit question on SelfCheckActivity by restyling the pair, storing "Y" in
 * the activity's coldFit field and having the activity recompute section visibility.
 * SelfCheckColdFitNoListener does the reverse.
 */
package app.ui.listener;

import android.view.View;

import com.fenvavel.corona.Activity.SelfCheckActivity;
import com.fenvavel.corona.R;

import app.util.ViewStyle;

/**
 * Records Yes for the coldFit question. coldFitYesButton gets border3_ripple and colorWhite, and
 * coldFitNoButton gets border1_ripple and colorText.
 */
public class SelfCheckColdFitYesListener implements View.OnClickListener{
    /**
     * The screen whose public coldFit field and buttons this listener changes.
     */
    public final SelfCheckActivity activity;

    public SelfCheckColdFitYesListener(SelfCheckActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Every tap restyles both buttons, so switching between Yes and No needs no record of the
        // earlier answer.
        ViewStyle.setBackground(activity, R.drawable.border3_ripple, activity.coldFitYesButton);
        ViewStyle.setTextColor(activity, R.color.colorWhite, activity.coldFitYesButton);

        ViewStyle.setBackground(activity, R.drawable.border1_ripple, activity.coldFitNoButton);
        ViewStyle.setTextColor(activity, R.color.colorText, activity.coldFitNoButton);

        // This is set before updateVisitedVisibility runs. showExtraTwo is left unchanged by this
        // answer.
        activity.coldFit = "Y";
        SelfCheckActivity.updateVisitedVisibility(activity);
    }
}
