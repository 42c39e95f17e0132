/*
 * Checks the registration form of InputInfoActivity when the submit button is clicked. For each
 * check it sets the activity's valid flag and border, and it counts the checks that pass. When all
 * 12 pass, it copies the cleaned values into GlobalValues and runs SavedInputInfoTask. The task's
 * result code then either opens MainActivity and saves the registration, shows an inline
 * already-registered alert, or shows a server-failure dialog whose button finishes the activity.
 * State is shared with the activity through its static accessors and its alertDialog field, and
 * with the task through GlobalValues.
 */
package app.ui.listener;

import android.content.Intent;
import android.view.Gravity;
import android.view.View;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.fenvavel.corona.Activity.InputInfoActivity;
import com.fenvavel.corona.Activity.MainActivity;
import com.fenvavel.corona.R;
import com.fenvavel.corona.Receiver.AlarmScheduler;
import com.fenvavel.corona.Values.GlobalValues;
import com.fenvavel.corona.Values.PreferenceManager;

import app.dialog.CallAlertDialog;
import app.net.request.SavedInputInfoTask;
import app.util.ViewStyle;

// 버튼 눌렀을때 확인하고 체크하는 리스너
public class SubmitClickListener implements View.OnClickListener {
    /**
     * Screen whose views are read and restyled on each click. The two finish-and-dismiss listeners
     * also reach the activity's alertDialog through this field.
     */
    public final InputInfoActivity activity;

