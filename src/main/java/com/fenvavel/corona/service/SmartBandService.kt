/*
 * Runs a foreground service that periodically uploads one smart band body temperature and heart
 * rate reading to the server. onStartCommand checks the stored passport and isSmartBand
 * preference, registers the BLE listeners and starts the timer. scheduleReading posts onReadingDue
 * after the configured interval, and onReadingDue re-arms the timer and sets waitingForBodyTemp.
 * profileCallback then uploads the next band packet with a positive temperature through
 * sendSmartBandInfo and clears the flag. The running, readingPending and smartBandEnabled flags
 * decide whether another timer may be posted, and onDestroy sets them to stop the cycle.
 */
package com.fenvavel.corona.service

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Handler
import android.os.IBinder
import androidx.core.app.NotificationCompat
import com.fenvavel.corona.R
import com.fenvavel.corona.kotlin.activity.SplashActivity
import com.fenvavel.corona.kotlin.utils.AppPreferences
import com.fenvavel.corona.network.kotlin.NetworkManager
import com.fenvavel.corona.network.kotlin.RenewalRequestInterface
import com.fenvavel.corona.renewal.util.VersionInfoProvider
import common.app.core.service.SendCallback
import lib.ble.sdk.BleProfileManager
import lib.ble.sdk.data.BleDataListener
import lib.ble.sdk.scan.ScanCallback
import okhttp3.MediaType
import okhttp3.RequestBody
import org.json.JSONException
import org.json.JSONObject

class SmartBandService : Service() {
    /**
     * Cleared only in onDestroy; scheduleReading posts nothing once it is false.
     */
    private var running = true
    /**
     * Set by each timer tick and cleared after one upload, so at most one reading is sent per
     * tick.
     */
    private var waitingForBodyTemp = false
    /**
     * Index read from the smartBandTime preference; it selects intervalMillis.
     */
    private var timeOption = 3
    private var intervalMillis: Long = 0
    private var bluetoothAdapter: BluetoothAdapter? = null

    /**
     * True while a delayed onReadingDue is queued, which keeps a second timer from being posted.
     */
    private var readingPending = false
    /**
     * The no-argument Handler binds to the looper of the thread that first touches it, here the
     * thread running onStartCommand.
     */
    private val mDelayHandler: Handler by lazy { Handler() }
    private var smartBandEnabled = false

    /**
     * Binding is not supported; the service is driven only by start intents and their actions.
     */
    override fun onBind(intent: Intent): IBinder? {
        return null
    }

    override fun onCreate() {
        super.onCreate()
    }

    override fun onDestroy() {
        // These flags stop the cycle: scheduleReading posts only while running and
        // smartBandEnabled are true and readingPending is false.
        smartBandEnabled = false
        running = false
        readingPending = true
        // the handler only ever holds the delayed onReadingDue callback
        mDelayHandler.removeCallbacksAndMessages(null)
        BleProfileManager.getInstance().getProfileService().removeDataListener(profileCallback)
        BleProfileManager.getInstance().getScanner().callbacks.remove(deviceCallback)
        super.onDestroy()
    }

    /**
     * Only a non-empty passport with action "startSBService" and isSmartBand on returns
     * START_STICKY; every other path stops the service and returns START_NOT_STICKY. A sticky
     * restart that delivers a null intent has no action and reaches the stop at the end.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        val passport = AppPreferences.getString("passport")
        if (passport != null && passport.isNotEmpty()) {
            val action = intent?.action
            if (action != null) {
                if (action == "startSBService") {
                    smartBandEnabled = AppPreferences.getBoolean("isSmartBand")
                    if (smartBandEnabled) {
                        val notificationIntent = Intent(this, SplashActivity::class.java)
                        notificationIntent.putExtra("isIntentSmartBand", true)
                        val pendingIntent = PendingIntent.getActivity(this, 0, notificationIntent, 0)

                        val builder = NotificationCompat.Builder(this, "smart_band_service_channel")
                            .setSmallIcon(R.mipmap.ic_icon)
                            .setContentTitle("자가진단")
                            .setContentText("스마트 밴드 정보를 확인하고 있습니다.")
                            .setContentIntent(pendingIntent)

                        // Notification channels exist only from API 26, and creating one whose id
                        // already exists does not add a second channel.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            val channel = NotificationChannel(
                                "smart_band_service_channel",
                                "Smart Band Service Channel",
                                NotificationManager.IMPORTANCE_DEFAULT
                            )

                            (getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).createNotificationChannel(channel)
                        }

                        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter()
                        // Listeners are registered before the timer starts, so packets arriving
                        // after a tick can be matched; onDestroy removes the same two objects.
                        BleProfileManager.getInstance().getProfileService().setDataListener(profileCallback)
                        BleProfileManager.getInstance().getScanner().addScanCallback(deviceCallback)
                        val mBluetoothAdapter = bluetoothAdapter

                        if (mBluetoothAdapter == null || !mBluetoothAdapter.isEnabled) {
                            // Bluetooth is not enabled
                        } else {
                            // Bluetooth is enabled
                        }

                        smartBandEnabled = AppPreferences.getBoolean("isSmartBand")

                        timeOption = AppPreferences.getInt("smartBandTime")

                        // Maps the option to milliseconds; for example 0 gives 300,000 and 5 gives
                        // 43,200,000, which still fits in Int before toLong. Unknown values fall
                        // back to the four-hour value of option 3.
                        intervalMillis = when (timeOption) {
                            0 -> {
                                (5 * 60 * 1000).toLong()
                            }
                            1 -> {
                                (30 * 60 * 1000).toLong()
                            }
                            2 -> {
                                (60 * 60 * 1000).toLong()
                            }
                            3 -> {
                                (4 * 60 * 60 * 1000).toLong()
                            }
                            4 -> {
                                (6 * 60 * 60 * 1000).toLong()
                            }
                            5 -> {
                                (12 * 60 * 60 * 1000).toLong()
                            }
                            else -> {
                                (4 * 60 * 60 * 1000).toLong()
                            }
                        }

                        if (smartBandEnabled) {
                            scheduleReading()
                        } else {
                            stopSelfForeground()
                        }
                        startForeground(23, builder.build())
                        return START_STICKY
                    }
                    stopSelfForeground()
                    return START_NOT_STICKY
                } else if (action == "stopSBService") {
                    stopSelfForeground()
                    return START_NOT_STICKY
                }
            }

            stopSelfForeground()
            return START_NOT_STICKY

        } else {
            stopSelfForeground()
            return START_NOT_STICKY
        }
    }

    private fun stopSelfForeground() {
        stopForeground(true)
        stopSelf()
    }

    private fun scheduleReading() {
        // Re-reads the preference on every cycle, so a changed interval applies to the next timer
        // without restarting the service.
        timeOption = AppPreferences.getInt("smartBandTime")

        intervalMillis = when (timeOption) {
            0 -> {
                (5 * 60 * 1000).toLong()
            }
            1 -> {
                (30 * 60 * 1000).toLong()
            }
            2 -> {
                (60 * 60 * 1000).toLong()
            }
            3 -> {
                (4 * 60 * 60 * 1000).toLong()
            }
            4 -> {
                (6 * 60 * 60 * 1000).toLong()
            }
            5 -> {
                (12 * 60 * 60 * 1000).toLong()
            }
            else -> {
                (4 * 60 * 60 * 1000).toLong()
            }
        }

        // Only one delayed callback may be queued: readingPending stays true until onReadingDue runs,
        // and onDestroy sets it true so no new one is posted after teardown.
        if (!this.readingPending && this.running && this.smartBandEnabled) {
            this.readingPending = true
            // The function reference becomes the Runnable. Its delay uses the interval computed
            // just above.
            mDelayHandler.postDelayed(::onReadingDue, intervalMillis)
        }
    }

    /**
     * Clears readingPending before calling scheduleReading so the next timer can be posted. The
     * timer keeps ticking even if no packet arrives, and waitingForBodyTemp then simply stays
     * true.
     */
    private fun onReadingDue() {
        this@SmartBandService.readingPending = false
        this@SmartBandService.waitingForBodyTemp = true
        scheduleReading()
    }

