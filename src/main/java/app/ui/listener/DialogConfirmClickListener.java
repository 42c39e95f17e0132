/*
 * Click handler for the InfoRequestTask dialog that ends the task's EditInfoActivity and then
 * dismisses that activity's alertDialog.
 */
package app.ui.listener;

import android.view.View;

import com.fenvavel.corona.Activity.EditInfoActivity;

public class DialogConfirmClickListener implements View.OnClickListener{
    public final EditInfoActivity.InfoRequestTask dialog;

    public DialogConfirmClickListener(EditInfoActivity.InfoRequestTask dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Both steps reach through the task, so its activity and that activity's alertDialog must
        // be non-null.
        dialog.activity.finish();
        dialog.activity.alertDialog.dismiss();
    }
}
