/*
 * Health-status phone step: on next, the first number is stored trimmed in the activity's
 * phoneNumber1 and the second in phoneNumber2, then navigateStep(1) moves on.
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
 * Health-status step 3: the phone numbers; an empty second one is left unset.
 */
public final class HealthStatusFourthFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_health_status_4, container, false);
        final EditText phone1 = view.findViewById(R.id.et_hs_phone1);
        final EditText phone2 = view.findViewById(R.id.et_hs_phone2);
        view.findViewById(R.id.btn_hs_next_4).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Looked up on each click through requireActivity, which throws if the fragment is
                // no longer attached.
                RenewalHealthStatusActivity activity = (RenewalHealthStatusActivity) requireActivity();
                activity.phoneNumber1 = phone1.getText().toString().trim();
                String second = phone2.getText().toString().trim();
                // An empty or whitespace-only second field becomes null rather than "", so "  "
                // leaves phoneNumber2 unset. The first number is stored even when it is empty.
                activity.phoneNumber2 = second.isEmpty() ? null : second;
                activity.navigateStep(1);
            }
        });
        return view;
    }
}
