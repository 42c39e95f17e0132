/*
 * One of three nationality listeners that share the same pattern. It applies border3_ripple and
 * colorWhite to the Etc button and border1_ripple and colorText to Korea and China. The views are
 * reached through EditInfo2Activity's static getters, and the selection itself is not stored here.
 */
package app.ui.listener;

import android.view.View;
import android.widget.Button;

import com.fenvavel.corona.Activity.EditInfo2Activity;
import com.fenvavel.corona.R;

import app.util.ViewStyle;

/**
 * Gives the Etc button the selected style and the Korea and China buttons the unselected style,
 * then hides the state spinner. Only appearance changes.
 */
public class EditInfo2EtcClickListener implements Button.OnClickListener
{
    /**
     * Used to reach the buttons and spinner and as the context for ViewStyle.
     */
    public final EditInfo2Activity activity;

    public EditInfo2EtcClickListener(EditInfo2Activity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View view)
    {
        // Every button gets both drawable and colour on every tap, so the result does not depend
        // on which button was styled before.
        ViewStyle.setBackground(activity, R.drawable.border1_ripple, EditInfo2Activity.getKoreaButton(activity));
        ViewStyle.setTextColor(activity, R.color.colorText, EditInfo2Activity.getKoreaButton(activity));
        ViewStyle.setBackground(activity, R.drawable.border1_ripple, EditInfo2Activity.getChinaButton(activity));
        ViewStyle.setTextColor(activity, R.color.colorText, EditInfo2Activity.getChinaButton(activity));
        ViewStyle.setBackground(activity, R.drawable.border3_ripple, EditInfo2Activity.getEtcButton(activity));
        ViewStyle.setTextColor(activity, R.color.colorWhite, EditInfo2Activity.getEtcButton(activity));

        // Only EditInfo2ChinaClickListener shows the state spinner; this listener and the Korea one hide
        // it.
        EditInfo2Activity.getStateSpinner(activity).setVisibility(View.GONE);
    }
}
