/*
 * Runs a self-check questionnaire for the companion whose passport number arrives in the intent.
 * It collects Y/N symptom answers, an optional temperature and a remark, and sends them to the
 * server. Submit and the select-all checkbox open a PermissionRequestDialog that receives this
 * activity as its ValidationResultListener. onValidationResult then starts location updates, which
 * store coordinates in GlobalValues, and calls submitSelfCheck once the required answers are
 * present. A reply message of "S" triggers uploadPassportInfo, which posts the coordinates,
 * location status and phone number, followed by an alert whose action depends on whether any
 * symptom was answered Y. The answer fields, alertDialog and loadingDialog are shared by these
 * callbacks and are all set up in onCreate before any handler can run.
 */
package com.fenvavel.corona.Activity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.telephony.PhoneNumberUtils;
import android.telephony.TelephonyManager;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDialog;
import androidx.core.content.ContextCompat;

import app.dialog.CallAlertDialog;
import app.prefs.NetworkChecker;
import com.app.main.ui.dialog.ErrorDialog;
import corona.app.common.view.dialog.NoticeDialog;
import lib.app.main.common.dialog.TemperatureDialog;
import lib.app.main.listener.ValidationResultListener;
import lib.app.main.listener.TemperatureListener;
import lib.app.main.presenter.SelfCheckPresenter;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.fenvavel.corona.R;
import com.fenvavel.corona.Values.GlobalValues;
import com.fenvavel.corona.Values.PreferenceManager;
import com.fenvavel.corona.kotlin.activity.CompanionContentActivity;
import com.fenvavel.corona.kotlin.activity.NewLanguageSelectorActivity;
import com.fenvavel.corona.network.java.NetworkManagerNoNameJava;
import com.fenvavel.corona.network.java.RequestInterfaceJava;
import com.fenvavel.corona.network.kotlin.ResponseData;

import java.net.SocketTimeoutException;
import java.security.SecureRandom;
import java.util.Calendar;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * The activity itself is handed to PermissionRequestDialog as callback and to TemperatureDialog,
 * so both dialogs get an object implementing the matching listener interface.
 */
public class SelfCheckCompanionActivity extends AppCompatActivity implements ValidationResultListener, TemperatureListener {
  public static final int NO_ERROR_CODE = 0;

  public ImageButton backButton;

  public Button feverYesButton, feverNoButton;
  public Button coughYesButton;
  public Button coughNoButton;
  public Button sputumYesButton, sputumNoButton;
  public Button coldFitYesButton, coldFitNoButton;
  public Button soreThroatYesButton, soreThroatNoButton;
  public Button breathingYesButton, breathingNoButton;
  public Button submitButton;
  public CheckBox selectAllCheckBox;
  public Switch visitedSwitch;
  public LinearLayout visitedLayout;
  public LinearLayout alertCheckInputLayout;
  public EditText remarkEditText;

  public Activity activity = this;
  /**
   * Same object as this; the anonymous listeners use the field because inside them this refers to
   * the listener, not the activity.
   */
  public ValidationResultListener callback = this;
  public SelfCheckPresenter permissionHelper;

  /**
   * Holds null or the text shown in temperatureView; both isTemperatureEntered and
   * onTemperatureMeasured write it.
   */
  public String temperature;
  public TextView temperatureView;

  public Context context;

  public String passportNumber = "";
  /**
   * Each answer is "" until its Yes or No button is tapped, and then it is "Y" or "N"; the
   * completeness checks treat "" as unanswered.
   */
  public String feverAnswer = "";
  public String coughAnswer = "";
  public String sputumAnswer = "";
  public String soreThroatAnswer = "";
  public String breathingAnswer = "";
  public String coldFitAnswer = "";
  /**
   * Starts as "N" and is only ever set to "Y" or "N" by visitedSwitch or updateVisitedLayout, so
   * the completeness checks never fail on it.
   */
  public String clinicVisitAnswer = "N";

  /**
   * Read only by updateVisitedLayout; when all four are false, the visit section is hidden.
   */
  public boolean hasAbroadVisit = false;
  public boolean hasContactVisit = false;
  public boolean hasClusterVisit = false;
  public boolean hasPatientContact = false;

  public CallAlertDialog alertDialog;

  /**
   * Recomputed from the current location permissions on every uploadPassportInfo call.
   */
  public boolean locationPermitted = false;

  public LocationManager locationManager;
  public String phoneNumber = "";

