/*
 * Reads the request settings from the intent extras and keeps only the permissions that are still
 * denied. It may show a rationale dialog once, then asks the system. After the answer it checks
 * each permission again; if some are still denied and a deny message is set, a dialog offers to
 * close or, if enabled, to open settings. Coming back from settings triggers a recheck that never
 * asks again. The result goes to permissionResult, which finishes the screen and pops one listener
 * from the shared static stack.
 */
package ui.permission;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.fenvavel.corona.R;

import java.util.ArrayList;
import java.util.Deque;

/**
 * TedPermission's screen, started by a permission request. It asks for the
 * permissions in its extras that are not granted yet and reports to the listener on top of
 * permissionListenerStack.
 */
public class TedPermissionActivity extends AppCompatActivity {
    public static final int REQ_CODE_PERMISSION_REQUEST = 10;
    public static final int REQ_CODE_REQUEST_SETTING = 2000;

    /**
     * The field is static and shared by every request, and each permissionResult pops one entry
     * from the top. It is reset to null when it becomes empty, so a caller must create it again
     * before pushing.
     */
    public static Deque<PermissionListener> permissionListenerStack;

    public String[] permissions;
    public CharSequence rationaleTitle, rationaleMessage, denyTitle, denyMessage;
    public String packageName, settingButtonText, deniedCloseButtonText, rationaleConfirmText;
    public boolean hasSettingButton;
    /**
     * Limits the rationale dialog to once per activity instance, even when checkPermissions runs
     * again.
     */
    public boolean isShownRationaleDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getIntent().getExtras();
        permissions = extras.getStringArray("permissions");
        rationaleTitle = extras.getCharSequence("rationale_title");
        rationaleMessage = extras.getCharSequence("rationale_message");
        denyTitle = extras.getCharSequence("deny_title");
        denyMessage = extras.getCharSequence("deny_message");
        packageName = extras.getString("package_name");
        // The settings button is shown unless the extras turn it off; each button text falls back
        // to a string resource when its extra is missing.
        hasSettingButton = extras.getBoolean("setting_button", true);
        rationaleConfirmText = extras.getString("rationale_confirm_text", getString(R.string.tedpermission_confirm));
        deniedCloseButtonText = extras.getString("denied_dialog_close_text", getString(R.string.tedpermission_close));
        settingButtonText = extras.getString("setting_button_text", getString(R.string.tedpermission_setting));
        // Defaults to -1, the unspecified orientation, when the caller set none.
        setRequestedOrientation(extras.getInt("screen_orientation", -1));
        // First pass with fromOnActivityResult false, so a rationale dialog or a system prompt can
        // follow.
        checkPermissions(false);
    }

    /**
     * Builds the list of still-denied permissions and picks one of four outcomes: nothing denied
     * reports success; a return from settings reports what is still denied without asking; an
     * unshown, non-empty rationale opens its dialog, whose button carries the list; otherwise the
     * system prompt opens. Example: asking for CAMERA and a location permission with CAMERA
     * already granted gives needPermissions = [location]. A missing permissions extra makes
     * permissions null, and the loop throws NullPointerException.
     */
    public void checkPermissions(boolean fromOnActivityResult) {
        ArrayList<String> needPermissions = new ArrayList<>();
        for (String permission : permissions) {
            if (PermissionUtils.isDenied(this, permission)) {
                needPermissions.add(permission);
            }
        }
        if (needPermissions.isEmpty()) {
            // null here means nothing is denied; permissionResult treats it the same as an empty
            // list.
            permissionResult(null);
        } else if (fromOnActivityResult) {
            permissionResult(needPermissions);
        } else if (!isShownRationaleDialog && !TextUtils.isEmpty(rationaleMessage)) {
            isShownRationaleDialog = true;
            new AlertDialog.Builder(this).setTitle(rationaleTitle).setMessage(rationaleMessage).setCancelable(false)
                    .setNegativeButton(rationaleConfirmText, new RequestPermissionsClickListener(this, needPermissions))
                    .show();
        } else {
            requestPermissions(needPermissions);
        }
    }

    public void requestPermissions(ArrayList<String> needPermissions) {
        // The system's answer comes back through onRequestPermissionsResult with
        // REQ_CODE_PERMISSION_REQUEST.
        ActivityCompat.requestPermissions(this, needPermissions.toArray(new String[0]), REQ_CODE_PERMISSION_REQUEST);
    }

    /**
     * finish is called first, and overridePendingTransition(0, 0) turns off the closing animation;
     * after that the top listener is popped and told the result. If the stack is null the screen
     * still closes, but no listener is told.
     */
    public void permissionResult(ArrayList<String> deniedPermissions) {
        finish();
        overridePendingTransition(0, 0);
        if (permissionListenerStack != null) {
            PermissionListener listener = permissionListenerStack.pop();
            if (deniedPermissions == null || deniedPermissions.isEmpty()) {
                listener.onPermissionGranted();
            } else {
                listener.onPermissionDenied(deniedPermissions);
            }
            if (permissionListenerStack.isEmpty()) {
                permissionListenerStack = null;
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Denial is decided by calling PermissionUtils.isDenied on each permission the system
        // returned, not by reading grantResults.
        ArrayList<String> deniedPermissions = new ArrayList<>();
        for (String permission : permissions) {
            if (PermissionUtils.isDenied(this, permission)) {
                deniedPermissions.add(permission);
            }
        }
        // When nothing is denied, or there is no deny message to show, the result is reported at
        // once; an empty list counts as granted.
        if (deniedPermissions.isEmpty() || TextUtils.isEmpty(denyMessage)) {
            permissionResult(deniedPermissions);
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this).setTitle(denyTitle).setMessage(denyMessage)
                .setCancelable(false)
                .setNegativeButton(deniedCloseButtonText, new ShowRationaleClickListener(this, deniedPermissions));
        // The close button is always added; the settings button is added only when the
        // setting_button extra allows it.
        if (hasSettingButton) {
            builder.setPositiveButton(settingButtonText, new OpenAppSettingsClickListener(this));
        }
        builder.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // On return from settings, the check runs with fromOnActivityResult true, so any remaining
        // denials are reported instead of requested again.
        if (requestCode == REQ_CODE_REQUEST_SETTING) {
            checkPermissions(true);
        }
    }
}
