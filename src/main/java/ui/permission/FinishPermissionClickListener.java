package ui.permission;

import android.content.DialogInterface;

public class FinishPermissionClickListener implements DialogInterface.OnClickListener {
    public final TedPermissionActivity activity;

    public FinishPermissionClickListener(TedPermissionActivity owner) {
        this.activity = owner;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // Runs the permission check again (not from a settings result) for the stored activity. The button index is
        // ignored.
        activity.checkPermissions(false);
    }
}
