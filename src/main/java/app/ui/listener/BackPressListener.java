/*
 * Makes a click on any view it is attached to call the stored SelfCheckActivity's onBackPressed,
 * so that view acts like the system back key.
 */
package app.ui.listener;

import android.view.View;

import com.fenvavel.corona.Activity.SelfCheckActivity;

public class BackPressListener implements View.OnClickListener {
    public final SelfCheckActivity activity;

    public BackPressListener(SelfCheckActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.onBackPressed();
    }
}
