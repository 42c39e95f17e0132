/*
 * Answers No to the coldFit question on SelfCheckActivity by restyling its two buttons, storing
 * "N" in the shared coldFit field and refreshing visibility. Unlike the fever, cough, sore-throat
 * and breathing listeners, it sets no showExtra flag.
 */
package app.ui.listener;

import android.view.View;

import com.fenvavel.corona.Activity.SelfCheckActivity;
import com.fenvavel.corona.R;

import app.util.ViewStyle;

/**
 * Records "N" in coldFit, styles coldFitNoButton as selected and coldFitYesButton as unselected.
 */
public class SelfCheckColdFitNoListener implements View.OnClickListener
{
    public final SelfCheckActivity activity;

    public SelfCheckColdFitNoListener(SelfCheckActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View view)
    {
        // The selected style goes first, then the unselected style on the other button, so the
        // pair always shows one choice.
        ViewStyle.setBackground(activity, R.drawable.border3_ripple, activity.coldFitNoButton);
        ViewStyle.setTextColor(activity, R.color.colorWhite, activity.coldFitNoButton);
        ViewStyle.setBackground(activity, R.drawable.border1_ripple, activity.coldFitYesButton);
        ViewStyle.setTextColor(activity, R.color.colorText, activity.coldFitYesButton);

        activity.coldFit = "N";

        // Runs after the answer is stored, so the visibility refresh works from the new value.
        SelfCheckActivity.updateVisitedVisibility(activity);
    }
}
