/*
 * Retrofit callback for one companion's registration: a successful reply, an error reply and a
 * transport failure each call RenewalInsertActivity.onCompanionSaved exactly once, whatever the
 * outcome.
 */
package app.feature.selfcheck.renewal.base;

import com.fenvavel.corona.network.kotlin.RenewalResponseData;
import com.fenvavel.corona.renewal.activity.RenewalInsertActivity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Counts each companion's registration reply, answered or failed, on the registration screen.
 */
public final class CompanionInsertCallback implements Callback<RenewalResponseData.BasicInfoResponseData> {
    private final RenewalInsertActivity activity;

    public CompanionInsertCallback(RenewalInsertActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Call<RenewalResponseData.BasicInfoResponseData> call,
                           Response<RenewalResponseData.BasicInfoResponseData> response) {
        // Neither the body nor the status is inspected, so an HTTP error reply is reported the
        // same way as success.
        activity.onCompanionSaved();
    }

    @Override
    public void onFailure(Call<RenewalResponseData.BasicInfoResponseData> call, Throwable t) {
        activity.onCompanionSaved();
    }
}
