/*
 * Starts the licenses screen from the held main activity on each click, whichever view was
 * clicked.
 */
package app.ui.listener;

import android.content.Intent;
import android.view.View;

import com.fenvavel.corona.Activity.MainActivity;
import com.fenvavel.corona.kotlin.LicensesActivity;

public class MainLicensesClickListener implements View.OnClickListener {

    public final MainActivity activity;

    public MainLicensesClickListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public void onClick(View view) {

        // There is no connectivity check here, unlike the edit-info and self-check listeners.
        Intent nextIntent = new Intent(activity, LicensesActivity.class);
        activity.startActivity(nextIntent);
    }
}
