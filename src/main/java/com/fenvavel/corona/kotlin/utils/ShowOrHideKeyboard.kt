/*
 * Hides or shows the soft keyboard for the view that currently has focus in an activity. Both
 * methods return without action when nothing is focused.
 */
package com.fenvavel.corona.kotlin.utils

import android.app.Activity
import android.content.Context
import android.os.Build
import android.view.View
import android.view.inputmethod.InputMethodManager

class ShowOrHideKeyboard {

    fun hideKeyboard(activity: Activity) {

        val imm: InputMethodManager
        val view: View?

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            view = activity.currentFocus
            imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            if (view == null) return
        } else {
            view = activity.currentFocus
            if (view == null) return
            imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        }

        // Both calls use the focused view's window token with no extra flags.
        imm.hideSoftInputFromWindow(view.windowToken, 0)
        imm.hideSoftInputFromInputMethod(view.windowToken, 0)
    }


    fun showKeyboard(activity: Activity){

        var view : View? = activity.currentFocus
        val imm: InputMethodManager = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager

        if (view != null){
            // SHOW_IMPLICIT marks the request as not directly asked for by the user.
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
        }
    }

}
