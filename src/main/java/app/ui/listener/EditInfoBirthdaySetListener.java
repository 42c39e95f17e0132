/*
 * Receives the date picked in the birthday dialog and writes it to the activity's birthday button
 * as yyyy-MM-dd. That is the fixed layout EditInfoBirthdayClickListener cuts apart when the dialog
 * is opened again.
 */
package app.ui.listener;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import com.fenvavel.corona.Activity.EditInfoActivity;

public class EditInfoBirthdaySetListener implements DatePickerDialog.OnDateSetListener{
    /**
     * This holds the click listener, not the activity. The activity is reached as
     * activity.activity.
     */
    public final EditInfoBirthdayClickListener activity;

    public EditInfoBirthdaySetListener(EditInfoBirthdayClickListener activity) {
        this.activity = activity;
    }
    @Override
    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
        // DatePicker months start at 0, so 1 is added. For example, 2019, 9, 20 gives
        // "2019-10-20".
        String dateText = String.format("%04d-%02d-%02d", year, month+1, dayOfMonth);
        // Writing to the same button the click listener reads keeps the two listeners in step.
        EditInfoActivity.getBirthdayButton(activity.activity).setText(dateText);
    }
}
