/*
 * Answers Yes to the cough question on SelfCheckActivity by restyling the Yes/No pair, storing
 * "Y", setting showExtraTwo and then recomputing visibility. SelfCheckCoughNoListener clears the
 * same flag, and the sputum listeners never touch it.
 */
package app.ui.listener;

import android.view.View;

import app.util.ViewStyle;
import com.fenvavel.corona.Activity.SelfCheckActivity;
import com.fenvavel.corona.R;

/**
 * Marks cough as "Y", highlights the Yes button, resets No, and shows the second extra section.
 */
public class SelfCheckCoughYesListener implements View.OnClickListener {
    /**
     * The screen whose public answer fields and buttons this listener writes.
     */
    public final SelfCheckActivity activity;

    public SelfCheckCoughYesListener(SelfCheckActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Each button gets a ripple background and a text color.
        ViewStyle.setBackground(activity, R.drawable.border3_ripple, activity.coughYesButton);
        ViewStyle.setTextColor(activity, R.color.colorWhite, activity.coughYesButton);
        ViewStyle.setBackground(activity, R.drawable.border1_ripple, activity.coughNoButton);
        ViewStyle.setTextColor(activity, R.color.colorText, activity.coughNoButton);

        // Both fields are written before the refresh below, which reads them from the activity.
        activity.cough = "Y";
        activity.showExtraTwo = true;
        // Refreshes visibility so the new showExtraTwo value takes effect.
        SelfCheckActivity.updateVisitedVisibility(activity);
    }
}
