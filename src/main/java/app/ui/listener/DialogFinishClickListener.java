/*
 * Click handler for the InfoRequestTask dialog that finishes the task's EditInfoActivity, then
 * dismisses its alertDialog.
 */
package app.ui.listener;

import android.view.View;

import com.fenvavel.corona.Activity.EditInfoActivity;

public class DialogFinishClickListener implements View.OnClickListener{
    public final EditInfoActivity.InfoRequestTask dialog;

    public DialogFinishClickListener(EditInfoActivity.InfoRequestTask dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // The task must hold a non-null activity whose alertDialog is set, or this throws.
        dialog.activity.finish();
        dialog.activity.alertDialog.dismiss();
    }
}
