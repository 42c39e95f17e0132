/*
 * Registration phone step: on next, both phone numbers and the roaming nation go to setPhoneInfo,
 * with false for both of its flags, and then showStep(1) runs.
 */
package app.feature.selfcheck.renewal.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.fenvavel.corona.R;
import com.fenvavel.corona.renewal.activity.RenewalInsertActivity;

import java.util.Locale;

/**
 * Registration step 0: the Korean and roaming phone numbers and the roaming nation.
 */
public final class InfoFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_renewal_info, container, false);
        final EditText phoneKorea = view.findViewById(R.id.et_phone_korea);
        final EditText phoneRoam = view.findViewById(R.id.et_phone_roam);
        final EditText roamNation = view.findViewById(R.id.et_roam_nation);
        view.findViewById(R.id.btn_info_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RenewalInsertActivity activity = (RenewalInsertActivity) requireActivity();
                // The nation is read as an ISO alpha-2 code and uppercased with Locale.ROOT, so
                // "kr" becomes "KR" whatever the device language.
                String isoAlpha2 = roamNation.getText().toString().trim().toUpperCase(Locale.ROOT);
                // The name is given in the device's default locale; for example, "KR" gives "South
                // Korea" on an English device. Empty input gives a null name, and an unknown
                // two-letter code comes back as the code itself.
                String nationName = isoAlpha2.isEmpty() ? null : new Locale("", isoAlpha2).getDisplayCountry();
                activity.setPhoneInfo(false, phoneKorea.getText().toString().trim(), false,
                        phoneRoam.getText().toString().trim(), isoAlpha2, nationName);
                activity.showStep(1);
            }
        });
        return view;
    }
}
