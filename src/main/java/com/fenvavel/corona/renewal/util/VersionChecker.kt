/*
 * Checks maintenance before update, so a response flagging both gives 2 and shows only the
 * maintenance notice. A null block, or any flag other than "Y", gives 0 and no dialog.
 */
package com.fenvavel.corona.renewal.util

import android.app.Activity

import app.corona.shared.widget.dialog.ConfirmDialog

import com.fenvavel.corona.R
import com.fenvavel.corona.network.kotlin.RenewalResponseData

/**
 * Reads the version block of a response. Returns 0 when the screen may go on; otherwise it tells
 * the user why not (maintenance: 2, update needed: 1).
 */
class VersionChecker(private val activity: Activity) {

    fun check(verInfo: RenewalResponseData.DefaultData?): Int {
        if (verInfo?.chckPopupYn == "Y") {
            notice(activity.getString(R.string.version_maintenance, verInfo.chckBeginDate, verInfo.chckEndDate))
            return 2
        }
        if (verInfo?.updatePopupYn == "Y") {
            notice(activity.getString(R.string.version_update_needed, verInfo.verInfo))
            return 1
        }
        return 0
    }

    private fun notice(message: String) {
        // Shows a dialog with no title, button text or listener: it only informs, and the caller
        // acts on the returned code.
        ConfirmDialog(activity, null, message, null, null, null).show()
    }
}
