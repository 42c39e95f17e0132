package lib.app.main.presenter;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import lib.app.main.listener.NavigationListener;

/**
 * Checks the location permissions for the self-check screens and reports the result to view.
 */
public class SelfCheckPresenter {
    public static final int PERMISSION_REQUEST_CODE = 2001;

    public final Activity activity;
    public NavigationListener view;

    public SelfCheckPresenter(Activity activity) {
        this.activity = activity;
        if (activity instanceof NavigationListener) {
            this.view = (NavigationListener) activity;
        }
    }

    /**
     * Reports true when fine or coarse location is granted; otherwise asks for both and reports false.
     */
    public void start() {
        boolean granted = isGranted();
        if (!granted) {
            ActivityCompat.requestPermissions(activity, new String[]{
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION}, PERMISSION_REQUEST_CODE);
        }
        if (view != null) {
            view.onValidationResult(granted);
        }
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
        return ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION)
                == PackageManager.PERMISSION_GRANTED;
    }
}
