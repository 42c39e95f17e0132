/*
 * Offers three buttons, each of which tells PhoneCertificateActivity to show the second step with
 * its own variant index.
 */
package ui.certificate.phone.step.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.fenvavel.corona.R;
import com.fenvavel.corona.kotlin.activity.PhoneCertificateActivity;

/**
 * Step 1: which phone to certify. Korean phone, roaming phone and a friend's phone lead to step 2 A, B and C.
 */
public class FirstStepFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_phone_cert_first, container, false);
        final PhoneCertificateActivity host = (PhoneCertificateActivity) requireActivity();
        // The array order gives the index passed on, so the roaming button sends 1.
        final int[] buttons = {R.id.btn_cert_korea, R.id.btn_cert_roaming, R.id.btn_cert_friend};
        for (int i = 0; i < buttons.length; i++) {
            // Each pass takes a final copy of i, because the listener runs after the loop has
            // ended and cannot use i itself.
            final int variant = i;
            view.findViewById(buttons[i]).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    host.showSecondStep(variant);
                }
            });
        }
        return view;
    }
}
