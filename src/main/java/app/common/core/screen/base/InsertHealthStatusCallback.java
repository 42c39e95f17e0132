/*
 * Retrofit callback for the health-status upload. Both paths first hide the activity's loading
 * indicator. A body whose message has status "S" is then passed to VersionChecker, and only when
 * check returns 0 does a dialog with the server text appear; its button closes the form with
 * RESULT_OK and the activity's own intent. Any other reply, including a missing body or message,
 * shows an error dialog. A transport failure shows fixed strings instead.
 */
package app.common.core.screen.base;

import android.app.Activity;
import android.content.DialogInterface;

import com.fenvavel.corona.R;
import com.fenvavel.corona.network.kotlin.RenewalResponseData;
import com.fenvavel.corona.renewal.activity.RenewalHealthStatusActivity;
import com.fenvavel.corona.renewal.util.VersionChecker;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The health-status reply: shows the server's message; on success its button closes the form with
 * RESULT_OK.
 */
public final class InsertHealthStatusCallback implements Callback<RenewalResponseData.HealthInsertResponseData> {
    private final RenewalHealthStatusActivity activity;

    public InsertHealthStatusCallback(RenewalHealthStatusActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Call<RenewalResponseData.HealthInsertResponseData> call,
                           Response<RenewalResponseData.HealthInsertResponseData> response) {
        // This runs first so every later branch, including the one that shows nothing, leaves no
        // loading indicator behind.
        activity.hideLoading();
        RenewalResponseData.HealthInsertResponseData body = response.body();
        RenewalResponseData.HealthInsertResponse message = body != null ? body.getMessage() : null;
        if (message != null && "S".equals(message.getStatus())) {
            // When check returns a nonzero result, the method ends without any dialog from this
            // callback.
            if (new VersionChecker(activity).check(message.getData()) == 0) {
                activity.showMessageDialog(activity.getString(R.string.renewal_text33), message.getMsg(),
                        activity.getString(R.string.renewal_text219), null, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                activity.setResult(Activity.RESULT_OK, activity.getIntent());
                                activity.finish();
                            }
                        });
            }
        } else {
            // The server's text is used here, or renewal_text218 when the body or message is null
            // (for example an HTTP error with no body). It goes in the third argument, and the
            // message slot stays null.
            activity.showMessageDialog(activity.getString(R.string.renewal_text33), null,
                    message != null ? message.getMsg() : activity.getString(R.string.renewal_text218), null, null);
        }
    }

    @Override
    public void onFailure(Call<RenewalResponseData.HealthInsertResponseData> call, Throwable t) {
        activity.hideLoading();
        // A failure carries no server text, so only fixed strings are shown, under the same title
        // as the reply path.
        activity.showMessageDialog(activity.getString(R.string.renewal_text33),
                activity.getString(R.string.renewal_text218), activity.getString(R.string.renewal_text219), null, null);
    }
}
