/*
 * Fills three labels from the host's certification texts and makes the start button open step 1
 * through the host.
 */
package ui.certificate.phone.step.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.fenvavel.corona.R;
import com.fenvavel.corona.kotlin.activity.PhoneCertificateActivity;

/**
 * First screen of the phone certification: the numbers certified so far, and the button that starts a
 * certification (step 1).
 */
public class InitialCertFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_phone_cert_initial, container, false);
        // The host must be PhoneCertificateActivity or the cast throws. Its texts are read only
        // now, so later changes show once this view is recreated.
        final PhoneCertificateActivity host = (PhoneCertificateActivity) requireActivity();
        ((TextView) view.findViewById(R.id.tv_cert_korea)).setText(host.certificatedInKoreaText);
        ((TextView) view.findViewById(R.id.tv_cert_roaming)).setText(host.certificatedRoamingText);
        ((TextView) view.findViewById(R.id.tv_cert_friend)).setText(host.certificatedToFriendText);
        view.findViewById(R.id.btn_cert_start).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                host.showFirstStep();
            }
        });
        return view;
    }
}
