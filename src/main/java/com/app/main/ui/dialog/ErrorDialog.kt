/*
 * Builds an AlertDialog with the network error text and two buttons in its initializer, so it is
 * ready to show as soon as it is constructed.
 */
package com.app.main.ui.dialog

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface

import com.fenvavel.corona.R

/**
 * Network-error message with a retry button and a cancel button; a null cancel listener only
 * dismisses.
 */
class ErrorDialog(context: Context, retry: DialogInterface.OnClickListener, cancel: DialogInterface.OnClickListener?) : AlertDialog(context) {

    init {
        setMessage(context.getString(R.string.k9_network_error_message))
        setButton(DialogInterface.BUTTON_POSITIVE, context.getString(R.string.k9_retry), retry)
        // The cancel button always has a listener: the one given, or one that dismisses the
        // dialog.
        setButton(DialogInterface.BUTTON_NEGATIVE, context.getString(R.string.k9_cancel), cancel ?: DialogInterface.OnClickListener { dialog, _ -> dialog.dismiss() })
    }
}
