/*
 * Health-status arrival step: the four fields are read when next is clicked, trimmed and written
 * to the activity's arrivalDate, flightNumber, seatNo and arrivalAirportCode fields, and then
 * navigateStep(1) advances.
 */
package app.common.core.screen.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.fenvavel.corona.R;
import com.fenvavel.corona.renewal.activity.RenewalHealthStatusActivity;

/**
 * Health-status step 2: the arrival (date yyyy-MM-dd, flight, seat, airport code).
 */
public final class HealthStatusThirdFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_health_status_3, container, false);
        final EditText arrivalDate = view.findViewById(R.id.et_hs_arrival_date);
        final EditText flightNumber = view.findViewById(R.id.et_hs_flight);
        final EditText seatNo = view.findViewById(R.id.et_hs_seat);
        final EditText airportCode = view.findViewById(R.id.et_hs_airport);
        view.findViewById(R.id.btn_hs_next_3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RenewalHealthStatusActivity activity = (RenewalHealthStatusActivity) requireActivity();
                // Stored as typed. No format is checked here, so a date such as 2020/03/01 passes
                // through unchanged.
                activity.arrivalDate = arrivalDate.getText().toString().trim();
                activity.flightNumber = flightNumber.getText().toString().trim();
                activity.seatNo = seatNo.getText().toString().trim();
                activity.arrivalAirportCode = airportCode.getText().toString().trim();
                // All four fields are set before navigateStep runs, so the values are in place
                // when navigation happens.
                activity.navigateStep(1);
            }
        });
        return view;
    }
}
