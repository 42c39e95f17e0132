/*
 * Reads the active network from ConnectivityManager and maps it to 0, 1 or 2. Whenever neither
 * Wi-Fi nor mobile data is connected or connecting, it also shows a centered alert that cannot be
 * cancelled.
 */
package app.prefs

import android.content.Context
import android.net.ConnectivityManager
import android.view.Gravity
import com.fenvavel.corona.R
import app.dialog.CallAlertDialog

class NetworkChecker {
    fun getConnectionType(context: Context): Int {
        var result = 0 // Returns connection type. 0: none; 1: wifi; 2: mobile data
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val activeNetwork = cm.activeNetworkInfo
        // activeNetworkInfo is null when there is no default network, so result stays 0 and the
        // alert follows.
        if (activeNetwork != null) {
            if (activeNetwork.type == ConnectivityManager.TYPE_WIFI &&
                activeNetwork.isConnectedOrConnecting
            ) {
                result = 1
            } else if (activeNetwork.type == ConnectivityManager.TYPE_MOBILE &&
                activeNetwork.isConnectedOrConnecting
            ) {
                result = 2
            }
        }
        // Raising the alert here means a caller that receives 0 has already shown the dialog.
        // Other network types, such as Ethernet, also give 0.
        if (result == 0) showNetworkAlert(context)
        return result
    }

    fun showNetworkAlert(context: Context) {
        val alertDialog = CallAlertDialog(context, context.resources.getString(R.string.alert_network_state_failed), context.resources.getString(R.string.dialogOk))
        alertDialog.clickListener = DismissListener(alertDialog)
        alertDialog.setCancelable(false)
        // Centers the dialog on screen before show().
        alertDialog.window!!.setGravity(Gravity.CENTER)
        alertDialog.show()
    }
}
