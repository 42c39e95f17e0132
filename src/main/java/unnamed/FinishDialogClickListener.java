/*
 * For selector 0 or 1 alike, finishes the NewEditInfoActivity and then dismisses the
 * CallAlertDialog held in a Kotlin Ref.ObjectRef. Any other selector throws a
 * NullPointerException.
 */
package unnamed;

import android.view.View;

import app.dialog.CallAlertDialog;

import com.fenvavel.corona.kotlin.NewEditInfoActivity;

import kotlin.jvm.internal.Ref;

public final class FinishDialogClickListener implements View.OnClickListener {
   // selects which of the shared click behaviours runs
   public final int branch;
   public final Object activity;
   /**
    * The ObjectRef's element is read only when clicked, so it may be assigned after this listener
    * is built.
    */
   public final Object dialogHolder;

   public FinishDialogClickListener(int branch, Object activity, Object dialogHolder) {
      this.branch = branch;
      this.activity = activity;
      this.dialogHolder = dialogHolder;
   }

   @Override
   public final void onClick(View view) {
      switch(this.branch) {
      case 0:
         ((NewEditInfoActivity)this.activity).finish();
         ((CallAlertDialog)((Ref.ObjectRef)this.dialogHolder).element).dismiss();
         return;
      case 1:
         ((NewEditInfoActivity)this.activity).finish();
         ((CallAlertDialog)((Ref.ObjectRef)this.dialogHolder).element).dismiss();
         return;
      default:
         throw null;
      }
   }
}
