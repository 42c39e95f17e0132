/*
 * Runs the app's home screen. onCreate reads the registration flag and language from preferences
 * into GlobalValues, and applies the language if registered, before inflating the layout.
 * initViews then binds views, loads the passport number and check status, and sends unregistered
 * users to NewLanguageSelectorActivity. It also attaches the button listeners and shows today's
 * check status and the app version. onResume refreshes the location on/off label; onRestart
 * refreshes the check status and starts location updates, which onDestroy removes.
 */
package com.fenvavel.corona.Activity;

import androidx.appcompat.app.AppCompatActivity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import app.corona.common.listener.LocationUpdateListener;
import app.ui.listener.MainEditInfoClickListener;
import app.ui.listener.MainEmptyClickListener;
import app.corona.common.listener.MainKakaoPlusClickListener;
import app.ui.listener.MainLicensesClickListener;
import app.ui.listener.MainSelfCheckClickListener;
import app.corona.common.listener.MainViewHospitalClickListener;
import app.net.request.GpsTask;
import app.util.language.LanguageHelper;

import com.bumptech.glide.Glide;

import com.fenvavel.corona.R;
import com.fenvavel.corona.Values.GlobalValues;
import com.fenvavel.corona.Values.PreferenceManager;
import com.fenvavel.corona.kotlin.NewLanguageSelectorActivity;

import java.util.Calendar;

public class MainActivity extends AppCompatActivity {

    public FrameLayout selfCheckButton, viewHospitalButton, editInfoButton, kakaoPlusButton;
    public TextView checkCommitText, locationText, versionText, openSourceText;
    public ImageView titleImage;
    public ImageButton alertBellButton;
    public Context context;

    public LocationManager locationManager;
    String[] permissionList = {
            Manifest.permission.ACCESS_FINE_LOCATION,
    };

    /**
     * Built with this activity when the object is constructed. It is registered for updates only
     * in startLocationUpdates and removed in onDestroy.
     */
    public LocationListener locationListener = new LocationUpdateListener(this);

    public View decorView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // context must be set before readPreferences, which passes it to PreferenceManager.
        context = this;

        decorView = getWindow().getDecorView();
        // Runs before setContentView, so whatever LanguageHelper.applyLanguage changes is already
        // in place when the layout is inflated.
        readPreferences();

