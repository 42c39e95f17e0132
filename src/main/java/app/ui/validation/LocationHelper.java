package app.ui.validation;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Build;

import androidx.appcompat.app.AlertDialog;

import ui.permission.PermissionListener;
import ui.permission.TedPermission;
import ui.permission.TedPermissionActivity;
import com.fenvavel.corona.R;

import java.util.ArrayDeque;

import app.callback.ResultCallback;

/**
 * Requests location-related permissions, then checks the GPS provider and reports to
 * gpsStateListener.
 */
public class LocationHelper {
    public Activity activity;
    public PermissionListener permissionCallback = new PermissionGrantedCallback(this);
    public boolean gpsEnabled;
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
        if (Build.VERSION.SDK_INT >= 23) {
            TedPermission.Builder tedbuilder = TedPermission.builder(activity);
            tedbuilder.denyButtonText = null;
            // This text travels as the deny_message extra below.
            tedbuilder.deniedMessage = activity.getResources().getString(R.string.permissionDeniedAgain);
            tedbuilder.listener = permissionCallback;
            // INTERNET, WAKE_LOCK and RECEIVE_BOOT_COMPLETED are normal permissions granted at
            // install; they ride along in the same request.
            tedbuilder.permissions = new String[]{
                    Manifest.permission.INTERNET,
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.WAKE_LOCK,
                    Manifest.permission.RECEIVE_BOOT_COMPLETED,
                    Manifest.permission.CALL_PHONE};
            if (tedbuilder.listener == null) {
                throw new IllegalArgumentException("You must setPermissionListener() on TedPermission");
            }
            if (tedbuilder.permissions == null || tedbuilder.permissions.length == 0) {
                throw new IllegalArgumentException("You must setPermissions() on TedPermission");
            }
            if (Build.VERSION.SDK_INT < 23) {
                ((PermissionGrantedCallback) tedbuilder.listener).onPermissionGranted();
            } else {
                Intent intent = new Intent(tedbuilder.context, TedPermissionActivity.class);
                intent.putExtra("permissions", tedbuilder.permissions);
                intent.putExtra("rationale_title", tedbuilder.title);
                intent.putExtra("rationale_message", tedbuilder.message);
                intent.putExtra("deny_title", tedbuilder.deniedTitle);
                intent.putExtra("deny_message", tedbuilder.deniedMessage);
                intent.putExtra("package_name", tedbuilder.context.getPackageName());
                intent.putExtra("setting_button", tedbuilder.hasSettingBtn);
                intent.putExtra("denied_dialog_close_text", tedbuilder.denyButtonText);
                intent.putExtra("rationale_confirm_text", tedbuilder.confirmButtonText);
                intent.putExtra("setting_button_text", tedbuilder.settingsMessage);
                intent.putExtra("screen_orientation", tedbuilder.screenOrientation);
                intent.addFlags(268435456);
                intent.addFlags(262144);
                Context launchContext = tedbuilder.context;
                PermissionListener listener = tedbuilder.listener;
                if (TedPermissionActivity.permissionListenerStack == null) {
                    TedPermissionActivity.permissionListenerStack = new ArrayDeque<>();
                }
                // The deque is created on first use and the listener is pushed before the activity
                // starts.
                TedPermissionActivity.permissionListenerStack.push(listener);
                launchContext.startActivity(intent);
                Context prefsContext = tedbuilder.context;
                // mark each permission as already requested once
                for (String permission : tedbuilder.permissions) {
                    // Written right after launching, regardless of the user's answer. Example key:
                    // IS_FIRST_REQUEST_android.permission.CALL_PHONE. Mode 0 is
                    // Context.MODE_PRIVATE.
                    prefsContext.getSharedPreferences("PREFS_NAME_PERMISSION", 0).edit()
                            .putBoolean("IS_FIRST_REQUEST_" + permission, false).apply();
                }
            }
        }
        else {

            // Below API 23 there are no runtime permissions, so the GPS check runs directly.
            checkGpsEnabled();
        }
    }
    //endregion

    //region gps enabled check
    public void checkGpsEnabled() {
        // Stores the provider state in gpsEnabled. When on, reports true if a listener is set;
        // when off, shows the settings dialog and reports nothing. Exceptions are only printed.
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
     * Reports true only when GPS is on and never shows a dialog. gpsStateListener must be set;
     * otherwise the call throws and the catch below only prints it.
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
     * Both the settingYES and settingNO buttons open location settings with request code 2001.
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
