/*
 * Opens a Holo-style date picker for the birthday button. It starts on the date the button already
 * shows, or on a default while it is unset, and no day after today can be picked. The chosen date
 * returns through EditInfoBirthdaySetListener, which writes it into the same button, so its text
 * is both input and output.
 */
package app.ui.listener;

import android.app.DatePickerDialog;
import android.view.View;

import com.fenvavel.corona.Activity.EditInfoActivity;
import com.fenvavel.corona.R;

import java.util.Calendar;

public class EditInfoBirthdayClickListener implements View.OnClickListener{
    public final EditInfoActivity activity;

    public EditInfoBirthdayClickListener(EditInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The set listener receives this click listener, not the activity, and reaches the button
        // through its activity field.
        EditInfoBirthdaySetListener dateSetListener = new EditInfoBirthdaySetListener(this);
        Calendar cal = Calendar.getInstance();
        // The label is read on every click, so reopening the dialog starts on the last chosen
        // date.
        String defaultText = EditInfoActivity.getBirthdayButton(activity).getText().toString();
        Calendar dialog_date = Calendar.getInstance();
        int dialog_year, dialog_month, dialog_day;

        // The hint text or an empty label means no date has been chosen yet. In that case the
        // dialog opens on 1 January 1990, since month 0 is January.
        if(defaultText.equals(activity.getString(R.string.input_date_hint)) || defaultText.isEmpty()) {
            dialog_date.set(1990,0,1);
        } else {
            // Parsing relies on the exact yyyy-MM-dd layout written by EditInfoBirthdaySetListener.
            // Any other text throws when parsed or cut.
            dialog_year = Integer.parseInt(defaultText.substring(0, 4)); // 2019[-]10-20
            dialog_month = Integer.parseInt(defaultText.substring(5, 7)) - 1; // Calendar.JANUARY = 0 | 2019-[10]-20
            dialog_day = Integer.parseInt(defaultText.substring(8, 10)); // 2019-10-[20]
            dialog_date.set(dialog_year,dialog_month,dialog_day);
        }

        // The picker starts on the prepared date, and its month argument is zero-based like
        // Calendar.MONTH.
        DatePickerDialog dialog = new DatePickerDialog(activity, android.R.style.Theme_Holo_Dialog, dateSetListener, dialog_date.get(Calendar.YEAR), dialog_date.get(Calendar.MONTH), dialog_date.get(Calendar.DAY_OF_MONTH));
        // cal holds the moment of the click, so no date after today can be picked.
        dialog.getDatePicker().setMaxDate(cal.getTimeInMillis());
        dialog.show();
    }
}
