/*
 * Input filter that keeps an insertion only when it consists solely of ASCII letters and
 * whitespace.
 */
package com.fenvavel.corona.kotlin.activity

import android.text.InputFilter
import android.text.Spanned

import java.util.regex.Pattern

class AlphabetInputFilter : InputFilter {

    override fun filter(source: CharSequence?, start: Int, end: Int, dest: Spanned?, dstart: Int, dend: Int): CharSequence? {
        // The whole inserted chunk is tested, so pasting "ab1" drops all three characters.
        return if (Pattern.compile("^[A-Z\\sa-z]+$").matcher(source).matches()) {
            null
        } else {
            ""
        }
    }

}
