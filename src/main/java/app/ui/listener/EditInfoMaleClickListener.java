/*
 * Marks male as the chosen gender. The Male button gets border3_ripple with white text, the Female
 * button is reset to border1_ripple with colorText, and the code "M" is handed to
 * EditInfoActivity.passThrough.
 */
package app.ui.listener;

import android.view.View;

import com.fenvavel.corona.Activity.EditInfoActivity;
import com.fenvavel.corona.R;

import app.util.ViewStyle;

public class EditInfoMaleClickListener implements View.OnClickListener{
    public final EditInfoActivity activity;

    public EditInfoMaleClickListener(EditInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ViewStyle.setBackground(activity, R.drawable.border3_ripple, EditInfoActivity.getMaleButton(activity));
        ViewStyle.setTextColor(activity, R.color.colorWhite, EditInfoActivity.getMaleButton(activity));

        ViewStyle.setBackground(activity, R.drawable.border1_ripple, EditInfoActivity.getFemaleButton(activity));
        ViewStyle.setTextColor(activity, R.color.colorText, EditInfoActivity.getFemaleButton(activity));

        // The Female listener passes "F" through the same call, so whichever button is clicked
        // last sets the value.
        EditInfoActivity.passThrough(activity, "M");
    }
}
