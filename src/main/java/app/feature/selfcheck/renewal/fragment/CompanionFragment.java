/*
 * Registration companion step: passports typed into one field are appended to the activity's
 * companion list. Each becomes a CompanionList holding the user's passport, an empty string, the
 * companion passport and null, and the list is redrawn as one passport per line. The fragment
 * keeps no copy of its own, so the activity's list is the only store. Next calls showStep(1)
 * without any checks.
 */
package app.feature.selfcheck.renewal.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.fenvavel.corona.R;
import com.fenvavel.corona.network.kotlin.RenewalResponseData;
import com.fenvavel.corona.renewal.activity.RenewalInsertActivity;

/**
 * Registration step 2: the passport numbers of the companions travelling with the user.
 */
public final class CompanionFragment extends Fragment {
    private EditText companionInput;

    /**
     * Stores type in the arguments and returns this so the call can be chained, for example new
     * CompanionFragment().withType(2).
     */
    public Fragment withType(int type) {
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        setArguments(bundle);
        return this;
    }

    /** Drops a passport typed but not yet added. */
    public void goBack() {
        // This field is null before the view exists, so calling goBack early does nothing.
        if (companionInput != null) {
            companionInput.setText("");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_renewal_companion, container, false);
        companionInput = view.findViewById(R.id.et_companion_passport);
        final TextView companionListView = view.findViewById(R.id.tv_companion_list);
        final RenewalInsertActivity activity = (RenewalInsertActivity) requireActivity();
        showCompanions(activity, companionListView);
        view.findViewById(R.id.btn_companion_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String companionPassport = companionInput.getText().toString().trim();
                // An empty or blank entry is ignored, so no empty passport is added. Duplicate
                // passports are not filtered.
                if (!companionPassport.isEmpty()) {
                    activity.getCompanionList().add(new RenewalResponseData.CompanionList(
                            activity.getPassport(), "", companionPassport, null));
                    // The field is cleared only after an add, so a rejected blank entry leaves it
                    // as it was.
                    companionInput.setText("");
                    showCompanions(activity, companionListView);
                }
            }
        });
        view.findViewById(R.id.btn_companion_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.showStep(1);
            }
        });
        return view;
    }

    private void showCompanions(RenewalInsertActivity activity, TextView companionListView) {
        StringBuilder text = new StringBuilder();
        for (RenewalResponseData.CompanionList companion : activity.getCompanionList()) {
            text.append(companion.getCompanionPassportNum()).append('\n');
        }
        // trim drops the final newline; an empty list gives empty text.
        companionListView.setText(text.toString().trim());
    }
}
