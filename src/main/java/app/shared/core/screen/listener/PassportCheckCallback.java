/*
 * Handles the duplicate-check reply for a passport typed on PassportCertificateActivity. The
 * progress dialog is dismissed first in both callbacks. An "S" message hands the same passport
 * number to insertInfo, which starts the next step, and anything else shows the server-failed
 * dialog.
 */
package app.shared.core.screen.listener;

import com.fenvavel.corona.kotlin.activity.PassportCertificateActivity;
import com.fenvavel.corona.network.kotlin.ResponseData;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The answer of observ_duplicate_check for the passport typed on PassportCertificateActivity: "S" (not registered
 * yet) registers it as verified with the looked-up data (insertInfo); any other answer or a failure shows the
 * server-failed dialog.
 */
public final class PassportCheckCallback implements Callback<ResponseData.CheckPassportResponseData> {
    public final PassportCertificateActivity activity;
    /**
     * Kept from the original request so the next call uses the same number that was checked.
     */
    public final String passportNumber;

    public PassportCheckCallback(PassportCertificateActivity activity, String passportNumber) {
        this.activity = activity;
        this.passportNumber = passportNumber;
    }

    @Override
    public void onResponse(Call<ResponseData.CheckPassportResponseData> call, Response<ResponseData.CheckPassportResponseData> response) {
        // The dialog may be null. It is dismissed before branching, so insertInfo starts with no
        // dialog left from this call.
        if (activity.progressDialog != null) {
            activity.progressDialog.dismiss();
        }
        ResponseData.CheckPassportResponseData body = response.body();
        if (body != null && "S".equals(body.getMessage())) {
            // The literal "S" is passed as the third argument, whatever else the body holds.
            PassportCertificateActivity.insertInfo(activity, passportNumber, "S");
        } else {
            PassportCertificateActivity.showServerFailedDialog(activity);
        }
    }

    @Override
    public void onFailure(Call<ResponseData.CheckPassportResponseData> call, Throwable t) {
        // The stack trace goes to standard error before the usual cleanup and dialog.
        t.printStackTrace();
        if (activity.progressDialog != null) {
            activity.progressDialog.dismiss();
        }
        PassportCertificateActivity.showServerFailedDialog(activity);
    }
}