        getWindow().setStatusBarColor(Color.TRANSPARENT);
        int apiVersion = android.os.Build.VERSION.SDK_INT;
        if(apiVersion >= android.os.Build.VERSION_CODES.KITKAT) {

            int uiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            decorView.setSystemUiVisibility(uiVisibility);

            // 버전 체크가 필요하다.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){

                // 상태바 글씨를 검정색으로 표시
                decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            }
        }

        setContentView(R.layout.activity_main);

        initViews();
    }

    /**
     * Returns true when the GPS or network provider is enabled, and false only when both are off.
     * It colours and words locationText to match.
     */
    public boolean refreshLocationStatus() {
        final LocationManager manager = (LocationManager) this.getSystemService(Context.LOCATION_SERVICE);

        boolean isLocation = true;

        if(!manager.isProviderEnabled(LocationManager.GPS_PROVIDER) && !manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
            isLocation = false;
        }

        if(!isLocation) {
            locationText.setBackgroundColor(getResources().getColor(R.color.colorBackground1));
            locationText.setText(getResources().getString(R.string.locationOFF));
        } else {
            locationText.setBackgroundColor(getResources().getColor(R.color.colorBlue));
            locationText.setText(getResources().getString(R.string.locationON));
        }

        return isLocation;
    }

    public void refreshCheckStatus() {
        String curDate = GlobalValues.checkDate ;
        Calendar cal = Calendar.getInstance();
        // Builds year-month-day from Calendar with the 0-based MONTH plus one and no zero padding.
        // Month 3, day 5 end in "-3-5", so the stored CHECK_DATE must use the same unpadded form
        // to match.
        String nowDate = cal.get(Calendar.YEAR)+"-"+(cal.get(Calendar.MONTH)+1)+"-"+cal.get(Calendar.DATE);

        // Requires GlobalValues.checkDate to be non-null; equals on a null checkDate throws.
        // hasCheck is recomputed here, replacing the value loaded from preferences.
        if(curDate.equals(nowDate)){
            GlobalValues.hasCheck = true;
        } else {
            GlobalValues.hasCheck = false;
        }

        if (GlobalValues.hasCheck){
            checkCommitText.setBackground(getResources().getDrawable(R.drawable.border4));
            checkCommitText.setText(getResources().getString(R.string.submisstion_completed));
        } else {
            checkCommitText.setBackground(getResources().getDrawable(R.drawable.border5));
            checkCommitText.setText(getResources().getString(R.string.not_submistted));
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // locationManager stays null unless startLocationUpdates ran, which happens only on
        // restart, so the listener is removed only when it may have been registered.
        if(locationManager != null) {
            locationManager.removeUpdates(locationListener);
        }
    }

    @Override
    public void onRestart() {
        // 설문 상태를 체크해서 처리함
        super.onRestart();
        refreshCheckStatus();
        // Location updates start on restart only, not during the first onCreate.
        startLocationUpdates();
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshLocationStatus();
    }

    public String getVersionName(){
        PackageInfo info = null;
        try {
            info = getPackageManager().getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            // A missing package yields an empty string, so the version label shows only the
            // version_text prefix.
            return "";
        }
        return info.versionName;
    }

    public void loadUserData() {

        GlobalValues.passportNumber = PreferenceManager.getString(context, "psprnbr");
        GlobalValues.hasCheck = PreferenceManager.getBoolean(context, "HAS_CHECK");
        GlobalValues.checkDate = PreferenceManager.getString(context, "CHECK_DATE");

        // Unregistered users are sent to the language selector and this activity finishes. The
        // rest of this method still runs, because finish does not return early.
        if (!GlobalValues.registerInformation){
            startActivity(new Intent(MainActivity.this, NewLanguageSelectorActivity.class));
            finish();
            overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        }

        // GlobalValues.language must be non-null here, since equals is called on it. Any value
        // other than "ko" gets the English title image.
        if (GlobalValues.language.equals("ko")){
            Glide.with(this).load(Integer.valueOf(R.drawable.ministry_of_health_and_welfare)).into(titleImage);
        } else {
            Glide.with(this).load(Integer.valueOf(R.drawable.ministry_of_health_and_welfare_en)).into(titleImage);
        }
    }

    public void initViews() {
        alertBellButton = findViewById(R.id.btn_alert_bell);
        alertBellButton.setOnClickListener(new MainEmptyClickListener(this));


        // 설문진행여부 체크 상태값 설정
        checkCommitText = findViewById(R.id.tv_check_commit);

        // 나머지 버튼들 세팅
        selfCheckButton = findViewById(R.id.btn_self_check);
        viewHospitalButton = findViewById(R.id.btn_view_hospital);
        editInfoButton = findViewById(R.id.btn_edit_info);
        kakaoPlusButton = findViewById(R.id.btn_kakao_plus);
        locationText = findViewById(R.id.location_information);

        // 홈앱 타이들 이미지 세팅
        titleImage = findViewById(R.id.title_bar_image);

        // 버전넘버 세팅
        versionText = findViewById(R.id.tv_version);
        openSourceText = findViewById(R.id.tv_open_source);

        // Called after all views are bound, because it loads into titleImage and may redirect
        // away.
        loadUserData();

        selfCheckButton.setOnClickListener(new MainSelfCheckClickListener(this));
        viewHospitalButton.setOnClickListener(new MainViewHospitalClickListener(this));
        editInfoButton.setOnClickListener(new MainEditInfoClickListener(this));
        kakaoPlusButton.setOnClickListener(new MainKakaoPlusClickListener(this));
        openSourceText.setOnClickListener(new MainLicensesClickListener(this));
        // Sets the check-status label after the listeners are attached. onRestart repeats this so
        // the label follows a newly submitted check.
        refreshCheckStatus();

        versionText.setText(getString(R.string.version_text) + " " + getVersionName());
    }



    public void startLocationUpdates() {
        locationManager = (LocationManager) this.getSystemService(Context.LOCATION_SERVICE);
        // On API 23 and up the method returns early when neither fine nor coarse location is
        // granted. In that case no updates are requested and GpsTask does not run.
        if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                    checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                return;
            }
        }

        if(locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            // Each enabled provider reports at most every 100 ms and after 1 m of movement, both
            // to the same listener. With both providers enabled, the listener gets updates from
            // each.
            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 100L, 1.0f, locationListener);
        }
        if(locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
            locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 100L, 1.0f, locationListener);
        }

        // GpsTask runs once permission passes, even when no provider is enabled.
        GpsTask gpsTask = new GpsTask();
        gpsTask.execute();
    }


    public void readPreferences() {
        // Runs before views exist. The stored language is applied only for registered users;
        // others keep the system language until they register.
        GlobalValues.registerInformation = PreferenceManager.getBoolean(context, "REGISTER_INFORMATION");
        GlobalValues.language = PreferenceManager.getString(context, "LANGUAGE");
        if (GlobalValues.registerInformation){
            LanguageHelper.applyLanguage(context, GlobalValues.language);
        }
    }

}
