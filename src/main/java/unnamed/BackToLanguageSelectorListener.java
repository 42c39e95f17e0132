/*
 * Dismisses the CallAlertDialog held in the shared Ref, starts NewLanguageSelectorActivity from
 * the NewInputInfoActivity, and then finishes that activity so it is removed from the back stack.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import app.dialog.CallAlertDialog;

import com.fenvavel.corona.kotlin.NewInputInfoActivity;
import com.fenvavel.corona.kotlin.NewLanguageSelectorActivity;

import kotlin.jvm.internal.Ref;

/**
 * Both branches do the same thing. activity must be a NewInputInfoActivity, and dialogHolder a Ref.ObjectRef
 * whose element holds a CallAlertDialog.
 */
public final class BackToLanguageSelectorListener implements View.OnClickListener {
   // selects which of the shared click behaviours runs
   public final int branch;
   /**
    * Both fields are typed as Object and cast on every click, so a wrong type only shows up as a
    * ClassCastException when the user clicks.
    */
   public final Object activity;
   public final Object dialogHolder;

   /**
    * Nothing is checked here; any branch, activity or holder is accepted as given.
    */
   public BackToLanguageSelectorListener(int branch, Object activity, Object dialogHolder) {
      this.branch = branch;
      this.activity = activity;
      this.dialogHolder = dialogHolder;
   }

   @Override
   public final void onClick(View view) {
      switch(this.branch) {
      // The dialog is read from dialogHolder.element at click time, so a dialog stored in the Ref
      // after this listener was created is still the one dismissed.
      case 0: {
         ((CallAlertDialog)((Ref.ObjectRef)this.dialogHolder).element).dismiss();
         // The activity serves as the Context for the explicit intent to the language selector.
         Intent intent = new Intent((NewInputInfoActivity)this.activity, NewLanguageSelectorActivity.class);
         ((NewInputInfoActivity)this.activity).startActivity(intent);
         ((NewInputInfoActivity)this.activity).finish();
         return;
      }
      case 1: {
         ((CallAlertDialog)((Ref.ObjectRef)this.dialogHolder).element).dismiss();
         Intent intent = new Intent((NewInputInfoActivity)this.activity, NewLanguageSelectorActivity.class);
         ((NewInputInfoActivity)this.activity).startActivity(intent);
         ((NewInputInfoActivity)this.activity).finish();
         return;
      }
      default:
         // Any other branch throws NullPointerException.
         throw null;
      }
   }
}
