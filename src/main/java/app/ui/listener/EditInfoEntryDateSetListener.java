/*
 * Turns the date chosen in the entry date picker into zero-padded yyyy-MM-dd text and puts it into
 * the EditInfoActivity entry date field, reached through the click listener's activity.
 */
package app.ui.listener;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import com.fenvavel.corona.Activity.EditInfoActivity;

/**
 * Writes the picked day to the entry date text as yyyy-MM-dd.
 */
public class EditInfoEntryDateSetListener implements DatePickerDialog.OnDateSetListener
{
    public final EditInfoEntryDateClickListener clickListener;

    public EditInfoEntryDateSetListener(EditInfoEntryDateClickListener clickListener)
    {
        this.clickListener = clickListener;
    }

    @Override
    public void onDateSet(DatePicker datePicker, int year, int monthOfYear, int dayOfMonth)
    {
        // The picker's month is 0-based, so 2020, 2, 5 gives "2020-03-05".
        monthOfYear++;

        String dateString;
        // The year is padded to width 4 as well, so year 987 would become 0987.
        dateString = String.format("%04d-%02d-%02d", year, monthOfYear, dayOfMonth);

        EditInfoActivity.getEntryDateText(clickListener.activity).setText(dateString);
    }
}
