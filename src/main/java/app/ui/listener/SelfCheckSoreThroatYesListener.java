/*
 * Handles the Yes answer to the sore-throat question of SelfCheckActivity. It highlights Yes and
 * makes No plain, writes the answer and flag straight into the activity's public fields, then asks
 * the activity to recompute which sections are shown. SelfCheckSoreThroatNoListener is the mirror
 * image.
 */
package app.ui.listener;

import android.view.View;

import com.fenvavel.corona.Activity.SelfCheckActivity;
import com.fenvavel.corona.R;

import app.util.ViewStyle;

/**
 * Records "Y" in soreThroat, styles soreThroatYesButton as selected and sets showExtraThree.
 */
public class SelfCheckSoreThroatYesListener implements View.OnClickListener
{
    public final SelfCheckActivity activity;

    public SelfCheckSoreThroatYesListener(SelfCheckActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View view)
    {
        // border3_ripple with white text marks the selected button, and border1_ripple with
        // colorText marks the other.
        ViewStyle.setBackground(activity, R.drawable.border3_ripple, activity.soreThroatYesButton);
        ViewStyle.setTextColor(activity, R.color.colorWhite, activity.soreThroatYesButton);
        ViewStyle.setBackground(activity, R.drawable.border1_ripple, activity.soreThroatNoButton);
        ViewStyle.setTextColor(activity, R.color.colorText, activity.soreThroatNoButton);

        activity.soreThroat = "Y";
        // Set together with soreThroat: true on "Y" here, and false on "N" in
        // SelfCheckSoreThroatNoListener.
        activity.showExtraThree = true;

        // Runs after both fields are stored, so the refresh uses the new values.
        SelfCheckActivity.updateVisitedVisibility(activity);
    }
}
