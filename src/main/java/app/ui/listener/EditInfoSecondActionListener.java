package app.ui.listener;

import android.view.View;

import com.fenvavel.corona.Activity.EditInfoActivity;

/**
 * Forwards the tap to the activity's triggerNoOp.
 */
public class EditInfoSecondActionListener implements View.OnClickListener {
    public final EditInfoActivity activity;

    public EditInfoSecondActionListener(EditInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // EditInfoFirstActionListener makes this same call.
        EditInfoActivity.triggerNoOp(activity);
    }
}
