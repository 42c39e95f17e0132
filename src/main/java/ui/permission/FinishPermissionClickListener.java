package ui.permission;

import android.content.DialogInterface;

import com.gun0912.tedpermission.TedPermissionActivity;

public class FinishPermissionClickListener implements DialogInterface.OnClickListener {
    public final TedPermissionActivity activity;

    public FinishPermissionClickListener(TedPermissionActivity owner) {
        this.activity = owner;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // Passes false to TedPermissionActivity.a for the stored activity. The button index is
        // ignored.
        TedPermissionActivity.a(activity, false);
    }
}
