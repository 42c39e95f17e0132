/*
 * Health-status symptom step: builds ANSWER_COUNT check boxes in code. On next, each box becomes
 * "Y" or "N", and all of them go to one setSymptomInfo call together with the trimmed free-text
 * symptom. The order of the boxes is the order of the answers, so adding or moving a box shifts
 * every argument that follows it.
 */
package app.common.core.screen.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import com.fenvavel.corona.R;
import com.fenvavel.corona.renewal.activity.RenewalHealthStatusActivity;

/**
 * Health-status step 1: thirteen symptoms, another symptom with its text, three conditions (sidc01-03)
 * and "no symptom", each answered "Y" or "N".
 */
public final class HealthStatusSecondFragment extends Fragment {
    /** 13 symptoms, other symptom, 3 conditions, no symptom. */
    private static final int ANSWER_COUNT = 18;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_health_status_2, container, false);
        LinearLayout answersLayout = view.findViewById(R.id.layout_hs_symptoms);
        final CheckBox[] answers = new CheckBox[ANSWER_COUNT];
        for (int i = 0; i < ANSWER_COUNT; i++) {
            answers[i] = new CheckBox(requireContext());
            // All labels come from one format string with the 1-based index, so box 0 shows number
            // 1 and box 17 shows number 18.
            answers[i].setText(getString(R.string.renb_health_symptom, i + 1));
            answersLayout.addView(answers[i]);
        }
        final EditText symptomEtcText = view.findViewById(R.id.et_hs_symptom_etc);
        view.findViewById(R.id.btn_hs_next_2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rebuilt on every click from the current box states, so unticking a box before
                // pressing next sends "N".
                String[] yn = new String[ANSWER_COUNT];
                for (int i = 0; i < ANSWER_COUNT; i++) {
                    yn[i] = answers[i].isChecked() ? "Y" : "N";
                }
                ((RenewalHealthStatusActivity) requireActivity()).setSymptomInfo(yn[0], yn[1], yn[2], yn[3], yn[4],
                        yn[5], yn[6], yn[7], yn[8], yn[9], yn[10], yn[11], yn[12], yn[13],
                        symptomEtcText.getText().toString().trim(), yn[14], yn[15], yn[16], yn[17]);
            }
        });
        return view;
    }
}
