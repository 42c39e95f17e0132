/*
 * Handles the server's reply for the companion posted by CompanionControlActivity. It reads the
 * activity's companions list, saves each entry under one shared key and then calls
 * returnCompanions. Any failure shows a notice, but only while the activity is not finishing.
 */
package app.mobile.shared.ui.callback;

import com.fenvavel.corona.R;
import com.fenvavel.corona.kotlin.activity.CompanionControlActivity;
import com.fenvavel.corona.kotlin.activity.DismissListener;
import com.fenvavel.corona.kotlin.utils.AppPreferences;
import com.fenvavel.corona.network.kotlin.ResponseData;

import corona.app.common.view.dialog.NoticeDialog;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The answer to one companion posted by CompanionControlActivity (activityType 2). Once the server stored it ("S"),
 * the list is saved under sharedCompanionData and handed back to the caller; otherwise a server-failed notice shows
 * and the screen stays for another try.
 */
public final class InsertInfoCallback implements Callback<ResponseData.NoNameResponseData> {
    /**
     * Public so the callback can read companions and call returnCompanions on the same activity.
     */
    public final CompanionControlActivity activity;

    public InsertInfoCallback(CompanionControlActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Call<ResponseData.NoNameResponseData> call, Response<ResponseData.NoNameResponseData> response) {
        ResponseData.NoNameResponseData body = response.body();
        // Here the message itself is compared with "S". A null body, as on an HTTP error, counts
        // as failure.
        if (body != null && "S".equals(body.getMessage())) {
            // Every companion is passed to convertPutData under the same key before the list is
            // returned.
            for (ResponseData.CompanionList companion : activity.companions) {
                AppPreferences.INSTANCE.convertPutData(companion, "sharedCompanionData");
            }
            activity.returnCompanions();
        } else {
            showServerFailed();
        }
    }

    @Override
    public void onFailure(Call<ResponseData.NoNameResponseData> call, Throwable t) {
        // The stack trace goes to standard error, and the user sees the same notice as for a
        // rejected reply.
        t.printStackTrace();
        showServerFailed();
    }

    private void showServerFailed() {
        // The notice is skipped once the screen is closing, since a dialog cannot attach to a
        // finishing activity's window.
        if (!activity.isFinishing()) {
            new NoticeDialog(activity, activity.getResources().getString(R.string.alert_server_failed),
                    DismissListener.INSTANCE).show();
        }
    }
}
