/*
 * Lets a user review and change stored personal details: passport number, nationality, three phone
 * numbers with a roaming nation, a Chinese region and a school. onCreate sets up the layout and a
 * non-cancelable progress dialog, and fills both passport fields from PrefsHolder.prefs. If a
 * connection exists, it starts InfoRequestTask, which posts the stored passport number and copies
 * the JSON reply into the form. checkAndSave validates the form using flags and patterns held in
 * fields, then posts the values with an EditInfoTask and returns to MainActivity on an S reply.
 * Both tasks share progressDialog: each shows it before its request and dismisses it once the
 * reply is handled, while findView caches every view lookup.
 */
package com.fenvavel.corona.kotlin;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDialog;
import androidx.appcompat.widget.AppCompatSpinner;

import app.dialog.CallAlertDialog;
import app.net.request.EditInfoTask;
import app.net.request.HttpPoster;
import app.listeners.EditInfoClickListener;
import app.listeners.EditInfoPhoneSpinnerListener;
import app.prefs.NetworkChecker;
import app.prefs.PrefsHolder;

import com.fenvavel.corona.Activity.MainActivity;
import com.fenvavel.corona.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Pattern;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Ref;
import kotlin.text.Regex;
import kotlin.text.StringsKt;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.BackOrPassportToastListener;
import unnamed.EditInfoFocusListener;
import unnamed.FinishAndDismissClickListener;
import unnamed.FinishDialogClickListener;

public final class NewEditInfoActivity extends AppCompatActivity {
    /**
     * Nationality choice state. nationSelected marks a fixed nation (KOREA or CHINA) and
     * isOtherNation marks the free-text option. checkAndSave accepts nationality at once for
     * nationSelected, checks the typed text for isOtherNation, and shows the nation error when
     * both are false.
     */
    public boolean isOtherNation;
    public boolean nationSelected;
    /**
     * roamingSelected and the three phone flags are recomputed on every checkAndSave from the
     * roaming spinner position and the phone field lengths, so values from an earlier call never
     * carry over into a later check.
     */
    public boolean roamingSelected;
    public boolean phone1Valid;
    public boolean phone2Valid;
    public boolean phone3Valid;
    /**
     * Nationality text sent on save. It becomes KOREA or CHINA when the loaded record names one of
     * them, or the typed text when checkAndSave accepts the free-text field, and it starts empty
     * from construction.
     */
    public String nationality;
    public final View.OnClickListener clickListener;
    /**
     * Both patterns are anchored with ^ and $ and use +, so an empty field never matches either of
     * them.
     */
    public final Pattern passportPattern;
    public final Pattern namePattern;

    /**
     * Shared loading indicator built in onCreate. Each request shows it before posting and
     * dismisses it in a finally block after the reply, so it closes on success and on handled
     * errors alike.
     */
    public AppCompatDialog progressDialog;

    /**
     * Loads the current record for the stored passport number. The constructor builds the URL,
     * shows the progress dialog and prepares the JSON body; doInBackground posts it off the UI
     * thread, and onPostExecute fills the form on the UI thread.
     */
    public final class InfoRequestTask extends AsyncTask {
        public String logTag = "InfoRequest";
        // The screen this task belongs to; the dialog listeners finish it.
        public final NewEditInfoActivity activity = NewEditInfoActivity.this;
        public String endpointUrl;
        public String requestParams;

        /**
         * Any exception from the post is printed and replaced by an empty result. A failed post
         * therefore reaches onPostExecute as an empty string, which new JSONObject rejects, and
         * that leads to the server-failure alert.
         */
        @Override
        public Object doInBackground(Object[] voids) {
            String results = "";

            try {
                HttpPoster connect = new HttpPoster();
                String target = endpointUrl;
                String parameters = requestParams;
                results = connect.post(target, parameters);
            } catch (Exception e) {
                e.printStackTrace();
                results = "";
            }

            return results;
        }

