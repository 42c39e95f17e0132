package app.listeners;

import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

import app.net.ViewIds;
import util.LogFormatter;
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
        // entry the error appears when LogFormatter.a gives 5 or more, and below 5 nothing
        // changes.
        if (position > 0) {
            (activity.findCachedView(ViewIds.phoneErrorLayout)).setVisibility(View.GONE);
        } else if (LogFormatter.a((EditText) activity.findCachedView(ViewIds.input_phone_num3), "input_phone_num3") < 5) {
            return;
        } else {
            (activity.findCachedView(ViewIds.phoneErrorLayout)).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Nothing to reset when the selection is cleared.
     */
    public void onNothingSelected(AdapterView parent) {
    }
}
