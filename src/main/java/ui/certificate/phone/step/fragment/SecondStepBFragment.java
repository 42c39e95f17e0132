/*
 * Overrides two hooks of the step A form: it answers true to asksNation, and on success it fills
 * the host activity's roaming fields with the phone and the nation.
 */
package ui.certificate.phone.step.fragment;

import com.fenvavel.corona.kotlin.activity.PhoneCertificateActivity;

/**
 * Step 2 B, the roaming phone: as A, with the roaming nation.
 */
public class SecondStepBFragment extends SecondStepAFragment {

    @Override
    protected boolean asksNation() {
        return true;
    }

    @Override
    protected void onCertified(PhoneCertificateActivity host, String phone, String nation) {
        host.isCertificatedRoaming = true;
        host.setCertificatedRoamingText(phone);
        host.setRoamingNation(nation);
    }
}
