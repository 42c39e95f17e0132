/*
 * Marks the Etc choice as the chosen nationality. The Etc button gets border3_ripple with white
 * text, and the Korea and China buttons are reset to border1_ripple with colorText. The free-text
 * nationality input is made visible, and "ETC" is stored through setNationality.
 */
package app.ui.listener;

import android.view.View;

import com.fenvavel.corona.Activity.EditInfoActivity;
import com.fenvavel.corona.R;

import app.util.ViewStyle;

public class EditInfoEtcClickListener implements View.OnClickListener{
    public final EditInfoActivity activity;

    public EditInfoEtcClickListener(EditInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ViewStyle.setBackground(activity, R.drawable.border1_ripple, EditInfoActivity.getKoreaButton(activity));
        ViewStyle.setTextColor(activity, R.color.colorText, EditInfoActivity.getKoreaButton(activity));

        ViewStyle.setBackground(activity, R.drawable.border1_ripple, EditInfoActivity.getChinaButton(activity));
        ViewStyle.setTextColor(activity, R.color.colorText, EditInfoActivity.getChinaButton(activity));

        ViewStyle.setBackground(activity, R.drawable.border3_ripple, EditInfoActivity.getEtcButton(activity));
        ViewStyle.setTextColor(activity, R.color.colorWhite, EditInfoActivity.getEtcButton(activity));

        // Shown so that another nationality can be typed in; the Korea and China listeners set it
        // back to GONE.
        EditInfoActivity.getNationalEctInput(activity).setVisibility(View.VISIBLE);
        EditInfoActivity.setNationality(activity, "ETC");

    }
}
