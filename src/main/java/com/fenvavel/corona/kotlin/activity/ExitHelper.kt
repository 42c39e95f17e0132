/*
 * Kills the running process by its own pid, so no further lifecycle steps run.
 */
package com.fenvavel.corona.kotlin.activity

import android.os.Process

/**
 * Ends the app's process.
 */
object ExitHelper {

    fun exit() {
        Process.killProcess(Process.myPid())
    }
}
