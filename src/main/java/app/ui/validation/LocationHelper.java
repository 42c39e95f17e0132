/*
 * Drives location setup for one activity: it requests runtime permissions, then makes sure the GPS
 * provider is on. On Android 6.0 and later, the permissions go through the TedPermission builder,
 * whose grant callback calls checkGpsEnabled; on older versions, the check runs at once. If GPS is
 * on, the optional gpsStateListener receives true; if not, a dialog sends the user to the system
 * location settings with request code 2001.
 */
package app.ui.validation;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.location.LocationManager;
import android.os.Build;

import androidx.appcompat.app.AlertDialog;

import ui.permission.TedPermission;
import com.fenvavel.corona.R;

import app.callback.ResultCallback;

public class LocationHelper {
    public Activity activity;
    public ui.permission.PermissionListener permissionCallback = new PermissionGrantedCallback(this);
    public boolean gpsEnabled;
    /**
     * Set by the caller before a check runs; it is only ever called with true.
     */
    public  ResultCallback gpsStateListener;
    public LocationManager locationManager;

    /**
     * Constructs an instance of the LocationHelper class.
     */
    public LocationHelper(Activity activity) {
        this.activity = activity;
    }

    //region permission setting
    public void requestLocationPermissions() {

        // 권한 확인
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            TedPermission.Builder tedbuilder = TedPermission.builder(activity);
            tedbuilder.denyButtonText = null;
            // This text travels as the deny_message extra that check() puts on the intent.
            tedbuilder.deniedMessage = activity.getResources().getString(R.string.permissionDeniedAgain);
            tedbuilder.listener = permissionCallback;
            tedbuilder.permissions = new String[]{
                    Manifest.permission.INTERNET,
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.WAKE_LOCK,
                    Manifest.permission.RECEIVE_BOOT_COMPLETED,
                    Manifest.permission.CALL_PHONE};
            tedbuilder.check();
        }
        else {

            checkGpsEnabled();
        }
    }
    //endregion

    //region gps enabled check
    public void checkGpsEnabled() {
        // The service lookup and the provider query both run inside the try, so on any exception
        // the trace is printed and neither the listener nor the dialog fires.
        try {
            locationManager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
            gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);

            if (gpsEnabled) {
                if(gpsStateListener != null) {
                    gpsStateListener.onResult(true);
                }

            } else {
                showGpsDialog();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Works like checkGpsEnabled but shows no dialog: it reports true when GPS is on and does
     * nothing otherwise.
     */
    public void notifyGpsState() {
        try {
            locationManager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
            gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);

            if (gpsEnabled) {
                gpsStateListener.onResult(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The dialog cannot be closed with the back key or an outside tap, so the user must pick a
     * button. Both buttons open location settings, and the return arrives in the activity's
     * onActivityResult with code 2001.
     */
    public final void showGpsDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);

        String titleText = activity.getResources().getString(R.string.requestGPSTitle);
        builder.setTitle(titleText);

        String contentText = activity.getResources().getString(R.string.requestGPSText);
        builder.setMessage(contentText);
        builder.setCancelable(false);
        builder.setPositiveButton(activity.getResources().getString(R.string.settingYES), new LocationSettingsDialogListener(this));
        builder.setNegativeButton(activity.getResources().getString(R.string.settingNO), new LocationSettingsListener(this));
        builder.create().show();
    }
    //endregion
}
