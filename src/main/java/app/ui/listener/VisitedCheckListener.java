/*
 * Keeps the self-check visited switch's label and text colour in step with its checked state, and
 * mirrors that state into the activity's visited field.
 */
package app.ui.listener;

import android.widget.CompoundButton;

import com.fenvavel.corona.Activity.SelfCheckActivity;
import com.fenvavel.corona.R;

public class VisitedCheckListener implements CompoundButton.OnCheckedChangeListener
{    public final SelfCheckActivity activity;

    public VisitedCheckListener(SelfCheckActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked)
    {
        // When checked, the switch shows the visited text in the accent colour and stores "Y".
        // When unchecked, it shows notVisited in black and stores "N". Each toggle writes one of
        // these two strings.
        if (isChecked)
        {
            activity.visitedSwitch.setText(activity.getResources().getString(R.string.visited));
            activity.visitedSwitch.setTextColor(activity.getResources().getColor(R.color.colorAccent));
            activity.visited = "Y";
        }
        else
        {
            activity.visitedSwitch.setText(activity.getResources().getString(R.string.notVisited));
            activity.visitedSwitch.setTextColor(activity.getResources().getColor(R.color.colorBlack));
            activity.visited = "N";
        }
    }
}
