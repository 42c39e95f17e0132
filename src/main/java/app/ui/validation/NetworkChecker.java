/*
 * Classifies the active network and warns the user when it is neither a connected Wi-Fi nor a
 * connected mobile network. checkConnectivity returns 1 for Wi-Fi, 2 for mobile and 0 otherwise.
 * In the other-type or not-connected case, it also shows a non-cancelable CallAlertDialog whose
 * button DismissClickListener closes.
 */
package app.ui.validation;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.Gravity;

import app.dialog.CallAlertDialog;

import com.fenvavel.corona.R;

public class NetworkChecker {
    public int checkConnectivity(Context activity) {
        ConnectivityManager connectivityManager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
        // With no active network at all, the method returns 0 without showing the dialog.
        if (null != activeNetwork) {
            if (activeNetwork.getType() == ConnectivityManager.TYPE_WIFI
                    && activeNetwork.isConnectedOrConnecting()) {
                return 1;
            }
            else if (activeNetwork.getType() == ConnectivityManager.TYPE_MOBILE
                    && activeNetwork.isConnectedOrConnecting()) {
                return 2;
            }
            else{
                // Reached for an active network of another type, such as Ethernet, or one that is
                // not connected or connecting; the method still returns 0 after showing the
                // dialog.
                final CallAlertDialog dialog = new CallAlertDialog(activity
                        , activity.getResources().getString(R.string.alert_network_state_failed)
                        , activity.getResources().getString(R.string.dialogOk));
                DismissClickListener dismissClickListener = new DismissClickListener(this, dialog);
                dialog.clickListener = dismissClickListener;
                dialog.setCancelable(false);
                dialog.getWindow().setGravity(Gravity.CENTER);
                dialog.show();
            }
        }
        return 0;
    }
}
