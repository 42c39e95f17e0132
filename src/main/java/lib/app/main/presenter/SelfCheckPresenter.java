/*
 * Requests the two location permissions through TedPermission. Whatever the user answers, it then
 * reports to its view whether at least one of them is granted. start and checkPermissions begin
 * the request. onPermissionGranted, onPermissionDenied and onResult all end in the same live
 * permission check.
 */
package lib.app.main.presenter;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;

import lib.app.main.listener.ValidationResultListener;
import ui.permission.PermissionListener;
import ui.permission.TedPermission;

/**
 * Checks the location permissions for the self-check screens and reports the result to view.
 */
public class SelfCheckPresenter implements PermissionListener {
    public final Activity activity;
    public ValidationResultListener view;

    public SelfCheckPresenter(Activity activity) {
        this.activity = activity;
        // Only an activity that implements the listener is picked up; otherwise view stays null
        // and results are dropped unless it is set later.
        if (activity instanceof ValidationResultListener) {
            this.view = (ValidationResultListener) activity;
        }
    }

    /**
     * Reports true at once when both location permissions are granted; otherwise asks for them and
     * reports once the user has answered (true when fine or coarse location was granted).
     */
    public void start() {
        TedPermission.Builder builder = TedPermission.builder(activity);
        builder.listener = this;
        builder.permissions = new String[]{
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION};
        builder.check();
    }

    public void onPermissionGranted() {
        onResult();
    }

    /**
     * A denial also reports, because onResult reads the real state: granting only coarse location
     * still yields true.
     */
    public void onPermissionDenied(ArrayList<String> deniedPermissions) {
        onResult();
    }

    public void checkPermissions() {
        start();
    }

    /** Re-checks after the user comes back from a permission or settings screen. */
    public void onResult() {
        if (view != null) {
            view.onValidationResult(isGranted());
        }
    }

    private boolean isGranted() {
        // Reads the state at call time, so a change made in system settings is seen on the next
        // onResult.
        return ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION)
                == PackageManager.PERMISSION_GRANTED;
    }
}
