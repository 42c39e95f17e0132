/*
 * Shows a live preview from camera "0", takes a still JPEG when the photo button is tapped, and
 * passes the picture to on-device Firebase text recognition. onCreate hooks a callback to the
 * preview surface. openCamera starts a background thread, builds a JPEG ImageReader and opens the
 * device. CameraStateCallback.onOpened then leads to createCaptureSession, and
 * SessionStateCallback.onConfigured starts the repeating preview. takePicture sends a still
 * request to the reader; its completion calls triggerCapture to resume the preview. The JPEG then
 * arrives in imageAvailableListener, which decodes it, rotates it and calls recognizeText.
 * cameraDevice, captureRequestBuilder, captureSession and imageReader are filled in that chain, so
 * calls made before it completes hit null and end in the catch blocks.
 */
package com.fenvavel.corona.kotlin.activity

import android.Manifest
import android.app.Activity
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
import android.media.Image
import android.media.ImageReader
import android.media.MediaActionSound
import android.os.Bundle
import android.os.Handler
import android.os.HandlerThread
import android.util.DisplayMetrics
import android.util.SparseIntArray
import android.view.SurfaceHolder
import android.view.SurfaceView
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat

import com.google.android.gms.tasks.TaskExecutors
import com.google.firebase.ml.vision.FirebaseVision
import com.google.firebase.ml.vision.common.FirebaseVisionImage

import com.fenvavel.corona.R

import com.fenvavel.corona.log.DebugLog
import com.fenvavel.corona.util.OrientationListener

class CameraCompanionActivity : AppCompatActivity() {

    /**
     * Gives the surface view new FrameLayout params of exactly this size in pixels, so gravity or
     * margins set by the layout are not kept.
     */
    fun setSurfaceViewSize(width: Int, height: Int) {
        val thisSurfaceView: SurfaceView = findViewById(R.id.surfaceView)
        val lParams = FrameLayout.LayoutParams(width, height)
        thisSurfaceView.layoutParams = lParams
    }

    /**
     * Set in onCreate to 360 dp converted to pixels, not the measured display width;
     * adjustPreviewSize uses it as the preview width.
     */
    var screenWidth = 0
    /**
     * Read from the intent extra "companionPosition" in onCreate; -1 when the extra is absent.
     */
    var companionPosition = -1

    var surfaceHolder: SurfaceHolder? = null

    /**
     * Handler on the "CAMERA2" thread made in openCamera; device, session and capture callbacks
     * are delivered there.
     */
    var backgroundHandler: Handler? = null

    /**
     * Receives still JPEGs and is one of the two session outputs, so it must exist before
     * createCaptureSession runs.
     */
    var imageReader: ImageReader? = null

    var cameraDevice: CameraDevice? = null

    /**
     * Preview request builder made in createCaptureSession and mutated in place by onConfigured
     * and triggerCapture.
     */
    var captureRequestBuilder: CaptureRequest.Builder? = null

    var captureSession: CameraCaptureSession? = null

    var sensorManager: SensorManager? = null

    var accelerometerSensor: Sensor? = null

    var magneticSensor: Sensor? = null

    /**
     * Rotation in degrees sent with the last still capture, from ORIENTATION_MAP.
     */
    var jpegOrientation = 0

    /**
     * On open, stores the device and builds the session; any caught exception is only logged,
     * leaving no session and no preview.
     */
    inner class CameraStateCallback : CameraDevice.StateCallback() {

        override fun onOpened(camera: CameraDevice) {
            cameraDevice = camera
            try {
                createCaptureSession()
            } catch (e: CameraAccessException) {
                e.printStackTrace()
                DebugLog.w(Unit.toString())
            } catch (e: OutOfMemoryError) {
                e.printStackTrace()
                DebugLog.w(Unit.toString())
            } catch (e: IllegalStateException) {
                e.printStackTrace()
                DebugLog.w(Unit.toString())
            }
        }

        /**
         * Clearing the field makes a later cameraDevice!! in takePicture throw, which its
         * catch-all logs.
         */
        override fun onDisconnected(camera: CameraDevice) {
            cameraDevice?.close()
            cameraDevice = null
        }

        override fun onError(camera: CameraDevice, error: Int) {
            Toast.makeText(this@CameraCompanionActivity, "카메라를 열지 못했습니다.", Toast.LENGTH_SHORT).show()
        }
    }

    val cameraStateCallback = CameraStateCallback()

