package app.listeners;

import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

import app.net.ViewIds;
import com.fenvavel.corona.kotlin.NewInputInfoActivity;

public final class InputInfoPhoneSpinnerListener implements AdapterView.OnItemSelectedListener {

    public final NewInputInfoActivity activity;

    public InputInfoPhoneSpinnerListener(NewInputInfoActivity activity) {
        this.activity = activity;
    }

    public void onItemSelected(
            AdapterView parent,
            View view,
            int position,
            long id
    ) {
        // Only the error layout's visibility changes here; its text is left alone. On the first
        // entry the error appears when input_phone_num3 holds 5 or more characters, and below 5 nothing
        // changes.
        if (position > 0) {
            (activity.findViewById(ViewIds.phoneErrorLayout)).setVisibility(View.GONE);
        } else if (((EditText) activity.findViewById(ViewIds.input_phone_num3)).getText().length() < 5) {
            return;
        } else {
            (activity.findViewById(ViewIds.phoneErrorLayout)).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Nothing to reset when the selection is cleared.
     */
    public void onNothingSelected(AdapterView parent) {
    }
}
