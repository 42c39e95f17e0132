/*
 * Wraps either camera screen's openCamera in a lambda through two public constructors, so one
 * SurfaceHolder callback serves both. Only surfaceCreated acts; size changes and destruction are
 * ignored.
 */
package com.fenvavel.corona.kotlin.activity

import android.view.SurfaceHolder

/**
 * Opens the camera of CameraActivity or CameraCompanionActivity once the preview surface exists.
 */
class PreviewSurfaceCallback private constructor(private val openCamera: () -> Unit) : SurfaceHolder.Callback {

    constructor(activity: CameraActivity) : this({ activity.openCamera() })

    constructor(activity: CameraCompanionActivity) : this({ activity.openCamera() })

    override fun surfaceCreated(holder: SurfaceHolder) {
        openCamera()
    }

    override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {
    }

    override fun surfaceDestroyed(holder: SurfaceHolder) {
    }
}
