/*
 * Gives every renewal screen one reused, non-cancelable progress dialog and routes all its dialog
 * helpers to ConfirmDialog. The two-button names all end in showConfirmDialog, the one-button
 * names in showMessageDialog. Navigator is an inner class, so its onBack reaches the owning
 * activity's onBackPressed.
 */
package com.fenvavel.corona.renewal.base

import android.app.Dialog
import android.content.DialogInterface
import android.widget.ProgressBar

import androidx.appcompat.app.AppCompatActivity

import app.corona.shared.widget.dialog.ConfirmDialog

import unnamed.AlertType

/**
 * Base of the renewal screens: a loading indicator, the two-button and one-button dialogs under the
 * names the screens call them by, and navigator for the back button.
 */
open class BaseActivity : AppCompatActivity() {

    /**
     * Null until the first showLoading, then kept for the activity's life; hideLoading before any
     * showLoading therefore does nothing.
     */
    private var loadingDialog: Dialog? = null

    val navigator = Navigator()

    inner class Navigator {
        fun onBack() {
            onBackPressed()
        }
    }

    fun showLoading() {
        // Only the first call builds the dialog, with a bare ProgressBar as content and back-press
        // cancelling turned off; later calls reuse it.
        val dialog = loadingDialog ?: Dialog(this).apply {
            setContentView(ProgressBar(context))
            setCancelable(false)
        }
        loadingDialog = dialog
        // The isShowing check makes repeated calls harmless: two showLoading calls in a row show
        // one dialog, and one hideLoading removes it.
        if (!dialog.isShowing) dialog.show()
    }

    fun hideLoading() {
        loadingDialog?.dismiss()
    }

    /**
     * Shares the one loading dialog with showLoading, so either hide call ends it.
     */
    fun showProgress() = showLoading()

    fun hideProgress() = hideLoading()

    fun showConfirmDialog(title: String?, message: String?, confirmText: String?, canceltext: String?,
                          confirmClickListener: DialogInterface.OnClickListener?,
                          cancelClickListener: DialogInterface.OnClickListener?) {
        // Builds a new ConfirmDialog on each call and closes no earlier one, so two calls stack
        // two dialogs.
        ConfirmDialog(this, title, message, confirmText, canceltext, confirmClickListener, cancelClickListener).show()
    }

    fun showAlert(title: String?, message: String?, confirmText: String?, canceltext: String?,
                  confirmClickListener: DialogInterface.OnClickListener?,
                  cancelClickListener: DialogInterface.OnClickListener?) =
            showConfirmDialog(title, message, confirmText, canceltext, confirmClickListener, cancelClickListener)

    fun showTwoButtonDialog(title: String?, message: String?, confirmText: String?, canceltext: String?,
                            confirmClickListener: DialogInterface.OnClickListener?,
                            cancelClickListener: DialogInterface.OnClickListener?) =
            showConfirmDialog(title, message, confirmText, canceltext, confirmClickListener, cancelClickListener)

    /**
     * One button: confirmText labels it; detailMessage, when given, follows the message. The screens
     * that pass no message hand the text itself as confirmText: it is then the message, under the
     * layout's own button label.
     */
    fun showMessageDialog(title: String?, message: String?, confirmText: String?, detailMessage: String?,
                          confirmClickListener: DialogInterface.OnClickListener?) {
        // Example: message "A" with confirmText "OK" gives text "A" and the button "OK". Message
        // null with confirmText "Saved" gives text "Saved" and a null label.
        val text = message ?: confirmText
        // listOfNotNull drops a null detailMessage, so no blank line is added. No cancel text or
        // cancel listener is passed.
        ConfirmDialog(this, title, listOfNotNull(text, detailMessage).joinToString("\n"),
                if (message == null) null else confirmText, null, confirmClickListener).show()
    }

    fun showAlertDialog(title: String?, message: String?, confirmText: String?, detailMessage: String?,
                        confirmClickListener: DialogInterface.OnClickListener?) =
            showMessageDialog(title, message, confirmText, detailMessage, confirmClickListener)

    fun showNotice(title: String?, message: String?, confirmText: String?, detailMessage: String?,
                   confirmClickListener: DialogInterface.OnClickListener?) =
            showMessageDialog(title, message, confirmText, detailMessage, confirmClickListener)

    /** One button; the sub-title, when given, is the line above the message. */
    fun showDialog(title: String?, subTitle: String?, message: String?, confirmText: String?,
                   listener: DialogInterface.OnClickListener?) =
            showMessageDialog(title, subTitle, confirmText, message, listener)

    /** A state the screen waited for (after showProgress) has changed: the loading indicator goes. */
    fun refreshState() = hideLoading()

    /** The self-check form's alert: one button that closes it, whatever the type. */
    fun showAlert(title: String?, message: String?, confirmText: String?, detailMessage: String?, type: AlertType) =
            showMessageDialog(title, message, confirmText, detailMessage, null)
}
