/*
 * Dialog button handler that launches a prepared Intent from TedPermissionActivity with request
 * code 30. The intent is fixed at construction and the button index is ignored.
 */
package ui.permission;

import android.content.DialogInterface;
import android.content.Intent;

public class StartActivityClickListener implements DialogInterface.OnClickListener  {
    public final TedPermissionActivity activity;
    public final Intent intent;

    public StartActivityClickListener(TedPermissionActivity owner, Intent intent) {
        this.activity = owner;
        this.intent = intent;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        activity.startActivityForResult(intent, 30);
    }
}
