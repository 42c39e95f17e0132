/*
 * Builds a vertical list of TextViews, one for each companion stored under the
 * "sharedCompanionData" preference. For each row it starts a separate searchUserInfo request. A
 * row shows the formatted renA_companion_row string, plus the input date when there is one; the
 * reply to that row's request later appends a phone number to the same row. The requests run
 * independently and may finish in any order, and each touches only the row it captured. A failure,
 * or a reply without status "S" data, leaves the row as it was first shown.
 */
package app.common.core.screen.fragment;

import android.os.Bundle;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.fenvavel.corona.R;
import com.fenvavel.corona.kotlin.utils.AppPreferences;
import com.fenvavel.corona.network.kotlin.NetworkManager;
import com.fenvavel.corona.network.kotlin.RenewalRequestInterface;
import com.fenvavel.corona.network.kotlin.RenewalResponseData;
import com.fenvavel.corona.renewal.util.VersionInfoProvider;

import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The companion list: one row per stored companion (passport, relationship, date added), completed with the phone
 * number the server holds for that companion (observ_bass_info).
 */
public final class CompanionDataFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_companion_data, container, false);
        LinearLayout list = view.findViewById(R.id.companion_list_layout);
        // Each companion starts one network call while the view is built, so n stored companions
        // mean n requests every time onCreateView runs.
        for (RenewalResponseData.CompanionList companion : AppPreferences.INSTANCE.convertGetDataRenewal("sharedCompanionData")) {
            final TextView row = new TextView(requireContext());
            row.setPadding(0, 16, 0, 16);
            row.setText(getString(R.string.renA_companion_row, companion.getCompanionPassportNum(), companion.getRelationShip())
                    + (companion.getInputDt() == null ? "" : "\n" + companion.getInputDt()));
            list.addView(row);
            try {
                JSONObject json = new JSONObject();
                // The passport number is sent as its UTF-8 bytes in Base64 with NO_WRAP, which
                // keeps the value on one line inside the JSON string; for example, "AB" becomes
                // "QUI=".
                json.put("psprnbr", Base64.encodeToString(companion.getCompanionPassportNum().getBytes(StandardCharsets.UTF_8),
                        Base64.NO_WRAP));
                json.put("phGb", "A");
                json.put("verInfo", new VersionInfoProvider(requireContext()).create());
                // The request body is the JSON text sent with media type application/json.
                RequestBody body = RequestBody.create(MediaType.parse("application/json"), json.toString());
                NetworkManager.INSTANCE.getRetrofitService(RenewalRequestInterface.class).searchUserInfo(body)
                        .enqueue(new Callback<RenewalResponseData.SelectUserInfoResponseData>() {
                            @Override
                            public void onResponse(Call<RenewalResponseData.SelectUserInfoResponseData> call,
                                    Response<RenewalResponseData.SelectUserInfoResponseData> response) {
                                RenewalResponseData.SelectUserInfoResponseData answer = response.body();
                                // A null body, a null message or any status other than "S" all
                                // give null data, which ends the callback without touching the
                                // row.
                                RenewalResponseData.SelectUserInfoData data = answer != null && answer.getMessage() != null
                                        && "S".equals(answer.getMessage().getStatus()) ? answer.getMessage().getData() : null;
                                if (data == null) {
                                    return;
                                }
                                // The self number is preferred; the roaming number is used only
                                // when the self number is null or empty. When both are empty,
                                // nothing is appended.
                                String phone = data.getSelfTelno() != null && data.getSelfTelno().length() != 0
                                        ? data.getSelfTelno() : data.getRomgTelno();
                                if (phone != null && phone.length() != 0) {
                                    row.append("\n" + phone);
                                }
                            }

                            @Override
                            public void onFailure(Call<RenewalResponseData.SelectUserInfoResponseData> call, Throwable t) {
                            }
                        });
            } catch (JSONException e) {
                // A JSONException from building the request is rethrown unchecked, so view
                // creation fails instead of skipping the row.
                throw new IllegalStateException(e);
            }
        }
        return view;
    }
}
