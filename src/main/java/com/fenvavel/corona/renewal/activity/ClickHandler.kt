/*
 * Handles clicks on every control of the self-check screen with one listener type, where the
 * integer kind picks the action and the target is cast to RenewalSelfCheckActivity in every
 * branch. Most kinds record one answer by setting a yesN flag and an answerN "Y" or "N" string,
 * then call updateContentVisibility so content_layout_5 follows the flags. Kind 3 calls
 * presenter.start, kind 4 opens TemperatureDialog and kind 5 goes back. A kind outside 0 to 12
 * does nothing, and a target of another type throws ClassCastException on click.
 */
package com.fenvavel.corona.renewal.activity

import android.view.View
import android.widget.CheckBox
import android.widget.TextView

import com.fenvavel.corona.R
import com.fenvavel.corona.renewal.activity.RenewalSelfCheckActivity.Companion.updateContentVisibility

import kotlinx.android.synthetic.main.activity_renewal_self_check.*

import lib.app.main.common.dialog.TemperatureDialog

/**
 * The kinds are bound in the activity's onCreate: 6 to 10 go to rg_btn1, 3, 5, 7 and 9 (answers
 * "Y"), and 11, 12, 0, 1 and 2 go to rg_btn2, 4, 6, 8 and 10 (answers "N").
 */
class ClickHandler(private val kind: Int, private val target: Any) : View.OnClickListener {
    override fun onClick(v: View) {
        // Records whether a temperature was already entered.
        var hasTemperature = false
        when (kind) {
            // A "No" for question 3 clears yes3, so the detail section hides unless another yes
            // flag is still set.
            0 -> {
                val activity = target as RenewalSelfCheckActivity
                activity.yes3 = false
                activity.answer3 = "N"
                activity.updateContentVisibility()
            }
            1 -> {
                val activity = target as RenewalSelfCheckActivity
                activity.yes4 = false
                activity.answer4 = "N"
                activity.updateContentVisibility()
            }
            // Question 5 has no yes flag, so only answer5 changes and the visibility check gives
            // the same result as before.
            2 -> {
                val activity = target as RenewalSelfCheckActivity
                activity.answer5 = "N"
                activity.updateContentVisibility()
            }
            3 -> {
                (target as RenewalSelfCheckActivity).presenter.start()
            }
            4 -> {
                val activity = target as RenewalSelfCheckActivity
                activity.run {
                    // If the label still shows the renewal_text173 string, no reading exists, so
                    // the stored temperature is cleared; otherwise the label text becomes the
                    // stored temperature.
                    if (tv_temperature.text.toString()
                            .equals(activity.resources.getString(R.string.renewal_text173))
                    ) {
                        activity.temperature = null
                        hasTemperature = false
                    } else {
                        val tvTemperature = findViewById<TextView>(R.id.tv_temperature)
                        activity.temperature = tvTemperature.text.toString()
                        hasTemperature = true
                    }
                }
                // The result equals activity.temperature in both branches, so the dialog opens
                // empty or with the shown reading.
                val initialTemperature = if (hasTemperature) activity.temperature else null
                TemperatureDialog(activity, activity, initialTemperature).show()
            }
            5 -> (target as RenewalSelfCheckActivity).navigator.onBack()
            // keepContent must be set before the checkbox is unticked, because unticking fires the
            // activity's checkbox listener at once, and that flag makes it keep the radio
            // selections instead of clearing every group.
            6 -> {
                val activity = target as RenewalSelfCheckActivity
                activity.yes1 = true
                activity.answer1 = "Y"
                val checkbox = activity.findViewById<CheckBox>(R.id.checkbox)
                if (checkbox.isChecked) {
                    activity.keepContent = true
                    checkbox.isChecked = false
                }
                activity.updateContentVisibility()
            }
            // Same order as kind 6, for question 2.
            7 -> {
                val activity = target as RenewalSelfCheckActivity
                activity.yes2 = true
                activity.answer2 = "Y"
                val checkbox = activity.findViewById<CheckBox>(R.id.checkbox)
                if (checkbox.isChecked) {
                    activity.keepContent = true
                    checkbox.isChecked = false
                }
                activity.updateContentVisibility()
            }
            // Same order as kind 6, for question 3.
            8 -> {
                val activity = target as RenewalSelfCheckActivity
                activity.yes3 = true
                activity.answer3 = "Y"
                val checkbox = activity.findViewById<CheckBox>(R.id.checkbox)
                if (checkbox.isChecked) {
                    activity.keepContent = true
                    checkbox.isChecked = false
                }
                activity.updateContentVisibility()
            }
            // Same order as kind 6, for question 4.
            9 -> {
                val activity = target as RenewalSelfCheckActivity
                activity.yes4 = true
                activity.answer4 = "Y"
                val checkbox = activity.findViewById<CheckBox>(R.id.checkbox)
                if (checkbox.isChecked) {
                    activity.keepContent = true
                    checkbox.isChecked = false
                }
                activity.updateContentVisibility()
            }
            // This handles a "Yes" for question 5 and does not touch the checkbox, unlike the
            // "Yes" kinds for questions 1 to 4.
            10 -> {
                val activity = target as RenewalSelfCheckActivity
                activity.answer5 = "Y"
                activity.updateContentVisibility()
            }
            11 -> {
                val activity = target as RenewalSelfCheckActivity
                activity.yes1 = false
                activity.answer1 = "N"
                activity.updateContentVisibility()
            }
            12 -> {
                val activity = target as RenewalSelfCheckActivity
                activity.yes2 = false
                activity.answer2 = "N"
                activity.updateContentVisibility()
            }
        }
    }

}
