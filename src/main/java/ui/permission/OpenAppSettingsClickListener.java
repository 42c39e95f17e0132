/*
 * Dialog button handler that opens the system app-details settings page for this app, using a
 * "package:" URI built from the activity's package name. It waits for a result under
 * REQ_CODE_REQUEST_SETTING and ignores the button index.
 */
package ui.permission;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

public class OpenAppSettingsClickListener implements DialogInterface.OnClickListener{
    public final TedPermissionActivity activity;

    public OpenAppSettingsClickListener(TedPermissionActivity owner) {
        this.activity = owner;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
        intent.setData(Uri.parse(new StringBuilder("package:").append(activity.getPackageName()).toString()));
        activity.startActivityForResult(intent, TedPermissionActivity.REQ_CODE_REQUEST_SETTING);
    }
}
