/*
 * Retrofit callback for the location request sent for a companion. A reply of any kind causes no
 * action, and a transport failure is only printed as a stack trace.
 */
package app.corona.common.ui.callback;

import com.fenvavel.corona.kotlin.activity.CompanionContentActivity;
import com.fenvavel.corona.network.kotlin.ResponseData;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The answer to a companion's location sent by CompanionContentActivity.sendLocationRequest; nothing on the screen
 * waits for it.
 */
public final class LocationCallback implements Callback<ResponseData.NoNameResponseData> {
    public final CompanionContentActivity activity;

    public LocationCallback(CompanionContentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Call<ResponseData.NoNameResponseData> call, Response<ResponseData.NoNameResponseData> response) {
    }

    @Override
    public void onFailure(Call<ResponseData.NoNameResponseData> call, Throwable t) {
        // Nothing is shown to the user and no retry is made, so the screen carries on as if the
        // request had been sent.
        t.printStackTrace();
    }
}
