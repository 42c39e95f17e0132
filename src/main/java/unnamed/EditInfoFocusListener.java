/*
 * Runs a check on a NewEditInfoActivity field only when that field loses focus, with the selector
 * picking the check. The checks are passport validation by the activity, a name-pattern test on
 * the national field, or one of three phone checks. The phone checks write the activity's
 * phone1Valid, phone2Valid and phone3Valid fields directly. No branch does any work when focus is
 * gained.
 */
package unnamed;

import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.appcompat.widget.AppCompatSpinner;

import app.net.ViewIds;

import com.fenvavel.corona.kotlin.NewEditInfoActivity;

import kotlin.jvm.internal.Intrinsics;

import java.util.regex.Pattern;

public final class EditInfoFocusListener implements View.OnFocusChangeListener {
   // selects which field check runs when focus is lost
   public final int branch;
   /**
    * Each handled branch casts this to NewEditInfoActivity.
    */
   public final Object activity;

   public EditInfoFocusListener(int branch, Object activity) {
      this.branch = branch;
      this.activity = activity;
   }

   @Override
   public final void onFocusChange(View view, boolean hasFocus) {
      EditText nationalEct;
      EditText phoneNum;
      switch(this.branch) {
      case 0:
         if (!hasFocus) {
            ((NewEditInfoActivity)this.activity).validatePassport();
            return;
         }

         return;
      case 1:
         if (!hasFocus) {
            Pattern namePattern = ((NewEditInfoActivity)this.activity).namePattern;
            nationalEct = (EditText)((NewEditInfoActivity)this.activity).findView(ViewIds.input_national_ect);
            // This fails fast, naming the field, if findView returned null for the id.
            Intrinsics.checkExpressionValueIsNotNull(nationalEct, "input_national_ect");
            // Pattern.matches needs the whole text to match the pattern, not just part of it.
            boolean isValidName = namePattern.matcher(nationalEct.getText()).matches();
            if (isValidName) {
               nationalEct = (EditText)((NewEditInfoActivity)this.activity).findView(ViewIds.input_national_ect);
               Intrinsics.checkExpressionValueIsNotNull(nationalEct, "input_national_ect");
               nationalEct.getText().length();
            }

            // The field is set VISIBLE whether or not the pattern matched.
            nationalEct = (EditText)((NewEditInfoActivity)this.activity).findView(ViewIds.input_national_ect);
            Intrinsics.checkExpressionValueIsNotNull(nationalEct, "input_national_ect");
            nationalEct.setVisibility(View.VISIBLE);
            return;
         }

         return;
      case 2:
         if (!hasFocus) {
            phoneNum = (EditText)((NewEditInfoActivity)this.activity).findView(ViewIds.input_phone_num1);
            Intrinsics.checkExpressionValueIsNotNull(phoneNum, "input_phone_num1");
            // Branches 2 and 3 check phone 1 and phone 2 with minimum lengths of 11 and 9
            // characters. A shorter entry leaves the flag as it was, because false is never set
            // here.
            if (phoneNum.getText().length() >= 11) {
               ((NewEditInfoActivity)this.activity).phone1Valid = true;
               return;
            }

            return;
         }

         return;
      case 3:
         if (!hasFocus) {
            phoneNum = (EditText)((NewEditInfoActivity)this.activity).findView(ViewIds.input_phone_num2);
            Intrinsics.checkExpressionValueIsNotNull(phoneNum, "input_phone_num2");
            if (phoneNum.getText().length() >= 9) {
               ((NewEditInfoActivity)this.activity).phone2Valid = true;
               return;
            }

            return;
         }

         return;
      case 4:
         if (!hasFocus) {
            phoneNum = (EditText)((NewEditInfoActivity)this.activity).findView(ViewIds.input_phone_num3);
            Intrinsics.checkExpressionValueIsNotNull(phoneNum, "input_phone_num3");
            // Phone 3 needs at least 5 characters and a roaming spinner choice other than position
            // 0. For example, 6 characters with position 0 leaves phone3Valid as it was. Like the
            // other phone checks, this branch never writes false.
            if (phoneNum.getText().length() >= 5) {
               Spinner roamingSpinner = (AppCompatSpinner)((NewEditInfoActivity)this.activity).findView(ViewIds.roaming_spinner);
               Intrinsics.checkExpressionValueIsNotNull(roamingSpinner, "roaming_spinner");
               if (roamingSpinner.getSelectedItemPosition() != 0) {
                  ((NewEditInfoActivity)this.activity).phone3Valid = true;
                  return;
               }

               return;
            }

            return;
         }

         return;
      default:
         // Any selector other than 0 to 4 throws a NullPointerException.
         throw null;
      }
   }
}
