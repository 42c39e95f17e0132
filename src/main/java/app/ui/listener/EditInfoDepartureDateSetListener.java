/*
 * Receives the date chosen in a DatePickerDialog, turns the zero-based month into a calendar
 * month, and writes a zero-padded yyyy-MM-dd string onto the EditInfoActivity departure date
 * button. It reaches that activity through the click listener that created it.
 */
package app.ui.listener;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import com.fenvavel.corona.Activity.EditInfoActivity;

/**
 * Writes the picked departure date onto the departure button as yyyy-MM-dd.
 */
public class EditInfoDepartureDateSetListener implements DatePickerDialog.OnDateSetListener {
    /**
     * Its activity field is the screen whose departure button receives the text, and the listener
     * reads nothing else from it.
     */
    public final EditInfoDepartureDateClickListener clickListener;

    public EditInfoDepartureDateSetListener(EditInfoDepartureDateClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onDateSet(DatePicker datePicker, int year, int month, int date) {

        // The picker month is zero-based, so index 0 becomes 1.
        month = month + 1;

        // Fields are zero-padded to 4, 2 and 2 digits, so month 1 and day 5 give "-01-05".
        String dateText = String.format("%04d-%02d-%02d", year, month, date);

        EditInfoActivity.getDepartureDateButton(clickListener.activity).setText(dateText);


    }
}