    private val profileCallback = object: BleDataListener {
        // A packet without a "data" key makes packet.get throw JSONException, which is caught and
        // logged below. A missing "response" reads as false, so the packet is ignored.
        override fun onDataReceived(data: String?) {
            try {
                val packet = JSONObject(data)
                val response = packet.optBoolean("response")
                val type = packet.optInt("type")
                val value = packet.get("data")

                // Only responses of type 1 whose data is a JSON object are treated as readings.
                if (response && type == 1 && value is JSONObject) {
                    var reading = packet.optJSONObject("data")

                    // A missing "heart" gives 0. A missing "bodytemp" gives NaN, which fails the
                    // "> 0" test, so the packet is skipped and the flag stays set.
                    val heartRateValue = reading.optInt("heart")
                    val temperature = reading.optDouble("bodytemp")

                    if (waitingForBodyTemp && temperature > 0) {
                        // Formats with two decimals in the default locale; 36.456 becomes "36.46".
                        val temp = String.format("%.2f", temperature)
                        val heart = heartRateValue.toString()

                        sendSmartBandInfo(temp, heart)
                        // Cleared only after sendSmartBandInfo returns, so an exception from it
                        // leaves the flag set for the next packet.
                        waitingForBodyTemp = false
                    }
                }
            } catch (e: JSONException) {
                e.printStackTrace()
            }

        }
    }

    private val deviceCallback = object: ScanCallback {
        override fun onDeviceConnecting(device: BluetoothDevice) {

        }

        override fun onDeviceDisconnected(device: BluetoothDevice, errStatus: Int) {

        }

        override fun onDeviceConnected(device: BluetoothDevice) {

        }

        override fun onDeviceReady(device: BluetoothDevice) {

        }

        override fun onDeviceBondingFailed(device: BluetoothDevice) {

        }
    }

    /**
     * Builds a JSON body from the passport, temperature and pulse strings, five null inf fields,
     * phGb "A" and the app version info, then posts it asynchronously. Retrofit's enqueue hands
     * the outcome to SendCallback. A missing passport throws IllegalArgumentException, which the
     * JSONException handler in profileCallback does not catch.
     */
    private fun sendSmartBandInfo(temp: String, heart: String) {
        val passport = AppPreferences.getString("passport")
        if (passport == null) {
            throw IllegalArgumentException()
        } else {
            val map = JSONObject()
            map.put("psprnbr", passport)
            map.put("tp", temp)
            map.put("pl", heart)
            map.put("inf1", null)
            map.put("inf2", null)
            map.put("inf3", null)
            map.put("inf4", null)
            map.put("inf5", null)
            map.put("phGb", "A")
            map.put("verInfo", VersionInfoProvider(this).create())

            val body = RequestBody.create(
                MediaType.parse(
                    "application/json"
                ), map.toString())
            val service =
                NetworkManager.getRetrofitService(RenewalRequestInterface::class.java)
            // enqueue returns at once, so the caller clears waitingForBodyTemp without waiting for
            // the response.
            service.requestSmartBandInfo(body).enqueue(SendCallback())
        }
    }
}
