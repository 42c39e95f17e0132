/*
 * Handles the reply to the self-check submission made from RenewalSelfCheckActivity. Every path
 * first hides the progress indicator. A reply counts only with status "S" and a version check
 * result of 0. NetworkErrors splits failures into a retry prompt or a plain error message.
 */
package lib.app.main.renewal.ui;

import android.app.Activity;
import android.content.DialogInterface;

import com.fenvavel.corona.R;
import com.fenvavel.corona.network.kotlin.RenewalResponseData;
import com.fenvavel.corona.renewal.activity.RenewalSelfCheckActivity;
import com.fenvavel.corona.renewal.util.VersionChecker;

import app.common.support.error.NetworkErrors;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The self-check reply: on success the form closes with RESULT_OK; otherwise the server's or the error
 * message is shown (a network error offers to send again).
 */
public final class SelfCheckCallback implements Callback<RenewalResponseData.BasicInfoResponseData> {
    private final RenewalSelfCheckActivity activity;

    public SelfCheckCallback(RenewalSelfCheckActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Call<RenewalResponseData.BasicInfoResponseData> call,
                           Response<RenewalResponseData.BasicInfoResponseData> response) {
        activity.hideProgress();
        RenewalResponseData.BasicInfoResponseData body = response.body();
        // The body and its message may each be missing; either case falls to the error dialog.
        RenewalResponseData.BasicInfoResponse message = body != null ? body.getMessage() : null;
        if (message != null && "S".equals(message.getStatus())) {
            RenewalResponseData.BasicData data = message.getData();
            // A non-zero check result leaves the form open and shows nothing here.
            if (new VersionChecker(activity).check(data != null ? data.getVerInfo() : null) == 0) {
                // The launching intent goes back unchanged as the OK result.
                activity.setResult(Activity.RESULT_OK, activity.getIntent());
                activity.finish();
            }
        } else {
            // Shows the server's msg, or the generic error string when no message came back.
            activity.showMessageDialog(activity.getString(R.string.renewal_text33), null,
                    message != null ? message.getMsg() : activity.getString(R.string.renewal_text218), null, null);
        }
    }

    @Override
    public void onFailure(Call<RenewalResponseData.BasicInfoResponseData> call, Throwable t) {
        activity.hideProgress();
        // The decision uses only the throwable's class name.
        if (NetworkErrors.isNetworkError(t.getClass().getName())) {
            activity.showConfirmDialog(activity.getString(R.string.renewal_text32), activity.getString(R.string.renewal_text33),
                    activity.getString(R.string.renewal_text220), activity.getString(R.string.renewal_text221),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            // Retrying dismisses the dialog, then calls the activity's
                            // onValidationResult with true.
                            activity.onValidationResult(true);
                        }
                    }, null);
        } else {
            // Any other failure gets the generic error, with no retry.
            activity.showMessageDialog(activity.getString(R.string.renewal_text33),
                    activity.getString(R.string.renewal_text218), activity.getString(R.string.renewal_text219), null, null);
        }
    }
}
