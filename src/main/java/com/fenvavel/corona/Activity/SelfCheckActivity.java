/*
 * Runs the self-check screen: the user answers six yes/no symptom questions and a visited
 * question, and each answer is held as a "Y", "N" or "" string field on the activity. The fields
 * and widgets are public because listener classes in other packages get the activity and work on
 * it directly. onResult is this activity's ResultCallback entry point. When it gets true, it
 * checks that every answer is filled in, confirms the network, may start a GpsTask, counts the "Y"
 * answers and sends them with SelfCheckTask. The server reply decides which non-cancelable dialog
 * is shown, and on success the check date is stored.
 */
package com.fenvavel.corona.Activity;

import androidx.appcompat.app.AppCompatActivity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import app.ui.listener.SelfCheckColdFitNoListener;
import app.ui.listener.SelfCheckSoreThroatYesListener;
import app.ui.listener.SelfCheckSoreThroatNoListener;
import app.ui.listener.SelfCheckBreathingYesListener;
import app.ui.listener.SelfCheckBreathingNoListener;
import app.ui.listener.VisitedCheckListener;
import app.ui.listener.SelfCheckSaveListener;
import app.ui.listener.SelfCheckFailedFinishListener;
import app.ui.listener.DialHealthCenterListener;
import app.ui.listener.SelfCheckSavedFinishListener;
import app.ui.listener.AllAgreeToggleListener;
import app.ui.listener.SelfCheckNoReplyFinishListener;
import app.ui.core.listener.SelfCheckInitListener;
import app.ui.listener.BackPressListener;
import app.ui.listener.SelfCheckFeverYesListener;
import app.ui.listener.SelfCheckFeverNoListener;
import app.ui.listener.SelfCheckCoughYesListener;
import app.ui.listener.SelfCheckCoughNoListener;
import app.ui.listener.SelfCheckSputumYesListener;
import app.ui.listener.SelfCheckSputumNoListener;
import app.ui.listener.SelfCheckColdFitYesListener;
import app.callback.ResultCallback;
import app.dialog.CallAlertDialog;
import app.net.request.GpsTask;
import app.net.request.SelfCheckTask;
import app.ui.validation.NetworkChecker;
import app.ui.validation.LocationHelper;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.fenvavel.corona.R;
import com.fenvavel.corona.Values.GlobalValues;
import com.fenvavel.corona.Values.PreferenceManager;

import java.util.Calendar;

public class SelfCheckActivity extends AppCompatActivity implements ResultCallback {

    /**
     * Self reference used as the dialog owner in onResult and returned by getActivity.
     */
    public Activity activity = this;
    public ImageButton backButton;
    public Button submitButton;
    public Context context;

    /**
     * onResult treats an empty answer as unanswered, and only "Y" adds to the symptom count.
     */
    public Button feverYesButton; public Button feverNoButton; public String fever = "";
    public Button coughYesButton; public Button coughNoButton; public String cough = "";
    public Button sputumYesButton; public Button sputumNoButton; public String sputum = "";
    public Button coldFitYesButton; public Button coldFitNoButton; public String coldFit = "";
    public Button soreThroatYesButton; public Button soreThroatNoButton; public String soreThroat = "";
    public Button breathingYesButton; public Button breathingNoButton; public String breathing = "";

    public CheckBox allSelectCheckBox;
    public CallAlertDialog alertDialog;

    /**
     * Starts at "N", unlike most symptom answers, so a visited section that is never shown does
     * not fail the empty-answer check in onResult.
     */
    public String visited = "N";
    public Switch visitedSwitch;

    public LinearLayout alertCheckInput;
    public LinearLayout visitedLayout;

    public View lineVisited;

    /**
     * Given to LocationHelper as gpsStateListener in onRestart and returned by getResultCallback.
     */
    public ResultCallback resultCallback = this;

    /**
     * Any of showExtraOne to showExtraFour being true shows the visited section, through updateVisitedVisibility.
     */
    public boolean showExtraOne = false;
    public boolean showExtraTwo = false;
    public boolean showExtraThree = false;
    public boolean showExtraFour = false;

    /**
     * Replaced in onCreate and again in every onRestart. If it is null, onActivityResult finishes
     * the activity.
     */
    public LocationHelper checker;

