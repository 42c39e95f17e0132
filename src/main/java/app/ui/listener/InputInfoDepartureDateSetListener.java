/*
 * Called with the day picked in the departure date dialog, and puts it as yyyy-MM-dd text on the
 * InputInfoActivity departure date button. It reaches the activity through the
 * InputInfoDepartureDateClickListener that opened the dialog.
 */
package app.ui.listener;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import com.fenvavel.corona.Activity.InputInfoActivity;

// 날짜가 선택되었을때 치환되는 작업
public class InputInfoDepartureDateSetListener implements DatePickerDialog.OnDateSetListener {
    /**
     * Kept only so that onDateSet can read clickListener.activity.
     */
    public final InputInfoDepartureDateClickListener clickListener;

    public InputInfoDepartureDateSetListener(InputInfoDepartureDateClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int day) {
        // The picker's month is zero-based, hence the +1. Month 0 becomes "01" and day 7 becomes
        // "07", padded to yyyy-MM-dd.
        String dateText = String.format("%04d-%02d-%02d", year, month + 1, day);
        // The formatted date is always written to the departure-date button.
        InputInfoActivity.getDepartureDateButton(clickListener.activity).setText(dateText);
    }
}
