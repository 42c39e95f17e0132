/*
 * Checks a passport number typed twice and shows an inline error when the entry is empty or
 * mismatched. It then routes the number by host type: a RenewalInsertActivity receives the plain
 * text and advances. Any other host gets the number Base64-encoded into AppPreferences and into
 * its result intent before finishing.
 */
package app.feature.selfcheck.renewal.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.fenvavel.corona.R;
import com.fenvavel.corona.kotlin.utils.AppPreferences;
import com.fenvavel.corona.renewal.activity.RenewalInsertActivity;

import java.nio.charset.StandardCharsets;

/**
 * The passport number, typed twice. On the registration screen it is registration step 3; on the edit
 * screen (arg "psprnbr": the stored Base64 passport) the new number replaces the stored one and the screen
 * closes with RESULT_OK and "isChangedPassport".
 */
public final class PassportFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_renewal_passport, container, false);
        final EditText passportInput = view.findViewById(R.id.et_passport);
        final EditText confirmInput = view.findViewById(R.id.et_passport_confirm);
        final TextView errorView = view.findViewById(R.id.tv_passport_error);
        view.findViewById(R.id.btn_passport_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both fields are trimmed before the checks, so surrounding spaces never cause a
                // mismatch and are never saved.
                String passport = passportInput.getText().toString().trim();
                if (passport.isEmpty()) {
                    errorView.setText(R.string.renb_passport_empty);
                    errorView.setVisibility(View.VISIBLE);
                    return;
                }
                // The comparison is exact and case-sensitive, so "ab12" against "AB12" counts as a
                // mismatch.
                if (!passport.equals(confirmInput.getText().toString().trim())) {
                    errorView.setText(R.string.renb_passport_mismatch);
                    errorView.setVisibility(View.VISIBLE);
                    return;
                }
                // A passing entry hides any error left over from an earlier try.
                errorView.setVisibility(View.GONE);
                Activity activity = requireActivity();
                // The host class, not an argument, chooses between the two modes.
                if (activity instanceof RenewalInsertActivity) {
                    ((RenewalInsertActivity) activity).setPassport(passport);
                    ((RenewalInsertActivity) activity).showStep(1);
                } else {
                    // NO_WRAP leaves out line breaks, so the stored value and the result extra are
                    // one identical single-line string.
                    String encoded = Base64.encodeToString(passport.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
                    AppPreferences.put("passport", encoded);
                    // The activity's starting intent is reused as the result, so the caller gets
                    // back its own extras plus these two.
                    Intent result = activity.getIntent();
                    result.putExtra("isChangedPassport", true);
                    result.putExtra("psprnbr", encoded);
                    activity.setResult(Activity.RESULT_OK, result);
                    activity.finish();
                }
            }
        });
        return view;
    }
}
