/*
 * Answers Yes to the sputum question on SelfCheckActivity. It highlights Yes, makes No plain,
 * stores "Y" in sputum and recomputes section visibility, which is the reverse of
 * SelfCheckSputumNoListener.
 */
package app.ui.listener;

import android.view.View;

import com.fenvavel.corona.Activity.SelfCheckActivity;
import com.fenvavel.corona.R;

import app.util.ViewStyle;

/**
 * Records Yes for the sputum question. sputumYesButton gets border3_ripple and colorWhite, and
 * sputumNoButton gets border1_ripple and colorText.
 */
public class SelfCheckSputumYesListener implements View.OnClickListener{
    /**
     * The screen whose public sputum field and buttons are changed.
     */
    public final SelfCheckActivity activity;

    public SelfCheckSputumYesListener(SelfCheckActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Both buttons are restyled on each tap, so the pair shows only the latest answer.
        ViewStyle.setBackground(activity, R.drawable.border3_ripple, activity.sputumYesButton);
        ViewStyle.setTextColor(activity, R.color.colorWhite, activity.sputumYesButton);

        ViewStyle.setBackground(activity, R.drawable.border1_ripple, activity.sputumNoButton);
        ViewStyle.setTextColor(activity, R.color.colorText, activity.sputumNoButton);

        // This is set before updateVisitedVisibility runs. Unlike the cough No answer, it leaves
        // showExtraTwo as it is.
        activity.sputum = "Y";
        SelfCheckActivity.updateVisitedVisibility(activity);
    }
}