        /**
         * Runs on the UI thread with the post result and copies the record into the form; a reply
         * that cannot be read shows a non-cancelable server-failure alert instead.
         */
        @Override
        public void onPostExecute(Object response) {
            super.onPostExecute(response);
            Log.d(logTag, "Receive : " + response);

            try {
                // All getString calls come before any view is touched. A missing key therefore
                // throws JSONException before the form changes, and only the error alert appears.
                JSONObject object = new JSONObject((String) response);
                // null 처리
                String rawNationality = object.getString("nlty");
                // A JSON null read with getString arrives as the text null; replacing it with an
                // empty string leaves the field blank. For example, a null nlty gives an empty
                // nationality, which falls into the other-nation branch below.
                String nationality = (new Regex("null")).replace(rawNationality, "");

                String rawChinaState = object.getString("strtpntCatl");
                String chinaState = (new Regex("null")).replace(rawChinaState, "");
                String rawPhone1 = object.getString("selfTelno");
                String phone1 = (new Regex("null")).replace(rawPhone1, "");

                String rawPhone2 = object.getString("acqntncTelno");
                String phone2 = (new Regex("null")).replace(rawPhone2, "");

                String rawPhone3 = object.getString("romgTelno");
                String phone3 = (new Regex("null")).replace(rawPhone3, "");

                String roamingNation = object.getString("romgNation");

                CharSequence roamingSequence;
                roamingSequence = (new Regex("null")).replace(roamingNation, "");
                String rawSchool = object.getString("schulNm");

                String school = (new Regex("null")).replace(rawSchool, "");

                // Each fixed nation highlights its own button with border3_ripple and white text
                // and resets the other two to border1_ripple and colorText. It also sets
                // nationSelected, so checkAndSave skips the free-text check.
                if (nationality.equals("KOREA")) {
                    NewEditInfoActivity.this.nationSelected = true;
                    NewEditInfoActivity.this.isOtherNation = false;
                    NewEditInfoActivity.this.nationality = "KOREA";
                    Button button = (Button) NewEditInfoActivity.this.findView(R.id.btn_national_korea);

                    button.setBackground(NewEditInfoActivity.this.getResources().getDrawable(R.drawable.border3_ripple));
                    ((Button) NewEditInfoActivity.this.findView(R.id.btn_national_korea)).setTextColor(NewEditInfoActivity.this.getResources().getColor(R.color.colorWhite));
                    button = (Button) NewEditInfoActivity.this.findView(R.id.btn_national_china);

                    button.setBackground(NewEditInfoActivity.this.getResources().getDrawable(R.drawable.border1_ripple));
                    ((Button) NewEditInfoActivity.this.findView(R.id.btn_national_china)).setTextColor(NewEditInfoActivity.this.getResources().getColor(R.color.colorText));
                    button = (Button) NewEditInfoActivity.this.findView(R.id.btn_national_ect);
                    button.setBackground(NewEditInfoActivity.this.getResources().getDrawable(R.drawable.border1_ripple));
                    ((Button) NewEditInfoActivity.this.findView(R.id.btn_national_ect)).setTextColor(NewEditInfoActivity.this.getResources().getColor(R.color.colorText));
                    EditText nationInput = (EditText) NewEditInfoActivity.this.findView(R.id.input_national_ect);
                    // The free text field and nation error are hidden for the two
                    // fixed nations.
                    nationInput.setVisibility(View.GONE);
                    ((LinearLayout) NewEditInfoActivity.this.findView(R.id.nationErrorLayout)).setVisibility(View.GONE);
                } else if (nationality.equals("CHINA")) {
                    NewEditInfoActivity.this.nationSelected = true;
                    NewEditInfoActivity.this.isOtherNation = false;
                    NewEditInfoActivity.this.nationality = "CHINA";
                    Button button = (Button) NewEditInfoActivity.this.findView(R.id.btn_national_china);

                    button.setBackground(NewEditInfoActivity.this.getResources().getDrawable(R.drawable.border3_ripple));
                    ((Button) NewEditInfoActivity.this.findView(R.id.btn_national_china)).setTextColor(NewEditInfoActivity.this.getResources().getColor(R.color.colorWhite));
                    button = (Button) NewEditInfoActivity.this.findView(R.id.btn_national_korea);

                    button.setBackground(NewEditInfoActivity.this.getResources().getDrawable(R.drawable.border1_ripple));
                    ((Button) NewEditInfoActivity.this.findView(R.id.btn_national_korea)).setTextColor(NewEditInfoActivity.this.getResources().getColor(R.color.colorText));
                    button = (Button) NewEditInfoActivity.this.findView(R.id.btn_national_ect);
                    button.setBackground(NewEditInfoActivity.this.getResources().getDrawable(R.drawable.border1_ripple));
                    ((Button) NewEditInfoActivity.this.findView(R.id.btn_national_ect)).setTextColor(NewEditInfoActivity.this.getResources().getColor(R.color.colorText));
                    EditText nationInput = (EditText) NewEditInfoActivity.this.findView(R.id.input_national_ect);

                    nationInput.setVisibility(View.GONE);
                    ((LinearLayout) NewEditInfoActivity.this.findView(R.id.nationErrorLayout)).setVisibility(View.GONE);
                } else {
                    // Any other value, including an empty one, selects the free-text option and
                    // copies the value into its field. The nationality field keeps its earlier
                    // value until checkAndSave accepts the typed text.
                    NewEditInfoActivity.this.nationSelected = false;
                    NewEditInfoActivity.this.isOtherNation = true;
                    Button button = (Button) NewEditInfoActivity.this.findView(R.id.btn_national_ect);

                    button.setBackground(NewEditInfoActivity.this.getResources().getDrawable(R.drawable.border3_ripple));
                    ((Button) NewEditInfoActivity.this.findView(R.id.btn_national_ect)).setTextColor(NewEditInfoActivity.this.getResources().getColor(R.color.colorWhite));
                    button = (Button) NewEditInfoActivity.this.findView(R.id.btn_national_china);

                    button.setBackground(NewEditInfoActivity.this.getResources().getDrawable(R.drawable.border1_ripple));
                    ((Button) NewEditInfoActivity.this.findView(R.id.btn_national_china)).setTextColor(NewEditInfoActivity.this.getResources().getColor(R.color.colorText));
                    button = (Button) NewEditInfoActivity.this.findView(R.id.btn_national_korea);
                    button.setBackground(NewEditInfoActivity.this.getResources().getDrawable(R.drawable.border1_ripple));
                    ((Button) NewEditInfoActivity.this.findView(R.id.btn_national_korea)).setTextColor(NewEditInfoActivity.this.getResources().getColor(R.color.colorText));
                    EditText nationInput = (EditText) NewEditInfoActivity.this.findView(R.id.input_national_ect);
                    nationInput.setVisibility(View.VISIBLE);
                    ((EditText) NewEditInfoActivity.this.findView(R.id.input_national_ect)).setText(nationality);
                }
                ((EditText) NewEditInfoActivity.this.findView(R.id.input_phone_num1)).setText(phone1);
                ((EditText) NewEditInfoActivity.this.findView(R.id.input_phone_num2)).setText(phone2);
                ((EditText) NewEditInfoActivity.this.findView(R.id.input_phone_num3)).setText(phone3);

                // The roaming spinner moves only when a roaming nation came back; a blank value
                // leaves its current selection. The position used is the value's index in
                // array_nature.
                if (!(roamingSequence == null || roamingSequence.length() == 0)) {
                    ArrayList list = new ArrayList();
                    String[] natureArray = NewEditInfoActivity.this.getResources().getStringArray(R.array.array_nature);
                    String[] elements = natureArray;
                    CollectionsKt.addAll(list, elements);
                    ArrayList roamingList = list;
                    int roamingIndex = roamingList.indexOf(roamingSequence);
                    ((AppCompatSpinner) NewEditInfoActivity.this.findView(R.id.roaming_spinner)).setSelection(roamingIndex);
                }

                // The region is looked up by its exact text in china_states_english, and that
                // index is selected on chinaStatesSpinner. Unlike the roaming value, this runs
                // even when the region came back blank.
                ArrayList list = new ArrayList();
                String[] statesArray = NewEditInfoActivity.this.getResources().getStringArray(R.array.china_states_english);
                String[] elements = statesArray;
                CollectionsKt.addAll(list, elements);
                String tag = logTag;

                Log.d(tag, "array_english : " + NewEditInfoActivity.this.getResources().getStringArray(R.array.china_states_english)[1]);
                ArrayList chinaStateList = list;
                int chinaStateIndex = chinaStateList.indexOf(chinaState);

                ((AppCompatSpinner) NewEditInfoActivity.this.findView(R.id.chinaStatesSpinner)).setSelection(chinaStateIndex);
                ((EditText) NewEditInfoActivity.this.findView(R.id.input_school)).setText(school);
            } catch (JSONException e) {
                // 서버애러
                Ref.ObjectRef dialogHolder = new Ref.ObjectRef();
                // Bad JSON, including the empty string from a failed post, shows a non-cancelable,
                // centered server-failure alert. The dialog is kept in a Ref.ObjectRef that is
                // handed to the listener, which reaches the same dialog through it.
                dialogHolder.element = (new CallAlertDialog(NewEditInfoActivity.this,
                        NewEditInfoActivity.this.getResources().getString(R.string.alert_server_failed),
                        NewEditInfoActivity.this.getResources().getString(R.string.dialogOk)));
                ((CallAlertDialog) dialogHolder.element).setClickListener(new FinishAndDismissClickListener(0, this, dialogHolder));
                ((CallAlertDialog) dialogHolder.element).setCancelable(false);
                Window alertWindow = ((CallAlertDialog) dialogHolder.element).getWindow();
                alertWindow.setGravity(Gravity.CENTER);
                ((CallAlertDialog) dialogHolder.element).show();
            } catch (NullPointerException e) {
                // 서버애러
                Ref.ObjectRef dialogHolder = new Ref.ObjectRef();
                // A NullPointerException during parsing or view updates gets the same alert,
                // differing only in the first listener argument.
                dialogHolder.element = (new CallAlertDialog(NewEditInfoActivity.this,
                        NewEditInfoActivity.this.getResources().getString(R.string.alert_server_failed),
                        NewEditInfoActivity.this.getResources().getString(R.string.dialogOk)));
                ((CallAlertDialog) dialogHolder.element).setClickListener(new FinishAndDismissClickListener(1, this, dialogHolder));
                ((CallAlertDialog) dialogHolder.element).setCancelable(false);
                Window alertWindow = ((CallAlertDialog) dialogHolder.element).getWindow();
                alertWindow.setGravity(Gravity.CENTER);
                ((CallAlertDialog) dialogHolder.element).show();
            } finally {
                // Runs after success and after both caught errors, so the indicator shown by the
                // constructor is closed in each of those cases.
                AppCompatDialog dialogProgress = NewEditInfoActivity.this.progressDialog;
                if (dialogProgress != null) {
                    dialogProgress.dismiss();
                }

            }
        }

