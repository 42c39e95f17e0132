/*
 * Answers No to the cough question on SelfCheckActivity. It highlights No, makes Yes plain, stores
 * "N" in cough, clears showExtraTwo and refreshes visibility. SelfCheckCoughYesListener is its
 * counterpart and sets showExtraTwo true.
 */
package app.ui.listener;

import android.view.View;

import com.fenvavel.corona.Activity.SelfCheckActivity;
import com.fenvavel.corona.R;

import app.util.ViewStyle;

/**
 * Records No for the cough question. coughNoButton gets border3_ripple and colorWhite, and
 * coughYesButton gets border1_ripple and colorText.
 */
public class SelfCheckCoughNoListener implements View.OnClickListener{
    /**
     * The screen whose public fields and buttons this listener reads and writes.
     */
    public final SelfCheckActivity activity;

    public SelfCheckCoughNoListener(SelfCheckActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onClick(View v) {
        // Both buttons are restyled on each tap, so exactly one looks selected regardless of
        // earlier taps.
        ViewStyle.setBackground(activity, R.drawable.border3_ripple, activity.coughNoButton);
        ViewStyle.setTextColor(activity, R.color.colorWhite, activity.coughNoButton);

        ViewStyle.setBackground(activity, R.drawable.border1_ripple, activity.coughYesButton);
        ViewStyle.setTextColor(activity, R.color.colorText, activity.coughYesButton);

        // Both fields are set before updateVisitedVisibility runs, so that call reads this answer.
        // A No answer also clears showExtraTwo.
        activity.cough = "N";
        activity.showExtraTwo = false;
        SelfCheckActivity.updateVisitedVisibility(activity);
    }
}
