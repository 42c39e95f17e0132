package ui.permission;

import android.content.Context;

import com.fenvavel.corona.R;

/**
 * T is the concrete builder type.
 */
public abstract class PermissionBuilderBase<T extends PermissionBuilderBase> {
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
     * The error dialog is on unless a caller turns it off.
     */
    public boolean showErrorDialog = true;
    public boolean hasSettingBtn = true;
    public int screenOrientation = -1;

    public Context context;


    public PermissionBuilderBase(Context context) {
        this.context = context;
        // The context must be non-null because it is read here for the default close and confirm
        // labels.
        this.denyButtonText = context.getString(R.string.tedpermission_close);
        this.confirmButtonText = context.getString(R.string.tedpermission_confirm);

        // Starts at -1 until a caller sets a request code.
        this.requestCode = -1;
    }
}
