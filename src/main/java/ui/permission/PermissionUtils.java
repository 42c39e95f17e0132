package ui.permission;

import android.content.Context;
import android.content.pm.PackageManager;

import a.h.b.a_2;

public abstract class PermissionUtils {
    public static boolean isDenied(Context context, String permission) {
        // Any result other than PERMISSION_GRANTED counts as denied.
        return !(a_2.a(context, permission) == PackageManager.PERMISSION_GRANTED);
    }
}
