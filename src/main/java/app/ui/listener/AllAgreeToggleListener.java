/*
 * Handles the all-agree toggle on a SelfCheckActivity by writing straight into that activity's
 * public answer fields and buttons. When it is checked, it fires the click handler of each of the
 * six symptom "No" buttons, so those handlers decide the answers and styles. When it is unchecked,
 * it resets the answers and gives all twelve yes/no buttons the same ripple border and text color.
 * In both cases it then clears the four extra-section flags and asks the activity to refresh
 * visibility.
 */
package app.ui.listener;

import android.widget.CompoundButton;

import app.util.ViewStyle;
import com.fenvavel.corona.Activity.SelfCheckActivity;
import com.fenvavel.corona.R;

public class AllAgreeToggleListener implements CompoundButton.OnCheckedChangeListener {
    public final SelfCheckActivity activity;

    public AllAgreeToggleListener(SelfCheckActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        try {
            if (isChecked) {
                // callOnClick runs whatever listener the activity attached to the button, so the
                // resulting answer values and styling come from those handlers; a button with no
                // listener does nothing.
                activity.feverNoButton.callOnClick();
                activity.coughNoButton.callOnClick();
                activity.sputumNoButton.callOnClick();
                activity.coldFitNoButton.callOnClick();
                activity.soreThroatNoButton.callOnClick();
                activity.breathingNoButton.callOnClick();
            } else {
                // Unlike the other four answers, sputum and coldFit are set to "N" here rather
                // than emptied.
                activity.sputum = "N";
                activity.coldFit = "N";
                activity.fever = "";
                activity.cough = "";
                activity.soreThroat = "";
                activity.breathing = "";
                // One color is shared by all twelve buttons. Each gets its own drawable, since a
                // drawable keeps one callback and one set of bounds.
                final int selectedColor = activity.getResources().getColor(R.color.colorText);
                ViewStyle.setBackground(activity, R.drawable.border1_ripple, activity.feverYesButton);
                activity.feverYesButton.setTextColor(selectedColor);
                ViewStyle.setBackground(activity, R.drawable.border1_ripple, activity.feverNoButton);
                activity.feverNoButton.setTextColor(selectedColor);
                ViewStyle.setBackground(activity, R.drawable.border1_ripple, activity.coughYesButton);
                activity.coughYesButton.setTextColor(selectedColor);
                ViewStyle.setBackground(activity, R.drawable.border1_ripple, activity.coughNoButton);
                activity.coughNoButton.setTextColor(selectedColor);
                ViewStyle.setBackground(activity, R.drawable.border1_ripple, activity.sputumYesButton);
                activity.sputumYesButton.setTextColor(selectedColor);
                ViewStyle.setBackground(activity, R.drawable.border1_ripple, activity.sputumNoButton);
                activity.sputumNoButton.setTextColor(selectedColor);
                ViewStyle.setBackground(activity, R.drawable.border1_ripple, activity.coldFitYesButton);
                activity.coldFitYesButton.setTextColor(selectedColor);
                ViewStyle.setBackground(activity, R.drawable.border1_ripple, activity.coldFitNoButton);
                activity.coldFitNoButton.setTextColor(selectedColor);
                ViewStyle.setBackground(activity, R.drawable.border1_ripple, activity.soreThroatYesButton);
                activity.soreThroatYesButton.setTextColor(selectedColor);
                ViewStyle.setBackground(activity, R.drawable.border1_ripple, activity.soreThroatNoButton);
                activity.soreThroatNoButton.setTextColor(selectedColor);
                ViewStyle.setBackground(activity, R.drawable.border1_ripple, activity.breathingYesButton);
                activity.breathingYesButton.setTextColor(selectedColor);
                ViewStyle.setBackground(activity, R.drawable.border1_ripple, activity.breathingNoButton);
                activity.breathingNoButton.setTextColor(selectedColor);
            }
            // The four extra flags are cleared in both branches, before the visibility refresh
            // below reads the activity.
            activity.showExtraOne = false;
            activity.showExtraTwo = false;
            activity.showExtraThree = false;
            activity.showExtraFour = false;
            // This runs only after the flags change, so the refreshed views reflect the cleared
            // flags.
            SelfCheckActivity.updateVisitedVisibility(activity);
            SelfCheckActivity.updateVisitedVisibility(activity);
        } catch (Exception e) {
            // Any exception from the button handlers or view calls is printed and swallowed, so
            // fields set before the failure stay changed.
            e.printStackTrace();
        }
    }
}
