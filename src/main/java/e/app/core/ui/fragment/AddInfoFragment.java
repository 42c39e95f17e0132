/*
 * Runs a two-panel form inside RenewalAddInfoActivity. The first panel takes the school and the
 * acquaintance phone; the next button swaps to the second panel for the address, and the send
 * button posts everything as JSON. The address comes back from RenewalAddressWebviewActivity
 * through onActivityResult and is kept in postNo and address until sent. While the view exists,
 * the fragment registers a static reset action on StepNavigator that brings the first panel back,
 * and it removes that action when the view is destroyed. A successful reply that passes the
 * version check stores isInsertUser and replaces this screen with the main screen.
 */
package e.app.core.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.fenvavel.corona.R;
import com.fenvavel.corona.kotlin.utils.AppPreferences;
import com.fenvavel.corona.network.kotlin.NetworkManager;
import com.fenvavel.corona.network.kotlin.RenewalRequestInterface;
import com.fenvavel.corona.network.kotlin.RenewalResponseData;
import com.fenvavel.corona.renewal.activity.RenewalAddInfoActivity;
import com.fenvavel.corona.renewal.activity.RenewalAddressWebviewActivity;
import com.fenvavel.corona.renewal.activity.RenewalMainActivity;
import com.fenvavel.corona.renewal.activity.StepNavigator;
import com.fenvavel.corona.renewal.util.VersionChecker;
import com.fenvavel.corona.renewal.util.VersionInfoProvider;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The additional information after registration, in two steps: school and acquaintance's phone, then the
 * address (picked on the address screen) with its detail. Sending it (mod_bas_add_info) marks the user as
 * registered and opens the home screen. Args: type, passport (the stored Base64 passport).
 */
public final class AddInfoFragment extends Fragment {
    /**
     * Lets onActivityResult match the address screen's result to this fragment.
     */
    public static final int ADDRESS_REQUEST_CODE = 4127;

    private View firstStep;
    private View secondStep;
    private TextView addressView;
    /**
     * Both stay null until an address is picked. Putting a null value stores no key, so send then
     * leaves them out of the body.
     */
    private String postNo;
    private String address;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_add_info, container, false);
        firstStep = view.findViewById(R.id.layout_add_info_1);
        secondStep = view.findViewById(R.id.layout_add_info_2);
        addressView = view.findViewById(R.id.tv_add_info_address);
        final EditText school = view.findViewById(R.id.et_add_info_school);
        final EditText acquaintancePhone = view.findViewById(R.id.et_add_info_phone);
        final EditText addressDetail = view.findViewById(R.id.et_add_info_address_detail);
        // Held statically and bound to this fragment's panels; onDestroyView clears it so no
        // runnable outlives the views it changes.
        StepNavigator.resetAction = new Runnable() {
            @Override
            public void run() {
                firstStep.setVisibility(View.VISIBLE);
                secondStep.setVisibility(View.GONE);
            }
        };
        view.findViewById(R.id.btn_add_info_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RenewalAddInfoActivity activity = (RenewalAddInfoActivity) requireActivity();
                // The host must be RenewalAddInfoActivity or the cast throws; its step becomes 1
                // as the second panel is shown.
                activity.step = 1;
                ((TextView) activity.findViewById(R.id.tvTitleText)).setText(R.string.renb_add_info_address_title);
                firstStep.setVisibility(View.GONE);
                secondStep.setVisibility(View.VISIBLE);
            }
        });
        view.findViewById(R.id.btn_add_info_address).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Started from the fragment rather than the activity, so the result is delivered
                // to this fragment's onActivityResult.
                startActivityForResult(new Intent(requireActivity(), RenewalAddressWebviewActivity.class), ADDRESS_REQUEST_CODE);
            }
        });
        view.findViewById(R.id.btn_add_info_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String detail = addressDetail.getText().toString().trim();
                // The detail is appended after a space only when present. Address "Main road 1"
                // with detail "Apt 3" sends "Main road 1 Apt 3", and an empty detail sends the
                // address alone. Without a picked address, the detail is dropped and null is sent.
                String fullAddress = address == null ? null : (detail.isEmpty() ? address : address + " " + detail);
                send(school.getText().toString().trim(), acquaintancePhone.getText().toString().trim(), fullAddress);
            }
        });
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        StepNavigator.resetAction = null;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or any other request leaves the earlier address in place.
        if (requestCode == ADDRESS_REQUEST_CODE && resultCode == Activity.RESULT_OK && data != null) {
            postNo = data.getStringExtra("postNo");
            address = data.getStringExtra("adres");
            addressView.setText(postNo + " " + address);
        }
    }

    private void send(String school, String acquaintancePhone, String fullAddress) {
        final RenewalAddInfoActivity activity = (RenewalAddInfoActivity) requireActivity();
        Bundle args = getArguments();
        JSONObject json = new JSONObject();
        try {
            // Missing arguments give null, so the passport key is left out of the body.
            json.put("psprnbr", args != null ? args.getString("passport") : null);
            json.put("schulNm", school);
            json.put("acqntncTelno", acquaintancePhone);
            json.put("postNo", postNo);
            json.put("rsAddr", fullAddress);
            json.put("phGb", "A");
            json.put("verInfo", new VersionInfoProvider(activity).create());
        } catch (JSONException e) {
            // Any JSON error stops the send with an unchecked exception instead of posting a
            // partial body.
            throw new IllegalStateException(e);
        }
        // Shown before the call; every reply path below hides it again.
        activity.showLoading();
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), json.toString());
        NetworkManager.getRetrofitService(RenewalRequestInterface.class).updateAddInfo(body)
                .enqueue(new Callback<RenewalResponseData.BasicInfoResponseData>() {
                    @Override
                    public void onResponse(Call<RenewalResponseData.BasicInfoResponseData> call,
                                           Response<RenewalResponseData.BasicInfoResponseData> response) {
                        activity.hideLoading();
                        RenewalResponseData.BasicInfoResponseData data = response.body();
                        if (data != null && "S".equals(data.getMessage().getStatus())) {
                            RenewalResponseData.BasicData basicData = data.getMessage().getData();
                            // Success needs both status "S" and a version check result of 0. Any
                            // other check result leaves this screen open without moving on.
                            if (new VersionChecker(activity).check(basicData != null ? basicData.getVerInfo() : null) == 0) {
                                // The flag is stored before the main screen starts, and finishing
                                // removes this form from the back stack.
                                AppPreferences.put("isInsertUser", true);
                                activity.startActivity(new Intent(activity, RenewalMainActivity.class));
                                activity.finish();
                            }
                        } else {
                            // Uses the server's msg when a body arrived, otherwise the generic
                            // error string.
                            activity.showMessageDialog(activity.getString(R.string.renewal_text33),
                                    data != null ? data.getMessage().getMsg() : activity.getString(R.string.renewal_text218),
                                    activity.getString(R.string.renewal_text219), null, null);
                        }
                    }

                    @Override
                    public void onFailure(Call<RenewalResponseData.BasicInfoResponseData> call, Throwable t) {
                        activity.hideLoading();
                        // A transport failure shows the same generic error, and the form keeps its
                        // input.
                        activity.showMessageDialog(activity.getString(R.string.renewal_text33),
                                activity.getString(R.string.renewal_text218), activity.getString(R.string.renewal_text219),
                                null, null);
                    }
                });
    }
}
