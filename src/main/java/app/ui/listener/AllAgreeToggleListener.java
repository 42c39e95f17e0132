package app.ui.listener;

import android.graphics.drawable.Drawable;
import android.widget.CompoundButton;

import com.fenvavel.corona.Activity.SelfCheckActivity;
import com.fenvavel.corona.R;

/**
 * Handles the "all agree" toggle, which sets or clears every symptom answer at once.
 */
public class AllAgreeToggleListener implements CompoundButton.OnCheckedChangeListener {
    public final SelfCheckActivity activity;

    public AllAgreeToggleListener(SelfCheckActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        // Any exception is printed and swallowed, so steps that already ran stay applied.
        try {
            if (b) {
                // Each "No" button is clicked in code so its own listener sets the value and
                // highlight. Those listeners must stay in step with this list.
                activity.feverNoButton.callOnClick();
                activity.coughNoButton.callOnClick();
                activity.sputumNoButton.callOnClick();
                activity.coldFitNoButton.callOnClick();
                activity.soreThroatNoButton.callOnClick();
                activity.breathingNoButton.callOnClick();
            } else {
                // When unchecked, sputum and coldFit go back to "N" and the other four answers are
                // cleared to "". Every button then gets the default look.
                activity.sputum = "N";
                activity.coldFit = "N";
                activity.fever = "";
                activity.cough = "";
                activity.soreThroat = "";
                activity.breathing = "";
                // One drawable and one color are shared by all twelve buttons.
                Drawable buttonDefaultDrawable = activity.getResources().getDrawable(R.drawable.border1_ripple);
                final int selectedColor = activity.getResources().getColor(R.color.colorText);
                activity.feverYesButton.setBackground(buttonDefaultDrawable);
                activity.feverYesButton.setTextColor(selectedColor);
                activity.feverNoButton.setBackground(buttonDefaultDrawable);
                activity.feverNoButton.setTextColor(selectedColor);
                activity.coughYesButton.setBackground(buttonDefaultDrawable);
                activity.coughYesButton.setTextColor(selectedColor);
                activity.coughNoButton.setBackground(buttonDefaultDrawable);
                activity.coughNoButton.setTextColor(selectedColor);
                activity.sputumYesButton.setBackground(buttonDefaultDrawable);
                activity.sputumYesButton.setTextColor(selectedColor);
                activity.sputumNoButton.setBackground(buttonDefaultDrawable);
                activity.sputumNoButton.setTextColor(selectedColor);
                activity.coldFitYesButton.setBackground(buttonDefaultDrawable);
                activity.coldFitYesButton.setTextColor(selectedColor);
                activity.coldFitNoButton.setBackground(buttonDefaultDrawable);
                activity.coldFitNoButton.setTextColor(selectedColor);
                activity.soreThroatYesButton.setBackground(buttonDefaultDrawable);
                activity.soreThroatYesButton.setTextColor(selectedColor);
                activity.soreThroatNoButton.setBackground(buttonDefaultDrawable);
                activity.soreThroatNoButton.setTextColor(selectedColor);
                activity.breathingYesButton.setBackground(buttonDefaultDrawable);
                activity.breathingYesButton.setTextColor(selectedColor);
                activity.breathingNoButton.setBackground(buttonDefaultDrawable);
                activity.breathingNoButton.setTextColor(selectedColor);
            }
            // Both outcomes hide all four extra sections before the visibility refresh.
            activity.showExtraOne = false;
            activity.showExtraTwo = false;
            activity.showExtraThree = false;
            activity.showExtraFour = false;
            SelfCheckActivity.updateVisitedVisibility(activity);
            SelfCheckActivity.updateVisitedVisibility(activity);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
