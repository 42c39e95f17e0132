/*
 * Answers No to the fever question on SelfCheckActivity. It restyles the Yes/No pair, stores "N"
 * in fever, clears showExtraOne and recomputes section visibility. SelfCheckFeverYesListener sets
 * the same flag true.
 */
package app.ui.listener;

import android.view.View;

import app.util.ViewStyle;
import com.fenvavel.corona.Activity.SelfCheckActivity;
import com.fenvavel.corona.R;

/**
 * Marks fever as "N", highlights the No button, resets Yes, and hides the first extra section.
 */
public class SelfCheckFeverNoListener implements View.OnClickListener {
    /**
     * The listener reads and writes this activity's public buttons and fields directly and holds
     * no state of its own.
     */
    public final SelfCheckActivity activity;

    public SelfCheckFeverNoListener(SelfCheckActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {

        // Each button gets a ripple background and a text color.
        ViewStyle.setBackground(activity, R.drawable.border3_ripple, activity.feverNoButton);
        ViewStyle.setTextColor(activity, R.color.colorWhite, activity.feverNoButton);
        ViewStyle.setBackground(activity, R.drawable.border1_ripple, activity.feverYesButton);
        ViewStyle.setTextColor(activity, R.color.colorText, activity.feverYesButton);

        // fever and showExtraOne are always written as a pair, "N" with false.
        activity.fever = "N";
        activity.showExtraOne = false;
        // Refreshes visibility so the hidden section takes effect.
        SelfCheckActivity.updateVisitedVisibility(activity);
    }
}
