/*
 * Runs a two-step SMS check and then saves the number. The first button posts the trimmed phone as
 * telno; on status S with data it keeps the returned getCrtfcEsntlNo in certificationId. The
 * second button posts the phone, that id and the typed code, and on status S calls savePhone.
 * savePhone posts selfTelno and, only after that succeeds, writes the number to the savePhone
 * preference and closes the host according to mode. Each click shows the loading view and the
 * callback that ends the chain hides it. Every failure shows a notice and leaves the stored number
 * unchanged.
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
import com.fenvavel.corona.network.kotlin.RenewalResponseData;
import com.fenvavel.corona.renewal.activity.RenewalUpdateDataActivity;
import com.fenvavel.corona.renewal.base.BaseActivity;

import java.nio.charset.StandardCharsets;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Edit screen types 1 (mode 1: verify the phone number) and 5 (mode 2: change it). Shows the stored number; the
 * user asks for an SMS code (sms_dmstc_crtfc), enters it (sms_crtfc_vrify), and the verified number is saved
 * (mod_bas_telno_info). Mode 1 then closes the host through finishWithCertification, mode 2 with RESULT_OK.
 */
public final class UpdateModeFragment extends Fragment {
    /**
     * Null until a code request succeeds; a later successful request overwrites it. It lives only
     * in this instance and is not saved with the instance state, so a recreated fragment needs a
     * new code before confirming.
     */
    private String certificationId;

    /**
     * Returns a new fragment carrying mode in its arguments. savePhone reads it back from there: 1
     * selects finishWithCertification, and any other value selects RESULT_OK.
     */
    public Fragment newInstance(int mode) {
        UpdateModeFragment fragment = new UpdateModeFragment();
        Bundle arguments = new Bundle();
        arguments.putInt("mode", mode);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_update_mode, container, false);
        final EditText phoneView = view.findViewById(R.id.et_phone);
        final EditText codeView = view.findViewById(R.id.et_code);
        // The stored number is Base64. It is decoded here for editing and encoded again in
        // savePhone once the server accepts it.
        phoneView.setText(new String(Base64.decode(AppPreferences.INSTANCE.getString("savePhone"), Base64.NO_WRAP),
                StandardCharsets.UTF_8));
        view.findViewById(R.id.btn_request_code).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final FragmentActivity activity = requireActivity();
                String phone = phoneView.getText().toString().trim();
                if (phone.length() == 0) {
                    UpdateSupport.notice(activity, getString(R.string.renA_empty_phone));
                    return;
                }
                ((BaseActivity) activity).showLoading();
                UpdateSupport.service().requestCertificationNum(UpdateSupport.body(activity, null, "telno", phone))
                        .enqueue(new Callback<RenewalResponseData.SMSCertResponseData>() {
                            @Override
                            public void onResponse(Call<RenewalResponseData.SMSCertResponseData> call,
                                    Response<RenewalResponseData.SMSCertResponseData> response) {
                                ((BaseActivity) activity).hideLoading();
                                RenewalResponseData.SMSCertResponseData body = response.body();
                                RenewalResponseData.SMSCertResponse message = body != null ? body.getMessage() : null;
                                // Needs both status S and a data object, because the id is read
                                // from the data; an S answer without data is handled as a failure.
                                if (message != null && "S".equals(message.getStatus()) && message.getData() != null) {
                                    // String.valueOf turns the id into text so it can go into the
                                    // string pairs of the confirm body.
                                    certificationId = String.valueOf(message.getData().getCrtfcEsntlNo());
                                    UpdateSupport.notice(activity, getString(R.string.renA_code_sent));
                                } else {
                                    // A null message, or one without msg, falls back to the
                                    // generic failure text inside UpdateSupport.failed.
                                    UpdateSupport.failed(activity, message != null ? message.getMsg() : null);
                                }
                            }

                            @Override
                            public void onFailure(Call<RenewalResponseData.SMSCertResponseData> call, Throwable t) {
                                ((BaseActivity) activity).hideLoading();
                                UpdateSupport.notice(activity, getString(R.string.renewal_text218));
                            }
                        });
            }
        });
        view.findViewById(R.id.btn_confirm_code).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final FragmentActivity activity = requireActivity();
                final String phone = phoneView.getText().toString().trim();
                String code = codeView.getText().toString().trim();
                if (phone.length() == 0) {
                    UpdateSupport.notice(activity, getString(R.string.renA_empty_phone));
                    return;
                }
                // Without certificationId there is no code request to match, so a confirm before a
                // successful request is stopped here with the same notice as an empty code.
                if (code.length() == 0 || certificationId == null) {
                    UpdateSupport.notice(activity, getString(R.string.renA_empty_code));
                    return;
                }
                ((BaseActivity) activity).showLoading();
                UpdateSupport.service().requestCheckCertNum(UpdateSupport.body(activity, null, "telno", phone,
                        "crtfcEsntlNo", certificationId, "crtfcNo", code))
                        .enqueue(new Callback<RenewalResponseData.ConfirmCertResponseData>() {
                            @Override
                            public void onResponse(Call<RenewalResponseData.ConfirmCertResponseData> call,
                                    Response<RenewalResponseData.ConfirmCertResponseData> response) {
                                // Loading is not hidden on success here: savePhone starts a second
                                // request whose UpdateSupport.basic callback hides it, so the
                                // spinner stays up across both calls. The failure paths hide it
                                // themselves.
                                RenewalResponseData.ConfirmCertResponseData body = response.body();
                                RenewalResponseData.ConfirmCertResponse message = body != null ? body.getMessage() : null;
                                if (message != null && "S".equals(message.getStatus())) {
                                    savePhone(activity, phone);
                                } else {
                                    ((BaseActivity) activity).hideLoading();
                                    UpdateSupport.failed(activity, message != null ? message.getMsg() : null);
                                }
                            }

                            @Override
                            public void onFailure(Call<RenewalResponseData.ConfirmCertResponseData> call, Throwable t) {
                                ((BaseActivity) activity).hideLoading();
                                UpdateSupport.notice(activity, getString(R.string.renewal_text218));
                            }
                        });
            }
        });
        return view;
    }

    private void savePhone(final FragmentActivity activity, final String phone) {
        // Read when saving rather than at creation. A bundle without mode reads as 0 and takes the
        // RESULT_OK path.
        final int mode = requireArguments().getInt("mode");
        UpdateSupport.service().updatePhoneNum(UpdateSupport.body(activity, null, "selfTelno", phone))
                .enqueue(UpdateSupport.basic(activity, new Runnable() {
                    @Override
                    public void run() {
                        // Written only in the success callback, so the preference changes only
                        // after the server has stored the number.
                        AppPreferences.put("savePhone",
                                Base64.encodeToString(phone.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP));
                        // Mode 1 requires the host to be a RenewalUpdateDataActivity, or the cast
                        // throws.
                        if (mode == 1) {
                            ((RenewalUpdateDataActivity) activity).finishWithCertification();
                        } else {
                            UpdateSupport.finishOk(activity);
                        }
                    }
                }));
    }
}
