/*
 * Checks each inserted chunk against a letters-and-digits pattern: returning null keeps the
 * insert, returning an empty string replaces it.
 */
package com.fenvavel.corona.kotlin.activity

import android.text.InputFilter
import android.text.Spanned

import java.util.regex.Pattern

/**
 * Accepts inserted text only if all of it is ASCII letters or digits; otherwise the insert is
 * dropped.
 */
class PassportInputFilter : InputFilter {

    override fun filter(source: CharSequence?, start: Int, end: Int, dest: Spanned?, dstart: Int, dend: Int): CharSequence? {
        // The whole source must match, so "AB-1" is dropped whole rather than trimmed. A deletion
        // has an empty source, which fails the pattern, but the "" returned then equals the
        // deletion anyway.
        return if (Pattern.compile("^[a-zA-Z0-9]+$").matcher(source).matches()) {
            null
        } else {
            ""
        }
    }

}
