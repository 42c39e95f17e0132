/*
 * Receives the day picked in the birthday dialog and writes it as zero-padded yyyy-MM-dd onto the
 * InputInfoActivity birthday button. InputInfoBirthdayClickListener later parses that same text by
 * fixed offsets.
 */
package app.ui.listener;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import com.fenvavel.corona.Activity.InputInfoActivity;

/**
 * Writes the picked day to the birthday button as yyyy-MM-dd.
 */
public class InputInfoBirthdaySetListener implements DatePickerDialog.OnDateSetListener
{
    public final InputInfoBirthdayClickListener clickListener;

    public InputInfoBirthdaySetListener(InputInfoBirthdayClickListener clickListener)
    {
        this.clickListener = clickListener;
    }

    @Override
    public void onDateSet(DatePicker datePicker, int year, int monthOfYear, int dayOfMonth)
    {
        // The picker's month is 0-based, so 1990, 0, 1 gives "1990-01-01".
        monthOfYear++;

        String dateString;
        dateString = String.format("%04d-%02d-%02d", year, monthOfYear, dayOfMonth);

        // Setting the button text is this listener's only result; it stores nothing else.
        InputInfoActivity.getBirthdayButton(clickListener.activity).setText(dateString);
    }
}
