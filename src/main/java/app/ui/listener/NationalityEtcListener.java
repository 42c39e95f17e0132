/*
 * Selects Other on the input-info screen. The Other button gets the filled border3 style with
 * white text, while Korea and China revert to border1 with normal text. The free-text field for
 * the nationality is revealed.
 */
package app.ui.listener;

import android.view.View;
import android.widget.Button;

import com.fenvavel.corona.Activity.InputInfoActivity;
import com.fenvavel.corona.R;
import com.fenvavel.corona.Values.GlobalValues;

import app.util.ViewStyle;

public class NationalityEtcListener implements Button.OnClickListener
{
    public final InputInfoActivity activity;

    public NationalityEtcListener(InputInfoActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View view)
    {
        ViewStyle.setBackground(activity, R.drawable.border1_ripple, InputInfoActivity.getNationalKoreaButton(activity));
        ViewStyle.setTextColor(activity, R.color.colorText, InputInfoActivity.getNationalKoreaButton(activity));
        ViewStyle.setBackground(activity, R.drawable.border1_ripple, InputInfoActivity.getNationalChinaButton(activity));
        ViewStyle.setTextColor(activity, R.color.colorText, InputInfoActivity.getNationalChinaButton(activity));
        ViewStyle.setBackground(activity, R.drawable.border3_ripple, InputInfoActivity.getNationalOtherButton(activity));
        ViewStyle.setTextColor(activity, R.color.colorWhite, InputInfoActivity.getNationalOtherButton(activity));

        // This is the only nationality listener that makes the input field visible; the China and
        // Korea handlers set it to GONE.
        InputInfoActivity.getNationalOtherInput(activity).setVisibility(View.VISIBLE);

        // "ETC" in GlobalValues.nationality records the choice; the actual nationality is whatever
        // is typed into the revealed field.
        GlobalValues.nationality = "ETC";
    }
}
