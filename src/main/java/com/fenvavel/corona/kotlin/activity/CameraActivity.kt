/*
 * Shows a live camera2 preview on a SurfaceView, takes a JPEG still when the shutter button is
 * tapped, and sends the rotated picture to on-device text recognition. openCamera sizes the
 * preview, creates a JPEG ImageReader and opens camera "0". deviceCallback then calls
 * createCaptureSession, and sessionCallback starts the repeating preview request. takePhoto sends
 * one still into the ImageReader; its completion runs lockFocus to restart the preview, while the
 * image reaches imageAvailableListener on the main thread and goes to recognizeText. Accelerometer
 * and magnetometer updates reach OrientationListener between onResume and onPause, and its
 * orientation sets the JPEG rotation.
 */
package com.fenvavel.corona.kotlin.activity

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.ImageFormat
import android.graphics.Matrix
import android.hardware.Sensor
import android.hardware.SensorManager
import android.hardware.camera2.CameraAccessException
import android.hardware.camera2.CameraCaptureSession
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraDevice
import android.hardware.camera2.CameraManager
import android.hardware.camera2.CameraMetadata
import android.hardware.camera2.CaptureFailure
import android.hardware.camera2.CaptureRequest
import android.hardware.camera2.CaptureResult
import android.hardware.camera2.TotalCaptureResult
import android.media.ExifInterface
import android.media.ImageReader
import android.media.MediaActionSound
import android.os.Bundle
import android.os.Handler
import android.os.HandlerThread
import android.util.DisplayMetrics
import android.util.SparseIntArray
import android.view.SurfaceHolder
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat

import com.google.firebase.ml.vision.FirebaseVision
import com.google.firebase.ml.vision.common.FirebaseVisionImage

import com.fenvavel.corona.R
import com.fenvavel.corona.log.DebugLog
import com.fenvavel.corona.util.OrientationListener

import java.util.Arrays

import kotlinx.android.synthetic.main.activity_camera2.*

class CameraActivity : AppCompatActivity() {
    // getDefaultSensor returns null when the device lacks the sensor, so either of these may be
    // null; onResume registers both with the same listener.
    private var accelerometer: Sensor? = null
    private var magnetometer: Sensor? = null
    private var sensorManager: SensorManager? = null
    private var orientationListener: OrientationListener? = null
    // Preview width in pixels, computed once in onCreate; adjustPreviewSize derives the preview
    // height from it.
    private var screenWidth: Int = 0

    // Taken from surfaceView in onCreate; its surface is the preview target, so
    // createCaptureSession needs it set first.
    private var surfaceHolder: SurfaceHolder? = null

    // Handler running on the camera background thread
    private var backgroundHandler: Handler? = null

    // Receives the captured still images
    private var imageReader: ImageReader? = null

    // Set in deviceCallback.onOpened and cleared on disconnect; takePhoto and createCaptureSession
    // dereference it with !!, so they depend on the camera being open.
    private var cameraDevice: CameraDevice? = null

    // Builder for the preview request only; onConfigured and lockFocus both change and rebuild it,
    // while takePhoto uses its own local still-capture builder.
    private var requestBuilder: CaptureRequest.Builder? = null
    // Stored in onConfigured and refreshed by the capture callbacks; takePhoto and lockFocus send
    // their requests through it.
    private var captureSession: CameraCaptureSession? = null
    // Degrees that takePhoto last wrote to JPEG_ORIENTATION: 0, 90, 180 or 270.
    private var captureOrientation: Int = 0