        public InfoRequestTask() {
            // The base URL comes from the api.base.url system property, falling back to the
            // built-in default, with the info path appended.
            String endPoint = System.getProperty("api.base.url", "https://api.example/") + "appins/observ_bass_info.json";

            this.endpointUrl = endPoint;
            this.requestParams = "";
            // Runs on the thread that creates the task, which in onCreate is the UI thread, so the
            // indicator is up before execute starts the post. This needs onCreate to have built
            // progressDialog first.
            AppCompatDialog dialog = NewEditInfoActivity.this.progressDialog;
            if (dialog != null) {
                dialog.show();
            }

            JSONObject object = new JSONObject();

            try {
                // The body is a one-key JSON object. The value starts empty, and the matching case
                // replaces it with the passport number stored in PrefsHolder.prefs when one
                // exists. For example, a stored M1234567 gives the body {"psprnbr":"M1234567"}.
                String key = "psprnbr";
                Object value = "";
                switch (key.hashCode()) {
                    case -279511079: // "psprnbr"
                        SharedPreferences preferences = PrefsHolder.prefs;
                        String stored = preferences.getString("psprnbr", "");
                        if (stored != null) {
                            value = stored;
                        }
                        break;
                    default:
                        value = -1;
                }
                object.put(key, value);

                String params = object.toString();
                this.requestParams = params;
            } catch (JSONException e) {
                // A JSONException here leaves requestParams as the empty string set above, so the
                // post is sent with an empty body.
                e.printStackTrace();
            }

            // logTag is set by its field initializer before this constructor body runs, so it is
            // ready to use here.
            String tag = this.logTag;
            StringBuilder message = (new StringBuilder()).append("Parameters : ");
            String params = this.requestParams;

            Log.d(tag, message.append(params).toString());
        }
    }

