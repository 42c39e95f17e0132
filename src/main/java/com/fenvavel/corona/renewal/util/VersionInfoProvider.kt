/*
 * Reads versionName from the package manager for this app's own package; a null versionName
 * becomes an empty string.
 */
package com.fenvavel.corona.renewal.util

import android.content.Context

/**
 * The verInfo value every request carries: the app's version name.
 */
class VersionInfoProvider(private val context: Context) {

    fun create(): String {
        return context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""
    }
}
