/*
 * Handles the No answer to the breathing question of SelfCheckActivity. It highlights No and makes
 * Yes plain, writes the answer and flag straight into the activity's public fields, then asks the
 * activity to recompute which sections are shown. SelfCheckBreathingYesListener is the mirror
 * image.
 */
package app.ui.listener;

import android.view.View;

import com.fenvavel.corona.Activity.SelfCheckActivity;
import com.fenvavel.corona.R;

import app.util.ViewStyle;

/**
 * Records "N" in breathing, styles breathingNoButton as selected and clears showExtraFour.
 */
public class SelfCheckBreathingNoListener implements View.OnClickListener
{
    public final SelfCheckActivity activity;

    public SelfCheckBreathingNoListener(SelfCheckActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View view)
    {
        // border3_ripple with white text marks the selected button, and border1_ripple with
        // colorText marks the other.
        ViewStyle.setBackground(activity, R.drawable.border3_ripple, activity.breathingNoButton);
        ViewStyle.setTextColor(activity, R.color.colorWhite, activity.breathingNoButton);
        ViewStyle.setBackground(activity, R.drawable.border1_ripple, activity.breathingYesButton);
        ViewStyle.setTextColor(activity, R.color.colorText, activity.breathingYesButton);

        activity.breathing = "N";
        // Kept paired with breathing: false on "N" here, and true on "Y" in
        // SelfCheckBreathingYesListener.
        activity.showExtraFour = false;

        // Runs after both fields are stored, so the refresh uses the new values.
        SelfCheckActivity.updateVisitedVisibility(activity);
    }
}
