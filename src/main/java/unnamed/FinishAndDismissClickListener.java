package unnamed;

import android.view.View;

import app.dialog.CallAlertDialog;

import com.fenvavel.corona.kotlin.NewEditInfoActivity;

import kotlin.jvm.internal.Ref;

/**
 * activityHolder must be a NewEditInfoActivity.InfoRequestTask. Its activity is finished, then the
 * dialog in dialogHolder's element is dismissed.
 */
public final class FinishAndDismissClickListener implements View.OnClickListener {
   // selects which of the shared click behaviours runs
   public final int branch;
   public final Object activityHolder;
   public final Object dialogHolder;

   public FinishAndDismissClickListener(int branch, Object activityHolder, Object dialogHolder) {
      this.branch = branch;
      this.activityHolder = activityHolder;
      this.dialogHolder = dialogHolder;
   }

   @Override
   public final void onClick(View view) {
      switch(this.branch) {
      case 0:
         ((NewEditInfoActivity.InfoRequestTask)this.activityHolder).activity.finish();
         ((CallAlertDialog)((Ref.ObjectRef)this.dialogHolder).element).dismiss();
         return;
      case 1:
         ((NewEditInfoActivity.InfoRequestTask)this.activityHolder).activity.finish();
         ((CallAlertDialog)((Ref.ObjectRef)this.dialogHolder).element).dismiss();
         return;
      // Branches 0 and 1 match, and any other value throws NullPointerException.
      default:
         throw null;
      }
   }
}
