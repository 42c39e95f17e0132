/*
 * Click handler that closes the EditInfoActivity it was built with by calling finish() on it, with
 * nothing else done first.
 */
package app.ui.listener;

import android.view.View;

import com.fenvavel.corona.Activity.EditInfoActivity;

public class EditInfoFinishClickListener implements View.OnClickListener{
    public final EditInfoActivity activity;

    public EditInfoFinishClickListener(EditInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
