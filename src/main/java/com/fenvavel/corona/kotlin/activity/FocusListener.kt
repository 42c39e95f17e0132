/*
 * Focus-change handler shared by NewEditInfoActivity and NewInputInfoActivity. Type checks on the
 * owner pick each activity's own validator, pattern or flag, and any owner that is not
 * NewEditInfoActivity is cast to NewInputInfoActivity. On every event the listener may first
 * scroll the form's NestedScrollView; on focus loss it then runs the check for its id against
 * views looked up in the owner. Id 0 delegates passport validation, id 1 checks the free-text
 * nation field, and ids 2 to 4 each look at one of three phone fields with a five-character
 * threshold.
 */
package com.fenvavel.corona.kotlin.activity

import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.Spinner
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatSpinner
import androidx.core.widget.NestedScrollView

import com.fenvavel.corona.R

import java.util.Objects

/**
 * Focus checks for the edit and registration screens, one branch per id. Gaining focus scrolls to
 * the field; the checks act only when the field loses focus.
 */
class FocusListener(val id: Int, private val owner: AppCompatActivity) : View.OnFocusChangeListener {

    override fun onFocusChange(v: View, hasFocus: Boolean) {
        if (hasFocus) {
            // Ids 0 and 1 scroll to the top. Ids 2 to 4 scroll to 100 px when the screen is under
            // 1023 px tall, else 200 px; a 960 px screen gives 100.
            when (id) {
                0 -> owner.findViewById<NestedScrollView>(R.id.scrollView).scrollTo(0, 0)
                1 -> owner.findViewById<NestedScrollView>(R.id.scrollView).scrollTo(0, 0)
                2 -> owner.findViewById<NestedScrollView>(R.id.scrollView).scrollTo(0, if (owner.resources.displayMetrics.heightPixels < 1023) 100 else 200)
                3 -> owner.findViewById<NestedScrollView>(R.id.scrollView).scrollTo(0, if (owner.resources.displayMetrics.heightPixels < 1023) 100 else 200)
                4 -> owner.findViewById<NestedScrollView>(R.id.scrollView).scrollTo(0, if (owner.resources.displayMetrics.heightPixels < 1023) 100 else 200)
            }
        }
        // This block runs for both gain and loss of focus, but every branch tests hasFocus itself,
        // so gaining focus only scrolls.
        when (id) {
            0 -> if (!hasFocus) {
                // An owner that is neither activity type fails this cast with a
                // ClassCastException.
                if (owner is NewEditInfoActivity) owner.isPassportValid() else (owner as NewInputInfoActivity).validatePassportNumber()
            }
            1 -> {
                if (!hasFocus) {
                    val nationEtc = owner.findViewById<View>(R.id.input_national_ect) as EditText
                    nationEtc.text.trim()
                    // The blank and name patterns come from whichever activity owns the field, and
                    // matches() requires the whole text to fit the pattern.
                    val etcBlankMatcher = (if (owner is NewEditInfoActivity) owner.blankPattern else (owner as NewInputInfoActivity).spacePattern).matcher(
                        (owner.findViewById<View>(R.id.input_national_ect) as EditText).text
                    )
                    val etcErrorMatcher = (if (owner is NewEditInfoActivity) owner.nameLetterPattern else (owner as NewInputInfoActivity).namePattern).matcher(
                        (owner.findViewById<View>(R.id.input_national_ect) as EditText).text
                    )
                    // Text that matches the blank pattern is cleared and the nation error row is
                    // shown; in every case the field is then left visible.
                    if (etcBlankMatcher.matches()) {
                        (owner.findViewById<View>(R.id.input_national_ect) as EditText).text.clear()
                        (owner.findViewById<View>(R.id.nationErrorLayout) as LinearLayout).visibility = View.VISIBLE
                    } else if (etcErrorMatcher.matches()) {
                        (owner.findViewById<View>(R.id.input_national_ect) as EditText).text.length
                    }

                    (owner.findViewById<View>(R.id.input_national_ect) as EditText).visibility = View.VISIBLE
                }
            }
            2 -> {
                if (!hasFocus) {
                    val phoneEditText1 =
                        owner.findViewById<View>(R.id.input_phone_num1) as EditText
                    if (phoneEditText1.text.length >= 5) {
                        Objects.requireNonNull(owner)
                    }
                }
            }
            3 -> {
                if (!hasFocus) {
                    val phoneEditText2 = owner.findViewById<View>(R.id.input_phone_num2) as EditText
                    // Five or more characters in the second phone field set the owner's
                    // phone-valid flag to true; a shorter entry leaves the flag as it was.
                    if (phoneEditText2.text.length >= 5) {
                        if (owner is NewEditInfoActivity) owner.isPhoneNumberValid = true else (owner as NewInputInfoActivity).isPhoneValid = true
                    }
                }
            }
            4 -> {
                if (!hasFocus) {
                    // The third field is read as a TextView, which EditText extends, so either
                    // widget type fits the cast.
                    val phoneEditText3 = owner.findViewById<View>(R.id.input_phone_num3) as TextView
                    if (phoneEditText3.text.length >= 5) {
                        val roamingSpinner: Spinner =
                            owner.findViewById<View>(R.id.roaming_spinner) as AppCompatSpinner
                        // The spinner is read only when the third field has at least five
                        // characters.
                        if (roamingSpinner.selectedItemPosition != 0) {
                            Objects.requireNonNull(owner)
                        }
                    }
                }
            }
        }
    }


}
