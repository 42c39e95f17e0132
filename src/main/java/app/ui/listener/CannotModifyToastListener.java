/*
 * When a view it is attached to is clicked, shows a short toast with the cannot_modified string,
 * using the context that EditInfoActivity.getContext returns for the stored activity.
 */
package app.ui.listener;

import android.view.View;
import android.widget.Toast;

import com.fenvavel.corona.Activity.EditInfoActivity;
import com.fenvavel.corona.R;

public class CannotModifyToastListener implements View.OnClickListener {
    public final EditInfoActivity activity;

    public CannotModifyToastListener(EditInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Toast toast = Toast.makeText(EditInfoActivity.getContext(activity),
                activity.getString(R.string.cannot_modified), Toast.LENGTH_SHORT);
        toast.show();
    }
}
