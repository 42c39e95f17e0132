/*
 * Counts a permission as denied for any result from ContextCompat.checkSelfPermission other than
 * PERMISSION_GRANTED.
 */
package ui.permission;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

public abstract class PermissionUtils {
    public static boolean isDenied(Context context, String permission) {
        return !(ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED);
    }
}
