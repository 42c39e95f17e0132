/*
 * Health-status person step. The text fields are read only when the next button is pressed. The
 * address comes from RenewalAddressWebviewActivity, which is started for a result with
 * ADDRESS_REQUEST_CODE; the whole returned Intent is kept. On next, the trimmed fields and the
 * address extras go to the activity in one setPersonInfo call. The picked address is shown in
 * addressView as the postal number followed by the address.
 */
package app.common.core.screen.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.fenvavel.corona.R;
import com.fenvavel.corona.renewal.activity.RenewalAddressWebviewActivity;
import com.fenvavel.corona.renewal.activity.RenewalHealthStatusActivity;

/**
 * Health-status step 0: the person (name, sex, nationality, birth date, stay period) and the address in
 * Korea, picked on the address screen.
 */
public final class HealthStatusFirstFragment extends Fragment {
    /**
     * Ties the address screen's result to this fragment; onActivityResult ignores any other
     * request code.
     */
    public static final int ADDRESS_REQUEST_CODE = 4128;

    /**
     * The result intent of the last successful address pick. It is null until a pick arrives and
     * is replaced by each later pick.
     */
    private Intent address;
    private TextView addressView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_health_status_1, container, false);
        final EditText name = view.findViewById(R.id.et_hs_name);
        final EditText gender = view.findViewById(R.id.et_hs_gender);
        final EditText nationality = view.findViewById(R.id.et_hs_nationality);
        final EditText birthDate = view.findViewById(R.id.et_hs_birth);
        final EditText addressDetail = view.findViewById(R.id.et_hs_address_detail);
        final EditText stayPeriod = view.findViewById(R.id.et_hs_stay_period);
        addressView = view.findViewById(R.id.tv_hs_address);
        view.findViewById(R.id.btn_hs_address).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The screen is started from the fragment rather than the activity, so its result
                // comes back through this fragment's onActivityResult.
                startActivityForResult(new Intent(requireActivity(), RenewalAddressWebviewActivity.class), ADDRESS_REQUEST_CODE);
            }
        });
        view.findViewById(R.id.btn_hs_next_1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no pick yet, an empty Intent is used, so every getStringExtra below returns
                // null without a separate null check.
                Intent picked = address != null ? address : new Intent();
                // Trimmed once and passed in both places where setPersonInfo takes the stay
                // period.
                String stay = stayPeriod.getText().toString().trim();
                ((RenewalHealthStatusActivity) requireActivity()).setPersonInfo(name.getText().toString().trim(),
                        gender.getText().toString().trim(), nationality.getText().toString().trim(),
                        birthDate.getText().toString().trim(), picked.getStringExtra("adres"),
                        addressDetail.getText().toString().trim(), picked.getStringExtra("bcode"), picked.getStringExtra("postNo"),
                        stay, picked.getStringExtra("addressSido"), picked.getStringExtra("addressSigungu"),
                        picked.getStringExtra("addressSigunguCode"), picked.getStringExtra("addressRoadCode"),
                        picked.getStringExtra("addressRS"), picked.getStringExtra("addressBname"),
                        picked.getStringExtra("addressBuildingCode"), picked.getStringExtra("adres"), stay, null, null);
            }
        });
        return view;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or a null intent keeps the previous address and label.
        if (requestCode == ADDRESS_REQUEST_CODE && resultCode == Activity.RESULT_OK && data != null) {
            address = data;
            // For example, postNo "12345" and adres "Main road" show as "12345 Main road".
            addressView.setText(data.getStringExtra("postNo") + " " + data.getStringExtra("adres"));
        }
    }
}
