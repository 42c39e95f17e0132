/*
 * Handles the exemption query reply on RenewalQrCodeActivity. It hides the progress indicator,
 * then shows a dialog saying whether an exemption is registered. On a transport failure it shows a
 * generic error instead. Both dialogs use the shared DismissDialogListener.
 */
package support.app.core.renewal.ui;

import com.fenvavel.corona.R;
import com.fenvavel.corona.network.kotlin.RenewalResponseData;
import com.fenvavel.corona.renewal.activity.DismissDialogListener;
import com.fenvavel.corona.renewal.activity.RenewalQrCodeActivity;
import com.fenvavel.corona.renewal.util.VersionChecker;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The QR screen's quarantine-exemption answer (get_mofa_iec_info): tells the user whether an exemption is registered.
 */
public final class CertificateCallback implements Callback<RenewalResponseData.SelectExemptionDataResponseData> {
    private final RenewalQrCodeActivity activity;

    public CertificateCallback(RenewalQrCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Call<RenewalResponseData.SelectExemptionDataResponseData> call,
            Response<RenewalResponseData.SelectExemptionDataResponseData> response) {
        activity.hideProgress();
        RenewalResponseData.SelectExemptionDataResponseData body = response.body();
        // Body, message and data may each be missing; the chain yields null instead of throwing.
        RenewalResponseData.SelectExemptionDataResponse message = body != null ? body.getMessage() : null;
        RenewalResponseData.SelectExemptionData data = message != null ? message.getData() : null;
        // The version check runs first, with null when data is missing. A non-zero result, no
        // data, or a status other than "S" ends here with no dialog.
        if (new VersionChecker(activity).check(data != null ? data.getVerInfo() : null) != 0 || data == null
                || !"S".equals(message.getStatus())) {
            return;
        }
        // Only "Y" selects the yes text; "N", null or any other value shows the no text.
        int text = "Y".equals(data.getMofaIecYn()) ? R.string.renA_qr_exemption_yes : R.string.renA_qr_exemption_no;
        activity.showMessageDialog(activity.getResources().getString(R.string.renewal_text33),
                activity.getResources().getString(text), activity.getResources().getString(R.string.renewal_text219), null,
                DismissDialogListener.INSTANCE);
    }

    @Override
    public void onFailure(Call<RenewalResponseData.SelectExemptionDataResponseData> call, Throwable t) {
        activity.hideProgress();
        // A transport failure always shows the generic error, whatever the cause.
        activity.showMessageDialog(activity.getResources().getString(R.string.renewal_text33),
                activity.getResources().getString(R.string.renewal_text218),
                activity.getResources().getString(R.string.renewal_text219), null, DismissDialogListener.INSTANCE);
    }
}
