/*
 * Validates the EditInfoActivity form when its submit view is clicked, and only when every check
 * passes stores values in GlobalValues and runs a SavedEditInfoTask. Each input is read through
 * EditInfoActivity's static accessors. Each check sets that field's valid flag and border, and
 * raises a local counter on success; showValidationErrors then works from those flags. The task's
 * onPostExecute opens MainActivity on a reply of "S" and otherwise shows a non-cancelable
 * server-failed dialog.
 */
package app.ui.listener;

import android.content.Intent;
import android.view.Gravity;
import android.view.View;

import app.dialog.CallAlertDialog;
import app.net.request.SavedEditInfoTask;
import app.util.ViewStyle;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.fenvavel.corona.Activity.EditInfoActivity;
import com.fenvavel.corona.Activity.MainActivity;
import com.fenvavel.corona.R;
import com.fenvavel.corona.Values.GlobalValues;

public class EditInfoSubmitListener implements View.OnClickListener {
    public final EditInfoActivity activity;

    public EditInfoSubmitListener(EditInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {

        String name = EditInfoActivity.getNameInput(activity).getText().toString().trim();

        // A date button still showing the input_date_hint text counts as unset, so birthday
        // becomes empty and fails its check below.
        String birthday = EditInfoActivity.getBirthdayButton(activity).getText().toString().equals(activity.getString(R.string.input_date_hint)) ? "" : EditInfoActivity.getBirthdayButton(activity).getText().toString();

        String nationalEct = EditInfoActivity.getNationalEctInput(activity).getText().toString().toUpperCase().trim();

        // When the ETC choice is active, nationality is the free-text entry upper-cased; otherwise
        // it is the value getNationality returns. Example: ETC with " france " typed gives
        // "FRANCE" after the trim.
        String nationality = (EditInfoActivity.getNationality(activity).equals(
                "ETC") ? EditInfoActivity.getNationalEctInput(activity).getText().toString().toUpperCase() : EditInfoActivity.getNationality(
                        activity)).trim();

        String phoneNumber1 = EditInfoActivity.getPhoneInput1(activity).getText().toString();

        String phoneNumber2 = EditInfoActivity.getPhoneInput2(activity).getText().toString();

        String phoneNumber3 = EditInfoActivity.getPhoneInput3(activity).getText().toString();

        String address = EditInfoActivity.getAddressInput(activity).getText().toString();

        String schoolName = EditInfoActivity.getSchoolInput(activity).getText().toString();

        String workplace = EditInfoActivity.getWorkplaceInput(activity).getText().toString();

        String flight = EditInfoActivity.getFlightInput(activity).getText().toString().toUpperCase();

        String entryDate = EditInfoActivity.getEntryDateText(activity).getText().toString();

        String departureDate = EditInfoActivity.getDepartureDateButton(activity).getText().toString().equals(activity.getString(R.string.input_date_hint)) ? "" : EditInfoActivity.getDepartureDateButton(activity).getText().toString();

        // The alert text is reset to the generic message first. Later failing checks may overwrite
        // it, and the last one to run wins.
        EditInfoActivity.getAlertText(activity).setText(activity.getString(R.string.input_alert));

        // Counts passed checks. Name, nationality, birthday, flight and entry date add one each
        // and the phone parts up to three, so a full pass gives 8.
        int validationCount = 0;

        //이름 체크
        if (name.isEmpty() || !name.matches("^[a-zA-Z가-힣\\s]*$") || name.trim().length() < 2) {
            // Name fails when it is empty, shorter than 2 characters after trimming, or holds
            // anything but Latin letters, Hangul syllables and whitespace; "Kim 3" fails on the
            // digit, "Kim Min" passes.
            EditInfoActivity.setNameValid(activity, false);
            EditInfoActivity.getAlertLayout(activity).setVisibility(View.VISIBLE);
        } else {
            EditInfoActivity.setNameValid(activity, true);
            ViewStyle.setBackground(activity, R.drawable.border1, EditInfoActivity.getNameInput(
                    activity));
            validationCount++;
        }

        //국가 체크
        if (nationality.isEmpty()) {
            // With an empty nationality and ETC chosen, ETC stays highlighted so the missing free
            // text is the visible problem; otherwise all three choice buttons get the warning
            // border.
            EditInfoActivity.setNationalityValid(activity, false);
            EditInfoActivity.getAlertText(activity).setText(activity.getString(R.string.input_alert));
            if (EditInfoActivity.getNationality(activity).equals("ETC")) {
                ViewStyle.setBackground(activity, R.drawable.border1_ripple, EditInfoActivity.getKoreaButton(
                        activity));
                ViewStyle.setBackground(activity, R.drawable.border1_ripple, EditInfoActivity.getChinaButton(
                        activity));
                EditInfoActivity.getEtcButton(activity).setBackground(activity.getResources().getDrawable(R.drawable.border3_ripple));
            } else {
                ViewStyle.setBackground(activity, R.drawable.border1_warning_ripple, EditInfoActivity.getKoreaButton(
                        activity));
                ViewStyle.setBackground(activity, R.drawable.border1_warning_ripple, EditInfoActivity.getChinaButton(
                        activity));
                EditInfoActivity.getEtcButton(activity).setBackground(activity.getResources().getDrawable(R.drawable.border1_warning_ripple));
            }
            ViewStyle.setBackground(activity, R.drawable.border1_warning, EditInfoActivity.getNationalEctInput(
                    activity));
        } else {
            EditInfoActivity.setNationalityValid(activity, true);
            // An empty free-text box lets the KOREA/CHINA value pick which preset button is
            // highlighted. Any text in the box highlights ETC, whatever value nationality holds.
            if (EditInfoActivity.getNationalEctInput(activity).getText().toString().isEmpty()) {
                if (nationality.equals("KOREA")) {
                    ViewStyle.setBackground(activity, R.drawable.border3_ripple, EditInfoActivity.getKoreaButton(
                            activity));
                    EditInfoActivity.getChinaButton(activity).setBackground(activity.getResources().getDrawable(R.drawable.border1_ripple));
                    EditInfoActivity.getEtcButton(activity).setBackground(activity.getResources().getDrawable(R.drawable.border1_ripple));
                } else if (nationality.equals("CHINA")) {
                    ViewStyle.setBackground(activity, R.drawable.border1_ripple, EditInfoActivity.getKoreaButton(
                            activity));
                    EditInfoActivity.getChinaButton(activity).setBackground(activity.getResources().getDrawable(R.drawable.border3_ripple));
                    EditInfoActivity.getEtcButton(activity).setBackground(activity.getResources().getDrawable(R.drawable.border1_ripple));
                } else {
                    ViewStyle.setBackground(activity, R.drawable.border1_ripple, EditInfoActivity.getKoreaButton(
                            activity));
                    ViewStyle.setBackground(activity, R.drawable.border1_ripple, EditInfoActivity.getChinaButton(
                            activity));
                    EditInfoActivity.getEtcButton(activity).setBackground(activity.getResources().getDrawable(R.drawable.border3_ripple));
                }
            } else {
                ViewStyle.setBackground(activity, R.drawable.border1_ripple, EditInfoActivity.getKoreaButton(
                        activity));
                ViewStyle.setBackground(activity, R.drawable.border1_ripple, EditInfoActivity.getChinaButton(
                        activity));
                EditInfoActivity.getEtcButton(activity).setBackground(activity.getResources().getDrawable(R.drawable.border3_ripple));
            }
            ViewStyle.setBackground(activity, R.drawable.border1, EditInfoActivity.getNationalEctInput(
                    activity));
            validationCount++;
        }

        //생년월일 체크
        if (birthday.isEmpty()) {
            // Birthday fails only when the button still shows the hint, as resolved above.
            EditInfoActivity.setBirthdayValid(activity, false);
            EditInfoActivity.getAlertLayout(activity).setVisibility(View.VISIBLE);
        } else {
            ViewStyle.setBackground(activity, R.drawable.border1_ripple, EditInfoActivity.getBirthdayButton(
                    activity));
            EditInfoActivity.setBirthdayValid(activity, true);
            validationCount++;
        }

        //전화번호 체크
        if (phoneNumber1.isEmpty() && phoneNumber2.isEmpty() && phoneNumber3.isEmpty()) {
            // The phone check fails as a whole only when all three parts are empty. That adds
            // nothing to the counter, so the form can reach at most 5 and is never submitted.
            EditInfoActivity.getAlertText(activity).setText(activity.getString(R.string.check_phone_call));
            EditInfoActivity.setPhoneValid1(activity, false);
            EditInfoActivity.setPhoneValid2(activity, false);
            EditInfoActivity.setPhoneValid3(activity, false);
            ViewStyle.setBackground(activity, R.drawable.border1_warning, EditInfoActivity.getPhoneInput1(
                    activity));
            ViewStyle.setBackground(activity, R.drawable.border1_warning, EditInfoActivity.getPhoneInput2(
                    activity));
            EditInfoActivity.getPhoneInput3(activity).setBackground(activity.getResources().getDrawable(R.drawable.border1_warning));
        } else {
            // The first part fails only when it is non-empty and not all digits. An empty first
            // part passes through the inner else, since at least one other part is filled.
            // Example: "010" passes, while "01a" fails with wrong_number1.
            if ((!phoneNumber1.isEmpty() && !phoneNumber1.matches(
                    "^[0-9]*$") && !phoneNumber1.isEmpty()) || phoneNumber1.isEmpty()) {
                if (!phoneNumber1.isEmpty()) {
                    EditInfoActivity.setPhoneValid1(activity, false);
                    ViewStyle.setBackground(activity, R.drawable.border1_warning, EditInfoActivity.getPhoneInput1(
                            activity));
                    EditInfoActivity.getAlertLayout(activity).setVisibility(View.VISIBLE);
                    // The shake is played on the alert_edit view for every phone part that fails,
                    // so two failing parts start it twice.
                    YoYo.with(Techniques.Shake).duration(700).playOn(activity.findViewById(R.id.alert_edit));
                    EditInfoActivity.getAlertText(activity).setText(activity.getString(R.string.wrong_number1));
                } else {
                    EditInfoActivity.setPhoneValid1(activity, true);
                    validationCount++;
                    ViewStyle.setBackground(activity, R.drawable.border1, EditInfoActivity.getPhoneInput1(
                            activity));
                }
            } else {
                EditInfoActivity.setPhoneValid1(activity, true);
                validationCount++;
                ViewStyle.setBackground(activity, R.drawable.border1, EditInfoActivity.getPhoneInput1(
                        activity));
            }
            // The second part follows the same rule as the first: "1234" passes, "12 34" fails on
            // the space and sets wrong_number2.
            if ((!phoneNumber2.isEmpty() && !phoneNumber2.matches(
                    "^[0-9]*$") && !phoneNumber2.isEmpty()) || phoneNumber2.isEmpty()) {
                if (!phoneNumber2.isEmpty()) {
                    EditInfoActivity.setPhoneValid2(activity, false);
                    ViewStyle.setBackground(activity, R.drawable.border1_warning, EditInfoActivity.getPhoneInput2(
                            activity));
                    EditInfoActivity.getAlertLayout(activity).setVisibility(View.VISIBLE);
                    YoYo.with(Techniques.Shake).duration(700).playOn(activity.findViewById(R.id.alert_edit));
                    EditInfoActivity.getAlertText(activity).setText(activity.getString(R.string.wrong_number2));
                } else {
                    EditInfoActivity.setPhoneValid2(activity, true);
                    validationCount++;
                    ViewStyle.setBackground(activity, R.drawable.border1, EditInfoActivity.getPhoneInput2(
                            activity));
                }
            } else {
                EditInfoActivity.setPhoneValid2(activity, true);
                validationCount++;
                ViewStyle.setBackground(activity, R.drawable.border1, EditInfoActivity.getPhoneInput2(
                        activity));
            }
            // The third part must be empty or one to three digits, a hyphen, then five to fifteen
            // digits. "82-1012345678" passes, while "+82-1012345678" fails on the plus sign.
            if ((!phoneNumber3.isEmpty() && !phoneNumber3.matches(
                    "^[0-9]{1,3}" + "-" + "[0-9]{5,15}$") && !phoneNumber3.isEmpty())) {
                EditInfoActivity.setPhoneValid3(activity, false);
                ViewStyle.setBackground(activity, R.drawable.border1_warning, EditInfoActivity.getPhoneInput3(
                        activity));
                EditInfoActivity.getAlertLayout(activity).setVisibility(View.VISIBLE);
                YoYo.with(Techniques.Shake).duration(700).playOn(activity.findViewById(R.id.alert_edit));
                EditInfoActivity.getAlertText(activity).setText(activity.getString(R.string.wrong_number3));
            } else {
                EditInfoActivity.setPhoneValid3(activity, true);
                validationCount++;
                EditInfoActivity.getPhoneInput3(activity).setBackground(activity.getResources().getDrawable(R.drawable.border1));
            }
        }

        //항공편명 체크
        if (flight.isEmpty()) {
            // The flight number only has to be non-empty; it is upper-cased above, but its format
            // is not checked.
            EditInfoActivity.setFlightValid(activity, false);
            EditInfoActivity.getAlertLayout(activity).setVisibility(View.VISIBLE);
            YoYo.with(Techniques.Shake).duration(700).playOn(activity.findViewById(R.id.alert_edit));
            ViewStyle.setBackground(activity, R.drawable.border1_warning, EditInfoActivity.getFlightInput(
                    activity));
        } else {
            EditInfoActivity.setFlightValid(activity, true);
            EditInfoActivity.getFlightInput(activity).setBackground(activity.getResources().getDrawable(R.drawable.border1));
            validationCount++;
        }

        //한국 입국일 체크
        // The entry date's flag picks the date-missing message (error_code_9).
        if (entryDate.equals(activity.getString(R.string.input_date_hint)) || entryDate.isEmpty()) {
            // The entry date also counts as missing when its text still equals the input_date_hint
            // string.
            EditInfoActivity.setEntryDateValid(activity, false);
            EditInfoActivity.getAlertLayout(activity).setVisibility(View.VISIBLE);
            YoYo.with(Techniques.Shake).duration(700).playOn(activity.findViewById(R.id.alert_edit));
            EditInfoActivity.getEntryDateText(activity).setBackground(activity.getResources().getDrawable(R.drawable.border1_warning_ripple));
        } else {
            EditInfoActivity.setEntryDateValid(activity, true);
            EditInfoActivity.getEntryDateText(activity).setBackground(activity.getResources().getDrawable(R.drawable.border1_ripple));
            validationCount++;
        }

        // showValidationErrors runs after every check has set its flag, and it runs even when all
        // checks pass.
        EditInfoActivity.showValidationErrors(activity);

        //기입 정보가 모두 유효한 경우 서버로 전송
        if (validationCount == 8) {
            // Reaching 8 requires every check to pass, including all three phone parts, so the
            // alert is hidden only on a full pass.
            EditInfoActivity.getAlertLayout(activity).setVisibility(View.INVISIBLE);
            GlobalValues.nationality = nationality;
            GlobalValues.firstPhoneNumber = phoneNumber1;
            GlobalValues.secondPhoneNumber = phoneNumber2;
            // The third part is split on its hyphen: "82-1012345678" stores "1012345678" as the
            // number and "82" as the nation code. The regex above allows exactly one hyphen, so
            // index 1 exists.
            GlobalValues.thirdPhoneNumber = phoneNumber3.isEmpty() ? "" : phoneNumber3.split("-")[1];
            GlobalValues.thirdPhoneNation = phoneNumber3.isEmpty() ? "" : phoneNumber3.split("-")[0];
            GlobalValues.schoolInKorea = schoolName;

            // Only nationality, the phone parts and the school name are copied to GlobalValues
            // here, and registerInformation is set. execute below is called with no arguments.
            GlobalValues.registerInformation = true;
            // The reply is handled in onPostExecute once the task has ended, so this click
            // handler does not wait for the network.
            new SavedEditInfoTask() {
                @Override
                public void onPostExecute(String result) {
                    super.onPostExecute(result);
                    try {
                        // Only the exact reply "S" counts as success. A null result makes equals
                        // throw NullPointerException, which the catch turns into the same message
                        // with a different finish listener.
                        if (result.equals("S")) {
                            // MainActivity is started before this activity finishes, so the edit
                            // screen is replaced rather than left on the back stack.
                            Intent intent = new Intent(activity, MainActivity.class);
                            activity.startActivity(intent);
                            activity.finish();
                        } else {
                            // The dialog is kept in the activity's alertDialog field. Because it
                            // is made non-cancelable below, the only way out is its OK button,
                            // which runs EditInfoFailedFinishListener.
                            activity.alertDialog =
                                    new CallAlertDialog(activity,
                                            activity.getResources().getString(R.string.alert_server_failed),
                                            activity.getResources().getString(R.string.dialogOk),
                                            new EditInfoFailedFinishListener(EditInfoSubmitListener.this));

                            activity.alertDialog.setCancelable(false);
                            activity.alertDialog.getWindow().setGravity(Gravity.CENTER);
                            activity.alertDialog.show();
                        }
                    } catch (NullPointerException ex) {
                        // Any NullPointerException inside the try lands here, whether from a null
                        // result or from a null window. This path uses
                        // EditInfoNoReplyFinishListener instead of the failed one.
                        activity.alertDialog =
                                new CallAlertDialog(activity,
                                        activity.getResources().getString(R.string.alert_server_failed),
                                        activity.getResources().getString(R.string.dialogOk),
                                        new EditInfoNoReplyFinishListener(EditInfoSubmitListener.this));
                        activity.alertDialog.setCancelable(false);
                        activity.alertDialog.getWindow().setGravity(Gravity.CENTER);
                        activity.alertDialog.show();
                    }
                }
            }.execute();
        }
    }
}
