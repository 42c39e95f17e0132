/*
 * Styles the two gender buttons of an InputInfoActivity as a one-of-two choice with female active.
 * InputInfoMaleClickListener mirrors it, applying the opposite pair of drawables and colors.
 */
package app.ui.listener;

import android.view.View;
import android.widget.Button;

import com.fenvavel.corona.Activity.InputInfoActivity;
import com.fenvavel.corona.R;

import app.util.ViewStyle;

/**
 * Marks the female button selected (border3_ripple, white text) and the male button unselected
 * (border1_ripple, colorText). Only styles change; nothing is stored.
 */
public class InputInfoFemaleClickListener implements Button.OnClickListener
{
    /**
     * The buttons are fetched through static InputInfoActivity getters on each tap, so they are
     * never cached here.
     */
    public final InputInfoActivity activity;

    public InputInfoFemaleClickListener(InputInfoActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View view)
    {
        // Both buttons are restyled on every tap, so whatever the prior state, female ends
        // highlighted and male plain.
        ViewStyle.setBackground(activity, R.drawable.border1_ripple, InputInfoActivity.getMaleButton(activity));
        ViewStyle.setTextColor(activity, R.color.colorText, InputInfoActivity.getMaleButton(activity));
        ViewStyle.setBackground(activity, R.drawable.border3_ripple, InputInfoActivity.getFemaleButton(activity));
        ViewStyle.setTextColor(activity, R.color.colorWhite, InputInfoActivity.getFemaleButton(activity));

    }
}