    /**
     * Runs before onCreate, so every view field is still null when the activity is passed to
     * SelfCheckInitListener.
     */
    public SelfCheckActivity() {
        new SelfCheckInitListener(this);
    }

    // showExtraOne~showExtraFour 중 하나라도 true면 입국이력 영역을 보여주고, 모두 false면 숨기고 visited를 N으로 되돌림
    public static void updateVisitedVisibility(SelfCheckActivity activity) {
        // Reads lineVisited, visitedLayout and visitedSwitch, so it must only be called after
        // onCreate has assigned them.
        if (!activity.showExtraOne && !activity.showExtraTwo && !activity.showExtraThree && !activity.showExtraFour) {
            activity.lineVisited.setVisibility(View.GONE);
            activity.visitedLayout.setVisibility(View.GONE);
            // Resetting here keeps an earlier "Y" from being submitted after the section is
            // hidden, and the switch shows it when the section comes back.
            activity.visited = "N";
            activity.visitedSwitch.setChecked(false);
        } else {
            activity.lineVisited.setVisibility(View.VISIBLE);
            activity.visitedLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Returns the helper it stores, so a caller can assign and use it in one expression.
     */
    public static LocationHelper setChecker(SelfCheckActivity activity, LocationHelper checker) {
        activity.checker = checker;
        return checker;
    }

    public static LocationHelper getChecker(SelfCheckActivity activity) {
        return activity.checker;
    }

    public static Activity getActivity(SelfCheckActivity activity) {
        return activity.activity;
    }

    public static ResultCallback getResultCallback(SelfCheckActivity activity) {
        return activity.resultCallback;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT); //세로고정

        setContentView(R.layout.activity_self_check);

        // The helper that requests permissions is thrown away, and a second one is kept in
        // checker. Its gpsStateListener is assigned only in onRestart.
        new LocationHelper(SelfCheckActivity.this).requestLocationPermissions();

        checker = new LocationHelper(activity);

        context = this;
        // The saved language is copied into the global before any listener is created.
        GlobalValues.language = PreferenceManager.getString(context, "LANGUAGE");

        // Preset to "N" so these two answers pass the empty-answer check even if never tapped.
        // Fever, cough, sore throat and breathing start empty and must be answered.
        sputum = "N";
        coldFit = "N";

        TextView checkbox1View = (TextView) findViewById(R.id.checkbox1);
        LinearLayout checkbox2Layout = (LinearLayout) findViewById(R.id.checkbox2);
        TextView checkbox3View = (TextView) findViewById(R.id.checkbox3);
        LinearLayout checkbox4Layout = (LinearLayout) findViewById(R.id.checkbox4);
        // Hidden from the start. Nothing else in this class makes them visible again.
        checkbox1View.setVisibility(View.GONE);
        checkbox2Layout.setVisibility(View.GONE);
        checkbox3View.setVisibility(View.GONE);
        checkbox4Layout.setVisibility(View.GONE);

        backButton = (ImageButton)findViewById(R.id.btn_back_main);

        feverYesButton = (Button)findViewById(R.id.btn_fever_yes);
        feverNoButton = (Button)findViewById(R.id.btn_fever_no);

        coughYesButton = (Button)findViewById(R.id.btn_cough_yes);
        coughNoButton = (Button)findViewById(R.id.btn_cough_no);

        sputumYesButton = (Button)findViewById(R.id.btn_sputum_yes);
        sputumNoButton = (Button)findViewById(R.id.btn_sputum_no);

        coldFitYesButton = (Button)findViewById(R.id.btn_coldFit_yes);
        coldFitNoButton = (Button)findViewById(R.id.btn_coldFIt_no);

        soreThroatYesButton = (Button)findViewById(R.id.btn_soreThroat_yes);
        soreThroatNoButton = (Button)findViewById(R.id.btn_soreThroat_no);

        breathingYesButton = (Button)findViewById(R.id.btn_breathing_yes);
        breathingNoButton = (Button)findViewById(R.id.btn_breathing_no);

        submitButton = (Button)findViewById(R.id.btn_submit);

        // 경고문을 보여주기 위함
        alertCheckInput = (LinearLayout)findViewById(R.id.alert_check_input);

        // 전부 동의하기 체크박스
        allSelectCheckBox = (CheckBox)findViewById(R.id.checkbox_all_select);
        visitedSwitch = (Switch)findViewById(R.id.switch_visited);

        visitedLayout = (LinearLayout)findViewById(R.id.visited_layout);

        lineVisited = findViewById(R.id.lineVisited);

        // Each listener gets this activity so it can read and write the public answer fields and
        // widgets.
        allSelectCheckBox.setOnCheckedChangeListener(new AllAgreeToggleListener(SelfCheckActivity.this));

        // 뒤로가기 버튼
        backButton.setOnClickListener(new BackPressListener(SelfCheckActivity.this));

        feverYesButton.setOnClickListener(new SelfCheckFeverYesListener(SelfCheckActivity.this));
        feverNoButton.setOnClickListener(new SelfCheckFeverNoListener(SelfCheckActivity.this));

        coughYesButton.setOnClickListener(new SelfCheckCoughYesListener(SelfCheckActivity.this));
        coughNoButton.setOnClickListener(new SelfCheckCoughNoListener(SelfCheckActivity.this));

        sputumYesButton.setOnClickListener(new SelfCheckSputumYesListener(SelfCheckActivity.this));
        sputumNoButton.setOnClickListener(new SelfCheckSputumNoListener(SelfCheckActivity.this));

        coldFitYesButton.setOnClickListener(new SelfCheckColdFitYesListener(SelfCheckActivity.this));
        coldFitNoButton.setOnClickListener(new SelfCheckColdFitNoListener(SelfCheckActivity.this));

        soreThroatYesButton.setOnClickListener(new SelfCheckSoreThroatYesListener(SelfCheckActivity.this));
        soreThroatNoButton.setOnClickListener(new SelfCheckSoreThroatNoListener(SelfCheckActivity.this));

        breathingYesButton.setOnClickListener(new SelfCheckBreathingYesListener(SelfCheckActivity.this));
        breathingNoButton.setOnClickListener(new SelfCheckBreathingNoListener(SelfCheckActivity.this));

        visitedSwitch.setOnCheckedChangeListener(new VisitedCheckListener(SelfCheckActivity.this));
        submitButton.setOnClickListener(new SelfCheckSaveListener(SelfCheckActivity.this));
    }

    @Override
    public void onRestart() {
        super.onRestart();

        // Each restart builds a fresh helper, points it at this activity's callback and requests
        // permissions again.
        checker = new LocationHelper(activity);
        checker.gpsStateListener = resultCallback;
        checker.requestLocationPermissions();

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // requestCode and resultCode are ignored, so any returning result makes the helper report
        // its GPS state.
        if(checker != null){
            checker.notifyGpsState();
        } else {
            finish();
        }
    }

    @Override
    public void onResult(Boolean result) {
        // A false result does nothing at all, with no warning and no submission.
        if(result){
            // One empty answer is enough to stop here. For example, fever still "" shows the
            // warning layout and shakes it for 700 ms, and no network work starts.
            if((fever.isEmpty()) || (cough.isEmpty()) || (sputum.isEmpty()) || (coldFit.isEmpty()) || (soreThroat.isEmpty()) || (breathing.isEmpty()) || (visited.isEmpty())) {
                alertCheckInput.setVisibility(View.VISIBLE);
                Techniques techniques = Techniques.Shake;
                YoYo.with(techniques).duration(700).playOn(findViewById(R.id.alert_check_input));
                return;
            }

            NetworkChecker check = new NetworkChecker();
            // Only a value above zero counts as connected. Otherwise the method ends silently
            // without sending.
            int netResult = check.checkConnectivity(SelfCheckActivity.this);

            if (netResult > 0) {
                LocationManager lm = (LocationManager) getSystemService(Context.LOCATION_SERVICE);

                // SDK level M (23) 미만이거나 위치 권한이 있을 때만 위치 전송
                int android_os_version = Build.VERSION.SDK_INT;
                // Below API 23 permissions are granted at install. From 23 on, either fine or
                // coarse location is enough. A failing GpsTask is only logged and does not block
                // the self-check submission.
                if (android_os_version < Build.VERSION_CODES.M
                        || checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                        || checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                    try {
                        new GpsTask().execute();
                    }catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // The warning is made invisible rather than gone, so the layout keeps its space.
                // count adds one per "Y". For example, fever and cough "Y" with the rest "N" gives
                // 2.
                int count = 0;
                alertCheckInput.setVisibility(View.INVISIBLE);

                if (fever.equals("Y")) {
                    count += 1;
                }

                if (cough.equals("Y")) {
                    count += 1;
                }

                if (sputum.equals("Y")) {
                    count += 1;
                }

                if (coldFit.equals("Y")) {
                    count += 1;
                }

                if (soreThroat.equals("Y")) {
                    count += 1;
                }

                if (breathing.equals("Y")) {
                    count += 1;
                }

                Calendar calendar = Calendar.getInstance();
                // Calendar.MONTH is zero-based, so 1 is added. Month and day are not zero-padded.
                String checkDate = calendar.get(Calendar.YEAR) + "-" + (calendar.get(Calendar.MONTH) + 1) + "-" + calendar.get(Calendar.DAY_OF_MONTH);
                // This final copy lets the anonymous task read the count, because count itself was
                // changed above.
                final int symptomCount = count;

                // "S" from the server means success. Any other reply shows the server-failed
                // dialog. The reply is handled in onPostExecute once the task has ended, so this
                // thread does not wait for the network.
                new SelfCheckTask(fever, cough, sputum, coldFit, soreThroat, breathing, visited) {
                    @Override
                    public void onPostExecute(String response) {
                        super.onPostExecute(response);
                        try {
                            Log.d("SelfCheckActivity", "확인 : " + response);

                            // A null response throws NullPointerException here, which the catch
                            // below turns into the no-reply dialog.
                            if(response.equals("S")) {
                                // The result is written both to preferences, so it persists, and
                                // to GlobalValues, so it is visible in memory now.
                                PreferenceManager.setBoolean(context, "HAS_CHECK", true);
                                PreferenceManager.setString(context, "CHECK_DATE", checkDate);
                                GlobalValues.hasCheck = true;
                                GlobalValues.checkDate = checkDate;
                                // At least one "Y" answer leads to the dialog whose button uses
                                // DialHealthCenterListener. Zero leads to the saved dialog.
                                if (symptomCount > 0) {
                                    alertDialog = new CallAlertDialog(activity, getResources().getString(R.string.dialogAlertOK), getResources().getString(R.string.dialogOk), new DialHealthCenterListener(SelfCheckActivity.this));

                                    // Not cancelable, so the dialog can only be left through its
                                    // button listener.
                                    alertDialog.setCancelable(false);
                                    alertDialog.getWindow().setGravity(Gravity.CENTER);
                                    alertDialog.show();
                                } else {
                                    alertDialog = new CallAlertDialog(activity, getResources().getString(R.string.dialogAlert), getResources().getString(R.string.dialogOk), new SelfCheckSavedFinishListener(SelfCheckActivity.this));
                                    alertDialog.setCancelable(false);
                                    alertDialog.getWindow().setGravity(Gravity.CENTER);
                                    alertDialog.show();
                                }
                            } else {
                                // Any non-"S" reply, including an empty string, lands here.
                                alertDialog = new CallAlertDialog(activity, getResources().getString(R.string.alert_server_failed), getResources().getString(R.string.dialogOk), new SelfCheckFailedFinishListener(SelfCheckActivity.this));
                                alertDialog.setCancelable(false);
                                alertDialog.getWindow().setGravity(Gravity.CENTER);
                                alertDialog.show();
                            }
                        } catch (NullPointerException e) {
                            Log.d("SelfCheckActivity", "NullPointerException");
                            alertDialog = new CallAlertDialog(activity, getResources().getString(R.string.alert_server_failed), getResources().getString(R.string.dialogOk), new SelfCheckNoReplyFinishListener(SelfCheckActivity.this));
                            alertDialog.setCancelable(false);
                            alertDialog.getWindow().setGravity(Gravity.CENTER);
                            alertDialog.show();
                        }
                    }
                }.execute();
            }
        }
    }
}