    inner class SessionStateCallback : CameraCaptureSession.StateCallback() {

        // Runs once the session accepts both outputs; captureRequestBuilder was set in
        // createCaptureSession before the session was requested, so it is non-null here.
        override fun onConfigured(session: CameraCaptureSession) {
            captureSession = session
            try {
                captureRequestBuilder?.apply {
                    set(CaptureRequest.CONTROL_AF_MODE, CameraMetadata.CONTROL_AF_MODE_CONTINUOUS_PICTURE)
                    set(CaptureRequest.CONTROL_AE_MODE, CameraMetadata.CONTROL_AE_MODE_ON_AUTO_FLASH)
                }
                // The repeating preview has no capture listener and runs until triggerCapture
                // replaces it.
                captureSession?.setRepeatingRequest(captureRequestBuilder!!.build(),
                    null,
                    backgroundHandler
                )
            } catch (e: CameraAccessException) {
                e.printStackTrace()
                DebugLog.w(Unit.toString())
            } catch (e: OutOfMemoryError) {
                e.printStackTrace()
                DebugLog.w(Unit.toString())
            } catch (e: IllegalStateException) {
                e.printStackTrace()
                DebugLog.w(Unit.toString())
            }
        }

        override fun onConfigureFailed(session: CameraCaptureSession) {
            Toast.makeText(this@CameraCompanionActivity, "카메라 구성 실패", Toast.LENGTH_SHORT).show()
        }
    }

    val sessionStateCallback = SessionStateCallback()

    companion object {
        // EXIF orientation value to JPEG rotation in degrees
        val ORIENTATION_MAP = SparseIntArray()

        // Only these four keys exist; SparseIntArray.get returns 0 for any other key, so an
        // unknown orientation value means no rotation.
        init {
            ORIENTATION_MAP.append(ExifInterface.ORIENTATION_NORMAL, 0);
            ORIENTATION_MAP.append(ExifInterface.ORIENTATION_ROTATE_90, 90);
            ORIENTATION_MAP.append(ExifInterface.ORIENTATION_ROTATE_180, 180);
            ORIENTATION_MAP.append(ExifInterface.ORIENTATION_ROTATE_270, 270);
        }
    }

    /**
     * Results and failures are delivered on the main thread, to TextSuccessListener, which is
     * given this activity, and to TextFailureListener.
     */
    fun recognizeText(originBitmap: Bitmap) {
        val image = FirebaseVisionImage.fromBitmap(originBitmap)
        val result = FirebaseVision.getInstance().onDeviceTextRecognizer
        result.processImage(image)
            .addOnSuccessListener(TaskExecutors.MAIN_THREAD, TextSuccessListener(this))
            .addOnFailureListener(TaskExecutors.MAIN_THREAD, TextFailureListener)
    }

    // Decodes the captured JPEG, rotates it and runs text recognition on the UI thread
    val imageAvailableListener = ImageReader.OnImageAvailableListener {
        // it is the ImageReader. openCamera registers this listener on a main-looper handler, so
        // runOnUiThread runs the block at once rather than posting it.
        runOnUiThread {
            try {
                val image: Image = it.acquireNextImage()
                val planes = image.planes
                // A JPEG image has a single plane holding the whole compressed file.
                val buffer = planes[0].buffer
                val byteArray = ByteArray(buffer.remaining()).apply(buffer::get)
                // The bytes are copied out and the image closed before decoding, so a reader slot
                // is freed. Once all 7 slots are held, acquireNextImage throws
                // IllegalStateException.
                image.close()
                // decodeByteArray returns null for undecodable bytes; rotateBitmap passes the null
                // through and let skips recognition.
                val originalBitmap = BitmapFactory.decodeByteArray(byteArray, 0, byteArray.size)
                // Always 90 degrees, whatever jpegOrientation was; a 4032x3024 bitmap comes out
                // 3024x4032.
                val rotatedBitmap = rotateBitmap(originalBitmap, 90)
                rotatedBitmap?.let { rotatedBitmapVal ->
                    recognizeText(rotatedBitmapVal)
                }
            } catch (ae: CameraAccessException) {
                ae.printStackTrace()
                DebugLog.w(Unit.toString())
            } catch (oome: OutOfMemoryError) {
                oome.printStackTrace()
                DebugLog.w(Unit.toString())
            } catch (ise: IllegalStateException) {
                ise.printStackTrace()
                DebugLog.w(Unit.toString())
            }
        }
    }

    /**
     * Returns null for null input and the same instance for 0 degrees; otherwise it returns a new
     * bitmap.
     */
    fun rotateBitmap(source: Bitmap?, angle: Int): Bitmap? {
        source ?: return null
        if (angle == 0) return source
        // Rotates about the centre; createBitmap then shifts the result to start at the origin,
        // and filter=true smooths it.
        val matrix = Matrix().apply { setRotate(angle.toFloat(), (source.width / 2f), (source.height / 2f)) }
        return Bitmap.createBitmap(source, 0, 0, source.width, source.height, matrix,true)
    }