    /**
     * Checks every section in turn, showing or hiding each error view as it goes, so all problems
     * appear together rather than stopping at the first. It submits only when passport, nation,
     * region, phone and the privacy box all pass and a connection exists.
     */
    public void checkAndSave() {
        boolean checkPassport = validatePassport();

        boolean checkNation = false;
        if (nationSelected) {
            checkNation = true;
        } else if (isOtherNation) {
            // Text that fails namePattern shows the nation error and keeps the field visible.
            // Accepted text is stored in nationality, which clears the error and sets checkNation.
            Pattern pattern = this.namePattern;
            EditText nationInput = (EditText) findView(R.id.input_national_ect);
            if (!pattern.matcher(nationInput.getText()).matches()) {
                LinearLayout errorLayout = (LinearLayout) findView(R.id.nationErrorLayout);
                errorLayout.setVisibility(View.VISIBLE);
                EditText input = (EditText) findView(R.id.input_national_ect);
                input.setVisibility(View.VISIBLE);
            } else if (((EditText) findView(R.id.input_national_ect)).getText().toString().trim().length() <= 0) {
                // Reached when the text matches namePattern but trims to nothing. Whitespace
                // matches the pattern's \s, so three spaces pass the pattern and are caught only
                // by this trimmed-length check.
                LinearLayout errorLayout = (LinearLayout) findView(R.id.nationErrorLayout);
                errorLayout.setVisibility(View.VISIBLE);
                EditText input = (EditText) findView(R.id.input_national_ect);
                input.setVisibility(View.VISIBLE);
            } else {
                nationality = ((EditText) findView(R.id.input_national_ect)).getText().toString();
                EditText input = (EditText) findView(R.id.input_national_ect);
                input.setVisibility(View.VISIBLE);
                checkNation = true;
                LinearLayout errorLayout = (LinearLayout) findView(R.id.nationErrorLayout);
                errorLayout.setVisibility(View.GONE);
            }
        } else {
            // With no nation chosen at all, only the error is shown and checkNation stays false.
            LinearLayout errorLayout = (LinearLayout) findView(R.id.nationErrorLayout);
            errorLayout.setVisibility(View.VISIBLE);
        }

        boolean checkState = false;
        Spinner statesSpinner = (AppCompatSpinner) findView(R.id.chinaStatesSpinner);
        // Position 0 counts as no region chosen; any later position passes.
        if (statesSpinner.getSelectedItemPosition() > 0) {
            checkState = true;
            LinearLayout statesError = (LinearLayout) findView(R.id.chinaStatesErrorLayout);
            statesError.setVisibility(View.GONE);
        } else {
            LinearLayout statesError = (LinearLayout) findView(R.id.chinaStatesErrorLayout);
            statesError.setVisibility(View.VISIBLE);
        }

        //상태
        if (((EditText) findView(R.id.input_phone_num1)).getText().length() >= 11) {
            // Only length is checked: the first number needs at least 11 characters, the second 9
            // and the third 5. For example, a 10-character first number leaves phone1Valid false.
            phone1Valid = true;
        } else {
            phone1Valid = false;
        }

        if (((EditText) findView(R.id.input_phone_num2)).getText().length() >= 9) {
            phone2Valid = true;
        } else {
            phone2Valid = false;
        }

        if (((EditText) findView(R.id.input_phone_num3)).getText().length() >= 5) {
            phone3Valid = true;
        } else {
            phone3Valid = false;
        }
        // Position 0 counts as no roaming nation chosen.
        Spinner spinner = (AppCompatSpinner) findView(R.id.roaming_spinner);
        if (spinner.getSelectedItemPosition() > 0) {
            roamingSelected = true;
        } else {
            roamingSelected = false;
        }
        //로밍 phone3Valid roamingSeleted 상태
        boolean checkPhone = false;

        // Phones pass when the first or second number is long enough, or when the third is long
        // enough and a roaming nation is chosen. For example, a 10-character first number, an
        // empty second, 12345 as the third and roaming at position 0 fails, so the roaming message
        // is shown.
        if (!phone1Valid && !phone2Valid && (!phone3Valid || !roamingSelected)) {
            if (!phone1Valid && !phone2Valid) {
                LinearLayout phoneError = (LinearLayout) findView(R.id.phoneErrorLayout);
                phoneError.setVisibility(View.VISIBLE);
            }

            // A valid third number without a roaming nation gets the roaming message and opens the
            // spinner so a nation can be picked. Every other failure gets the general phone
            // message.
            if (phone3Valid && !roamingSelected) {
                TextView phoneErrorText = (TextView) findView(R.id.phoneErrorTextView);
                phoneErrorText.setText(getResources().getString(R.string.failed_roaming_info));
                ((AppCompatSpinner) findView(R.id.roaming_spinner)).performClick();
            } else {
                TextView phoneErrorText = (TextView) findView(R.id.phoneErrorTextView);
                phoneErrorText.setText(getResources().getString(R.string.error_code_4));
            }
        } else {
            checkPhone = true;
            LinearLayout phoneError = (LinearLayout) findView(R.id.phoneErrorLayout);
            phoneError.setVisibility(View.GONE);
        }

        CheckBox acceptPrivacy = (CheckBox) findView(R.id.checkbox_privacy);
        boolean privacyAccepted = acceptPrivacy.isChecked();

        // If any check fails, the alert message below is shown. If all pass but getConnectionType
        // returns 0 or less, nothing is sent and no message appears.
        if (checkPassport && checkNation && checkState && checkPhone && privacyAccepted) {
            NetworkChecker network = new NetworkChecker();
            if (network.getConnectionType(this) > 0) {
                AppCompatDialog loading = progressDialog;
                if (loading != null) {
                    loading.show();
                }

                TextView passportView = (TextView) findView(R.id.input_passport_number);
                String passport = passportView.getText().toString();
                String nation = nationality;

                String state;
                Spinner stateSpinner = (AppCompatSpinner) findView(R.id.chinaStatesSpinner);
                // Region positions above 1 send the third slash-separated part of the entry, so
                // A/B/C sends C, and those entries need at least two slashes. Position 1 sends the
                // entry text whole; position 0 cannot reach here, because checkState required a
                // position above 0.
                if (stateSpinner.getSelectedItemPosition() > 1) {
                    Spinner selectedSpinner = (AppCompatSpinner) findView(R.id.chinaStatesSpinner);
                    Object selectedState = selectedSpinner.getSelectedItem();
                    List<String> list = StringsKt.split(selectedState.toString(), new String[]{"/"}, false, 0);

                    state = list.get(2);
                } else {
                    Spinner selectedSpinner = (AppCompatSpinner) findView(R.id.chinaStatesSpinner);
                    Object selectedState = selectedSpinner.getSelectedItem();

                    state = selectedState.toString();
                }

                String phone1 = ((EditText) findView(R.id.input_phone_num1)).getText().toString();
                String phone2 = ((EditText) findView(R.id.input_phone_num2)).getText().toString();
                String phone3 = ((EditText) findView(R.id.input_phone_num3)).getText().toString();

                String roaming;
                Spinner roamingSpinner = (AppCompatSpinner) findView(R.id.roaming_spinner);
                // Position 0 sends an empty roaming nation, which the phone check allows when the
                // first or second number is valid.
                if (roamingSpinner.getSelectedItemPosition() != 0) {
                    Spinner selectedRoaming = (AppCompatSpinner) findView(R.id.roaming_spinner);
                    Object roamingItem = selectedRoaming.getSelectedItem();

                    roaming = roamingItem.toString();
                } else {
                    roaming = "";
                }

                String school = ((EditText) findView(R.id.input_school)).getText().toString();
                // The values are passed in the order passport, nation, three phones, roaming,
                // school and region, and the anonymous subclass handles the reply.
                EditInfoTask editTask = new EditInfoTask(passport, nation, phone1, phone2, phone3, roaming, school, state) {
                    // The task posts off the UI thread and hands the reply here on the UI thread,
                    // so the click returns at once and the progress dialog shows meanwhile.
                    @Override
                    public void onPostExecute(String response) {
                        super.onPostExecute(response);
                        try {
                            // Only the exact reply S counts as saved. Putting the constant first
                            // keeps a null reply from throwing here and sends it to the failure
                            // alert instead.
                            if ("S".equals(response)) {

                                Resources resources = NewEditInfoActivity.this.getResources();

                                Toast.makeText(NewEditInfoActivity.this, String.valueOf(resources.getString(R.string.toast_complete_update)), Toast.LENGTH_SHORT).show();
                                // MainActivity is started and this screen is finished, so back
                                // navigation does not return to the submitted form.
                                Intent mainIntent = new Intent(NewEditInfoActivity.this, MainActivity.class);

                                NewEditInfoActivity.this.startActivity(mainIntent);
                                NewEditInfoActivity.this.finish();
                            } else {


                                // Any other reply shows the same non-cancelable, centered
                                // server-failure alert, here with FinishDialogClickListener
                                // assigned directly to its clickListener field.
                                Ref.ObjectRef dialogHolder = new Ref.ObjectRef();
                                dialogHolder.element = (new CallAlertDialog(NewEditInfoActivity.this,
                                        NewEditInfoActivity.this.getResources().getString(R.string.alert_server_failed),
                                        NewEditInfoActivity.this.getResources().getString(R.string.dialogOk)));
                                ((CallAlertDialog) dialogHolder.element).clickListener = new FinishDialogClickListener(0, NewEditInfoActivity.this, dialogHolder);
                                ((CallAlertDialog) dialogHolder.element).setCancelable(false);
                                Window alertWindow = ((CallAlertDialog) dialogHolder.element).getWindow();
                                alertWindow.setGravity(Gravity.CENTER);
                                ((CallAlertDialog) dialogHolder.element).show();

                            }
                        } catch (NullPointerException npe) {
                            Ref.ObjectRef dialogHolder = new Ref.ObjectRef();
                            dialogHolder.element = (new CallAlertDialog(NewEditInfoActivity.this,
                                    NewEditInfoActivity.this.getResources().getString(R.string.alert_server_failed),
                                    NewEditInfoActivity.this.getResources().getString(R.string.dialogOk)));
                            ((CallAlertDialog) dialogHolder.element).clickListener = new FinishDialogClickListener(1, NewEditInfoActivity.this, dialogHolder);
                            ((CallAlertDialog) dialogHolder.element).setCancelable(false);
                            Window alertWindow = ((CallAlertDialog) dialogHolder.element).getWindow();
                            alertWindow.setGravity(Gravity.CENTER);
                            ((CallAlertDialog) dialogHolder.element).show();
                        } finally {
                            // Runs after a saved reply, a failed reply and a caught
                            // NullPointerException, so the indicator shown before the submit is
                            // dismissed in each case.
                            AppCompatDialog dialogProgress = progressDialog;
                            if (dialogProgress != null) {
                                dialogProgress.dismiss();
                            }

                        }
                    }
                };
                Void[] params = new Void[0];

                editTask.execute(params);
            }
        } else {
            // Shown when any check fails; this method never hides it again on a later successful
            // pass.
            TextView alertMessage = (TextView) findView(R.id.alertMsgLayout);
            alertMessage.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Memoizes findViewById per id in viewCache, which is created on first use. A null result is
     * stored too, but a stored null reads as a miss, so that id is searched again on the next
     * call.
     */
    public View findView(int id) {
        if (viewCache == null) {
            viewCache = new HashMap();
        }

        View cached = (View) viewCache.get(id);
        if (cached == null) {
            View found = findViewById(id);
            viewCache.put(id, found);
            return found;
        } else {
            return cached;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set first because every findView below depends on it. The dialog is built
        // next, because the InfoRequestTask constructor shows it.
        setContentView(R.layout.activity_edit_info_new);
        progressDialog = new AppCompatDialog(this, 0);
        AppCompatDialog loading = progressDialog;
        if (loading != null) {
            loading.setCancelable(false);
        }

        // designing custom indicator progressbar
        loading = progressDialog;
        if (loading != null) {
            final Dialog dialog = loading;
            if (dialog != null) {
                Window window = dialog.getWindow();
                if (window != null) {
                    // A transparent window background leaves only the item_indicator layout
                    // visible as the loading indicator.
                    window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                }
            }
        }

        AppCompatDialog indicator = progressDialog;
        if (indicator != null) {
            indicator.setContentView(R.layout.item_indicator);
        }


        ((ImageView) this.findView(R.id.btn_back)).setOnClickListener(new BackOrPassportToastListener(0, this));
        ((Button) this.findView(R.id.btn_completed)).setOnClickListener(clickListener);
        ((TextView) this.findView(R.id.btn_input_more)).setOnClickListener(clickListener);
        ((Button) this.findView(R.id.btn_national_korea)).setOnClickListener(clickListener);
        ((Button) this.findView(R.id.btn_national_china)).setOnClickListener(clickListener);
        ((Button) this.findView(R.id.btn_national_ect)).setOnClickListener(clickListener);

        // Both passport fields show the number stored under psprnbr, the same value
        // InfoRequestTask sends, or stay empty when none is stored.
        TextView passportView = (TextView) this.findView(R.id.input_passport_number);
        SharedPreferences preferences = PrefsHolder.prefs;

        String storedPassport = preferences.getString("psprnbr", "");
        passportView.setText(storedPassport != null ? storedPassport : "");
        passportView = (TextView) this.findView(R.id.input_passport_number_confirm);
        preferences = PrefsHolder.prefs;

        storedPassport = preferences.getString("psprnbr", "");
        passportView.setText(storedPassport != null ? storedPassport : "");
        ((TextView) this.findView(R.id.input_passport_number)).setOnClickListener(new BackOrPassportToastListener(1, this));
        ((TextView) this.findView(R.id.input_passport_number_confirm)).setOnClickListener(new BackOrPassportToastListener(2, this));
        ((TextView) this.findView(R.id.input_passport_number)).setOnFocusChangeListener(new EditInfoFocusListener(0, this));
        ((EditText) this.findView(R.id.input_national_ect)).setOnFocusChangeListener(new EditInfoFocusListener(1, this));
        ((EditText) this.findView(R.id.input_phone_num1)).setOnFocusChangeListener(new EditInfoFocusListener(2, this));
        ((EditText) this.findView(R.id.input_phone_num2)).setOnFocusChangeListener(new EditInfoFocusListener(3, this));
        ((EditText) this.findView(R.id.input_phone_num3)).setOnFocusChangeListener(new EditInfoFocusListener(4, this));


        Spinner spinner = (AppCompatSpinner) findView(R.id.roaming_spinner);
        spinner.setOnItemSelectedListener(new EditInfoPhoneSpinnerListener(this));
        NetworkChecker network = new NetworkChecker();
        // Without a connection, the screen closes at once and no request is made. Otherwise the
        // loaded record fills the form when the task finishes.
        if (network.getConnectionType(this) > 0) {
            InfoRequestTask requestTask = new InfoRequestTask();
            Void[] params = new Void[0];

            requestTask.execute(params);
        } else {
            this.finish();
        }
    }

    public final AppCompatDialog getProgressDialog() {
        return progressDialog;
    }

    /**
     * Checks the passport field against passportPattern, which needs one or more ASCII letters or
     * digits. M1234567 passes and clears any error; M123-45 or an empty field sets error_code_12
     * on the field and returns false.
     */
    public final boolean validatePassport() {
        boolean result = true;
        Pattern pattern = passportPattern;

        TextView passportView = (TextView) findView(R.id.input_passport_number);
        CharSequence passport;
        passport = passportView.getText();

        if (pattern.matcher(passport).matches()) {
            TextView validView = (TextView) findView(R.id.input_passport_number);
            validView.setError(null);
        } else {
            TextView invalidView = (TextView) findView(R.id.input_passport_number);
            invalidView.setError(getResources().getString(R.string.error_code_12));
            result = false;
        }

        return result;
    }

    /**
     * Runs before onCreate, so clickListener and both patterns exist by the time onCreate wires
     * the buttons and checkAndSave reads them. namePattern allows Latin letters, whitespace,
     * Hangul syllables and Hangul jamo.
     */
    public NewEditInfoActivity() {
        this.nationality = "";
        this.clickListener = new EditInfoClickListener(this);
        this.passportPattern = Pattern.compile("^[a-zA-Z0-9]+$");
        this.namePattern = Pattern.compile("^[a-zA-Z\\s가-힣ㄱ-ㅎㅏ-ㅣ]+$");
        // compiled but never stored
        Pattern.compile("^[0-9]+$");
    }





    /**
     * Id-to-view map behind findView; it stays null until the first lookup creates it.
     */
    public  HashMap viewCache;

}
