/*
 * Click listener that opens a fixed ministry web page through an ACTION_VIEW intent started from
 * the held MainActivity.
 */
package app.corona.common.listener;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.fenvavel.corona.Activity.MainActivity;

/**
 * Opens the ministry's page that the later menu screen opens too (RenewalMenuActivity, third entry).
 */
public class MainViewHospitalClickListener implements View.OnClickListener {
    public final MainActivity activity;

    public MainViewHospitalClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // The address is fixed in code, so pointing to another page means changing this string.
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.mohw.go.kr/react/popup_200128.html")));
    }
}