    public SubmitClickListener(InputInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Trimmed before checking, so a name of only spaces becomes empty and fails the name
        // check.
        String name = InputInfoActivity.getNameInput(activity).getText().toString().trim();
        // Until a date is picked, the button shows the date hint. That hint counts as an empty
        // birthday, so the birthday check fails.
        String birthday = InputInfoActivity.getBirthdayButton(activity).getText().toString().equals(activity.getString(R.string.input_date_hint)) ? "" : InputInfoActivity.getBirthdayButton(activity).getText().toString().trim();
        // Any picked value other than "ETC" is used as is. With "ETC", the free-text box is
        // upper-cased, so " japan" becomes " JAPAN" and then "JAPAN" after the trim below.
        String nationality = (!GlobalValues.nationality.equals("ETC")) ? GlobalValues.nationality : InputInfoActivity.getNationalOtherInput(activity).getText().toString().toUpperCase();
        nationality = nationality.trim();
        String phone1 = InputInfoActivity.getPhoneNumber1Input(activity).getText().toString().trim();
        String phone2 = InputInfoActivity.getPhoneNumber2Input(activity).getText().toString().trim();
        String phone3 = InputInfoActivity.getPhoneNumber3Input(activity).getText().toString().trim();
        String address = InputInfoActivity.getAddressInput(activity).getText().toString().trim();
        String school = InputInfoActivity.getSchoolInput(activity).getText().toString().trim();
        String workplace = InputInfoActivity.getWorkplaceInput(activity).getText().toString().trim();
        // Upper-cased, so "ke123" is stored as "KE123".
        String flight = InputInfoActivity.getFlightInput(activity).getText().toString().toUpperCase().trim();
        // The hint text is not filtered here; the entry date check further down compares against
        // the hint itself.
        String entryDate = InputInfoActivity.getEntryDateButton(activity).getText().toString().trim();

        String departureDate = (!InputInfoActivity.getDepartureDateButton(activity).getText().toString().equals(activity.getString(R.string.input_date_hint))) ? InputInfoActivity.getDepartureDateButton(activity).getText().toString().trim() : "";
        // Both passport fields are upper-cased, so "ab123" and "AB123" count as matching.
        String passportNumber = InputInfoActivity.getPassportNumberInput(activity).getText().toString().toUpperCase().trim();
        String passportConfirmNumber = InputInfoActivity.getPassportConfirmInput(activity).getText().toString().toUpperCase().trim();

        // Counts passed checks, up to 12: consent, passport match, name, nationality, birthday,
        // three phone parts, flight, entry date, passport filled and confirmation filled. Each
        // check adds at most 1.
        int valid = 0;
        //수집동의 확인
        if (!InputInfoActivity.getLawCheckBox(activity).isChecked()) {
            // Without consent the whole consent area gets the warning border.
            InputInfoActivity.setLawValid(activity, false);
            InputInfoActivity.getLawLayout(activity).setBackground(activity.getResources().getDrawable(R.drawable.border1_warning));
        } else {
            InputInfoActivity.setLawValid(activity, true);
            InputInfoActivity.getLawLayout(activity).setBackground(activity.getResources().getDrawable(R.drawable.border1));
            valid++;
        }

        // 패스포트 일치 확인
        if (passportNumber.equals(passportConfirmNumber)) {
            // Two empty fields also match here. The emptiness checks further down override this
            // result and the borders.
            InputInfoActivity.setPassportConfirmMatch(activity, true);
            ViewStyle.setBackground(activity, R.drawable.border1, InputInfoActivity.getPassportNumberInput(activity));
            InputInfoActivity.getPassportConfirmInput(activity).setBackground(activity.getResources().getDrawable(R.drawable.border1));
            valid++;
        } else {
            InputInfoActivity.setPassportConfirmMatch(activity, false);
            ViewStyle.setBackground(activity, R.drawable.border1_warning, InputInfoActivity.getPassportNumberInput(activity));
            ViewStyle.setBackground(activity, R.drawable.border1_warning, InputInfoActivity.getPassportConfirmInput(activity));
        }

        // 이름 미기입, 유효성 체크
        if (name.isEmpty() || !name.matches("^[a-zA-Z가-힣\\s]*$") || name.trim().length() < 2) {
            // A valid name is at least 2 characters, made only of Latin letters, Hangul syllables
            // and whitespace. "Li" passes, "J1" fails on the digit, and "A" fails on length.
            InputInfoActivity.setNameValid(activity, false);
            ViewStyle.setBackground(activity, R.drawable.border1_warning, InputInfoActivity.getNameInput(activity));
        } else {
            InputInfoActivity.setNameValid(activity, true);
            InputInfoActivity.getNameInput(activity).setBackground(activity.getResources().getDrawable(R.drawable.border1));
            valid++;
        }

        //국적 확인
        if (nationality.isEmpty()) {
            // An empty value means either nothing was picked or "ETC" was picked with an empty
            // text box.
            InputInfoActivity.setNationalityValid(activity, false);
            if (GlobalValues.nationality.equals("ETC")) {
                // With "ETC" chosen, the Other button stays highlighted and only the text box gets
                // the warning border.
                ViewStyle.setBackground(activity, R.drawable.border1_ripple, InputInfoActivity.getNationalKoreaButton(activity));
                ViewStyle.setBackground(activity, R.drawable.border1_ripple, InputInfoActivity.getNationalChinaButton(activity));
                InputInfoActivity.getNationalOtherButton(activity).setBackground(activity.getResources().getDrawable(R.drawable.border3_ripple));
            } else {
                // Nothing was chosen, so all three buttons get the warning style.
                ViewStyle.setBackground(activity, R.drawable.border1_warning_ripple, InputInfoActivity.getNationalKoreaButton(activity));
                ViewStyle.setBackground(activity, R.drawable.border1_warning_ripple, InputInfoActivity.getNationalChinaButton(activity));
                InputInfoActivity.getNationalOtherButton(activity).setBackground(activity.getResources().getDrawable(R.drawable.border1_warning_ripple));
            }
            ViewStyle.setBackground(activity, R.drawable.border1_warning, InputInfoActivity.getNationalOtherInput(activity));
        } else {
            InputInfoActivity.setNationalityValid(activity, true);
            // A filled text box highlights the Other button ahead of the KOREA and CHINA cases.
            if (!InputInfoActivity.getNationalOtherInput(activity).getText().toString().isEmpty()) {
                ViewStyle.setBackground(activity, R.drawable.border1_ripple, InputInfoActivity.getNationalKoreaButton(activity));
                ViewStyle.setBackground(activity, R.drawable.border1_ripple, InputInfoActivity.getNationalChinaButton(activity));
                InputInfoActivity.getNationalOtherButton(activity).setBackground(activity.getResources().getDrawable(R.drawable.border3_ripple));
            } else if (nationality.equals("KOREA")) {
                // Highlights only the button that matches the choice; the other two get the plain
                // style.
                ViewStyle.setBackground(activity, R.drawable.border3_ripple, InputInfoActivity.getNationalKoreaButton(activity));
                InputInfoActivity.getNationalChinaButton(activity).setBackground(activity.getResources().getDrawable(R.drawable.border1_ripple));
                InputInfoActivity.getNationalOtherButton(activity).setBackground(activity.getResources().getDrawable(R.drawable.border1_ripple));
            } else if (nationality.equals("CHINA")) {
                ViewStyle.setBackground(activity, R.drawable.border1_ripple, InputInfoActivity.getNationalKoreaButton(activity));
                InputInfoActivity.getNationalChinaButton(activity).setBackground(activity.getResources().getDrawable(R.drawable.border3_ripple));
                InputInfoActivity.getNationalOtherButton(activity).setBackground(activity.getResources().getDrawable(R.drawable.border1_ripple));
            } else {
                ViewStyle.setBackground(activity, R.drawable.border1_ripple, InputInfoActivity.getNationalKoreaButton(activity));
                ViewStyle.setBackground(activity, R.drawable.border1_ripple, InputInfoActivity.getNationalChinaButton(activity));
                InputInfoActivity.getNationalOtherButton(activity).setBackground(activity.getResources().getDrawable(R.drawable.border3_ripple));
            }
            // The free-text box is set to the normal border whenever a nationality is valid, even
            // if it is empty.
            ViewStyle.setBackground(activity, R.drawable.border1, InputInfoActivity.getNationalOtherInput(activity));
            valid++;
        }

        // 생년월일 검증
        if (birthday.isEmpty()) {
            InputInfoActivity.setBirthdayValid(activity, false);
            ViewStyle.setBackground(activity, R.drawable.border1_warning_ripple, InputInfoActivity.getBirthdayButton(activity));
        } else {
            InputInfoActivity.setBirthdayValid(activity, true);
            InputInfoActivity.getBirthdayButton(activity).setBackground(activity.getResources().getDrawable(R.drawable.border1_ripple));
            valid++;
        }

        // 전화번호 검증
        if (phone1.isEmpty() && phone2.isEmpty() && phone3.isEmpty()) {
            // With all three parts empty, the whole phone group fails and none of its three points
            // are counted.
            InputInfoActivity.setPhoneNumber1Valid(activity, false);
            InputInfoActivity.setPhoneNumber2Valid(activity, false);
            InputInfoActivity.setPhoneNumber3Valid(activity, false);
            InputInfoActivity.getAlertText(activity).setText(activity.getString(R.string.check_phone_call));
            ViewStyle.setBackground(activity, R.drawable.border1_warning, InputInfoActivity.getPhoneNumber1Input(activity));
            ViewStyle.setBackground(activity, R.drawable.border1_warning, InputInfoActivity.getPhoneNumber2Input(activity));
            InputInfoActivity.getPhoneNumber3Input(activity).setBackground(activity.getResources().getDrawable(R.drawable.border1_warning));
        } else {
            // An empty part passes once any other part is filled; a filled part must be all
            // digits. "010" passes and "01a" fails.
            if (!phone1.isEmpty() && !phone1.matches("^[0-9]*$")) {
                InputInfoActivity.setPhoneNumber1Valid(activity, false);
                ViewStyle.setBackground(activity, R.drawable.border1_warning, InputInfoActivity.getPhoneNumber1Input(activity));
                // Each failing check overwrites the alert text, so when several phone parts fail,
                // the message of the last one checked is shown.
                InputInfoActivity.getAlertText(activity).setText(activity.getString(R.string.wrong_number1));
            } else {
                InputInfoActivity.setPhoneNumber1Valid(activity, true);
                valid++;
                ViewStyle.setBackground(activity, R.drawable.border1, InputInfoActivity.getPhoneNumber1Input(activity));
            }
            if (!phone2.isEmpty() && !phone2.matches("^[0-9]*$")) {
                InputInfoActivity.setPhoneNumber2Valid(activity, false);
                ViewStyle.setBackground(activity, R.drawable.border1_warning, InputInfoActivity.getPhoneNumber2Input(activity));
                InputInfoActivity.getAlertText(activity).setText(activity.getString(R.string.wrong_number2));
            } else {
                InputInfoActivity.setPhoneNumber2Valid(activity, true);
                valid++;
                ViewStyle.setBackground(activity, R.drawable.border1, InputInfoActivity.getPhoneNumber2Input(activity));
            }
            // A filled third part must be a 1–3 digit code, a dash, then 5–15 digits.
            // "82-1012345678" passes, but "8210123" (no dash) and "82-1234" (too short) fail.
            if (phone3.isEmpty() || !phone3.matches("^[0-9]{1,3}-[0-9]{5,15}$")) {
                if (!phone3.isEmpty()) {
                    InputInfoActivity.setPhoneNumber3Valid(activity, false);
                    ViewStyle.setBackground(activity, R.drawable.border1_warning, InputInfoActivity.getPhoneNumber3Input(activity));
                    InputInfoActivity.getAlertText(activity).setText(activity.getString(R.string.wrong_number3));
                } else {
                    InputInfoActivity.setPhoneNumber3Valid(activity, true);
                    valid++;
                    InputInfoActivity.getPhoneNumber3Input(activity).setBackground(activity.getResources().getDrawable(R.drawable.border1));
                }
            } else {
                InputInfoActivity.setPhoneNumber3Valid(activity, true);
                valid++;
                InputInfoActivity.getPhoneNumber3Input(activity).setBackground(activity.getResources().getDrawable(R.drawable.border1));
            }
        }

        //항공정보(편명)
        if (flight.isEmpty()) {
            // Only emptiness is checked; any non-empty flight code passes.
            InputInfoActivity.setFlightValid(activity, false);
            ViewStyle.setBackground(activity, R.drawable.border1_warning, InputInfoActivity.getFlightInput(activity));
        } else {
            InputInfoActivity.setFlightValid(activity, true);
            InputInfoActivity.getFlightInput(activity).setBackground(activity.getResources().getDrawable(R.drawable.border1));
            valid++;
        }

        //활선일날짜 확인
        if (!entryDate.equals(activity.getString(R.string.input_date_hint)) && !entryDate.isEmpty()) {
            // Passes only when the button text is neither the date hint nor empty.
            InputInfoActivity.setEntryDateValid(activity, true);
            InputInfoActivity.getEntryDateButton(activity).setBackground(activity.getResources().getDrawable(R.drawable.border1_ripple));
            valid++;
        } else {
            InputInfoActivity.setEntryDateValid(activity, false);
            ViewStyle.setBackground(activity, R.drawable.border1_warning_ripple, InputInfoActivity.getEntryDateButton(activity));
        }

        // 패스포트 공백 확인
        if (passportNumber.isEmpty()) {
            // Runs after the match check, so an empty passport number gets the warning border even
            // though two empty fields matched.
            InputInfoActivity.setPassportValid(activity, false);
            ViewStyle.setBackground(activity, R.drawable.border1_warning, InputInfoActivity.getPassportNumberInput(activity));
        } else {
            InputInfoActivity.setPassportValid(activity, true);
            valid++;
        }

        // 패스포트 확인 공백 확인
        if (passportConfirmNumber.isEmpty()) {
            // Overrides the earlier match result: two empty fields matched above, but the match
            // flag is false when the confirmation is empty.
            InputInfoActivity.setPassportConfirmMatch(activity, false);
            ViewStyle.setBackground(activity, R.drawable.border1_warning, InputInfoActivity.getPassportConfirmInput(activity));
        } else {
            // A filled confirmation keeps the match result above, so a mismatch still shows.
            valid++;
        }

        // Called after every flag is set, so it sees the results of this click.
        InputInfoActivity.showValidationErrors(activity);

        // 문제가 없다면 12까지 카운트 되야함. 이제 데이터 전송과 함께 정상화면으로 이동해야 함.
        if (valid == 12) {
            // 일단 보여주는 회면이 초기화되어야 함.
            InputInfoActivity.getAlertLayout(activity).setVisibility(View.INVISIBLE);
            //전송하고, 만약 전송이 실패될 경우 Error 창을 띄워줌. 전송 성공만 처리여부 되어짐. (check만)
            // The task builds its body from GlobalValues, so the checked values go there first.
            GlobalValues.passportNumber = passportNumber;
            // The cleaned, upper-cased value replaces the raw picker value. A later click with
            // "ETC" no longer reads the free-text box, because the stored value is no longer
            // "ETC".
            GlobalValues.nationality = nationality;
            GlobalValues.firstPhoneNumber = phone1;
            GlobalValues.secondPhoneNumber = phone2;
            // The pattern allows exactly one dash, so "82-1012345678" splits into the number
            // "1012345678" and the nation code "82".
            GlobalValues.thirdPhoneNumber = phone3.isEmpty() ? "" : phone3.split("-")[1];
            GlobalValues.thirdPhoneNation = phone3.isEmpty() ? "" : phone3.split("-")[0];
            // The reply is handled in onPostExecute once the task has ended, so this click
            // handler does not wait for the network. A null result makes equals throw, which
            // lands in the NullPointerException branch below.
            new SavedInputInfoTask() {
                @Override
                public void onPostExecute(String resultCode) {
                    // The superclass handler runs first, before the result is looked at.
                    super.onPostExecute(resultCode);
                    try {
                        // On "S" the app moves to MainActivity and finishes this screen with
                        // result 1. It then saves the passport number and the registered flag, and
                        // schedules the alarm using the activity's context.
                        if (resultCode.equals("S")) {
                            Intent intent = new Intent(activity, MainActivity.class);
                            activity.startActivity(intent);
                            activity.setResult(1);
                            activity.finish();
                            GlobalValues.registerInformation = true;
                            PreferenceManager.setString(InputInfoActivity.getContext(activity), "psprnbr", passportNumber);
                            PreferenceManager.setBoolean(InputInfoActivity.getContext(activity), "REGISTER_INFORMATION", true);
                            AlarmScheduler.schedule(InputInfoActivity.getContext(activity));
                        } else if (resultCode.equals("F")) {
                            InputInfoActivity.getAlertText(activity).setText(activity.getString(R.string.already_registered));
                            InputInfoActivity.getAlertLayout(activity).setVisibility(View.VISIBLE);
                            YoYo.with(Techniques.Shake)
                                    .duration(700)
                                    .playOn(activity.findViewById(R.id.alert_input));
                        } else {
                            // Any other code, including an empty string, is treated as a server
                            // failure.
                            String err = activity.getResources().getString(R.string.alert_server_failed);
                            String dialogOk = activity.getResources().getString(R.string.dialogOk);
                            FinishAndDismissListener listener = new FinishAndDismissListener(SubmitClickListener.this);
                            // Kept in activity.alertDialog so the listener can dismiss it. It is not
                            // cancelable, so its button is the only way out.
                            activity.alertDialog = new CallAlertDialog(activity, err, dialogOk, listener);
                            activity.alertDialog.setCancelable(false);
                            activity.alertDialog.getWindow().setGravity(Gravity.CENTER);
                            activity.alertDialog.show();
                        }
                    } catch (NullPointerException e) {
                        // Same dialog as the failure branch, but with the fallback listener, which
                        // also finishes the activity and then dismisses the dialog.
                        String err = activity.getResources().getString(R.string.alert_server_failed);
                        String dialogOk = activity.getResources().getString(R.string.dialogOk);
                        FinishAndDismissFallbackListener listener = new FinishAndDismissFallbackListener(SubmitClickListener.this);
                        activity.alertDialog = new CallAlertDialog(activity, err, dialogOk, listener);
                        activity.alertDialog.setCancelable(false);
                        activity.alertDialog.getWindow().setGravity(Gravity.CENTER);
                        activity.alertDialog.show();
                    }
                }
            }.execute();
        }
    }
}
