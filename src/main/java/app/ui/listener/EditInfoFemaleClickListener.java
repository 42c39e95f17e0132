/*
 * Marks female as the chosen gender. The Female button gets border3_ripple with white text, the
 * Male button is reset to border1_ripple with colorText, and the code "F" is handed to
 * EditInfoActivity.passThrough.
 */
package app.ui.listener;

import android.view.View;

import com.fenvavel.corona.Activity.EditInfoActivity;
import com.fenvavel.corona.R;

import app.util.ViewStyle;

public class EditInfoFemaleClickListener implements View.OnClickListener{
    public final EditInfoActivity activity;

    public EditInfoFemaleClickListener(EditInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ViewStyle.setBackground(activity, R.drawable.border1_ripple, EditInfoActivity.getMaleButton(activity));
        ViewStyle.setTextColor(activity, R.color.colorText, EditInfoActivity.getMaleButton(activity));

        ViewStyle.setBackground(activity, R.drawable.border3_ripple, EditInfoActivity.getFemaleButton(activity));
        ViewStyle.setTextColor(activity, R.color.colorWhite, EditInfoActivity.getFemaleButton(activity));

        // The Male listener sends "M" through the same call, so the last button clicked decides
        // the value.
        EditInfoActivity.passThrough(activity, "F");
    }
}
