package unnamed;

import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.appcompat.widget.AppCompatSpinner;

import app.net.ViewIds;

import com.fenvavel.corona.kotlin.NewInputInfoActivity;

import e.b.b.b_2;

import java.util.regex.Pattern;

/**
 * Focus-loss checks for NewInputInfoActivity using findCachedView. Numbering is shifted one from
 * EditInfoFocusListener because passport number and confirmation get separate branches.
 */
public final class InputInfoFocusListener implements View.OnFocusChangeListener {
   // selects which field check runs when focus is lost
   public final int branch;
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
            NewInputInfoActivity.isPassportNumberValid((NewInputInfoActivity)this.activity);
            return;
         }

         return;
      // Passport confirmation is checked apart from the number in branch 0, each only when focus
      // is lost.
      case 1:
         if (!hasFocus) {
            NewInputInfoActivity.isPassportConfirmValid((NewInputInfoActivity)this.activity);
            return;
         }

         return;
      case 2:
         if (!hasFocus) {
            Pattern namePattern = NewInputInfoActivity.getNamePattern((NewInputInfoActivity)this.activity);
            nationalEct = (EditText)((NewInputInfoActivity)this.activity).findCachedView(ViewIds.input_national_ect);
            b_2.a(nationalEct, "input_national_ect");
            // The field is made visible whatever the match result; the match changes nothing else.
            boolean isValidname = namePattern.matcher(nationalEct.getText()).matches();
            if (isValidname) {
               nationalEct = (EditText)((NewInputInfoActivity)this.activity).findCachedView(ViewIds.input_national_ect);
               b_2.a(nationalEct, "input_national_ect");
               nationalEct.getText().length();
            }

            nationalEct = (EditText)((NewInputInfoActivity)this.activity).findCachedView(ViewIds.input_national_ect);
            b_2.a(nationalEct, "input_national_ect");
            nationalEct.setVisibility(View.VISIBLE);
            return;
         }

         return;
      case 3:
         if (!hasFocus) {
            phoneNum = (EditText)((NewInputInfoActivity)this.activity).findCachedView(ViewIds.input_phone_num1);
            b_2.a(phoneNum, "input_phone_num1");
            // Branches 3 and 4 both test input_phone_num1, needing 11 and 9 characters; shorter
            // input never clears the flag.
            if (phoneNum.getText().length() >= 11) {
               NewInputInfoActivity.setPhoneNum1Valid((NewInputInfoActivity)this.activity, true);
               return;
            }

            return;
         }

         return;
      case 4:
         if (!hasFocus) {
            phoneNum = (EditText)((NewInputInfoActivity)this.activity).findCachedView(ViewIds.input_phone_num1);
            b_2.a(phoneNum, "input_phone_num1");
            if (phoneNum.getText().length() >= 9) {
               NewInputInfoActivity.setPhoneNum1Valid((NewInputInfoActivity)this.activity, true);
               return;
            }

            return;
         }

         return;
      case 5:
         if (!hasFocus) {
            phoneNum = (EditText)((NewInputInfoActivity)this.activity).findCachedView(ViewIds.input_phone_num3);
            b_2.a(phoneNum, "input_phone_num3");
            if (phoneNum.getText().length() >= 5) {
               Spinner roamingSpinner = (AppCompatSpinner)((NewInputInfoActivity)this.activity).findCachedView(ViewIds.roaming_spinner);
               b_2.a(roamingSpinner, "roaming_spinner");
               // Spinner position 0 is rejected, so phone 3 becomes valid only with 5 or more
               // characters and another entry chosen.
               if (roamingSpinner.getSelectedItemPosition() != 0) {
                  NewInputInfoActivity.setPhoneNum3Valid((NewInputInfoActivity)this.activity, true);
                  return;
               }

               return;
            }

            return;
         }

         return;
      default:
         // Any other branch throws NullPointerException.
         throw null;
      }
   }
}
