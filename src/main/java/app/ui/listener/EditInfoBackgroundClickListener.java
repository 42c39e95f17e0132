/*
 * Click listener that ignores which view was tapped and only calls EditInfoActivity.triggerNoOp
 * with the activity it was built with.
 */
package app.ui.listener;

import android.view.View;

import com.fenvavel.corona.Activity.EditInfoActivity;

/**
 * Forwards the tap to the activity's triggerNoOp.
 */
public class EditInfoBackgroundClickListener implements View.OnClickListener {
    /**
     * The activity passed to triggerNoOp on every click.
     */
    public final EditInfoActivity activity;

    public EditInfoBackgroundClickListener(EditInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // EditInfoScrollClickListener makes this same call.
        EditInfoActivity.triggerNoOp(activity);
    }
}
