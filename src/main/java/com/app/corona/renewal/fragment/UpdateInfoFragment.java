/*
 * Shows the stored passport decoded from Base64 and, on tap, sends the trimmed entry for checking.
 * The typed number is Base64-encoded and passed as the body's psprnbr, so it replaces the stored
 * value in this request only; the preference itself is not written here. Through
 * UpdateSupport.basic, a status S answer finishes the host with RESULT_OK and anything else shows
 * the server's message.
 */
package com.app.corona.renewal.fragment;

import android.os.Bundle;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.fenvavel.corona.R;
import com.fenvavel.corona.kotlin.utils.AppPreferences;
import com.fenvavel.corona.renewal.base.BaseActivity;

import java.nio.charset.StandardCharsets;

/**
 * Edit screen type 0: passport verification. Shows the stored passport number, lets the user confirm or correct it
 * and sends it to the passport check (observ_duplicate_check); an accepted number closes the host with RESULT_OK.
 */
public final class UpdateInfoFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_update_info, container, false);
        final EditText passportView = view.findViewById(R.id.et_passport);
        // The preference is read as Base64 without line breaks, the same NO_WRAP form this code
        // writes.
        passportView.setText(new String(Base64.decode(AppPreferences.INSTANCE.getString("passport"), Base64.NO_WRAP),
                StandardCharsets.UTF_8));
        view.findViewById(R.id.btn_update_info).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final FragmentActivity activity = requireActivity();
                String passport = passportView.getText().toString().trim();
                // Input of only whitespace also counts as empty, because the text was trimmed
                // first.
                if (passport.length() == 0) {
                    UpdateSupport.notice(activity, getString(R.string.renA_empty_passport));
                    return;
                }
                ((BaseActivity) activity).showLoading();
                // NO_WRAP keeps the value on one line, the same form the stored passport and the
                // QR list use.
                String encoded = Base64.encodeToString(passport.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
                UpdateSupport.service().requestCertificatePassportNum(UpdateSupport.body(activity, encoded))
                        .enqueue(UpdateSupport.basic(activity, new Runnable() {
                            @Override
                            public void run() {
                                UpdateSupport.finishOk(activity);
                            }
                        }));
            }
        });
        return view;
    }
}
