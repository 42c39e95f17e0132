/*
 * Builds an alert that shows the given message and one positive button labelled with the dialogOk
 * string, and sends that button's clicks to the listener passed in.
 */
package corona.app.common.view.dialog

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface

import com.fenvavel.corona.R

/**
 * A message with one button; the button reports to the given listener.
 */
class NoticeDialog(context: Context, message: String, listener: DialogInterface.OnClickListener) : AlertDialog(context) {

    init {
        setMessage(message)
        setButton(DialogInterface.BUTTON_POSITIVE, context.getString(R.string.dialogOk), listener)
    }
}
