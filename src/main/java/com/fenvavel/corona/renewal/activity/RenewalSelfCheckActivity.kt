/*
 * Runs a self-check questionnaire: four yes/no questions kept as yesN flags and answerN strings, a
 * fifth question in content_layout_5 that is shown only while any yes flag is set, plus a
 * temperature and a remark. ClickHandler kinds change the answers one at a time, and the checkbox
 * sets all of them to "N" at once. When onValidationResult arrives after the first one, it checks
 * that every group is answered and that the last location fix is not mocked, then posts a JSON
 * body through Retrofit with SelfCheckCallback. GPS and network fixes keep isMockLocation and the
 * coordinates up to date; updates start in onCreate, start again on a rejected result and stop in
 * onDestroy.
 */
package com.fenvavel.corona.renewal.activity

import android.Manifest
import android.content.Context
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Build
import android.os.Bundle
import android.view.View

import androidx.core.content.ContextCompat

import com.fenvavel.corona.R
import com.fenvavel.corona.kotlin.utils.AppPreferences
import com.fenvavel.corona.network.kotlin.NetworkManager
import com.fenvavel.corona.network.kotlin.RenewalRequestInterface

import kotlinx.android.synthetic.main.activity_renewal_self_check.*

import lib.app.main.listener.ValidationResultListener
import lib.app.main.listener.TemperatureListener
import lib.app.main.presenter.SelfCheckPresenter
import lib.app.main.renewal.request.SelfCheckRequestBuilder
import com.fenvavel.corona.renewal.base.BaseActivity
import lib.app.main.renewal.ui.SelfCheckCallback
import com.fenvavel.corona.log.DebugLog

import okhttp3.MediaType
import okhttp3.RequestBody

import unnamed.AlertType

class RenewalSelfCheckActivity : BaseActivity(), TemperatureListener, ValidationResultListener {

    /**
     * Set by ClickHandler just before it unticks the checkbox, and read and reset once by the
     * checkbox listener, so unticking caused by a "Yes" keeps the current radio selections.
     */
    var keepContent = false

    private var locationManager: LocationManager? = null
    private var hasLocationPermission = false
    /**
     * yesN is true while question N is answered "Yes"; any true flag shows content_layout_5 and
     * makes radioGroup5 required on submit.
     */
    var yes1 = false
    var yes2 = false
    var yes3 = false
    var yes4 = false
    /**
     * The first onValidationResult never submits, whatever its value; it only clears this flag and
     * requests location updates.
     */
    private var isFirstCheck = true

    /**
     * Replaced in onCreate by the "psprnbr" extra; a missing extra makes the screen finish.
     */
    private var psprNumber: String? = ""
    var temperature: String? = null
    /**
     * answerN stays "" until its question is answered, then holds "Y" or "N" and goes into the
     * request as is.
     */
    var answer1 = ""
    var answer2 = ""
    var answer3 = ""
    var answer4 = ""
    var answer5 = ""


    val presenter: SelfCheckPresenter = SelfCheckPresenter(this)
    private var isMaster = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        setContentView(R.layout.activity_renewal_self_check)
        // An OutOfMemoryError while colouring the status bar is ignored so that the rest of setup
        // still runs.
        try {
            if (Build.VERSION.SDK_INT >= 21) {
                window?.apply {
                    statusBarColor =
                    ContextCompat.getColor(
                        this@RenewalSelfCheckActivity,
                        R.color.colorDeepBlue
                    )
                }
            }
        } catch (ex: OutOfMemoryError) {

        }
        // The view is assigned before start so the presenter calls back into this activity.
        presenter.view = this
        presenter.start()

        btn_back.setOnClickListener(ClickHandler(5, this))

        // 1. Get Intent
        psprNumber = intent.getStringExtra("psprnbr")
        isMaster = intent.getBooleanExtra("isMaster", true)
        // finish only schedules closing; the rest of onCreate still runs.
        if (psprNumber == null) finish()

        // 2. Start Location Request
        startLocationUpdates()

