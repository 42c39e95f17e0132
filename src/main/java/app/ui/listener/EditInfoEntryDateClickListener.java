/*
 * On a tap, builds a DatePickerDialog set to today's date, caps the selectable range at the
 * current moment and shows it. The chosen date is handed to an EditInfoEntryDateSetListener, which
 * writes it back to this listener's activity.
 */
package app.ui.listener;

import android.app.DatePickerDialog;
import android.view.View;

import com.fenvavel.corona.Activity.EditInfoActivity;

import java.util.Calendar;

/**
 * Opens a date picker that starts on today and closes no later than today.
 */
public class EditInfoEntryDateClickListener implements View.OnClickListener {
    public final EditInfoActivity activity;

    public EditInfoEntryDateClickListener(EditInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // The set listener is given this instance rather than the activity, and it reads the
        // activity through the public field.
        DatePickerDialog.OnDateSetListener listener = new EditInfoEntryDateSetListener(this);

        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, which is what DatePickerDialog expects.
        int month = calendar.get(Calendar.MONTH);
        int date = calendar.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog dialog = new DatePickerDialog(activity, listener, year, month, date);
        // Future dates cannot be chosen.
        dialog.getDatePicker().setMaxDate(calendar.getTimeInMillis());
        dialog.show();
    }
}
