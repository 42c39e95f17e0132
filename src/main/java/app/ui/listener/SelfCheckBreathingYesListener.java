/*
 * Handles the Yes answer to the breathing question of SelfCheckActivity. It highlights Yes and
 * makes No plain, writes the answer and flag straight into the activity's public fields, then asks
 * the activity to recompute which sections are shown. SelfCheckBreathingNoListener is the mirror
 * image.
 */
package app.ui.listener;

import android.view.View;

import com.fenvavel.corona.Activity.SelfCheckActivity;
import com.fenvavel.corona.R;

import app.util.ViewStyle;

/**
 * Records "Y" in breathing, styles breathingYesButton as selected and sets showExtraFour.
 */
public class SelfCheckBreathingYesListener implements View.OnClickListener
{
    public final SelfCheckActivity activity;

    public SelfCheckBreathingYesListener(SelfCheckActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View view)
    {
        // border3_ripple with white text marks the selected button, and border1_ripple with
        // colorText marks the other.
        ViewStyle.setBackground(activity, R.drawable.border3_ripple, activity.breathingYesButton);
        ViewStyle.setTextColor(activity, R.color.colorWhite, activity.breathingYesButton);
        ViewStyle.setBackground(activity, R.drawable.border1_ripple, activity.breathingNoButton);
        ViewStyle.setTextColor(activity, R.color.colorText, activity.breathingNoButton);

        activity.breathing = "Y";
        // Set together with breathing: true on "Y" here, and false on "N" in
        // SelfCheckBreathingNoListener.
        activity.showExtraFour = true;

        // Runs after both fields are stored, so the refresh uses the new values.
        SelfCheckActivity.updateVisitedVisibility(activity);
    }
}
