/*
 * Answers No to the sputum question on SelfCheckActivity. It highlights No, makes Yes plain,
 * stores "N" in sputum and recomputes section visibility, which is the reverse of
 * SelfCheckSputumYesListener.
 */
package app.ui.listener;

import android.view.View;

import com.fenvavel.corona.Activity.SelfCheckActivity;
import com.fenvavel.corona.R;

import app.util.ViewStyle;

/**
 * Records No for the sputum question. sputumNoButton gets border3_ripple and colorWhite, and
 * sputumYesButton gets border1_ripple and colorText.
 */
public class SelfCheckSputumNoListener implements View.OnClickListener{
    /**
     * The screen whose public sputum field and buttons are changed.
     */
    public final SelfCheckActivity activity;

    public SelfCheckSputumNoListener(SelfCheckActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Both buttons are restyled on each tap, so the pair shows only the latest answer.
        ViewStyle.setBackground(activity, R.drawable.border3_ripple, activity.sputumNoButton);
        ViewStyle.setTextColor(activity, R.color.colorWhite, activity.sputumNoButton);

        ViewStyle.setBackground(activity, R.drawable.border1_ripple, activity.sputumYesButton);
        ViewStyle.setTextColor(activity, R.color.colorText, activity.sputumYesButton);

        // This is set before updateVisitedVisibility runs. showExtraTwo is left unchanged by this
        // answer.
        activity.sputum = "N";
        SelfCheckActivity.updateVisitedVisibility(activity);
    }
}
