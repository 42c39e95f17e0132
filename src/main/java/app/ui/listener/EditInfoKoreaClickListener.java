/*
 * Marks Korea as the chosen nationality. The Korea button gets border3_ripple with white text, and
 * the China and Etc buttons are reset to border1_ripple with colorText. The free-text nationality
 * input is hidden, and "KOREA" is stored through setNationality.
 */
package app.ui.listener;

import android.view.View;

import com.fenvavel.corona.Activity.EditInfoActivity;
import com.fenvavel.corona.R;

import app.util.ViewStyle;

public class EditInfoKoreaClickListener implements View.OnClickListener{
    public final EditInfoActivity activity;

    public EditInfoKoreaClickListener(EditInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ViewStyle.setBackground(activity, R.drawable.border3_ripple, EditInfoActivity.getKoreaButton(activity));
        ViewStyle.setTextColor(activity, R.color.colorWhite, EditInfoActivity.getKoreaButton(activity));

        ViewStyle.setBackground(activity, R.drawable.border1_ripple, EditInfoActivity.getChinaButton(activity));
        ViewStyle.setTextColor(activity, R.color.colorText, EditInfoActivity.getChinaButton(activity));

        ViewStyle.setBackground(activity, R.drawable.border1_ripple, EditInfoActivity.getEtcButton(activity));
        ViewStyle.setTextColor(activity, R.color.colorText, EditInfoActivity.getEtcButton(activity));

        // Hidden because only the Etc choice uses typed-in text; GONE also frees the field's
        // layout space.
        EditInfoActivity.getNationalEctInput(activity).setVisibility(View.GONE);
        EditInfoActivity.setNationality(activity, "KOREA");
    }
}
