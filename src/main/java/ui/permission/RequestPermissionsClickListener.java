package ui.permission;

import android.content.DialogInterface;

import java.util.ArrayList;

public class RequestPermissionsClickListener implements DialogInterface.OnClickListener {
    public final TedPermissionActivity activity;
    public final ArrayList permissions;

    public RequestPermissionsClickListener(TedPermissionActivity owner, ArrayList permissionsList) {
        this.activity = owner;
        // Keeps the list as given, so changes made to it before the click are seen.
        this.permissions = permissionsList;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // Any button forwards the stored list to activity.requestPermissions. The index i is not checked.
        activity.requestPermissions(permissions);
    }
}
