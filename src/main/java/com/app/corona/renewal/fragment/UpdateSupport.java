/*
 * Every renewal screen builds its request with body and sends it through service. The answer goes
 * to basic or to the screen's own Callback, which reports through notice and failed and may end
 * with finishOk. All helpers take a plain Activity but cast it to BaseActivity for the loading and
 * dialog calls, so hosts must extend BaseActivity. Nothing is kept between calls, and each request
 * gets a fresh JSON body.
 */
package com.app.corona.renewal.fragment;

import android.app.Activity;
import android.content.Intent;

import com.fenvavel.corona.R;
import com.fenvavel.corona.kotlin.utils.AppPreferences;
import com.fenvavel.corona.network.kotlin.NetworkManager;
import com.fenvavel.corona.network.kotlin.RenewalRequestInterface;
import com.fenvavel.corona.network.kotlin.RenewalResponseData;
import com.fenvavel.corona.renewal.activity.DismissDialogListener;
import com.fenvavel.corona.renewal.base.BaseActivity;
import com.fenvavel.corona.renewal.util.VersionInfoProvider;

import org.json.JSONException;
import org.json.JSONObject;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * What the renewal edit and list fragments share: the request body every renewal request carries (psprnbr, phGb,
 * verInfo plus the fragment's own fields), the service, a one-button notice and the host's OK finish.
 */
final class UpdateSupport {
    private UpdateSupport() {
    }

    /**
     * Fetches the Retrofit service from NetworkManager on every call instead of holding it here.
     */
    static RenewalRequestInterface service() {
        return NetworkManager.INSTANCE.getRetrofitService(RenewalRequestInterface.class);
    }

    /** psprnbr (the stored, Base64 passport unless given), phGb "A", verInfo, then key/value pairs. */
    static RequestBody body(Activity activity, String psprnbr, String... pairs) {
        try {
            JSONObject json = new JSONObject();
            json.put("psprnbr", psprnbr != null ? psprnbr : AppPreferences.INSTANCE.getString("passport"));
            json.put("phGb", "A");
            json.put("verInfo", new VersionInfoProvider(activity).create());
            // Pairs are read two at a time, and a trailing key without a value is dropped. With
            // three strings, i is 0 and one pair is put; then 2 + 1 < 3 fails and the loop ends.
            for (int i = 0; i + 1 < pairs.length; i += 2) {
                json.put(pairs[i], pairs[i + 1]);
            }
            return RequestBody.create(MediaType.parse("application/json"), json.toString());
        } catch (JSONException e) {
            // JSON errors surface as an unchecked IllegalStateException, so callers need no try
            // block.
            throw new IllegalStateException(e);
        }
    }

    /**
     * Shows a one-button dialog: title renewal_text33, the message, button renewal_text219, no
     * second button, and DismissDialogListener to react.
     */
    static void notice(Activity activity, String message) {
        ((BaseActivity) activity).showMessageDialog(activity.getResources().getString(R.string.renewal_text33), message,
                activity.getResources().getString(R.string.renewal_text219), null, DismissDialogListener.INSTANCE);
    }

    /**
     * The empty Intent still goes back as data, so the caller's result handler receives a non-null
     * Intent with RESULT_OK.
     */
    static void finishOk(Activity activity) {
        activity.setResult(Activity.RESULT_OK, new Intent());
        activity.finish();
    }

    /** An update answered with BasicInfoResponseData: status "S" runs onSuccess, anything else shows the server's msg. */
    static Callback<RenewalResponseData.BasicInfoResponseData> basic(final Activity activity, final Runnable onSuccess) {
        return new Callback<RenewalResponseData.BasicInfoResponseData>() {
            @Override
            public void onResponse(Call<RenewalResponseData.BasicInfoResponseData> call,
                    Response<RenewalResponseData.BasicInfoResponseData> response) {
                ((BaseActivity) activity).hideLoading();
                // Loading is hidden before the status is checked, so both onSuccess and failed run
                // with the spinner already gone.
                RenewalResponseData.BasicInfoResponseData body = response.body();
                RenewalResponseData.BasicInfoResponse message = body != null ? body.getMessage() : null;
                if (message != null && "S".equals(message.getStatus())) {
                    onSuccess.run();
                } else {
                    failed(activity, message != null ? message.getMsg() : null);
                }
            }

            @Override
            public void onFailure(Call<RenewalResponseData.BasicInfoResponseData> call, Throwable t) {
                ((BaseActivity) activity).hideLoading();
                notice(activity, activity.getResources().getString(R.string.renewal_text218));
            }
        };
    }

    static void failed(Activity activity, String msg) {
        // A null or empty server msg falls back to renA_update_failed, so the notice never shows a
        // blank message.
        notice(activity, msg != null && msg.length() != 0 ? msg : activity.getResources().getString(R.string.renA_update_failed));
    }
}
