/*
 * Shared dialog button handler that only dismisses the dialog, which must be non-null.
 */
package com.fenvavel.corona.kotlin.activity

import android.content.DialogInterface

object DismissOnlyListener : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface?, which: Int) {
        dialog!!.dismiss()
    }

}
