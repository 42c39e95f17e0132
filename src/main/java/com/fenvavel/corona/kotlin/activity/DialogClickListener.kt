/*
 * Dialog button handler tied to a PassportCallback. Id 0 reloads passport info for the callback's
 * passport number, while ids 1 and 2 finish its activity.
 */
package com.fenvavel.corona.kotlin.activity

import android.content.DialogInterface

class DialogClickListener(val id: Int, private val owner: PassportCallback) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface?, which: Int) {
        when (id) {
            0 -> {
                owner.activity.loadPassportInfo(owner.passportNumber)
                // For ids 0 and 1, the dialog must be non-null.
                dialog!!.dismiss()
            }
            1 -> {
                owner.activity.finish()
                dialog!!.dismiss()
            }
            2 -> owner.activity.finish()
        }
    }
}
