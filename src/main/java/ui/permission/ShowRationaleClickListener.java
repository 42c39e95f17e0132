/*
 * Dialog button handler holding the owning TedPermissionActivity and a raw list of permissions.
 * The list is fixed when the handler is built and is passed to permissionResult on a click.
 */
package ui.permission;

import android.content.DialogInterface;

import java.util.ArrayList;

public class ShowRationaleClickListener implements DialogInterface.OnClickListener{
    public final TedPermissionActivity activity;
    public final ArrayList permissions;

    public ShowRationaleClickListener(TedPermissionActivity owner, ArrayList permissionsList) {
        this.activity = owner;
        this.permissions = permissionsList;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // Delivers the stored list as the denied result, whichever button was pressed.
        activity.permissionResult(permissions);
    }
}
