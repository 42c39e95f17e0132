/*
 * On a tap, shows a DatePickerDialog set to today that allows no later day, and passes the choice
 * to InputInfoEntryDateSetListener for the entry date button. InputInfoDepartureDateClickListener
 * later reads that button's text as its lower bound.
 */
package app.ui.listener;

import android.app.DatePickerDialog;
import android.view.View;

import com.fenvavel.corona.Activity.InputInfoActivity;

import java.util.Calendar;

// 데이트 픽커가 처리되는 부분
public class InputInfoEntryDateClickListener implements View.OnClickListener {
    public final InputInfoActivity activity;

    public InputInfoEntryDateClickListener(InputInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Given this listener so that the picked date can be written to its activity.
        DatePickerDialog.OnDateSetListener listener = new InputInfoEntryDateSetListener(this);
        // The picker opens on today. Calendar.MONTH is zero-based, which DatePickerDialog also
        // expects.
        Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DAY_OF_MONTH);
        DatePickerDialog dateDialog = new DatePickerDialog(activity, listener, year, month, day);
        // Using the current time as the maximum keeps future dates from being picked.
        dateDialog.getDatePicker().setMaxDate(c.getTimeInMillis());
        dateDialog.show();
    }
}
