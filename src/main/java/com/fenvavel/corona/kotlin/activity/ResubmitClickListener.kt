/*
 * Retry button for InfoCallback's network-error dialog: it resends the same eight values through
 * submitInfo, then dismisses the dialog, which must be non-null.
 */
package com.fenvavel.corona.kotlin.activity

import android.content.DialogInterface

class ResubmitClickListener(private val owner: InfoCallback) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface?, which: Int) {
        owner.activity.submitInfo(owner.passNumber, owner.nationType, owner.phoneMain, owner.phoneSub, owner.phoneForeign, owner.nationForeign, owner.school, owner.liveOrVisitPlaces)
        dialog!!.dismiss()
    }

}
