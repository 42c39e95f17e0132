/*
 * Keeps step A's form and overrides only its success hook, which marks the host as certified for a
 * friend and stores the phone; the nation is ignored.
 */
package ui.certificate.phone.step.fragment;

import com.fenvavel.corona.kotlin.activity.PhoneCertificateActivity;

/**
 * Step 2 C, a friend's phone: as A.
 */
public class SecondStepCFragment extends SecondStepAFragment {

    @Override
    protected void onCertified(PhoneCertificateActivity host, String phone, String nation) {
        host.isCertificatedToFriend = true;
        host.certificatedToFriendText = phone;
    }
}
