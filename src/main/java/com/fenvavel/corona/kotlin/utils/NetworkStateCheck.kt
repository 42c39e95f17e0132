/*
 * Reports the device's active network as a code (1 for Wi-Fi, 2 for mobile data, 0 otherwise).
 * When the result is 0 it also shows a centered alert on the given context that cannot be
 * cancelled. The caller reads the returned code, and the alert is only a side effect.
 */
package com.fenvavel.corona.kotlin.utils

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.view.Gravity
import android.view.View
import com.fenvavel.corona.R
import app.dialog.CallAlertDialog

class NetworkStateCheck {

    fun checkingNowStateForNetwork(context: Context): Int {

        var connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        //Last connect network information get
        var activeNetwork: NetworkInfo? = connectivityManager.activeNetworkInfo

        // A null active network means there is no default network, so the server-failed alert is
        // shown instead of the state-failed one.
        if (activeNetwork != null) {
            //WiFi connect
            if (activeNetwork.type == ConnectivityManager.TYPE_WIFI && activeNetwork.isConnectedOrConnecting) {
                return 1
            }
            //Mobile Data connect
            else if (activeNetwork.type == ConnectivityManager.TYPE_MOBILE && activeNetwork.isConnectedOrConnecting) {
                return 2
            } else {
                // 외부망 연결되었으나 불가능한 경우 => (Emulator에서 같은 현상 발생시, Internet Connection 확인)
                showDialog(context)
            }
        } else {
            //Network Connect Error
            showNetworkOffDialog(context)
        }

        // Reached after either alert; show() does not wait for the user, so the caller gets 0 at
        // once.
        return 0 // Failed state
    }


    private fun showDialog(context: Context) {
        var dialog = CallAlertDialog(context, context.resources.getString(R.string.alert_network_state_failed), context.resources.getString(R.string.dialogOk))
        dialog.clickListener = View.OnClickListener { dialog.dismiss() }
        // Back presses cannot close it, so only the OK button's listener dismisses it.
        dialog.setCancelable(false)
        dialog.window?.setGravity(Gravity.CENTER)
        dialog.show()
    }


    private fun showNetworkOffDialog(context: Context) {
        var dialog = CallAlertDialog(context, context.resources.getString(R.string.alert_server_failed), context.resources.getString(R.string.dialogOk))
        dialog.clickListener = View.OnClickListener { dialog.dismiss() }
        dialog.setCancelable(false)
        dialog.window?.setGravity(Gravity.CENTER)
        dialog.show()

    }

}
