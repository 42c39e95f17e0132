/*
 * Shows a portrait screen with Korean, Chinese and English buttons that all share one
 * LanguageSelectListener built with this activity. onCreate makes the status bar transparent and
 * sets system UI flags by API level before inflating the layout. Returning with result 1 for
 * request code 100 closes this screen. Each restart calls GlobalValues.init().
 */
package com.fenvavel.corona.Activity;

import androidx.appcompat.app.AppCompatActivity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import app.ui.listener.LanguageSelectListener;

import com.fenvavel.corona.R;
import com.fenvavel.corona.Values.GlobalValues;

public class LanguageSelectorActivity extends AppCompatActivity {
    public Button koreanButton, chineseButton, englishButton;
    public Context context;

    public View decorView;

    /**
     * Built when the activity object is constructed, before onCreate, and shared by all three
     * language buttons.
     */
    public View.OnClickListener languageClickListener = new LanguageSelectListener(this);


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        decorView = getWindow().getDecorView();

        getWindow().setStatusBarColor(Color.TRANSPARENT);
        int apiVersion = android.os.Build.VERSION.SDK_INT;
        if(apiVersion >= android.os.Build.VERSION_CODES.KITKAT) {
            int uiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            // setSystemUiVisibility sets the whole flag value, so on API 23 and up the later
            // light-status-bar call leaves only that flag in effect.
            decorView.setSystemUiVisibility(uiVisibility);

            // 버전 체크가 필요하다.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){

                // 상태바 글씨를 검정색으로 표시
                decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            }
        }

        // Buttons are looked up only after the layout is inflated.
        setContentView(R.layout.activity_language_selector);
        context = this;
        koreanButton = findViewById(R.id.btn_select_korean);
        chineseButton = findViewById(R.id.btn_select_chinese);
        englishButton = findViewById(R.id.btn_select_english);

        koreanButton.setOnClickListener(languageClickListener);
        chineseButton.setOnClickListener(languageClickListener);
        englishButton.setOnClickListener(languageClickListener);

    }

    public static Context getContext(LanguageSelectorActivity languageSelectorActivity) {
        return languageSelectorActivity.context;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 100 with result code 1 finishes this activity. Any other code or
        // result leaves it open.
        if(requestCode == 100){
            if(resultCode == 1){
                finish();
            }
        }
    }

    @Override
    public void onRestart() {
        super.onRestart();
        // Runs each time the activity comes back from the stopped state, not on first creation.
        GlobalValues.init();
    }
}
