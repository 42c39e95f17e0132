/*
 * Negative-button handler of LocationHelper's GPS dialog; it also opens the system location-source
 * settings screen.
 */
package app.ui.validation;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

public class LocationSettingsListener implements DialogInterface.OnClickListener {
    public final LocationHelper helper;

    /**
     * Constructs an instance of the LocationSettingsListener class.
     */
    public LocationSettingsListener(LocationHelper helper) {
        this.helper = helper;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // It uses the same request code 2001 as the positive button, so onActivityResult alone
        // cannot tell which button was pressed.
        helper.activity.startActivityForResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), 2001);
    }
}
