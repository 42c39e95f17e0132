/*
 * TedPermissionActivity calls exactly one of these per request: granted when nothing is left
 * denied, or denied with a non-empty list.
 */
package ui.permission;

import java.util.ArrayList;

/**
 * Part of the tree's copy of TedPermission: the callback a permission request reports to.
 */
public interface PermissionListener {
    void onPermissionGranted();

    void onPermissionDenied(ArrayList<String> deniedPermissions);
}
