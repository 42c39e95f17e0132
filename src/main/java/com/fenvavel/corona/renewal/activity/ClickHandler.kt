package com.fenvavel.corona.renewal.activity

import android.view.View
import android.widget.CheckBox
import android.widget.TextView

import com.fenvavel.corona.R
import com.fenvavel.corona.renewal.activity.RenewalSelfCheckActivity.Companion.updateContentVisibility

import kotlinx.android.synthetic.main.activity_renewal_self_check.*

import lib.app.main.common.dialog.TemperatureDialog

/**
 * One listener for every control, chosen by kind. The target must be a RenewalSelfCheckActivity;
 * any other type throws ClassCastException on click.
 */
class ClickHandler(private val kind: Int, private val `object`: Any) : View.OnClickListener {
    override fun onClick(v: View) {
        // Records whether a temperature was already entered: 0 means none, 1 means entered.
        var c = '\u0000'
        val s1: String? = null
        when (kind) {
            // "N" answers clear their yes flag. The detail section hides once all four flags are
            // false.
            0 -> {
                val spVar = `object` as RenewalSelfCheckActivity
                spVar.yes3 = false
                (`object` as RenewalSelfCheckActivity).answer3 = "N"
                spVar.updateContentVisibility()
            }
            1 -> {
                val spVar1 = `object` as RenewalSelfCheckActivity
                spVar1.yes4 = false
                (`object` as RenewalSelfCheckActivity).answer4 = "N"
                spVar1.updateContentVisibility()
            }
            // Answer 5 has no yes flag, so this visibility update changes nothing by itself.
            2 -> {
                val spVar2 = `object` as RenewalSelfCheckActivity
                spVar2?.run {
                    (`object` as RenewalSelfCheckActivity).answer5 = "N"
                }
                spVar2.updateContentVisibility()
            }
            3 -> {
                (`object` as RenewalSelfCheckActivity).presenter.start()
            }
            4 -> {
                val spVar3 = `object` as RenewalSelfCheckActivity
                spVar3?.run {
                    // While the label still equals renewal_text173, the stored temperature is
                    // cleared and the dialog opens with null. Otherwise the label text is stored
                    // and passed as its initial value.
                    if (tv_temperature.text.toString()
                            .equals(spVar3!!.resources.getString(R.string.renewal_text173))
                    ) {
                        spVar3!!.temperature = null
                        c = 0x0000.toChar()
                    } else {
                        val tvTemperature = findViewById<TextView>(R.id.tv_temperature)
                        spVar3!!.temperature = tvTemperature.text.toString()
                        c = 0x0001.toChar()
                    }
                }
                val s = if (c != 0x0000.toChar()) (`object` as RenewalSelfCheckActivity).temperature else s1
                TemperatureDialog(
                    `object` as RenewalSelfCheckActivity, `object` as RenewalSelfCheckActivity, s
                ).show()
            }
            5 -> (`object` as RenewalSelfCheckActivity).navigator.onBack()
            6 -> {
                val spVar6 = `object` as RenewalSelfCheckActivity
                spVar6.yes1 = true
                (`object` as RenewalSelfCheckActivity).answer1 = "Y"
                // The yes flag is set before the checkbox is unchecked. The checkbox listener's
                // visibility update then sees it and keeps the section shown.
                val checkbox = spVar6.findViewById<CheckBox>(R.id.checkbox)
                if (checkbox.isChecked) {
                    val spVar6_1 = `object` as RenewalSelfCheckActivity
                    // Must be set before unchecking, so the listener keeps the answers instead of
                    // clearing all radio groups.
                    spVar6_1.keepContent = true
                    val checkbox2 = spVar6_1.findViewById<CheckBox>(R.id.checkbox)
                    checkbox2.isChecked = false
                }
                spVar6.updateContentVisibility()
            }
            7 -> {
                val spVar7 = `object` as RenewalSelfCheckActivity
                spVar7.yes2 = true
                (`object` as RenewalSelfCheckActivity).answer2 = "Y"
                val checkbox3 = spVar7.findViewById<CheckBox>(R.id.checkbox)
                if (checkbox3.isChecked) {
                    val spVar7_1 = `object` as RenewalSelfCheckActivity
                    spVar7_1.keepContent = true
                    val checkbox4 = spVar7_1.findViewById<CheckBox>(R.id.checkbox)
                    checkbox4.isChecked = false
                }
                spVar7.updateContentVisibility()
            }
            8 -> {
                val spVar8 = `object` as RenewalSelfCheckActivity
                spVar8.yes3 = true
                (`object` as RenewalSelfCheckActivity).answer3 = "Y"
                val checkbox5 = spVar8.findViewById<CheckBox>(R.id.checkbox)
                if (checkbox5.isChecked) {
                    val spVar8_1 = `object` as RenewalSelfCheckActivity
                    spVar8_1.keepContent = true
                    val checkbox6 = spVar8_1.findViewById<CheckBox>(R.id.checkbox)
                    checkbox6.isChecked = false
                }
                spVar8.updateContentVisibility()
            }
            9 -> {
                val spVar9 = `object` as RenewalSelfCheckActivity
                spVar9.yes4 = true
                (`object` as RenewalSelfCheckActivity).answer4 = "Y"
                val checkbox7 = spVar9.findViewById<CheckBox>(R.id.checkbox)
                if (checkbox7.isChecked) {
                    val spVar9_1 = `object` as RenewalSelfCheckActivity
                    spVar9_1.keepContent = true
                    val checkbox8 = spVar9_1.findViewById<CheckBox>(R.id.checkbox)
                    checkbox8.isChecked = false
                }
                spVar9.updateContentVisibility()
            }
            // Like kind 2, this only records the answer. Visibility depends on questions 1–4
            // alone.
            10 -> {
                val spVar10 = `object` as RenewalSelfCheckActivity
                spVar10?.run {
                    (`object` as RenewalSelfCheckActivity).answer5 = "Y"
                }
                spVar10.updateContentVisibility()
            }
            11 -> {
                val spVar11 = `object` as RenewalSelfCheckActivity
                spVar11.yes1 = false
                (`object` as RenewalSelfCheckActivity).answer1 = "N"
                spVar11.updateContentVisibility()
            }
            12 -> {
                val spVar12 = `object` as RenewalSelfCheckActivity
                spVar12.yes2 = false
                (`object` as RenewalSelfCheckActivity).answer2 = "N"
                spVar12.updateContentVisibility()
            }
        }
    }

}
