/*
 * On a tap, opens a DatePickerDialog starting on today and sets its earliest selectable day from
 * the entry date button. The bound is today when that button still shows the hint or is empty, and
 * the parsed entry date otherwise. The picked day goes to InputInfoDepartureDateSetListener, which
 * writes it to the departure button, so the picker offers no day before the chosen entry.
 */
package app.ui.listener;

import android.app.DatePickerDialog;
import android.view.View;

import com.fenvavel.corona.Activity.InputInfoActivity;
import com.fenvavel.corona.R;

import java.util.Calendar;

/**
 * Opens a date picker whose earliest selectable day follows the entry date button's text.
 */
public class InputInfoDepartureDateClickListener implements View.OnClickListener
{
    public final InputInfoActivity activity;

    public InputInfoDepartureDateClickListener(InputInfoActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View view)
    {
        // The picked-date listener gets this listener so it can reach the activity.
        DatePickerDialog.OnDateSetListener dateSetListener = new InputInfoDepartureDateSetListener(this);
        Calendar c = Calendar.getInstance();
        int yearNow = c.get(Calendar.YEAR);
        int monthNow = c.get(Calendar.MONTH);
        int dayNow = c.get(Calendar.DAY_OF_MONTH);

        // The starting day is always today, whichever lower bound is applied next.
        DatePickerDialog dialog = new DatePickerDialog(activity, dateSetListener, yearNow, monthNow, dayNow);

        // With no entry date chosen yet (hint text or empty text), today is the lower bound.
        if (InputInfoActivity.getEntryDateButton(activity).getText().toString().equals(activity.getString(R.string.input_date_hint)) || InputInfoActivity.getEntryDateButton(activity).getText().toString().isEmpty())
        {
            dialog.getDatePicker().setMinDate(c.getTimeInMillis());
        }
        else
        {
            String minDate = InputInfoActivity.getEntryDateButton(activity).getText().toString();
            // Expects yyyy-MM-dd text; "2020-03-05" becomes "20200305", giving 2020, 3 and 5.
            minDate = minDate.replaceAll("-", "");

            // After the dashes are removed, the fixed offsets 0-4, 4-6 and 6-8 hold year, month
            // and day; text in another layout can make this parsing throw.
            int lowerYear = Integer.parseInt(minDate.substring(0, 4));
            int lowerMonth = Integer.parseInt(minDate.substring(4, 6));
            int lowerDay = Integer.parseInt(minDate.substring(6, 8));

            Calendar minC = Calendar.getInstance();
            // Calendar months start at 0, so March is 2; the time of day stays the current one.
            minC.set(lowerYear, lowerMonth - 1, lowerDay);

            // setMinDate takes milliseconds, hence the conversion from the Calendar.
            dialog.getDatePicker().setMinDate(minC.getTimeInMillis());
        }
        dialog.show();
    }
}
