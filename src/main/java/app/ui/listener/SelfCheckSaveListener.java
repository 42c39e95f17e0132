/*
 * On click, creates a LocationHelper for the activity and stores it on the SelfCheckActivity. It
 * then sets that helper's gpsStateListener to the activity's result callback, before asking for
 * location permissions, so the callback is already in place when the request runs.
 */
package app.ui.listener;

import android.view.View;

import app.ui.validation.LocationHelper;
import com.fenvavel.corona.Activity.SelfCheckActivity;

public class SelfCheckSaveListener implements View.OnClickListener {
    public final SelfCheckActivity activity;

    public SelfCheckSaveListener(SelfCheckActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        SelfCheckActivity.setChecker(activity, new LocationHelper(SelfCheckActivity.getActivity(activity)));
        SelfCheckActivity.getChecker(activity).gpsStateListener =
                SelfCheckActivity.getResultCallback(activity);

        SelfCheckActivity.getChecker(activity).requestLocationPermissions();
    }
}
