/*
 * Entry point: builder(context) returns a new Builder, which adds nothing to
 * PermissionBuilderBase, whose check() does the work.
 */
package ui.permission;

import android.content.Context;

public class TedPermission extends PermissionUtils {

    public static final String TAG = "f";

    public static Builder builder(Context context) {
        return new Builder(context);
    }

    public static class Builder extends PermissionBuilderBase<Builder> {

        private Builder(Context context) {
            super(context);
        }

    }
}
