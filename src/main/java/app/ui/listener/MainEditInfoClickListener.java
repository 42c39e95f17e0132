/*
 * Opens the edit-info screen from the main activity, but only after a connectivity check passes.
 */
package app.ui.listener;

import android.content.Intent;
import android.view.View;

import com.fenvavel.corona.Activity.MainActivity;
import com.fenvavel.corona.kotlin.NewEditInfoActivity;

import app.ui.validation.NetworkChecker;

public class MainEditInfoClickListener implements View.OnClickListener
{
    public final MainActivity activity;

    public MainEditInfoClickListener(MainActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View view)
    {
        // checkConnectivity is given the activity, and a result of zero or below returns early, so
        // the edit screen is not started.
        NetworkChecker checker = new NetworkChecker();

        // 네트워크 연결 상태 확인
        if (checker.checkConnectivity(activity) <= 0) return;

        Intent nextIntent = new Intent(activity, NewEditInfoActivity.class);
        activity.startActivity(nextIntent);
    }
}