        // 3. Handling Components
        checkbox.setOnCheckedChangeListener { checkBox, isChecked: Boolean ->

            if (isChecked) {
                // Selects the "No" buttons of groups 1 to 4 and writes every answerN, including
                // answer5, directly, because setting isChecked in code does not fire the buttons'
                // click listeners.
                checkBox.contentDescription =
                    resources.getString(R.string.renewal_accessibility_28)
                rg_btn2.isChecked = true
                rg_btn4.isChecked = true
                rg_btn6.isChecked = true
                rg_btn8.isChecked = true
                answer1 = "N"
                answer2 = "N"
                answer3 = "N"
                answer4 = "N"
                answer5 = "N"
                content_layout_5.visibility = View.GONE
                yes1 = false
                yes2 = false
                yes3 = false
                yes4 = false
            } else {
                // This unticking came from a "Yes" click, so selections stay and the flag is reset
                // for the next manual untick.
                if (keepContent) {
                    keepContent = false
                    content_layout_5.visibility = View.VISIBLE
                    checkBox.contentDescription = null
                } else {
                    // A manual untick clears all five groups and the yes flags.
                    checkBox.contentDescription = null
                    radioGroup1.clearCheck()
                    radioGroup2.clearCheck()
                    radioGroup3.clearCheck()
                    radioGroup4.clearCheck()
                    radioGroup5.clearCheck()
                    content_layout_5.visibility = View.GONE
                    yes1 = false
                    yes2 = false
                    yes3 = false
                    yes4 = false
                }

            }
            // Visibility is recomputed from the flags. For example, kind 6 sets yes1 before
            // unticking, so the section here ends VISIBLE.
            updateContentVisibility()
        }

        /**
         * Radio button click listeners
         */
        rg_btn1.setOnClickListener(ClickHandler(6, this))
        rg_btn3.setOnClickListener(ClickHandler(7, this))
        rg_btn5.setOnClickListener(ClickHandler(8, this))
        rg_btn7.setOnClickListener(ClickHandler(9, this))
        rg_btn9.setOnClickListener(ClickHandler(10, this))
        rg_btn2.setOnClickListener(ClickHandler(11, this))
        rg_btn4.setOnClickListener(ClickHandler(12, this))
        rg_btn6.setOnClickListener(ClickHandler(0, this))
        rg_btn8.setOnClickListener(ClickHandler(1, this))
        rg_btn10.setOnClickListener(ClickHandler(2, this))

