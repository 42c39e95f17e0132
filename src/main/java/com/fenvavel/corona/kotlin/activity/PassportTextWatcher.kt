/*
 * All three callbacks are empty and no state is kept, so attaching this watcher to the passport
 * field never alters the text or the screen.
 */
package com.fenvavel.corona.kotlin.activity

import android.text.Editable
import android.text.TextWatcher

/**
 * Watches the passport field. It holds no view, and the field's filters already shape the text,
 * so it changes nothing.
 */
class PassportTextWatcher : TextWatcher {

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }

    override fun afterTextChanged(s: Editable?) {
    }
}
