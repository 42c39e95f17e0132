/*
 * On any answer, including error codes, it logs the HTTP status code; on a network failure it logs
 * the throwable. Both go out at debug level under the SendCallback tag. No state is kept and the
 * body is never read.
 */
package common.app.core.service;

import android.util.Log;

import com.fenvavel.corona.network.kotlin.RenewalResponseData;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Result of SmartBandService's reading upload. The service does not wait for it, so the result is only logged.
 */
public final class SendCallback implements Callback<RenewalResponseData.BasicInfoResponseData> {
    @Override
    public void onResponse(Call<RenewalResponseData.BasicInfoResponseData> call,
                           Response<RenewalResponseData.BasicInfoResponseData> response) {
        Log.d("SendCallback", "band reading sent: " + response.code());
    }

    @Override
    public void onFailure(Call<RenewalResponseData.BasicInfoResponseData> call, Throwable t) {
        Log.d("SendCallback", "band reading not sent: " + t);
    }
}
