/*
 * Button handler for InfoCallback's server-failure alert: it finishes the callback's activity,
 * then dismisses the alert.
 */
package com.fenvavel.corona.kotlin.activity

import android.view.View

import app.dialog.CallAlertDialog

class FinishClickListener(private val owner: InfoCallback, private val dialog: CallAlertDialog) : View.OnClickListener {

    override fun onClick(v: View?) {
        owner.activity.finish()
        dialog.dismiss()
    }
}
