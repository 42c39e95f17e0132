/*
 * Inflates the last wizard page and connects its single button to the host activity's
 * returnResult, so the wizard closes only when the user taps that button.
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
 * Step 3: certification done; the button hands the result back to the form that opened the wizard.
 */
public class ThirdStepFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself, and attaching it here as well would add it twice.
        View view = inflater.inflate(R.layout.fragment_phone_cert_third, container, false);
        // The cast means this fragment only works inside a PhoneCertificateActivity; any other
        // host throws ClassCastException while the view is being created.
        final PhoneCertificateActivity host = (PhoneCertificateActivity) requireActivity();
        view.findViewById(R.id.btn_cert_done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                host.returnResult();
            }
        });
        return view;
    }
}
