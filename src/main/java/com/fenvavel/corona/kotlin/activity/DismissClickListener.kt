/*
 * View click handler that dismisses the given CallAlertDialog for id 0 or 1; any other id does
 * nothing.
 */
package com.fenvavel.corona.kotlin.activity

import android.view.View

import app.dialog.CallAlertDialog

class DismissClickListener(val id: Int, private val owner: CallAlertDialog) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (id) {
            0 -> owner.dismiss()
            1 -> owner.dismiss()
        }
    }
}
