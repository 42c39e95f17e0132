/*
 * Handles a click on a NewEditInfoActivity, with the int selector picking what happens. Selector 0
 * runs the activity's back handling. Selectors 1 and 2 both show a short toast with the
 * toast_not_update_passport string resource. Any other selector throws a NullPointerException
 * through throw null.
 */
package unnamed;

import android.view.View;
import android.widget.Toast;

import com.fenvavel.corona.R;
import com.fenvavel.corona.kotlin.NewEditInfoActivity;

public final class BackOrPassportToastListener implements View.OnClickListener {
   // selects which of the shared click behaviours runs
   public final int branch;
   /**
    * Every handled branch casts this to NewEditInfoActivity, so any other object fails with
    * ClassCastException when clicked.
    */
   public final Object activity;

   @Override
   public final void onClick(View view) {
      switch(this.branch) {
      case 0:
         ((NewEditInfoActivity)this.activity).onBackPressed();
         return;
      case 1: {
         NewEditInfoActivity editActivity = (NewEditInfoActivity)this.activity;
         Toast.makeText(editActivity, String.valueOf(editActivity.getResources().getString(R.string.toast_not_update_passport)), Toast.LENGTH_SHORT).show();
         return;
      }
      case 2: {
         NewEditInfoActivity editActivity = (NewEditInfoActivity)this.activity;
         Toast.makeText(editActivity, String.valueOf(editActivity.getResources().getString(R.string.toast_not_update_passport)), Toast.LENGTH_SHORT).show();
         return;
      }
      default:
         throw null;
      }
   }

   public BackOrPassportToastListener(int branch, Object activity) {
      this.branch = branch;
      this.activity = activity;
   }
}
