package com.fenvavel.corona.kotlin.activity

import android.content.DialogInterface

/**
 * Resends the same eight values kept by the callback, then closes the dialog. A null dialog throws
 * after the resubmit.
 */
class ResubmitClickListener(private val owner: InfoCallback) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface?, which: Int) {
        owner.activity.submitInfo(owner.value1, owner.value2, owner.value3, owner.value4, owner.value5, owner.value6, owner.value7, owner.value8)
        dialog!!.dismiss()
    }

}
