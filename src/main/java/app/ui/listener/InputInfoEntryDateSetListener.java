/*
 * Formats the day picked in the entry date dialog as yyyy-MM-dd and sets it on the
 * InputInfoActivity entry date button.
 */
package app.ui.listener;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import com.fenvavel.corona.Activity.InputInfoActivity;

/**
 * Writes the picked date onto the entry date button of clickListener.activity.
 */
public class InputInfoEntryDateSetListener implements DatePickerDialog.OnDateSetListener{

    public final InputInfoEntryDateClickListener clickListener;

    public InputInfoEntryDateSetListener(InputInfoEntryDateClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
        // DatePicker months start at 0, so 1 is added. For example, 2020, 0, 5 gives "2020-01-05".
        String dateText = String.format("%04d-%02d-%02d", year, month+1, dayOfMonth);
        // This exact layout matters, because InputInfoDepartureDateClickListener strips the dashes
        // and parses fixed offsets of this text for its minimum date.
        InputInfoActivity.getEntryDateButton(clickListener.activity).setText(dateText);
    }
}
