/*
 * Health-status visited-nations step: the field is prefilled from the "visitNations" preference.
 * The next button stores the trimmed text in the activity's visitNations field and then calls
 * navigateStep(1). Nothing is validated, so an empty field stores an empty string.
 */
package app.common.core.screen.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.fenvavel.corona.R;
import com.fenvavel.corona.kotlin.utils.AppPreferences;
import com.fenvavel.corona.renewal.activity.RenewalHealthStatusActivity;

/**
 * Health-status step 4: the visited nations (ISO codes joined by "|", the registration's by default);
 * moving on asks to send the form.
 */
public final class HealthStatusFifthFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_health_status_5, container, false);
        final EditText visitNations = view.findViewById(R.id.et_hs_visit_nations);
        visitNations.setText(AppPreferences.getString("visitNations"));
        view.findViewById(R.id.btn_hs_next_5).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RenewalHealthStatusActivity activity = (RenewalHealthStatusActivity) requireActivity();
                // The activity is cast when the button is clicked, so this fragment works only
                // inside RenewalHealthStatusActivity.
                activity.visitNations = visitNations.getText().toString().trim();
                activity.navigateStep(1);
            }
        });
        return view;
    }
}
