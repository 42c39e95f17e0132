/*
 * Touch handler that opens a spinner on NewInputInfoActivity: id 0 opens the China states spinner
 * and id 1 the roaming spinner. On finger lift it hides the keyboard first, then opens the spinner
 * with performClick.
 */
package com.fenvavel.corona.kotlin.activity

import android.view.MotionEvent
import android.view.View

import androidx.appcompat.widget.AppCompatSpinner

import com.fenvavel.corona.R

class SpinnerTouchListener(val id: Int, val owner: NewInputInfoActivity) : View.OnTouchListener {

    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        when (id) {
            0 -> {
                if (event!!.action == MotionEvent.ACTION_UP) {
                    NewInputInfoActivity.dismissKeyboard(owner)
                    (owner.findViewById<View>(R.id.chinaStatesSpinner) as AppCompatSpinner).performClick()
                }
                // Returning true consumes every touch, so only the ACTION_UP path opens the
                // spinner.
                return true
            }
            1 -> {
                if (event!!.action == MotionEvent.ACTION_UP) {
                    NewInputInfoActivity.dismissKeyboard(owner)
                    (owner.findViewById<View>(R.id.roaming_spinner) as AppCompatSpinner).performClick()
                }
                return true
            }
        }
        // Other ids return false, leaving the touch to the view's normal handling.
        return false
    }

}
