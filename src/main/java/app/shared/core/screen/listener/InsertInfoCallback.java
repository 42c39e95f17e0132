/*
 * Completes passport verification on PassportCertificateActivity. The activity's progress dialog
 * is dismissed whatever the outcome. An "S" message stores the passport number and esntlNo, opens
 * MainActivity and finishes the screen. Anything else, including a network failure, ends in the
 * activity's server-failed dialog.
 */
package app.shared.core.screen.listener;

import android.content.Intent;

import com.fenvavel.corona.Activity.MainActivity;
import com.fenvavel.corona.kotlin.activity.PassportCertificateActivity;
import com.fenvavel.corona.kotlin.utils.AppPreferences;
import com.fenvavel.corona.network.kotlin.ResponseData;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The answer of observ_bass for the passport verified on PassportCertificateActivity: on "S" the verified passport
 * and its esntlNo become the stored user and the home screen opens; otherwise the server-failed dialog shows.
 */
public final class InsertInfoCallback implements Callback<ResponseData.NoNameResponseData> {
    /**
     * The activity whose progressDialog is dismissed and which starts MainActivity.
     */
    public final PassportCertificateActivity activity;
    /**
     * Written to preferences as given, and only after the server accepts the call.
     */
    public final String esntlNo;
    public final String passportNumber;
    public final String verifyType;

    public InsertInfoCallback(PassportCertificateActivity activity, String esntlNo, String passportNumber, String verifyType) {
        this.activity = activity;
        this.esntlNo = esntlNo;
        this.passportNumber = passportNumber;
        this.verifyType = verifyType;
    }

    @Override
    public void onResponse(Call<ResponseData.NoNameResponseData> call, Response<ResponseData.NoNameResponseData> response) {
        // The dialog may be null, so it is checked before dismissing. Dismissing it before any
        // branch means no outcome leaves it on screen.
        if (activity.progressDialog != null) {
            activity.progressDialog.dismiss();
        }
        ResponseData.NoNameResponseData body = response.body();
        if (body != null && "S".equals(body.getMessage())) {
            // The number is stored under "psprnbr" as passed in, with no encoding here.
            AppPreferences.INSTANCE.put("psprnbr", passportNumber);
            AppPreferences.INSTANCE.put("esntlNo", esntlNo);
            // The home screen starts before this one finishes, so the verification screen does not
            // stay on the back stack.
            activity.startActivity(new Intent(activity, MainActivity.class));
            activity.finish();
        } else {
            PassportCertificateActivity.showServerFailedDialog(activity);
        }
    }

    @Override
    public void onFailure(Call<ResponseData.NoNameResponseData> call, Throwable t) {
        // The stack trace goes to standard error, and then the same cleanup and dialog follow as
        // for a rejected reply.
        t.printStackTrace();
        if (activity.progressDialog != null) {
            activity.progressDialog.dismiss();
        }
        PassportCertificateActivity.showServerFailedDialog(activity);
    }
}
