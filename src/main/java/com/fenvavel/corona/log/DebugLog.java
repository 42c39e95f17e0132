/*
 * Static helpers that send a message to logcat under one fixed tag, at debug level for log and at
 * warning level for w. The private constructor stops instances being made.
 */
package com.fenvavel.corona.log;

import android.util.Log;

/**
 * Debug logging for the camera screens (CameraActivity calls log, CameraCompanionActivity calls w).
 */
public final class DebugLog {
    private static final String TAG = "DebugLog";

    private DebugLog() {
    }

    public static void log(String message) {
        Log.d(TAG, message);
    }

    public static void w(String message) {
        Log.w(TAG, message);
    }
}
