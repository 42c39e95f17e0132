/*
 * Dialog button handler that opens the system screen for granting overlay permission to the
 * package held by the activity.
 */
package ui.permission;

import android.annotation.TargetApi;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

public class OverlayPermissionClickListener implements DialogInterface.OnClickListener {
    public final TedPermissionActivity activity;

    public OverlayPermissionClickListener(TedPermissionActivity owner) {
        this.activity = owner;
    }

    @Override
    @TargetApi(23)
    public void onClick(DialogInterface dialogInterface, int i) {
        // This is the package name stored on the activity, not one read from the context.
        final String packageName = activity.packageName;

        // Uri.fromParts encodes activity.packageName as the package part.
        Uri uri = Uri.fromParts("package", packageName, null);
        Intent intent = new Intent("android.settings.action.MANAGE_OVERLAY_PERMISSION", uri);
        // The result comes back with request code 31, which the activity's result handling must
        // match.
        activity.startActivityForResult(intent, 31);
    }
}
