/*
 * Registration extra step: the trimmed free text is passed to setExtraInfo before showStep(1)
 * runs, so the text is set before the step changes.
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

/**
 * Registration step 4: free additional information; moving on sends the registration.
 */
public final class ExtraFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_renewal_extra, container, false);
        final EditText extraInfo = view.findViewById(R.id.et_extra_info);
        view.findViewById(R.id.btn_extra_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RenewalInsertActivity activity = (RenewalInsertActivity) requireActivity();
                // Empty input still calls setExtraInfo, with "".
                activity.setExtraInfo(extraInfo.getText().toString().trim());
                activity.showStep(1);
            }
        });
        return view;
    }
}
