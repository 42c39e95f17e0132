package app.ui.validation;

import java.util.ArrayList;

import ui.permission.PermissionListener;

/**
 * LocationHelper creates one of these in a field initializer, passing itself.
 */
public class PermissionGrantedCallback implements PermissionListener {
    public final LocationHelper owner;

    public PermissionGrantedCallback(LocationHelper owner) {
        this.owner = owner;
    }

    // permissions granted: check whether GPS is on
    public void onPermissionGranted() {
        owner.checkGpsEnabled();
    }

    // permissions denied: nothing to do
    public void onPermissionDenied(ArrayList<String> deniedPermissions) {
    }
}
