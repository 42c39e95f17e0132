/*
 * Finishes the held input-info activity on any click, ignoring which view fired, so one instance
 * can serve several views.
 */
package app.ui.listener;

import android.view.View;

import com.fenvavel.corona.Activity.InputInfoActivity;

public class CloseActivityListener implements View.OnClickListener
{
    public final InputInfoActivity activity;

    public CloseActivityListener(InputInfoActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View view)
    {
        activity.finish();
    }
}
