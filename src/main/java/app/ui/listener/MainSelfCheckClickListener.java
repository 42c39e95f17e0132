/*
 * Opens the self-check screen from the main activity once a connectivity check passes.
 */
package app.ui.listener;

import android.content.Intent;
import android.view.View;

import com.fenvavel.corona.Activity.MainActivity;
import com.fenvavel.corona.Activity.SelfCheckActivity;

import app.ui.validation.NetworkChecker;

public class MainSelfCheckClickListener implements View.OnClickListener
{
    public final MainActivity activity;

    public MainSelfCheckClickListener(MainActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View view)
    {
        // A fresh checker is made on each click, and a result of zero or below ends the click
        // before the self-check screen is started.
        NetworkChecker checker = new NetworkChecker();

        // 네트워크 연결 상태 확인
        if (checker.checkConnectivity(activity) <= 0) return;



        Intent nextIntent = new Intent(activity, SelfCheckActivity.class);
        activity.startActivity(nextIntent);
    }
}
