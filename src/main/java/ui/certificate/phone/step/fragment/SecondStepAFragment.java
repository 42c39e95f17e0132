/*
 * Runs an SMS code check in two requests from one view. The request button posts the passport
 * number and the typed phone to requestCertNum and keeps the returned crtfcEsntlNo. The confirm
 * button posts both again, with that value and the typed code, to requestConfirmCertNum.
 * asksNation and onCertified are hooks for subclasses: the first decides whether the nation field
 * shows, and the second decides what the host records after a confirmed code. Replies only change
 * the message text, except a confirmed code, which records the result and moves the host to step
 * 3.
 */
package ui.certificate.phone.step.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.fenvavel.corona.R;
import com.fenvavel.corona.kotlin.activity.PhoneCertificateActivity;
import com.fenvavel.corona.network.kotlin.NetworkManager;
import com.fenvavel.corona.network.kotlin.RequestInterface;
import com.fenvavel.corona.network.kotlin.ResponseData;

import org.json.JSONException;
import org.json.JSONObject;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Step 2 A, the Korean phone: the number gets a code by SMS (sms_dmstc_crtfc), the code typed back is checked
 * (sms_crtfc_vrify), and a result "S" marks the number certified and leads to step 3. B (roaming) and C (a
 * friend's phone) differ only in the nation field and in which result they set.
 */
public class SecondStepAFragment extends Fragment {
    /** The certification the SMS belongs to, from sms_dmstc_crtfc; sent back with the code. */
    public String crtfcEsntlNo = "";

    /**
     * Returning true shows the nation field; this variant hides it.
     */
    protected boolean asksNation() {
        return false;
    }

    /**
     * Called after a confirmed code. This variant ignores nation and records the Korean phone
     * result on the host.
     */
    protected void onCertified(PhoneCertificateActivity host, String phone, String nation) {
        host.isCertificatedInKorea = true;
        host.setCertificatedInKoreaText(phone);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_phone_cert_second, container, false);
        final PhoneCertificateActivity host = (PhoneCertificateActivity) requireActivity();
        final EditText nationInput = view.findViewById(R.id.et_cert_nation);
        final EditText phoneInput = view.findViewById(R.id.et_cert_phone);
        final EditText numberInput = view.findViewById(R.id.et_cert_number);
        final TextView messageView = view.findViewById(R.id.tv_cert_message);
        // Visibility is set once per view, from the hook.
        nationInput.setVisibility(asksNation() ? View.VISIBLE : View.GONE);

        view.findViewById(R.id.btn_cert_request).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JSONObject json = new JSONObject();
                try {
                    json.put("psprnbr", host.passportNumber);
                    // The phone is sent exactly as typed, without trimming.
                    json.put("telno", phoneInput.getText().toString());
                    json.put("phGb", "A");
                } catch (JSONException e) {
                    // If the JSON cannot be built, the click does nothing and shows no message.
                    return;
                }
                RequestBody body = RequestBody.create(MediaType.parse("application/json"), json.toString());
                NetworkManager.getRetrofitService(RequestInterface.class).requestCertNum(body).enqueue(new Callback<ResponseData.CertNumResponseData>() {
                    @Override
                    public void onResponse(Call<ResponseData.CertNumResponseData> call, Response<ResponseData.CertNumResponseData> response) {
                        ResponseData.CertNumResponseData data = response.body();
                        if (data != null && data.getMessage() != null && "S".equals(data.getMessage().getResult())) {
                            // Only a reply with result "S" replaces the stored value; any failure
                            // keeps the one from an earlier request.
                            crtfcEsntlNo = data.getMessage().getCrtfcEsntlNo();
                            messageView.setText(R.string.k10_cert_sent);
                        } else {
                            messageView.setText(R.string.k10_cert_failed);
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseData.CertNumResponseData> call, Throwable t) {
                        // A failed send keeps any earlier crtfcEsntlNo.
                        messageView.setText(R.string.k10_cert_failed);
                    }
                });
            }
        });

        view.findViewById(R.id.btn_cert_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JSONObject json = new JSONObject();
                try {
                    json.put("psprnbr", host.passportNumber);
                    json.put("telno", phoneInput.getText().toString());
                    // The value from the last successful code request goes with the code; without
                    // one, the initial value is sent.
                    json.put("crtfcEsntlNo", crtfcEsntlNo);
                    json.put("crtfcNo", numberInput.getText().toString());
                } catch (JSONException e) {
                    return;
                }
                RequestBody body = RequestBody.create(MediaType.parse("application/json"), json.toString());
                NetworkManager.getRetrofitService(RequestInterface.class).requestConfirmCertNum(body).enqueue(new Callback<ResponseData.ConfirmCertNumResponseData>() {
                    @Override
                    public void onResponse(Call<ResponseData.ConfirmCertNumResponseData> call, Response<ResponseData.ConfirmCertNumResponseData> response) {
                        ResponseData.ConfirmCertNumResponseData data = response.body();
                        if (data != null && data.getMessage() != null && "S".equals(data.getMessage().getResult())) {
                            // The phone and nation are read when the reply arrives, so any edits
                            // made while waiting are what get recorded.
                            onCertified(host, phoneInput.getText().toString(), nationInput.getText().toString());
                            host.showThirdStep();
                        } else {
                            // A reply without result "S" is reported as a wrong code; only a
                            // transport failure shows the failed text.
                            messageView.setText(R.string.k10_cert_wrong_number);
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseData.ConfirmCertNumResponseData> call, Throwable t) {
                        // A transport failure shows the generic failed text and changes nothing on
                        // the host.
                        messageView.setText(R.string.k10_cert_failed);
                    }
                });
            }
        });
        return view;
    }
}
