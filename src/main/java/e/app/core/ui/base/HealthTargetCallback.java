/*
 * Handles the reply to the health-target query made from the menu screen and stores the outcome in
 * the activity's registered field. Both the reply and the failure path first hide the loading
 * indicator.
 */
package e.app.core.ui.base;

import com.fenvavel.corona.network.kotlin.RenewalResponseData;
import com.fenvavel.corona.renewal.activity.RenewalMenuActivity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The menu's health-target answer: the user counts as registered when the server reports healthTagetYn "Y".
 */
public final class HealthTargetCallback implements Callback<RenewalResponseData.SelectHealthTargetResponseData> {
    private final RenewalMenuActivity activity;

    public HealthTargetCallback(RenewalMenuActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Call<RenewalResponseData.SelectHealthTargetResponseData> call,
            Response<RenewalResponseData.SelectHealthTargetResponseData> response) {
        activity.hideLoading();
        RenewalResponseData.SelectHealthTargetResponseData body = response.body();
        // Each level may be missing; the chain stops at the first null, so an empty body never
        // throws here.
        RenewalResponseData.SelectHealthTargetResponse message = body != null ? body.getMessage() : null;
        RenewalResponseData.SelectHealthTargetData data = message != null ? message.getData() : null;
        // Only status "S" with data updates the field; any other reply, like a failure, leaves its
        // previous value.
        if (data != null && "S".equals(message.getStatus())) {
            activity.registered = "Y".equals(data.getHealthTagetYn());
        }
    }

    @Override
    public void onFailure(Call<RenewalResponseData.SelectHealthTargetResponseData> call, Throwable t) {
        activity.hideLoading();
    }
}
