/*
 * A single shared instance prints the stack trace and writes the exception text to DebugLog's
 * debug log; it keeps no state.
 */
package com.fenvavel.corona.kotlin.activity

import com.fenvavel.corona.log.DebugLog
import com.google.android.gms.tasks.OnFailureListener

/**
 * Text recognition failed: logged; the camera stays open for another photo.
 */
object TextFailureListener : OnFailureListener {
    override fun onFailure(e: Exception) {
        e.printStackTrace()
        DebugLog.log(e.toString())
    }
}