  /**
   * Non-cancelable spinner shown at the start of submitSelfCheck; the response, failure,
   * JSON-error and early-exit paths dismiss it if it is showing.
   */
  public AppCompatDialog loadingDialog = null;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    setContentView(R.layout.activity_self_check_companion);

    Intent intent = getIntent();
    // May be null when the extra is absent; submitSelfCheck then shows the passport alert, and
    // uploadPassportInfo sends nothing.
    passportNumber = intent.getStringExtra("certPassportNum");

    // Theme 0 takes the context's default dialog theme; the transparent window background leaves
    // only the item_indicator layout visible.
    loadingDialog = new AppCompatDialog(SelfCheckCompanionActivity.this, 0);
    loadingDialog.setCancelable(false);
    try {
      loadingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }catch (WindowManager.BadTokenException e){}
    loadingDialog.setContentView(R.layout.item_indicator);

    TelephonyManager telephonyManager = (TelephonyManager) this.getSystemService(this.TELEPHONY_SERVICE);

    // Any exception in this block, such as a missing phone permission, is swallowed, and
    // phoneNumber keeps the value it had before the failing step.
    try{
      if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_SMS) != PackageManager.PERMISSION_GRANTED
              && ContextCompat.checkSelfPermission(SelfCheckCompanionActivity.this, Manifest.permission.READ_PHONE_NUMBERS) != PackageManager.PERMISSION_GRANTED) {
        ContextCompat.checkSelfPermission(SelfCheckCompanionActivity.this, Manifest.permission.READ_PHONE_STATE);
      }

      // A null line number leaves phoneNumber as "", which is then passed through formatNumber.
      if( telephonyManager.getLine1Number() != null){
        phoneNumber = telephonyManager.getLine1Number();
      }

      String phoneNumberWithFormat = "";
      // The two-argument formatNumber exists only from API 21, so older devices use the
      // one-argument form.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
        phoneNumberWithFormat = PhoneNumberUtils.formatNumber(phoneNumber, Locale.getDefault().getCountry());
      } else {
        phoneNumberWithFormat = PhoneNumberUtils.formatNumber(phoneNumber);
      }

      phoneNumber = phoneNumberWithFormat;
    }
    catch (Exception e){}

    String result = PreferenceManager.getString(this, "isSelfCheckExperience");

    // The back button stays visible only when this preference holds a non-empty value other than
    // "F".
    if (result == null || result.length() == 0 || result.equals("F")){
      findViewById(R.id.btn_back_main).setVisibility(View.GONE);
    }

    // A single non-cancelable, centered alert is reused for every message on this screen; its
    // message, button text and clickListener are reset before each show.
    alertDialog = new CallAlertDialog(SelfCheckCompanionActivity.this);
    alertDialog.setCancelable(false);
    try{
      alertDialog.getWindow().setGravity(Gravity.CENTER);
    }catch (WindowManager.BadTokenException e){}

    context = this;
    // The select-all and submit handlers read it, also before any permission result.
    locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);

    GlobalValues.language = com.fenvavel.corona.Values.PreferenceManager.getString(this, "LANGUAGE");
    TextView checkbox1View = (TextView) findViewById(R.id.checkbox1);
    LinearLayout checkbox2Layout = (LinearLayout) findViewById(R.id.checkbox2);
    TextView checkbox3View = (TextView) findViewById(R.id.checkbox3);
    LinearLayout checkbox4Layout = (LinearLayout) findViewById(R.id.checkbox4);
    // These four checkbox views are hidden on this screen, and nothing here shows them again.
    checkbox1View.setVisibility(View.GONE);
    checkbox2Layout.setVisibility(View.GONE);
    checkbox3View.setVisibility(View.GONE);
    checkbox4Layout.setVisibility(View.GONE);


    backButton = findViewById(R.id.btn_back_main);
    feverYesButton = findViewById(R.id.btn_fever_yes);
    feverNoButton = findViewById(R.id.btn_fever_no);
    coughYesButton = findViewById(R.id.btn_cough_yes);
    coughNoButton = findViewById(R.id.btn_cough_no);
    sputumYesButton = findViewById(R.id.btn_sputum_yes);
    sputumNoButton = findViewById(R.id.btn_sputum_no);
    coldFitYesButton = findViewById(R.id.btn_coldFit_yes);
    coldFitNoButton = findViewById(R.id.btn_coldFIt_no);
    soreThroatYesButton = findViewById(R.id.btn_soreThroat_yes);
    soreThroatNoButton = findViewById(R.id.btn_soreThroat_no);
    breathingYesButton = findViewById(R.id.btn_breathing_yes);
    breathingNoButton = findViewById(R.id.btn_breathing_no);
    submitButton = findViewById(R.id.btn_submit);
    alertCheckInputLayout = findViewById(R.id.alert_check_input);
    selectAllCheckBox = findViewById(R.id.checkbox_all_select);

    visitedSwitch = findViewById(R.id.switch_visited);
    visitedLayout = findViewById(R.id.visited_layout);
    remarkEditText = findViewById(R.id.editRemark);

    temperatureView = findViewById(R.id.tv_temperature);
    temperatureView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // The current temperature string, possibly null, is passed to the dialog together with the
        // activity in both leading arguments.
        final TemperatureDialog dialog = new TemperatureDialog(SelfCheckCompanionActivity.this, SelfCheckCompanionActivity.this, temperature);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.show();
      }
    });

    selectAllCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton checkBox, boolean isChecked) {
        // The id test always passes, since this listener is attached only to selectAllCheckBox.
        if( checkBox.getId() == R.id.checkbox_all_select ){
          if( isChecked ){
            String lcSts = "OFF";
            // lcSts is "ON" only with both location permissions and GPS enabled.
            if (ContextCompat.checkSelfPermission(SelfCheckCompanionActivity.this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(SelfCheckCompanionActivity.this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
              boolean isGPSEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
              if( isGPSEnabled )
                lcSts = "ON";
            }

            // Passes false here, while the submit button passes true with the same phoneNumber,
            // lcSts and callback.
            PermissionRequestDialog dialog = new PermissionRequestDialog(SelfCheckCompanionActivity.this, false, phoneNumber, lcSts, callback);
            dialog.show();
          }
          else{
            // Unchecking the box while the four required answers are present uploads location info
            // without a full submit.
            if( !feverAnswer.isEmpty() && !coughAnswer.isEmpty() && !breathingAnswer.isEmpty() && !coldFitAnswer.isEmpty() && !clinicVisitAnswer.isEmpty() ) {
              uploadPassportInfo(SelfCheckCompanionActivity.this);
            }
            // Re-checking the box fires this listener again with isChecked true, so the box never
            // stays unchecked and the permission dialog opens.
            selectAllCheckBox.setChecked(true);
          }
        }
      }
    });

    backButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Starts CompanionContentActivity and finishes this activity; onBackPressed does the same.
        Intent intent = new Intent(SelfCheckCompanionActivity.this, CompanionContentActivity.class);
        startActivity(intent);
        finish();
        alertDialog.dismiss();
      }
    });

    feverYesButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // Each Yes/No pair swaps the selected and unselected backgrounds, so the two buttons act
        // as a radio group that shows the last choice.
        feverAnswer = "Y";
        feverYesButton.setBackground(getDrawable(R.drawable.drawable_selfcheck_radio_yes));
        feverNoButton.setBackground(getDrawable(R.drawable.drawable_selfcheck_radio_no));
      }
    });

    feverNoButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        feverAnswer = "N";
        feverYesButton.setBackground(getDrawable(R.drawable.drawable_selfcheck_radio_no));
        feverNoButton.setBackground(getDrawable(R.drawable.drawable_selfcheck_radio_yes));

      }
    });

    coughYesButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        coughAnswer = "Y";
        coughYesButton.setBackground(getDrawable(R.drawable.drawable_selfcheck_radio_yes));
        coughNoButton.setBackground(getDrawable(R.drawable.drawable_selfcheck_radio_no));
      }
    });

    coughNoButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        coughAnswer = "N";
        coughYesButton.setBackground(getDrawable(R.drawable.drawable_selfcheck_radio_no));
        coughNoButton.setBackground(getDrawable(R.drawable.drawable_selfcheck_radio_yes));
      }
    });

    sputumYesButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        sputumAnswer = "Y";
        sputumYesButton.setBackground(getDrawable(R.drawable.drawable_selfcheck_radio_yes));
        sputumNoButton.setBackground(getDrawable(R.drawable.drawable_selfcheck_radio_no));
      }
    });

    sputumNoButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        sputumAnswer = "N";
        sputumYesButton.setBackground(getDrawable(R.drawable.drawable_selfcheck_radio_no));
        sputumNoButton.setBackground(getDrawable(R.drawable.drawable_selfcheck_radio_yes));
      }
    });

    coldFitYesButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        coldFitAnswer = "Y";
        coldFitYesButton.setBackground(getDrawable(R.drawable.drawable_selfcheck_radio_yes));
        coldFitNoButton.setBackground(getDrawable(R.drawable.drawable_selfcheck_radio_no));
      }
    });

    coldFitNoButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        coldFitAnswer = "N";
        coldFitYesButton.setBackground(getDrawable(R.drawable.drawable_selfcheck_radio_no));
        coldFitNoButton.setBackground(getDrawable(R.drawable.drawable_selfcheck_radio_yes));
      }
    });

    soreThroatYesButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        soreThroatAnswer = "Y";
        soreThroatYesButton.setBackground(getDrawable(R.drawable.drawable_selfcheck_radio_yes));
        soreThroatNoButton.setBackground(getDrawable(R.drawable.drawable_selfcheck_radio_no));
      }
    });

    soreThroatNoButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        soreThroatAnswer = "N";
        soreThroatYesButton.setBackground(getDrawable(R.drawable.drawable_selfcheck_radio_no));
        soreThroatNoButton.setBackground(getDrawable(R.drawable.drawable_selfcheck_radio_yes));
      }
    });

    breathingYesButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        breathingAnswer = "Y";
        breathingYesButton.setBackground(getDrawable(R.drawable.drawable_selfcheck_radio_yes));
        breathingNoButton.setBackground(getDrawable(R.drawable.drawable_selfcheck_radio_no));
      }
    });

    breathingNoButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        breathingAnswer = "N";
        breathingYesButton.setBackground(getDrawable(R.drawable.drawable_selfcheck_radio_no));
        breathingNoButton.setBackground(getDrawable(R.drawable.drawable_selfcheck_radio_yes));
      }
    });

    // The switch is the only place that sets "Y"; updateVisitedLayout resets the answer to "N"
    // when no visit flag is set.
    visitedSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if( isChecked ){
          clinicVisitAnswer = "Y";
        }
        else{
          clinicVisitAnswer = "N";
        }
      }
    });

    submitButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Sputum and sore-throat answers are not required; only fever, cough, breathing and
        // coldFit must be set, because clinicVisitAnswer is never empty.
        if( !feverAnswer.isEmpty() && !coughAnswer.isEmpty() && !breathingAnswer.isEmpty() && !coldFitAnswer.isEmpty() && !clinicVisitAnswer.isEmpty() ){
          String lcSts = "OFF";
          if (ContextCompat.checkSelfPermission(SelfCheckCompanionActivity.this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(SelfCheckCompanionActivity.this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            boolean isGPSEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            if( isGPSEnabled )
              lcSts = "ON";
          }

          PermissionRequestDialog dialog = new PermissionRequestDialog(SelfCheckCompanionActivity.this, true, phoneNumber, lcSts, callback);
          dialog.show();
        }
        else {
          // The hint layout is made visible and shaken for 700 ms; nothing in this class hides it
          // again.
          alertCheckInputLayout.setVisibility(View.VISIBLE);
          Techniques technique = Techniques.Shake;
          YoYo.with(technique)
                  .duration(700)
                  .playOn(findViewById(R.id.alert_check_input));
        }
      }
    });

    // checkPermissions runs on the first presenter, and the field then holds a second presenter
    // built from the same activity, which is the one onActivityResult calls.
    permissionHelper = new SelfCheckPresenter(this);
    permissionHelper.checkPermissions();
    permissionHelper = new SelfCheckPresenter(activity);
  }

  // 방문 항목이 하나도 선택되지 않으면 방문 영역을 숨기고 진료 방문 여부를 "N"으로 되돌린다.
  public static void updateVisitedLayout(SelfCheckCompanionActivity activity){
    if( !activity.hasAbroadVisit && !activity.hasContactVisit && !activity.hasClusterVisit && !activity.hasPatientContact ){
      activity.visitedLayout.setVisibility(View.GONE);
      activity.clinicVisitAnswer = "N";
    }
    else{
      activity.visitedLayout.setVisibility(View.VISIBLE);
    }
  }

  // 자가진단 제출
  public final void submitSelfCheck(){
    // The spinner is shown before any checks, so each branch below has to close it: no passport,
    // no network, response, failure or JSON error.
    if(loadingDialog != null)
      loadingDialog.show();

    String xPsprnbr = this.passportNumber;
    // With no passport number, nothing is sent, and the user is offered a return to language
    // selection. With no connection, the spinner closes and no message is shown.
    if( xPsprnbr != null && xPsprnbr.length() > 0 ){
      NetworkChecker networkChecker = new NetworkChecker();
      int networkStatus = networkChecker.getConnectionType(context);
      // Requests go out only when getConnectionType reports a value above 0.
      if( networkStatus > 0 ){
        RequestInterfaceJava requestInterface = NetworkManagerNoNameJava.buildRetrofit().create(RequestInterfaceJava.class);
        JSONObject json = new JSONObject();
        try {
          // mstrPsprnbr comes from the stored psprnbr preference, while psprnbr is the companion's
          // number taken from the intent.
          json.put("mstrPsprnbr", PreferenceManager.getString(this, "psprnbr"));
          json.put("psprnbr", xPsprnbr);
          json.put("feverYn", this.feverAnswer);
          json.put("coughYn", this.coughAnswer);
          // breathingAnswer is sent under neckPainYn and coldFitAnswer under rsprtnDffcltyYn. The
          // sputum and sore-throat answers are not in the body, but they still count toward
          // symptomsCount in the response handler.
          json.put("neckPainYn", this.breathingAnswer);
          json.put("rsprtnDffcltyYn", this.coldFitAnswer);
          json.put("clncVisitYn", this.clinicVisitAnswer);
          json.put("phGb", "A");
          json.put("verInfo", getAppVersion());

          // isTemperatureEntered also refreshes this.temperature from the view text, so tp is sent
          // only when the view no longer shows the not-measured placeholder.
          Boolean isTemperatureEntered = isTemperatureEntered();

          if(isTemperatureEntered == true)
          {
            json.put("tp", this.temperature);
          }

          String etcSymptoms = remarkEditText.getText().toString();

          // A blank remark leaves etcSymptmsCn out of the body entirely.
          if(etcSymptoms != null && etcSymptoms.length() > 0)
          {
            json.put("etcSymptmsCn", etcSymptoms);
          }

          // esntlNo is generated once and stored, so later calls here and in uploadPassportInfo
          // reuse the same value for this install.
          String esntlNo = PreferenceManager.getString(this, "esntlNo");
          if( esntlNo != null && esntlNo.length() > 0) {
            json.put("esntlNo", esntlNo);
          } else {
            String newEsntlNo = "";
            SecureRandom rnd = new SecureRandom();

            StringBuffer buf = new StringBuffer();
            // Builds 64 characters, each chosen by a coin flip as either a lowercase letter (char
            // 97 plus 0..25, a to z) or a digit 0 to 9, giving a string such as "a7k0q3…".
            for (int i = 0; i < 64; i++) {
              if (rnd.nextBoolean()) {
                buf.append((char) ((rnd.nextInt(26) + 97)));
              } else {
                // append(int) adds the decimal text of the number, which is always one character
                // because nextInt(10) returns 0 to 9.
                buf.append((rnd.nextInt(10)));
              }
            }
            newEsntlNo = buf.toString();

            json.put("esntlNo", newEsntlNo);
            PreferenceManager.setString(this, "esntlNo", newEsntlNo);
          }


          // The JSONObject is posted as raw application/json text.
          Call<ResponseData.NoNameResponseData> request = requestInterface.selfCheck(RequestBody.create(MediaType.parse("application/json"), json.toString()));
          request.enqueue(new Callback<ResponseData.NoNameResponseData>() {
            @Override
            public void onResponse(Call<ResponseData.NoNameResponseData> call, Response<ResponseData.NoNameResponseData> myResp) {

              // The spinner closes before any result dialog is shown.
              if(loadingDialog != null && loadingDialog.isShowing())
                loadingDialog.dismiss();

              try{
                // A null body makes getMessage throw; the NullPointerException catch below then
                // ends the callback without showing any dialog.
                ResponseData.NoNameResponseData response = myResp.body();

                // Only the message "S" counts as success; any other message, including null, shows
                // the server-failed alert.
                if(response.getMessage() != null && response.getMessage().equals("S")){
                  // Location info is sent right after a successful submit, whichever alert
                  // follows.
                  uploadPassportInfo(SelfCheckCompanionActivity.this);

                  // Counts "Y" answers across all six symptoms; for example, fever Y and cough Y
                  // with the rest N gives 2.
                  int symptomsCount = 0;

                  if( feverAnswer.equals("Y") ){
                    symptomsCount++;
                  }

                  if( coughAnswer.equals("Y") ){
                    symptomsCount++;
                  }

                  if( sputumAnswer.equals("Y") ){
                    symptomsCount++;
                  }

                  if( soreThroatAnswer.equals("Y") ){
                    symptomsCount++;
                  }

                  if( breathingAnswer.equals("Y") ){
                    symptomsCount++;
                  }

                  if( coldFitAnswer.equals("Y") ){
                    symptomsCount++;
                  }

                  Calendar calendar = Calendar.getInstance();
                  int year = calendar.get(Calendar.YEAR);
                  int month = calendar.get(Calendar.MONTH);
                  int day = calendar.get(Calendar.DATE);

                  // Any Y answer leads to the dial alert; all N or unanswered leads to the alert
                  // that returns to CompanionContentActivity.
                  if( symptomsCount > 0 ){

                    View.OnClickListener alertOnClickListener = new View.OnClickListener() {
                      @Override
                      public void onClick(View view) {
                        // ACTION_DIAL opens the dialer with the number filled in but does not
                        // place the call; request code 2293 makes onActivityResult open
                        // CompanionContentActivity afterwards.
                        Intent callIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:1339"));
                        startActivityForResult(callIntent, 2293);
                        alertDialog.dismiss();
                      }
                    };

                    // The listener is replaced before each show because the same alertDialog
                    // instance serves every message.
                    alertDialog.clickListener = alertOnClickListener;

                    alertDialog.setMessage(getResources().getString(R.string.dialogAlertOK));
                    alertDialog.setButtonText(getResources().getString(R.string.dialogOk));
                    alertDialog.show();
                  }
                  else {
                    View.OnClickListener alertOnClickListener = new View.OnClickListener() {
                      @Override
                      public void onClick(View view) {
                        // The confirming tap returns to CompanionContentActivity and finishes this
                        // screen.
                        startActivity(new Intent(SelfCheckCompanionActivity.this, CompanionContentActivity.class));
                        finish();
                        alertDialog.dismiss();
                      }
                    };
                    alertDialog.setMessage(getResources().getString(R.string.dialogAlert));
                    alertDialog.setButtonText(getResources().getString(R.string.dialogOk));
                    alertDialog.clickListener = alertOnClickListener;
                    alertDialog.show();
                  }
                }
                else{
                  View.OnClickListener alertOnClickListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                      alertDialog.dismiss();
                    }
                  };

                  alertDialog.setMessage(getResources().getString(R.string.alert_server_failed));
                  alertDialog.setButtonText(getResources().getString(R.string.dialogOk));
                  alertDialog.clickListener = alertOnClickListener;
                  alertDialog.show();
                }
              }catch (WindowManager.BadTokenException e){}
              catch (NullPointerException e){}
            }

            @Override
            public void onFailure(Call<ResponseData.NoNameResponseData> call, Throwable exception) {
              if(loadingDialog != null && loadingDialog.isShowing())
                loadingDialog.dismiss();

              // Compares exact class names, so only a SocketTimeoutException itself, not a
              // subclass, gets the retry dialog.
              String errorName = exception.getClass().getName();

              Dialog dialog;
              if( errorName.equals(SocketTimeoutException.class.getName()) ){
                DialogInterface.OnClickListener retryListener = new DialogInterface.OnClickListener() {
                  @Override
                  public void onClick(DialogInterface dialogInterface, int which) {
                    // Retry reruns the whole submit, which rebuilds the JSON from the current
                    // answers and shows the spinner again.
                    submitSelfCheck();
                    dialogInterface.dismiss();
                  }
                };
                dialog = new ErrorDialog(SelfCheckCompanionActivity.this, retryListener, null);
              }
              else{
                DialogInterface.OnClickListener closeListener = new DialogInterface.OnClickListener() {
                  @Override
                  public void onClick(DialogInterface dialogInterface, int which) {
                    dialogInterface.dismiss();
                  }
                };
                // Every other failure shows the server-failed notice with only a close action.
                dialog = new NoticeDialog(SelfCheckCompanionActivity.this, getResources().getString(R.string.alert_server_failed), closeListener);
              }

              dialog.show();
            }
          });
        } catch (JSONException e) {
          // A JSON build error shows the same server-failed alert as an unsuccessful reply.
          if(loadingDialog != null && loadingDialog.isShowing())
            loadingDialog.dismiss();

          View.OnClickListener alertOnClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
              alertDialog.dismiss();
            }
          };

          alertDialog.setMessage(getResources().getString(R.string.alert_server_failed));
          alertDialog.setButtonText(getResources().getString(R.string.dialogOk));
          alertDialog.clickListener = alertOnClickListener;
          alertDialog.show();
        } catch (WindowManager.BadTokenException e) {
        }

      }
      else if(loadingDialog != null && loadingDialog.isShowing())
        loadingDialog.dismiss();
    }
    else{
      if(loadingDialog != null && loadingDialog.isShowing())
        loadingDialog.dismiss();

      // 여권번호가 없으면 언어 선택 화면으로 돌아가고 저장된 정보를 지운다.
      View.OnClickListener alertOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          alertDialog.dismiss();
          Intent startLanguageIntent = new Intent(SelfCheckCompanionActivity.this, NewLanguageSelectorActivity.class);
          startActivity(startLanguageIntent);
          PreferenceManager.clear(context);
        }
      };
      alertDialog.setMessage(getResources().getString(R.string.check_passport_main));
      alertDialog.setButtonText(getResources().getString(R.string.dialogOk));
      alertDialog.clickListener = alertOnClickListener;
      alertDialog.show();
    }
  }

  /**
   * Posts the last stored coordinates, location status and phone number as a fire-and-forget
   * request: both callbacks are empty and a JSON error is swallowed, so the caller never learns
   * the outcome. Nothing is sent when the passport number is empty or getConnectionType reports 0
   * or less.
   */
  public static void uploadPassportInfo(SelfCheckCompanionActivity activity){
    String xPsprnbr = activity.passportNumber;
    if( xPsprnbr != null && xPsprnbr.length() > 0 ){
      NetworkChecker networkChecker = new NetworkChecker();
      int networkStatus = networkChecker.getConnectionType(activity.context);
      if( networkStatus > 0 ){
        RequestInterfaceJava requestInterface = NetworkManagerNoNameJava.buildRetrofit().create(RequestInterfaceJava.class);
        JSONObject json = new JSONObject();
        try {
          json.put("mstrPsprnbr", PreferenceManager.getString(activity, "psprnbr"));
          json.put("psprnbr", xPsprnbr);
          // The coordinates come from GlobalValues, which locationListener updates, so they are
          // whatever was last stored there when this runs.
          json.put("lo", Double.toString(GlobalValues.longitude));
          json.put("la", Double.toString(GlobalValues.latitude));
          json.put("phGb", "A");
          json.put("verInfo", activity.getAppVersion());

          String esntlNo = PreferenceManager.getString(activity, "esntlNo");

          if( esntlNo != null && esntlNo.length() > 0) {
            json.put("esntlNo", esntlNo);
          }
          else{
            String newEsntlNo = "";
            SecureRandom rnd = new SecureRandom();

            StringBuffer buf = new StringBuffer();
            for (int i = 0; i < 64; i++) {
              if(rnd.nextBoolean()){
                buf.append((char) ((rnd.nextInt(26)) + 97));
              }
              else {
                buf.append((rnd.nextInt(10)));
              }
            }
            newEsntlNo = buf.toString();

            json.put("esntlNo", newEsntlNo);
            PreferenceManager.setString(activity, "esntlNo", newEsntlNo);
          }


          // Either permission alone is enough here, and GPS state is not checked, unlike the ON
          // rule in the select-all and submit handlers.
          if (ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                  || ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {

            activity.locationPermitted = true;
          }
          else{
            activity.locationPermitted = false;
          }
          String lcSts = "OFF";
          if( activity.locationPermitted  ){
            lcSts = "ON";
          }

          json.put("lcSts", lcSts);
          json.put("usimTelno", activity.phoneNumber);

          Call<ResponseData.NoNameResponseData> request = requestInterface.requestLocation(RequestBody.create(MediaType.parse("application/json"), json.toString()));

          request.enqueue(new Callback<ResponseData.NoNameResponseData>() {
            @Override
            public void onResponse(Call<ResponseData.NoNameResponseData> call, Response<ResponseData.NoNameResponseData> myResp) {
            }

            @Override
            public void onFailure(Call<ResponseData.NoNameResponseData> call, Throwable t) {

            }
          });
        } catch (JSONException e) {
        }
      }
    }
  }

  /**
   * Only longitude and latitude are written to GlobalValues, where uploadPassportInfo reads them;
   * the other values stay local.
   */
  public LocationListener locationListener = new LocationListener() {
    @Override
    public void onLocationChanged(Location location) {
      //현재 위치의 경도, 위도, 고도를 알려준다.
      double longitude = location.getLongitude();
      double latitude = location.getLatitude();
      double altitude = location.getAltitude();
      //정확도
      float accuracy = location.getAccuracy();
      //위치 제공자 (실내 - Network, 실외 - GPS)
      String provider = location.getProvider();

      GlobalValues.longitude = longitude;
      GlobalValues.latitude = latitude;
    }

    @Override
    public void onStatusChanged(final String provider, final int status, final Bundle extras) {
    }

    @Override
    public void onProviderEnabled(final String provider) {

    }

    @Override
    public void onProviderDisabled(final String provider) {
    }
  };

  @Override
  public void onValidationResult(Boolean isValidated) {
    // Nothing happens unless isValidated is true.
    if( isValidated ){
      // locationManager, which the select-all and submit handlers read, is first assigned in
      // onCreate.
      locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);

      // Below API 23, permissions are granted at install, so the runtime check is skipped; from
      // API 23, either location permission is enough.
      if( Build.VERSION.SDK_INT < Build.VERSION_CODES.M ||
              checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) ==
                      PackageManager.PERMISSION_GRANTED ||  checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) ==
              PackageManager.PERMISSION_GRANTED  ){
        boolean isGPSEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);

        if (isGPSEnabled) {
          // GPS location
          // 위치 정보를 원하는 시간, 거리마다 갱신해준다.
          locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 100/*miliSecond*/, 1/*m간격*/, locationListener);
        }

        boolean isNWEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);

        if (isNWEnabled) {
          // Both providers can register the same listener, so whichever reports last sets
          // GlobalValues.
          locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 100/*miliSecond*/, 1/*m간격*/, locationListener);
        }
      }

      // Uses the same completeness rule as the submit button; the submit also needs
      // getConnectionType above 0, otherwise nothing happens.
      if( !feverAnswer.isEmpty() && !coughAnswer.isEmpty() && !breathingAnswer.isEmpty() && !coldFitAnswer.isEmpty() && !clinicVisitAnswer.isEmpty() ){
        NetworkChecker networkChecker = new NetworkChecker();
        int networkStatus = networkChecker.getConnectionType(this);
        if( networkStatus > 0 ){
          submitSelfCheck();
        }
      }
      else {
        alertCheckInputLayout.setVisibility(View.VISIBLE);
        Techniques technique = Techniques.Shake;
        YoYo.with(technique)
                .duration(700)
                .playOn(findViewById(R.id.alert_check_input));
      }
    }
  }

  /**
   * Removes "release" and "test" anywhere in versionName and trims the result; for example, "1.4.2
   * release" gives "1.4.2". Returns "" when the package lookup fails.
   */
  public String getAppVersion() {
    String version = "";
    PackageInfo packageInfo;
    try {
      packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
    } catch (PackageManager.NameNotFoundException e) {
      return version;
    }
    version = packageInfo.versionName;
    version = version.replace("release", "");
    version = version.replace("test", "");
    version = version.trim();
    return version;
  }

  /**
   * Compares the view text with the new_text_44 placeholder. As a side effect it sets temperature
   * to null or to the shown text, so submitSelfCheck reads the field only after calling this
   * method.
   */
  public final Boolean isTemperatureEntered(){
    String temperatureText = temperatureView.getText().toString();
    String beforeTemperatureText = getResources().getString(R.string.new_text_44); // 측정전
    if(temperatureText.equals(beforeTemperatureText)) // 측정 안된 상태.
    {
      temperature = null;
      return false;
    }
    else{
      temperature = temperatureText;
      return true;
    }
  }

  @Override
  public void onTemperatureMeasured(Float temperature) {
    // Float.toString gives, for example, "36.5" for 36.5f; the same text goes to the view, so
    // isTemperatureEntered later reads it back unchanged.
    this.temperature = temperature.toString();
    temperatureView.setText(this.temperature);
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);

    // 2293 is the request code of the dial intent started after a symptomatic submit.
    if(requestCode == 2293){
      Intent intent = new Intent(this, CompanionContentActivity.class);
      startActivity(intent);
    }
    else {
      // Other results go to permissionHelper.onResult and return early, so the activity stays
      // open; finish runs only for 2293 or when permissionHelper is null.
      if (permissionHelper != null) {
        permissionHelper.onResult();
        return;
      }
    }

    finish();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Stops the updates requested in onValidationResult.
    locationManager.removeUpdates(locationListener);
  }

  @Override
  public void onBackPressed() {
    Intent intent = new Intent(this, CompanionContentActivity.class);
    startActivity(intent);
    finish();
    alertDialog.dismiss();
  }

  @Override
  public void onRestart() {
    super.onRestart();
  }

  @Override
  public void setRequestedOrientation(int requestedOrientation) {
    // On API 26 exactly, orientation requests are dropped, so the portrait lock set in onCreate
    // does not apply on that version.
    if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
      super.setRequestedOrientation(requestedOrientation);
    }
  }
}
