/*
 * Selects Korea on the input-info screen. The Korea button gets the filled border3 style with
 * white text, China and Other revert to border1 with normal text, and the other-nationality field
 * is hidden.
 */
package app.ui.listener;

import android.view.View;
import android.widget.Button;

import com.fenvavel.corona.Activity.InputInfoActivity;
import com.fenvavel.corona.R;
import com.fenvavel.corona.Values.GlobalValues;

import app.util.ViewStyle;

public class NationalityKoreaListener implements Button.OnClickListener
{
    public final InputInfoActivity activity;

    public NationalityKoreaListener(InputInfoActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View view)
    {
        // All three buttons are restyled on every click, so the earlier selection is cleared no
        // matter which button held it.
        ViewStyle.setBackground(activity, R.drawable.border3_ripple, InputInfoActivity.getNationalKoreaButton(activity));
        ViewStyle.setTextColor(activity, R.color.colorWhite, InputInfoActivity.getNationalKoreaButton(activity));
        ViewStyle.setBackground(activity, R.drawable.border1_ripple, InputInfoActivity.getNationalChinaButton(activity));
        ViewStyle.setTextColor(activity, R.color.colorText, InputInfoActivity.getNationalChinaButton(activity));
        ViewStyle.setBackground(activity, R.drawable.border1_ripple, InputInfoActivity.getNationalOtherButton(activity));
        ViewStyle.setTextColor(activity, R.color.colorText, InputInfoActivity.getNationalOtherButton(activity));

        InputInfoActivity.getNationalOtherInput(activity).setVisibility(View.GONE);

        // The selection is kept as "KOREA" in the shared GlobalValues.nationality.
        GlobalValues.nationality = "KOREA";
    }
}
