/*
 * Shows a short toast with the cannot_modified string on every click; nothing on the screen is
 * changed.
 */
package app.ui.listener;

import android.view.View;
import android.widget.Toast;

import com.fenvavel.corona.Activity.EditInfoActivity;
import com.fenvavel.corona.R;

public class EditInfoLockedToastListener implements View.OnClickListener
{
    public final EditInfoActivity activity;

    public EditInfoLockedToastListener(EditInfoActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        // The toast's context comes from EditInfoActivity.getContext, while its text is resolved
        // through the activity's own resources.
        Toast.makeText(EditInfoActivity.getContext(activity), activity.getString(R.string.cannot_modified), Toast.LENGTH_SHORT).show();
    }
}
