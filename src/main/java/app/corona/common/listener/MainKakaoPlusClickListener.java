/*
 * Click listener that opens a fixed messenger channel page through an ACTION_VIEW intent started
 * from the held MainActivity.
 */
package app.corona.common.listener;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.fenvavel.corona.Activity.MainActivity;

/**
 * Opens the messenger channel page that the later menu screen opens too (RenewalMenuActivity, fifth entry).
 */
public class MainKakaoPlusClickListener implements View.OnClickListener {
    public final MainActivity activity;

    public MainKakaoPlusClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // The page opens in whichever app the system resolves for the view intent.
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://pf.kakao.com/_XrQxkM")));
    }
}
