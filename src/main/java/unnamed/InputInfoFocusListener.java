/*
 * Runs field checks for a NewInputInfoActivity when a field loses focus, with the selector
 * choosing the check. Passport number and passport confirmation are passed to the activity's own
 * validators. The national field is tested against the name pattern and then shown. Three phone
 * fields update validity flags through setters. Each phone branch sets its flag false before
 * testing, so the flag follows the current text rather than an earlier pass.
 */
package unnamed;

import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.appcompat.widget.AppCompatSpinner;

import app.net.ViewIds;

import com.fenvavel.corona.kotlin.NewInputInfoActivity;

import kotlin.jvm.internal.Intrinsics;

import java.util.regex.Pattern;

public final class InputInfoFocusListener implements View.OnFocusChangeListener {
   // selects which field check runs when focus is lost
   public final int branch;
   /**
    * Each handled branch casts this to NewInputInfoActivity.
    */
   public final Object activity;

   public InputInfoFocusListener(int branch, Object activity) {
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
            ((NewInputInfoActivity)this.activity).validatePassportNumber();
            return;
         }

         return;
      case 1:
         if (!hasFocus) {
            ((NewInputInfoActivity)this.activity).validatePassportConfirm();
            return;
         }

         return;
      case 2:
         if (!hasFocus) {
            // The pattern comes from the activity's getter, and matches() needs the whole text to
            // match.
            Pattern namePattern = ((NewInputInfoActivity)this.activity).getNamePattern();
            nationalEct = (EditText)((NewInputInfoActivity)this.activity).findViewById(ViewIds.input_national_ect);
            Intrinsics.checkExpressionValueIsNotNull(nationalEct, "input_national_ect");
            boolean isValidName = namePattern.matcher(nationalEct.getText()).matches();
            if (isValidName) {
               nationalEct = (EditText)((NewInputInfoActivity)this.activity).findViewById(ViewIds.input_national_ect);
               Intrinsics.checkExpressionValueIsNotNull(nationalEct, "input_national_ect");
               nationalEct.getText().length();
            }

            // The field is shown whatever the match result.
            nationalEct = (EditText)((NewInputInfoActivity)this.activity).findViewById(ViewIds.input_national_ect);
            Intrinsics.checkExpressionValueIsNotNull(nationalEct, "input_national_ect");
            nationalEct.setVisibility(View.VISIBLE);
            return;
         }

         return;
      case 3:
         if (!hasFocus) {
            phoneNum = (EditText)((NewInputInfoActivity)this.activity).findViewById(ViewIds.input_phone_num1);
            Intrinsics.checkExpressionValueIsNotNull(phoneNum, "input_phone_num1");
            // Branches 3 and 4 test input_phone_num1 and input_phone_num2, needing 11 and 9
            // characters; shorter input clears the flag.
            ((NewInputInfoActivity)this.activity).setPhoneNum1Valid(false);
            if (phoneNum.getText().length() >= 11) {
               ((NewInputInfoActivity)this.activity).setPhoneNum1Valid(true);
               return;
            }

            return;
         }

         return;
      case 4:
         if (!hasFocus) {
            phoneNum = (EditText)((NewInputInfoActivity)this.activity).findViewById(ViewIds.input_phone_num2);
            Intrinsics.checkExpressionValueIsNotNull(phoneNum, "input_phone_num2");
            ((NewInputInfoActivity)this.activity).setPhoneNum2Valid(false);
            if (phoneNum.getText().length() >= 9) {
               ((NewInputInfoActivity)this.activity).setPhoneNum2Valid(true);
               return;
            }

            return;
         }

         return;
      case 5:
         if (!hasFocus) {
            phoneNum = (EditText)((NewInputInfoActivity)this.activity).findViewById(ViewIds.input_phone_num3);
            Intrinsics.checkExpressionValueIsNotNull(phoneNum, "input_phone_num3");
            ((NewInputInfoActivity)this.activity).setPhoneNum3Valid(false);
            if (phoneNum.getText().length() >= 5) {
               Spinner roamingSpinner = (AppCompatSpinner)((NewInputInfoActivity)this.activity).findViewById(ViewIds.roaming_spinner);
               Intrinsics.checkExpressionValueIsNotNull(roamingSpinner, "roaming_spinner");
               if (roamingSpinner.getSelectedItemPosition() != 0) {
                  ((NewInputInfoActivity)this.activity).setPhoneNum3Valid(true);
                  return;
               }

               return;
            }

            return;
         }

         return;
      default:
         // Any selector other than 0 to 5 throws a NullPointerException.
         throw null;
      }
   }
}
