/*
 * Base builder for a runtime permission request, with public fields for the permissions, the
 * rationale and denial texts, the listener and display options. check() first requires a listener
 * and at least one permission. If nothing is still denied, or the API level is below 23, it
 * reports the grant at once. Otherwise it pushes the listener onto TedPermissionActivity's static
 * stack, starts that activity with every option as an extra, and marks each permission as
 * requested in preferences.
 */
package ui.permission;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.fenvavel.corona.R;

import java.util.ArrayDeque;

public abstract class PermissionBuilderBase<T extends PermissionBuilderBase> {
    /**
     * Set to -1 in the constructor and not sent to the activity by check().
     */
    public int requestCode;
    public PermissionListener listener;
    public PermissionType type;

    public String[] permissions;
    public CharSequence title;
    public CharSequence message;
    public CharSequence settingsMessage;

    public CharSequence confirmButtonText;
    public CharSequence deniedTitle;
    public CharSequence deniedMessage;
    public CharSequence denyButtonText;

    /**
     * Defaults to true; check() does not pass it to the activity.
     */
    public boolean showErrorDialog = true;
    public boolean hasSettingBtn = true;
    /**
     * -1 unless changed; it is passed on as the "screen_orientation" extra.
     */
    public int screenOrientation = -1;

    public Context context;


    public PermissionBuilderBase(Context context) {
        this.context = context;
        // The close and confirm texts get default strings; the other texts stay null unless set.
        this.denyButtonText = context.getString(R.string.tedpermission_close);
        this.confirmButtonText = context.getString(R.string.tedpermission_confirm);

        this.requestCode = -1;
    }

    /**
     * Asks for the permissions not granted yet on TedPermissionActivity, which reports to listener.
     */
    public void check() {
        // The precondition checks run before anything else, so a wrong setup fails even when every
        // permission is already granted.
        if (listener == null) {
            throw new IllegalArgumentException("You must setPermissionListener() on TedPermission");
        }
        if (permissions == null || permissions.length == 0) {
            throw new IllegalArgumentException("You must setPermissions() on TedPermission");
        }
        boolean denied = false;
        for (String permission : permissions) {
            // OR-ed, so a single ungranted permission is enough to open the asking screen.
            denied |= PermissionUtils.isDenied(context, permission);
        }
        // Nothing left to ask (or no runtime permissions): granted at once, without the asking screen.
        if (Build.VERSION.SDK_INT < 23 || !denied) {
            listener.onPermissionGranted();
        } else {
            Intent intent = new Intent(context, TedPermissionActivity.class);
            intent.putExtra("permissions", permissions);
            intent.putExtra("rationale_title", title);
            intent.putExtra("rationale_message", message);
            intent.putExtra("deny_title", deniedTitle);
            intent.putExtra("deny_message", deniedMessage);
            intent.putExtra("package_name", context.getPackageName());
            intent.putExtra("setting_button", hasSettingBtn);
            intent.putExtra("denied_dialog_close_text", denyButtonText);
            intent.putExtra("rationale_confirm_text", confirmButtonText);
            intent.putExtra("setting_button_text", settingsMessage);
            intent.putExtra("screen_orientation", screenOrientation);
            // NEW_TASK is needed because the context may not be an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
            // Created lazily on first use. The listener is pushed before the launch, so it is
            // already on the shared stack when the activity runs.
            if (TedPermissionActivity.permissionListenerStack == null) {
                TedPermissionActivity.permissionListenerStack = new ArrayDeque<>();
            }
            TedPermissionActivity.permissionListenerStack.push(listener);
            context.startActivity(intent);
            // mark each permission as already requested once
            for (String permission : permissions) {
                // Written right after launching, regardless of the user's answer. Example key:
                // IS_FIRST_REQUEST_android.permission.CALL_PHONE.
                context.getSharedPreferences("PREFS_NAME_PERMISSION", Context.MODE_PRIVATE).edit()
                        .putBoolean("IS_FIRST_REQUEST_" + permission, false).apply();
            }
        }
    }
}
