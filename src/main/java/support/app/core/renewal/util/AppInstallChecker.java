/*
 * Checks a package name by asking the package manager for its info. Found means installed;
 * NameNotFoundException means not.
 */
package support.app.core.renewal.util;

import android.app.Activity;
import android.content.pm.PackageManager;

/**
 * Tells the QR screen whether another app is installed on the device.
 */
public final class AppInstallChecker {
    public boolean isInstalled(Activity activity, String packageName) {
        try {
            // Flags 0 asks for no extra details.
            activity.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
