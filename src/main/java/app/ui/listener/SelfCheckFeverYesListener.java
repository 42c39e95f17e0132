/*
 * Answers Yes to the fever question on SelfCheckActivity. It restyles the Yes/No pair, stores "Y"
 * in fever, sets showExtraOne and recomputes section visibility. SelfCheckFeverNoListener clears
 * the same flag.
 */
package app.ui.listener;

import android.view.View;

import app.util.ViewStyle;
import com.fenvavel.corona.Activity.SelfCheckActivity;
import com.fenvavel.corona.R;

/**
 * Marks fever as "Y", highlights the Yes button, resets No, and shows the first extra section.
 */
public class SelfCheckFeverYesListener implements View.OnClickListener {
    /**
     * The listener reads and writes this activity's public buttons and fields directly and holds
     * no state of its own.
     */
    public final SelfCheckActivity activity;

    public SelfCheckFeverYesListener(SelfCheckActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Each button gets a ripple background and a text color.
        ViewStyle.setBackground(activity, R.drawable.border3_ripple, activity.feverYesButton);
        ViewStyle.setTextColor(activity, R.color.colorWhite, activity.feverYesButton);
        ViewStyle.setBackground(activity, R.drawable.border1_ripple, activity.feverNoButton);
        ViewStyle.setTextColor(activity, R.color.colorText, activity.feverNoButton);

        // fever and showExtraOne are always written as a pair, "Y" with true.
        activity.fever = "Y";
        activity.showExtraOne = true;
        // Refreshes visibility so the new showExtraOne value takes effect.
        SelfCheckActivity.updateVisitedVisibility(activity);
    }
}
