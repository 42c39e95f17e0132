/*
 * On a tap, reads the birthday button text, seeds a Calendar from it or from a fixed default date,
 * and opens a Holo-themed DatePickerDialog on that day with today as the upper limit. The chosen
 * day goes to InputInfoBirthdaySetListener, which writes yyyy-MM-dd back to the same button, so
 * the next tap reopens at the previous choice.
 */
package app.ui.listener;

import android.app.DatePickerDialog;
import android.view.View;

import com.fenvavel.corona.Activity.InputInfoActivity;
import com.fenvavel.corona.R;

import java.util.Calendar;

/**
 * Opens a birthday picker at the stored birthday, or at 1 January 1990, with today as the latest
 * day.
 */
public class InputInfoBirthdayClickListener implements View.OnClickListener
{
    public final InputInfoActivity activity;

    public InputInfoBirthdayClickListener(InputInfoActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View view)
    {
        InputInfoBirthdaySetListener dateSetListener = new InputInfoBirthdaySetListener(this);
        // Captured before the text is parsed, so the setMaxDate call below uses the moment of the
        // tap.
        Calendar c = Calendar.getInstance();

        String originalDate = InputInfoActivity.getBirthdayButton(activity).getText().toString();

        int year, month, day;

        Calendar birthdayCalendar = Calendar.getInstance();

        // Offsets 0-4, 5-7 and 8-10 match the yyyy-MM-dd text InputInfoBirthdaySetListener writes; the month
        // is reduced by 1 for Calendar.
        if (originalDate.equals(activity.getString(R.string.input_date_hint)) || originalDate.isEmpty())
            birthdayCalendar.set(1990, 0, 1);
        else
            birthdayCalendar.set(
                    Integer.parseInt(originalDate.substring(0, 4)),
                    Integer.parseInt(originalDate.substring(5, 7)) - 1,
                    Integer.parseInt(originalDate.substring(8, 10)));

        // The values are read back from the Calendar rather than from the text, so a stored
        // "2020-03-05" yields year 2020, month 2 and day 5 for the dialog.
        year = birthdayCalendar.get(Calendar.YEAR);
        month = birthdayCalendar.get(Calendar.MONTH);
        day = birthdayCalendar.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog dialog = new DatePickerDialog(activity, android.R.style.Theme_Holo_Dialog, dateSetListener, year, month, day);
        // The upper bound is now, so a future birthday can't be picked.
        dialog.getDatePicker().setMaxDate(c.getTimeInMillis());
        dialog.show();
    }
}
