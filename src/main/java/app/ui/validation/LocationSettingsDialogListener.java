/*
 * Positive-button handler of LocationHelper's GPS dialog: it opens the system location-source
 * settings screen and expects a result back.
 */
package app.ui.validation;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

public class LocationSettingsDialogListener implements DialogInterface.OnClickListener {
    public final LocationHelper helper;

    /**
     * Constructs an instance of the LocationSettingsDialogListener class.
     */
    public  LocationSettingsDialogListener(LocationHelper helper) {
        this.helper = helper;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        // Request code 2001 is what the activity's onActivityResult receives when the user comes
        // back from the settings screen.
        helper.activity.startActivityForResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), 2001);
    }
}
