package app.ui.listener;

import android.view.View;

import com.fenvavel.corona.Activity.SelfCheckActivity;
import com.fenvavel.corona.R;

import app.util.LogFormatter;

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
        LogFormatter.applyBackground(activity, R.drawable.border3_ripple, activity.coldFitNoButton);
        LogFormatter.applyTextColor(activity, R.color.colorWhite, activity.coldFitNoButton);
        LogFormatter.applyBackground(activity, R.drawable.border1_ripple, activity.coldFitYesButton);
        LogFormatter.applyTextColor(activity, R.color.colorText, activity.coldFitYesButton);

        activity.coldFit = "N";

        // Runs after the answer is stored, so the visibility refresh works from the new value.
        SelfCheckActivity.updateVisitedVisibility(activity);
    }
}
