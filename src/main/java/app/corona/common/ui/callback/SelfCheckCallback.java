/*
 * Retrofit callback for one companion's self-check. Both outcomes dismiss the activity's progress
 * dialog when there is one. A body whose message equals "S" leads to
 * CompanionContentActivity.sendLocationRequest with this companion's passport number. The
 * companion is captured at construction, so each request needs its own callback instance.
 */
package app.corona.common.ui.callback;

import com.fenvavel.corona.kotlin.activity.CompanionContentActivity;
import com.fenvavel.corona.network.kotlin.ResponseData;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The answer to one companion's self-check sent by "request all" on CompanionContentActivity: the loading dialog
 * closes, and once the server stored it ("S") the companion's location is sent too (sendLocationRequest).
 */
public final class SelfCheckCallback implements Callback<ResponseData.NoNameResponseData> {
    public final ResponseData.CompanionList companion;
    public final CompanionContentActivity activity;

    public SelfCheckCallback(ResponseData.CompanionList companion, CompanionContentActivity activity) {
        this.companion = companion;
        this.activity = activity;
    }

    @Override
    public void onResponse(Call<ResponseData.NoNameResponseData> call, Response<ResponseData.NoNameResponseData> response) {
        // Checked for null because the activity may have no progress dialog at this point.
        if (activity.getProgressDialog() != null) {
            activity.getProgressDialog().dismiss();
        }
        ResponseData.NoNameResponseData body = response.body();
        // The message itself is compared to "S", not a nested status field; a null body or any
        // other message stops the chain.
        if (body != null && "S".equals(body.getMessage())) {
            CompanionContentActivity.sendLocationRequest(activity, companion.getCompanionPassportNum());
        }
    }

    @Override
    public void onFailure(Call<ResponseData.NoNameResponseData> call, Throwable t) {
        t.printStackTrace();
        if (activity.getProgressDialog() != null) {
            activity.getProgressDialog().dismiss();
        }
    }
}
