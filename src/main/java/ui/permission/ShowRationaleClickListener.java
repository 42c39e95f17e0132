package ui.permission;

import android.content.DialogInterface;

import com.gun0912.tedpermission.TedPermissionActivity;

import java.util.ArrayList;

public class ShowRationaleClickListener implements DialogInterface.OnClickListener{
    public final TedPermissionActivity activity;
    public final ArrayList permissions;

    public ShowRationaleClickListener(TedPermissionActivity layout, ArrayList permissionsList) {
        this.activity = layout;
        this.permissions = permissionsList;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // Calls the static TedPermissionActivity.a with the stored activity and list, whichever
        // button was pressed.
        TedPermissionActivity.a(activity, permissions);
    }
}
