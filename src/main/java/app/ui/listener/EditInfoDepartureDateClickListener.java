/*
 * Opens a date picker for the departure date that starts on today but allows no day before the
 * entry date shown on the activity. The chosen date goes to EditInfoDepartureDateSetListener,
 * which is built with this listener.
 */
package app.ui.listener;

import android.app.DatePickerDialog;
import android.view.View;

import com.fenvavel.corona.Activity.EditInfoActivity;
import com.fenvavel.corona.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Opens the departure date picker with the entry date as its earliest allowed day.
 */
public class EditInfoDepartureDateClickListener implements View.OnClickListener {
    public final EditInfoActivity activity;

    public EditInfoDepartureDateClickListener(EditInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // The set listener receives this click listener, the same pattern as the birthday picker.
        DatePickerDialog.OnDateSetListener listener = new EditInfoDepartureDateSetListener(this);

        // The entry date reads yyyy-MM-dd once picked. While it still shows the hint (or nothing),
        // today is the earliest allowed day, as on the registration form.
        String departureDate = EditInfoActivity.getEntryDateText(activity).getText().toString();
        // Locale.US keeps the formatted digits ASCII, so the fixed-position parsing below works in
        // any device language.
        if (departureDate.equals(activity.getString(R.string.input_date_hint)) || departureDate.isEmpty())
            departureDate = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());

        // Removing hyphens leaves yyyyMMdd, so digits 0–4, 4–6 and 6–8 give year, month and day.
        departureDate = departureDate.replaceAll("-", "");

        // For example, "2020-03-15" becomes "20200315", which gives year 2020, month 3 and day 15.
        int year = Integer.parseInt(departureDate.substring(0, 4));
        int month = Integer.parseInt(departureDate.substring(4, 6));
        int date = Integer.parseInt(departureDate.substring(6, 8));

        Calendar minCalendar = Calendar.getInstance();
        // The month is converted back to zero-based for Calendar. The time of day stays at the
        // current time.
        minCalendar.set(year, month - 1, date);

        Calendar calendar = Calendar.getInstance();
        // Calendar.MONTH is already zero-based, so unlike the parsed month it is passed on
        // unchanged.
        int nowYear = calendar.get(Calendar.YEAR);
        int nowMonth = calendar.get(Calendar.MONTH);
        int nowDate = calendar.get(Calendar.DAY_OF_MONTH);

        // The picker opens on today, but the earliest allowed day is the entry date.
        DatePickerDialog dialog = new DatePickerDialog(activity, listener, nowYear, nowMonth, nowDate);
        // setMinDate takes milliseconds since the epoch, which getTimeInMillis supplies directly.
        dialog.getDatePicker().setMinDate(minCalendar.getTimeInMillis());
        dialog.show();
    }
}
