package app.listeners;

import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import app.net.ViewIds;
import com.fenvavel.corona.R;
import com.fenvavel.corona.kotlin.NewEditInfoActivity;

public final class EditInfoPhoneSpinnerListener implements AdapterView.OnItemSelectedListener {

    public final NewEditInfoActivity activity;

    public EditInfoPhoneSpinnerListener(NewEditInfoActivity activity) {
        this.activity = activity;
    }

    public void onItemSelected(
            AdapterView parent,
            View view,
            int position,
            long id
    ) {
        // Picking any entry but the first hides the phone error and resets its text to
        // error_code_4. On the first entry, the error shows with failed_roaming_info only when
        // input_phone_num3 holds 5 or more characters. Below 5 the error is left as it
        // was.
        if (position > 0) {
            ((TextView) activity.findView(ViewIds.phoneErrorTextView)).setText(activity.getResources().getString(R.string.error_code_4));
            (activity.findView(ViewIds.phoneErrorLayout)).setVisibility(View.GONE);
        } else if (((EditText) activity.findView(ViewIds.input_phone_num3)).getText().length() < 5) {
            return;
        } else {
            ((TextView) activity.findView(ViewIds.phoneErrorTextView)).setText(activity.getResources().getString(R.string.failed_roaming_info));
            (activity.findView(ViewIds.phoneErrorLayout)).setVisibility(View.VISIBLE);
        }

    }

    /**
     * Nothing to reset when the selection is cleared.
     */
    public void onNothingSelected(AdapterView parent) {
    }
}