        btn_completed.setOnClickListener(ClickHandler(3, this))
        tv_temperature.setOnClickListener(ClickHandler(4, this))
    }

    /**
     * isValidated must not be null, because !! throws on null.
     */
    override fun onValidationResult(isValidated: Boolean?) {
        if (isValidated!! && !isFirstCheck) {
            // Unpacks the alert title, message and type; the submit branch returns before the
            // alert.
            val (text1, text2, type) = when {
                // -1 means no button is selected, so all four groups must have an answer.
                radioGroup1.checkedRadioButtonId != -1 &&
                        radioGroup2.checkedRadioButtonId != -1 &&
                        radioGroup3.checkedRadioButtonId != -1 &&
                        radioGroup4.checkedRadioButtonId != -1 -> {
                    // Example: yes2 is true and radioGroup5 has no selection, so the
                    // UNANSWERED_DETAIL alert is shown.
                    if ((yes1 || yes2 || yes3 || yes4) && radioGroup5.checkedRadioButtonId == -1)
                        Triple(
                            resources.getString(R.string.renewal_text33),
                            resources.getString(R.string.renewal_text181),
                            AlertType.UNANSWERED_DETAIL
                        )

                    else if (isMockLocation)
                        Triple(
                            resources.getString(R.string.renewal_text33),
                            resources.getString(R.string.renewal_text_431),
                            AlertType.MOCK_LOCATION
                        )
                    else {
                        showProgress()
                        val passport = AppPreferences.getString("passport")
                        val remark =
                            editRemark.text.toString()

                        // The passport and remark are read just before building, so the request
                        // carries the latest stored and typed values.
                        val requestParams = SelfCheckRequestBuilder(this).build(
                            psprNumber!!,
                            answer1, answer2, answer3, answer4, answer5,
                            temperature, passport, remark
                        )

                        DebugLog.log(requestParams.toString())
                        // The JSON text of requestParams is sent with the application/json media
                        // type.
                        val requestBody =
                            RequestBody.create(
                                MediaType.parse(
                                    "application/json"
                                ),
                                requestParams.toString()
                            )

                        val apiClient: RenewalRequestInterface =
                            NetworkManager.getRetrofitService(
                                RenewalRequestInterface::class.java
                            )
                        val requestCall = apiClient.requestSelfCheck(requestBody)
                        // The call runs asynchronously and SelfCheckCallback handles the response,
                        // so no alert is shown here.
                        requestCall.enqueue(SelfCheckCallback(this))
                        return
                    }
                }

                else -> Triple(
                    resources.getString(R.string.renewal_text33),
                    resources.getString(R.string.renewal_text181),
                    AlertType.UNANSWERED
                )
            }
            showAlert(text1, null, text2, null, type)
        } else {
            // A rejected or first result requests updates again, so they start if permission was
            // granted since onCreate.
            isFirstCheck = false
            startLocationUpdates()
        }
    }

    /**
     * Either fine or coarse permission is enough. GPS and network fixes both go to one listener,
     * at most every 10 s or 1 m. A provider missing on the device raises IllegalArgumentException,
     * which is ignored, so a device without GPS still gets network fixes.
     */
    private fun startLocationUpdates() {
        try {
            if (ContextCompat.checkSelfPermission(
                    this,
                    Manifest.permission.ACCESS_FINE_LOCATION
                ) != PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(
                    this,
                    Manifest.permission.ACCESS_COARSE_LOCATION
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                // Without fine or coarse permission, no manager is created and no updates are
                // requested.
                hasLocationPermission = false
                return
            } else {
                hasLocationPermission = true
                // The manager is created once and reused on later calls.
                if (locationManager == null)
                    locationManager =
                        getSystemService(Context.LOCATION_SERVICE) as LocationManager
                try {
                    locationManager?.requestLocationUpdates(
                        LocationManager.GPS_PROVIDER,
                        10000,
                        1f,
                        locationListener
                    )
                } catch (e: IllegalArgumentException) {

                }
                // A missing network provider is caught only by the outer catch; the GPS request
                // before it has already been made.
                locationManager?.requestLocationUpdates(
                    LocationManager.NETWORK_PROVIDER,
                    10000,
                    1f,
                    locationListener
                )
            }
        } catch (e: IllegalArgumentException) {

        }
    }

    override fun onDestroy() {
        // Removes updates before destruction so that the listener stops receiving fixes.
        locationManager?.removeUpdates(locationListener)
        super.onDestroy()
    }

    override fun onTemperatureMeasured(temperature: Float?) {
        // A null reading is stored and shown as the text "null", since Kotlin's toString on a null
        // receiver returns that; the label then differs from renewal_text173, so the next dialog
        // opens with it.
        this.temperature = temperature.toString()
        tv_temperature.text = this.temperature
    }

    /**
     * Keep the last fix that was not mocked and stay 0.0 until one arrives.
     */
    private var longitude: Double? = 0.0
    private var latitude: Double? = 0.0
    private var isMockLocation = true

    private val locationListener: LocationListener = object : LocationListener {
        override fun onLocationChanged(location: Location) {
            // Each fix overwrites the flag, so one mocked fix blocks submission again even after
            // real ones, while the coordinates keep their last real values.
            isMockLocation = location.isFromMockProvider

            if (!isMockLocation) {
                longitude = location.longitude
                latitude = location.latitude
            }
        }

        override fun onStatusChanged(provider: String?, status: Int, extras: Bundle?) {}
        override fun onProviderEnabled(provider: String) {}
        override fun onProviderDisabled(provider: String) {}
    }

    companion object {

        /**
         * Defined in the companion so that ClickHandler can import it. Only yes1 to yes4 count:
         * the section hides when all four are false.
         */
        fun RenewalSelfCheckActivity.updateContentVisibility() {
            content_layout_5.visibility =
                if (!yes1 && !yes2 && !yes3 && !yes4) View.GONE else View.VISIBLE
        }
    }
}
