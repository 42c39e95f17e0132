/*
 * Click listener that makes any click it receives act like the back button on the input-info
 * activity.
 */
package app.listeners;

import android.view.View;

import com.fenvavel.corona.kotlin.NewInputInfoActivity;

public final class InputInfoBackListener implements View.OnClickListener {

    public final NewInputInfoActivity activity;

    public InputInfoBackListener(NewInputInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.onBackPressed();
    }

}
