/*
 * Handles the No answer to the sore-throat question of SelfCheckActivity. It highlights No and
 * makes Yes plain, writes the answer and flag straight into the activity's public fields, then
 * asks the activity to recompute which sections are shown. SelfCheckSoreThroatYesListener is the
 * mirror image.
 */
package app.ui.listener;

import android.view.View;

import com.fenvavel.corona.Activity.SelfCheckActivity;
import com.fenvavel.corona.R;

import app.util.ViewStyle;

/**
 * Records "N" in soreThroat, styles soreThroatNoButton as selected and clears showExtraThree.
 */
public class SelfCheckSoreThroatNoListener implements View.OnClickListener
{
    public final SelfCheckActivity activity;

    public SelfCheckSoreThroatNoListener(SelfCheckActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View view)
    {
        // border3_ripple with white text marks the selected button, and border1_ripple with
        // colorText marks the other.
        ViewStyle.setBackground(activity, R.drawable.border3_ripple, activity.soreThroatNoButton);
        ViewStyle.setTextColor(activity, R.color.colorWhite, activity.soreThroatNoButton);
        ViewStyle.setBackground(activity, R.drawable.border1_ripple, activity.soreThroatYesButton);
        ViewStyle.setTextColor(activity, R.color.colorText, activity.soreThroatYesButton);

        activity.soreThroat = "N";
        // Kept paired with soreThroat: false on "N" here, and true on "Y" in
        // SelfCheckSoreThroatYesListener.
        activity.showExtraThree = false;

        // Runs after both fields are stored, so the refresh uses the new values.
        SelfCheckActivity.updateVisitedVisibility(activity);
    }
}