    var sensorListener: OrientationListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Keeps the display awake while this window is visible.
        window.setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        setContentView(R.layout.activity_camera2)

        findViewById<ImageView>(R.id.btn_close).setOnClickListener { onBackPressed() }
        findViewById<ImageView>(R.id.take_photo).setOnClickListener {
            takePicture()
        }

        companionPosition = intent.getIntExtra("companionPosition", -1)

        sensorManager = getSystemService(Context.SENSOR_SERVICE) as SensorManager
        accelerometerSensor = sensorManager!!.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)
        magneticSensor = sensorManager!!.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD)
        sensorListener = OrientationListener()

        val displayMetrics = DisplayMetrics()
        windowManager.defaultDisplay.getMetrics(displayMetrics)
        // With density 3.0, 360 dp gives 1080 pixels; toInt truncates fractions.
        val deviceWidth = (360 * displayMetrics.density).toInt()
        screenWidth = deviceWidth

        val surface: SurfaceView = findViewById(R.id.surfaceView)
        surfaceHolder = surface.holder
        surfaceHolder!!.addCallback(PreviewSurfaceCallback(this@CameraCompanionActivity))
    }

    /**
     * Needs cameraDevice, surfaceHolder and imageReader already set. The preview request targets
     * only the surface, but the reader is also a session output; Camera2 accepts only session
     * outputs as targets, so takePicture could not aim at the reader otherwise.
     */
    fun createCaptureSession() {
        captureRequestBuilder = cameraDevice!!.createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW)
        captureRequestBuilder?.addTarget(surfaceHolder!!.surface)
        cameraDevice?.createCaptureSession(
            listOf(
                surfaceHolder!!.surface,
                imageReader!!.surface),
                sessionStateCallback,
                backgroundHandler
            )
    }

    /**
     * Attached only to the still capture sent by takePicture.
     */
    inner class CaptureCallback : CameraCaptureSession.CaptureCallback() {

        override fun onCaptureProgressed(
            session: CameraCaptureSession,
            request: CaptureRequest,
            partialResult: CaptureResult
        ) {
            captureSession = session
        }

        override fun onCaptureCompleted(session: CameraCaptureSession, request: CaptureRequest, result: TotalCaptureResult) {
            captureSession = session
            // A finished still restores the preview through triggerCapture.
            triggerCapture()
        }

        override fun onCaptureFailed(session: CameraCaptureSession, request: CaptureRequest, failure: CaptureFailure) {
            super.onCaptureFailed(session, request, failure)
        }
    }

    val captureCallback = CaptureCallback()

    fun triggerCapture() {
        // Called from onCaptureCompleted. It sends one capture that cancels the AF trigger, then
        // restarts the repeating request from the same builder with the trigger back to idle.
        // Neither reports to captureCallback, so their completions do not call this again.
        try {
            captureRequestBuilder?.apply {
                set(CaptureRequest.CONTROL_AF_TRIGGER, CameraMetadata.CONTROL_AF_TRIGGER_CANCEL)
                set(CaptureRequest.CONTROL_AE_MODE, CameraMetadata.CONTROL_AE_MODE_ON_AUTO_FLASH)
            }
            // build() snapshots the builder, so setting IDLE on the next line does not alter this
            // capture.
            captureSession!!.capture(captureRequestBuilder!!.build(), null, backgroundHandler)
            captureRequestBuilder?.set(CaptureRequest.CONTROL_AF_TRIGGER, CameraMetadata.CONTROL_AF_TRIGGER_IDLE)
            captureSession?.setRepeatingRequest(captureRequestBuilder!!.build(), null, backgroundHandler)
        } catch (ae: CameraAccessException) {
            ae.printStackTrace()
            DebugLog.w(Unit.toString())
        } catch (oome: OutOfMemoryError) {
            oome.printStackTrace()
            DebugLog.w(Unit.toString())
        } catch (ise: IllegalStateException) {
            ise.printStackTrace()
            DebugLog.w(Unit.toString())
        }
    }

    /**
     * Builds a separate still request aimed only at the reader, with the same AF and AE modes as
     * the preview.
     */
    fun takePicture() {
        try {
            val captureBuilder = cameraDevice!!.createCaptureRequest(CameraDevice.TEMPLATE_STILL_CAPTURE)
            captureBuilder.addTarget(imageReader!!.surface)
            captureBuilder.apply {
                set(CaptureRequest.CONTROL_AF_MODE, CameraMetadata.CONTROL_AF_MODE_CONTINUOUS_PICTURE)
                set(CaptureRequest.CONTROL_AE_MODE, CameraMetadata.CONTROL_AE_MODE_ON_AUTO_FLASH)
            }
            // The listener's orientation is used as an EXIF key; for example ORIENTATION_ROTATE_90
            // gives 90, and any unmapped value gives 0.
            ORIENTATION_MAP.get(sensorListener!!.orientation).let {
                jpegOrientation = it
            }

            captureBuilder.set(CaptureRequest.JPEG_ORIENTATION, jpegOrientation)
            val request = captureBuilder.build()

            // Only this request reports to captureCallback, so only its completion calls
            // triggerCapture.
            captureSession!!.capture(
                request,
                captureCallback,
                backgroundHandler
            )
        } catch (ae: CameraAccessException) {
            ae.printStackTrace()
            DebugLog.w(Unit.toString())
        } catch (oome: OutOfMemoryError) {
            oome.printStackTrace()
            DebugLog.w(Unit.toString())
        } catch (ise: IllegalStateException) {
            ise.printStackTrace()
            DebugLog.w(Unit.toString())
        } catch (e: Exception) {
            e.printStackTrace()
            DebugLog.w(Unit.toString())
        } finally {
            // Being in finally, the shutter click plays even when no capture was sent.
            MediaActionSound().apply { play(MediaActionSound.SHUTTER_CLICK) }
        }
    }

    override fun onResume() {
        super.onResume()
        // Both sensors feed one listener at UI rate; the fields are set in onCreate, which runs
        // before onResume.
        sensorManager!!.registerListener(sensorListener!!.listener, accelerometerSensor, SensorManager.SENSOR_DELAY_UI)
        sensorManager!!.registerListener(sensorListener!!.listener, magneticSensor, SensorManager.SENSOR_DELAY_UI)
    }

    override fun onPause() {
        super.onPause()
        // Unregisters the listener from every sensor at once.
        sensorManager!!.unregisterListener(sensorListener!!.listener)
    }

    override fun onDestroy() {
        super.onDestroy()
        // The camera opened for the preview is released with the screen.
        captureSession?.close()
        cameraDevice?.close()
        imageReader?.close()
    }

    fun openCamera() {
        // Each call starts a new thread and replaces backgroundHandler.
        val backgroundThread = HandlerThread("CAMERA2")
        backgroundThread.start()
        backgroundHandler = Handler(backgroundThread.looper)
        // Main-looper handler for the reader, so decoding and recognition run on the UI thread.
        val handler = Handler(this@CameraCompanionActivity.mainLooper)
        try {
            val cameraManager = getSystemService(Context.CAMERA_SERVICE) as CameraManager
            val cameraFacing: String = "0"
            val characteristics = cameraManager.getCameraCharacteristics(cameraFacing)
            val map = characteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP)
            // The first JPEG size listed sets both the reader size and the preview aspect.
            val previewSize = map?.getOutputSizes(ImageFormat.JPEG)!![0]
            // Width and height are passed swapped; see adjustPreviewSize.
            adjustPreviewSize(previewSize.height, previewSize.width)
            // The reader holds at most 7 images at a time.
            imageReader = ImageReader.newInstance(previewSize.width, previewSize.height, ImageFormat.JPEG, 7)
            imageReader!!.setOnImageAvailableListener(imageAvailableListener, handler)
            // The reader is ready before this check; without the permission the method returns,
            // and nothing here requests it.
            if (ContextCompat.checkSelfPermission(
                    this@CameraCompanionActivity as Activity,
                    Manifest.permission.CAMERA
                ) != PackageManager.PERMISSION_GRANTED
            ) return
            cameraManager.openCamera(cameraFacing, cameraStateCallback, backgroundHandler)
        } catch (ae: CameraAccessException) {
            ae.printStackTrace()
            DebugLog.w(Unit.toString())
        } catch (oome: OutOfMemoryError) {
            oome.printStackTrace()
            DebugLog.w(Unit.toString())
        } catch (ise: IllegalStateException) {
            ise.printStackTrace()
            DebugLog.w(Unit.toString())
        }
    }

    /**
     * Both branches compute the long side times deviceWidth over the short side, giving a portrait
     * view. For 3024 and 4032 with deviceWidth 1080: 4032*1080/3024 = 1440. Multiplying before
     * dividing keeps integer precision.
     */
    fun adjustPreviewSize(width: Int, height: Int) {
        val deviceWidth = screenWidth
        if (width > height) {
            setSurfaceViewSize(deviceWidth, width * deviceWidth / height)
        } else {
            setSurfaceViewSize(deviceWidth, height * deviceWidth / width)
        }
    }
}