    // Runs once per JPEG written to imageReader. It is registered with a main-looper Handler, so
    // runOnUiThread runs the block at once.
    private val imageAvailableListener = ImageReader.OnImageAvailableListener  { reader ->
        this@CameraActivity.runOnUiThread {
            try {
                val image = reader.acquireNextImage()
                // A JPEG image has a single plane, so plane 0 holds the whole compressed file.
                val buffer = image.planes[0].buffer
                val bytes = ByteArray(buffer.remaining())
                buffer.get(bytes)
                // Closing frees a slot in imageReader, which allows at most 7 open images; the
                // bytes are already copied, so decoding no longer needs the Image.
                image.close()

                // decodeByteArray returns null for undecodable data; rotateBitmap passes the null
                // through, and recognizeText is then skipped.
                val bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.size)

                // The captured image comes in sideways, so it is rotated by 90 degrees
                val rotatedBitmap = rotateBitmap(bitmap, 90)
                // Inside run, this is the rotated bitmap, so recognition sees the turned picture,
                // not the decoded one.
                rotatedBitmap?.run {
                    recognizeText(bitmap = this)
                }

            } catch (e: CameraAccessException) {
                e.printStackTrace()
                DebugLog.log(Unit.toString())
            } catch (e: OutOfMemoryError) {
                e.printStackTrace()
                DebugLog.log(Unit.toString())
            } catch (e: IllegalStateException) {
                e.printStackTrace()
                DebugLog.log(Unit.toString())
            }
        }
    }

    // Runs on the backgroundHandler thread because openCamera passes that handler; a successful
    // open builds the capture session at once.
    private val deviceCallback = object : CameraDevice.StateCallback() {
        override fun onOpened(camera: CameraDevice) {
            cameraDevice = camera
            try {
                createCaptureSession()
            } catch (e: CameraAccessException) {
                e.printStackTrace()
                DebugLog.log(Unit.toString())
            } catch (e: OutOfMemoryError) {
                e.printStackTrace()
                DebugLog.log(Unit.toString())
            } catch (e: IllegalStateException) {
                e.printStackTrace()
                DebugLog.log(Unit.toString())
            }

        }

        // Closes and forgets the stored device so later calls see no camera; the check uses the
        // field, not the camera argument.
        override fun onDisconnected(camera: CameraDevice) {
            cameraDevice?.run {
                close()
                cameraDevice = null
            }
        }

        // Only reports the failure with a short toast; cameraDevice keeps its current value.
        override fun onError(camera: CameraDevice, error: Int) {
            Toast.makeText(this@CameraActivity, "카메라를 열지 못했습니다.", Toast.LENGTH_SHORT).show()
        }
    }

    private val sessionCallback = object : CameraCaptureSession.StateCallback() {
        override fun onConfigureFailed(session: CameraCaptureSession) {
            Toast.makeText(this@CameraActivity, "카메라 구성 실패", Toast.LENGTH_SHORT).show()
        }

        // createCaptureSession sets requestBuilder before requesting the session, so it is
        // non-null here. The repeating request feeds only the preview surface, its sole target.
        override fun onConfigured(session: CameraCaptureSession) {
            captureSession = session

            try {
                // AF_Auto Focus
                // AE_Auto Exposure
                requestBuilder!!.set(CaptureRequest.CONTROL_AF_MODE, CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_PICTURE)
                requestBuilder!!.set(CaptureRequest.CONTROL_AE_MODE, CaptureRequest.CONTROL_AE_MODE_ON_AUTO_FLASH)
                session.setRepeatingRequest(requestBuilder!!.build(), null, backgroundHandler)
            } catch (e: CameraAccessException) {
                e.printStackTrace()
                DebugLog.log(Unit.toString())
            } catch (e: OutOfMemoryError) {
                e.printStackTrace()
                DebugLog.log(Unit.toString())
            } catch (e: IllegalStateException) {
                e.printStackTrace()
                DebugLog.log(Unit.toString())
            }
        }
    }

    // Attached only to the still capture in takePhoto, so these callbacks fire for photos alone.
    private val captureCallback = object : CameraCaptureSession.CaptureCallback() {
        override fun onCaptureCompleted(session: CameraCaptureSession, request: CaptureRequest, result: TotalCaptureResult)
        {
            captureSession = session
            // Only the photo's capture reports here; lockFocus resubmits the preview without this
            // callback, so it runs once per photo.
            lockFocus()
        }

        override fun onCaptureProgressed( session: CameraCaptureSession, request: CaptureRequest, partialResult: CaptureResult)
        {
            captureSession = session
        }

        // Only forwards to the base class; a failed still capture never reaches lockFocus, so the
        // current preview request keeps running.
        override fun onCaptureFailed( session: CameraCaptureSession, request: CaptureRequest, failure: CaptureFailure)
        {
            super.onCaptureFailed(session, request, failure)
        }
    }

    // Sets up buttons, sensors, the preview width and the surface callback; the camera itself is
    // opened by openCamera, which needs surfaceHolder from here.
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        setContentView(R.layout.activity_camera2)

        btn_close.setOnClickListener(ButtonClickListener(0, this))
        take_photo.setOnClickListener(ButtonClickListener(1, this))

        // Sensors used to track the device orientation
        sensorManager = getSystemService(SENSOR_SERVICE) as SensorManager
        accelerometer = sensorManager!!.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)
        magnetometer = sensorManager!!.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD)
        orientationListener = OrientationListener()

        val displayMetrics = DisplayMetrics()
        windowManager.defaultDisplay.getMetrics(displayMetrics)

        // Preview width: 360dp in pixels
        screenWidth = (360 * displayMetrics.density).toInt()

        surfaceHolder = surfaceView.holder
        surfaceHolder!!.addCallback(PreviewSurfaceCallback(this))
    }

    // Stops orientation updates while paused; onResume registers them again, so the two calls must
    // stay paired.
    override fun onPause() {
        super.onPause()
        sensorManager!!.unregisterListener(orientationListener!!.listener)
    }

    // Each close uses ?., so a session, camera or reader that was never created is skipped.
    override fun onDestroy() {
        super.onDestroy()
        // The camera opened for the preview is released with the screen.
        captureSession?.close()
        cameraDevice?.close()
        imageReader?.close()
    }

    // Registers the same listener for both sensors at UI rate, so OrientationListener receives
    // both streams.
    override fun onResume() {
        super.onResume()

        sensorManager!!.registerListener(
            orientationListener!!.listener, accelerometer,
            SensorManager.SENSOR_DELAY_UI
        )

        sensorManager!!.registerListener(
            orientationListener!!.listener, magnetometer,
            SensorManager.SENSOR_DELAY_UI
        )
    }

    // Handles the close (0) and take photo (1) buttons
    inner class ButtonClickListener(val index: Int, val context: Any) : View.OnClickListener {
        /**
         * Any index other than 0 or 1 does nothing; context is cast to CameraActivity, so any
         * other object would throw ClassCastException.
         */
        override fun onClick(v: View) {
            when(index) {
                0 -> (context as CameraActivity).onBackPressed()
                1 -> (context as CameraActivity).takePhoto()
            }
        }
    }

    // Rotates around the centre and lets createBitmap compute the bounds, so a 90 degree turn
    // swaps the sides: 4032x3024 becomes 3024x4032. Null returns null, and 0 degrees returns the
    // same object uncopied. The filter flag smooths the resampled pixels.
    private fun rotateBitmap(bitmap: Bitmap?, orientationDegree: Int): Bitmap? {
        if (bitmap == null)
            return null
        if (orientationDegree== 0)
            return bitmap

        val matrix = Matrix()
        matrix.setRotate(orientationDegree.toFloat(), bitmap.width / 2.toFloat(), bitmap.height / 2.toFloat())

        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
    }

    // The lint warning is suppressed because the permission is checked just before
    // cameraManager.openCamera. Each call starts a new HandlerThread and replaces
    // backgroundHandler.
    @SuppressLint("MissingPermission")
    fun openCamera() {
        val handlerThread = HandlerThread("CAMERA2")
        handlerThread.start()

        backgroundHandler = Handler(handlerThread.looper)

        // The image listener is called back on the main thread
        val mainHandler = Handler(mainLooper)

        try {
            val cameraManager = getSystemService(Context.CAMERA_SERVICE) as CameraManager

            val characteristics = cameraManager.getCameraCharacteristics("0")

            val configurationMap = characteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP)
            // The first reported JPEG size sizes both the preview layout and the ImageReader; the
            // list is not sorted here, so whichever size comes first is used.
            val previewSize = configurationMap!!.getOutputSizes(ImageFormat.JPEG)[0]

            adjustPreviewSize(previewSize.height, previewSize.width)

            // Acquiring more than seven unclosed images would fail; imageAvailableListener closes
            // each one right after copying its bytes.
            imageReader = ImageReader.newInstance(
                previewSize.width, previewSize.height,
                ImageFormat.JPEG, 7
            )

            imageReader!!.setOnImageAvailableListener(imageAvailableListener, mainHandler)

            // Without the permission the method returns after creating the thread and imageReader,
            // and the camera is never opened, so no preview starts.
            if (ContextCompat.checkSelfPermission(
                    this,
                    Manifest.permission.CAMERA
                )  != PackageManager.PERMISSION_GRANTED) {
                return
            }

            // Opening is asynchronous; the outcome arrives in deviceCallback on the background
            // thread.
            cameraManager.openCamera("0", deviceCallback, backgroundHandler)

        } catch (e: CameraAccessException) {
            e.printStackTrace()
            DebugLog.log(Unit.toString())
        } catch (e: OutOfMemoryError) {
            e.printStackTrace()
            DebugLog.log(Unit.toString())
        } catch (e: IllegalStateException) {
            e.printStackTrace()
            DebugLog.log(Unit.toString())
        }
    }

    // Scales the preview to screenWidth while keeping the camera's aspect ratio
    private fun adjustPreviewSize(previewHeight: Int, previewWidth: Int) {
        val adjustedHeight: Int

        // Both branches divide the longer side by the shorter, so the view is never wider than
        // tall. Example: 4032x3024 with screenWidth 1080 gives 4032 * 1080 / 3024 = 1440, so
        // 1080x1440. Equal sides give a square, and integer division truncates.
        if (previewHeight > previewWidth) {
            adjustedHeight = previewHeight * screenWidth / previewWidth
            setSurfaceViewSize(screenWidth, adjustedHeight)
        } else {
            adjustedHeight = previewWidth * screenWidth / previewHeight
            setSurfaceViewSize(screenWidth, adjustedHeight)
        }
    }

    // Fresh FrameLayout params carry only the size, replacing whatever params the view had.
    private fun setSurfaceViewSize(width: Int, height: Int) {
        val layoutParams = FrameLayout.LayoutParams(width, height)
        surfaceView.layoutParams = layoutParams
    }

    // The preview request targets only the preview surface, but the session also lists the
    // ImageReader surface so takePhoto can send stills to it; a request cannot target a surface
    // absent from the session.
    private fun createCaptureSession() {
        requestBuilder = cameraDevice!!.createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW)
        requestBuilder!!.addTarget(surfaceHolder!!.surface)

        cameraDevice!!.createCaptureSession(Arrays.asList(surfaceHolder!!.surface, imageReader!!.surface), sessionCallback, backgroundHandler)
    }

    // Wraps the bitmap for Firebase ML and runs the on-device recognizer asynchronously; results
    // go to TextSuccessListener and failures to TextFailureListener.
    private fun recognizeText(bitmap: Bitmap) {
        val image = FirebaseVisionImage.fromBitmap(bitmap)
        val detector = FirebaseVision.getInstance().onDeviceTextRecognizer

        detector.processImage(image).addOnSuccessListener(TextSuccessListener(this)).addOnFailureListener(TextFailureListener)
    }

    // Runs on the background thread from onCaptureCompleted after each photo, reusing the preview
    // builder, so its target and AF mode carry over.
    private fun lockFocus() {
        try {
            // The AF trigger cancel goes out in one capture; it is reset to idle before the
            // repeating request below is built, so the preview keeps its focus.
            requestBuilder!!.set(CaptureRequest.CONTROL_AF_TRIGGER, CameraMetadata.CONTROL_AF_TRIGGER_CANCEL)
            requestBuilder!!.set(CaptureRequest.CONTROL_AE_MODE, CaptureRequest.CONTROL_AE_MODE_ON_AUTO_FLASH)

            captureSession!!.capture(requestBuilder!!.build(), null, backgroundHandler)
            requestBuilder!!.set(CaptureRequest.CONTROL_AF_TRIGGER, CameraMetadata.CONTROL_AF_TRIGGER_IDLE)

            // This replaces the repeating request from onConfigured. Neither request reports to
            // captureCallback, so their completions do not start another round.
            captureSession?.setRepeatingRequest(requestBuilder!!.build(), null, backgroundHandler)
        } catch (e: CameraAccessException) {
            e.printStackTrace()
            DebugLog.log(Unit.toString())
        } catch (e: OutOfMemoryError) {
            e.printStackTrace()
            DebugLog.log(Unit.toString())
        } catch (e: IllegalStateException) {
            e.printStackTrace()
            DebugLog.log(Unit.toString())
        }
    }

    // Runs on the main thread from the shutter button. The request targets only the ImageReader.
    // Any exception, including a NullPointerException from !! before the camera opens, is caught
    // and logged, and finally plays the shutter sound whether or not a capture was sent.
    private fun takePhoto() {
        try {
            val requestBuilder = cameraDevice!!.createCaptureRequest(CameraDevice.TEMPLATE_STILL_CAPTURE)
            requestBuilder.addTarget(imageReader!!.surface)

            requestBuilder.set(CaptureRequest.CONTROL_AF_MODE, CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_PICTURE)

            requestBuilder.set(CaptureRequest.CONTROL_AE_MODE, CaptureRequest.CONTROL_AE_MODE_ON_AUTO_FLASH)
            // Maps the device orientation to the JPEG rotation
            captureOrientation = orientationMap.get(orientationListener!!.orientation)
            // SparseIntArray.get returns 0 for a missing key, so an orientation value not in
            // orientationMap yields 0 degrees.
            requestBuilder.set(CaptureRequest.JPEG_ORIENTATION, captureOrientation)

            val stillCaptureRequest = requestBuilder.build()

            // The result goes to captureCallback, whose completion runs lockFocus; the image
            // itself arrives separately through imageReader.
            captureSession!!.capture(stillCaptureRequest, captureCallback, backgroundHandler)

        } catch (e: CameraAccessException) {
            e.printStackTrace()
            DebugLog.log(Unit.toString())
        } catch (e: OutOfMemoryError) {
            e.printStackTrace()
            DebugLog.log(Unit.toString())
        } catch (e: IllegalStateException) {
            e.printStackTrace()
            DebugLog.log(Unit.toString())
        } catch (e: Exception) {
            e.printStackTrace()
            DebugLog.log(Unit.toString())
        } finally {
            val sound = MediaActionSound()
            sound.play(MediaActionSound.SHUTTER_CLICK)
        }
    }

    companion object {
        /**
         * Maps Exif orientation constants to the degree values that JPEG_ORIENTATION takes.
         */
        private val orientationMap = SparseIntArray().apply {

            append(ExifInterface.ORIENTATION_NORMAL, 0)
            append(ExifInterface.ORIENTATION_ROTATE_90, 90)
            append(ExifInterface.ORIENTATION_ROTATE_180, 180)
            append(ExifInterface.ORIENTATION_ROTATE_270, 270)
        }
    }
}
