/*
 * Input filter like the alphabet one, but it also allows digits, Hangul syllables and jamo, and
 * the extra code points listed in the pattern; a chunk with any other character is dropped whole.
 */
package com.fenvavel.corona.kotlin.activity

import android.text.InputFilter
import android.text.Spanned

import java.util.regex.Pattern

class NameInputFilter : InputFilter {

    override fun filter(source: CharSequence?, start: Int, end: Int, dest: Spanned?, dstart: Int, dend: Int): CharSequence? {
        return if (Pattern.compile("^[A-Z\\sa-z0-9가-힣ㄱ-ㅎㅏ-ㅣ\\u318D\\u119E\\u11A2\\u2022\\u2025a\\u00B7\\uFE55]+$").matcher(source).matches()) {
            null
        } else ""
    }

}
