package app.ui.listener;

import android.app.DatePickerDialog;
import android.view.View;

import com.fenvavel.corona.Activity.EditInfoActivity;

import java.util.Calendar;

/**
 * Opens the departure date picker with the entry date as its earliest allowed day.
 */
public class MinDatePickerListener implements View.OnClickListener {
    public final EditInfoActivity activity;

    public MinDatePickerListener(EditInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        DatePickerDialog.OnDateSetListener listener = new DatePickerDateSetListener2(this);

        // The entry date must read yyyy-MM-dd. Other text, such as the unpicked hint, makes
        // substring or parseInt throw.
        String departureDate = EditInfoActivity.getEntryDateText(activity).getText().toString();

        // Removing hyphens leaves yyyyMMdd, so digits 0–4, 4–6 and 6–8 give year, month and day.
        departureDate = departureDate.replaceAll("-", "");

        int year = Integer.parseInt(departureDate.substring(0, 4));
        int month = Integer.parseInt(departureDate.substring(4, 6));
        int date = Integer.parseInt(departureDate.substring(6, 8));

        Calendar minCalendar = Calendar.getInstance();
        // The month is converted back to zero-based for Calendar. The time of day stays at the
        // current time.
        minCalendar.set(year, month - 1, date);

        Calendar calendar = Calendar.getInstance();
        int nowYear = calendar.get(Calendar.YEAR);
        int nowMonth = calendar.get(Calendar.MONTH);
        int nowDate = calendar.get(Calendar.DAY_OF_MONTH);

        // The picker opens on today, but the earliest allowed day is the entry date.
        DatePickerDialog dialog = new DatePickerDialog(activity, listener, nowYear, nowMonth, nowDate);
        dialog.getDatePicker().setMinDate(minCalendar.getTimeInMillis());
        dialog.show();
    }
}
