/*
 * Shows a smart band's connection state and battery level, runs a diagnosis that records heart
 * rate and body temperature, and lists the stored measurement history. In onCreate, dataListener
 * is registered on the BandProfile and scanCallback on the ScanController, both taken from the
 * BleProfileManager singleton, and onDestroy removes them again. Pressing btn_diagnosis sets the
 * diagnosing flag and writes a command to the band. dataListener then parses the JSON reply, and a
 * qualifying reading is saved to preferences, appended to bandList and redrawn through
 * updateBandList. scanCallback events switch the header between its connected and disconnected
 * layouts, and onCreate also starts or stops SmartBandService according to the "isSmartBand"
 * preference.
 */
package com.fenvavel.corona.kotlin.activity

import android.app.ActivityManager
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.WindowManager

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDialog
import androidx.recyclerview.widget.LinearLayoutManager

import com.fenvavel.corona.R
import com.fenvavel.corona.band.ScanActivity
import com.fenvavel.corona.kotlin.utils.AppPreferences
import com.fenvavel.corona.network.kotlin.ResponseData
import com.fenvavel.corona.service.SmartBandService

import band.app.ui.list.adapter.BandListAdapter
import lib.ble.sdk.BleProfileManager
import lib.ble.sdk.data.BandProfile
import lib.ble.sdk.data.BleDataListener
import lib.ble.sdk.scan.ScanCallback
import lib.ble.sdk.scan.ScanController

import kotlinx.android.synthetic.main.activity_smart_band_main.*

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

import org.json.JSONException
import org.json.JSONObject

class SmartBandMainActivity : AppCompatActivity() {

    /**
     * Set by the diagnosis button and cleared only once a type 1 reply carries a positive body
     * temperature. It is set even when the write below is skipped, so any later qualifying reply
     * still records a measurement.
     */
    private var diagnosing = false
    private var bluetoothAdapter: BluetoothAdapter? = null
    private lateinit var progressDialog: AppCompatDialog
    /**
     * Full measurement history, oldest first. onCreate replaces it with the saved list, and new
     * readings are appended at the end.
     */
    private var bandList = ArrayList<ResponseData.BandList>()

    /**
     * One listener serves several views and dispatches on the view id. The two settings ids open
     * the same screen.
     */
    private val clickListener = View.OnClickListener {
        when (it.id) {
            R.id.btn_connecting -> {
                val intent = Intent(this, ScanActivity::class.java)
                startActivity(intent)
            }
            R.id.btn_diagnosis -> {
                diagnosing = true
                // The casts throw ClassCastException if the manager holds a different profile or
                // scanner type.
                val controller = (BleProfileManager.getInstance() as BleProfileManager).profileService as BandProfile
                val connection = controller.connection
                // The command is written, and the dialog shown until the band answers, only while
                // connected.
                if (connection.isConnected) {
                    progressDialog.show()
                    connection.writer?.write(byteArrayOf(0x40, 0x02.toByte()))
                }
            }
            R.id.btn_refresh -> {
                // Scan results arrive through scanCallback, which onCreate registers on this same
                // controller.
                val scanController = (BleProfileManager.getInstance() as BleProfileManager).scanner as ScanController
                scanController.startScan()
            }
            R.id.tv_container3_4 -> {
                val intent = Intent(this, SmartBandListActivity::class.java)
                startActivity(intent)
            }
            R.id.iv_container1_1 -> {
                val intent = Intent(this, SmartBandSettingActivity::class.java)
                startActivity(intent)
            }
            R.id.tv_container1_2 -> {
                val intent = Intent(this, SmartBandSettingActivity::class.java)
                startActivity(intent)
            }
        }
    }

    /**
     * Every reply dismisses the dialog before parsing, so even a malformed one closes it.
     * json.get("data") throws JSONException when the key is missing, and the catch below handles
     * that. The battery value is shown for any successful reply with object data, whatever its
     * type.
     */
    private val dataListener = BleDataListener { data ->
        progressDialog.dismiss()
        try {
            val json = JSONObject(data)
            val response = json.optBoolean("response")
            val type = json.optInt("type")
            val jsonData = json.get("data")
            if (response) {
                if (jsonData is JSONObject) {
                    val jsonObject = json.optJSONObject("data")
                    val batVal = jsonObject.optInt("batteryValue")
                    tv_container1_4.text = "$batVal${getString(R.string.new_text_93)}"

                    if (type == 1) {
                        if (jsonData is JSONObject) {
                            val realstep = jsonObject.optInt("realStep") // 걸음수
                            val realdistance = jsonObject.optInt("realDistance") // 걸음거리

                            val realCalories = jsonObject.optInt("realCalorie") // 움직임상태 - 걸음수에 의해 소모된 칼로리
                            val stillCalories = jsonObject.optInt("stillCalorie") // 정지상태 - 기초대사량에 의해 소모된 칼로리
                            val heart = jsonObject.optInt("heart") // 심박수
                            val bodytemp = jsonObject.optDouble("bodytemp") // 체온

                            // optDouble returns NaN for a missing key, and NaN > 0 is false. A
                            // reply without a temperature, or with 0, therefore records nothing
                            // and leaves diagnosing set for the next reply, while 36.5 would be
                            // recorded.
                            if (diagnosing && bodytemp > 0) {
                                tv_container2_2.text = "$heart${getString(R.string.new_text_91)}"
                                tv_container2_7.text = "$bodytemp"
                                val now = Calendar.getInstance().time
                                // "hh" is a 12-hour field with no AM/PM marker, so 14:05 appears
                                // as 02:05.
                                val appropriateDateTimeFormat = SimpleDateFormat("yyyy.MM.dd hh:mm", Locale.getDefault()).format(now)
                                tv_container2_6.text = appropriateDateTimeFormat

                                // The entry is built from the text just placed in the views, so
                                // the stored values match what is displayed.
                                val bandListItem = ResponseData.BandList(
                                    heart.toString(),
                                    tv_container2_7.text.toString(),
                                    tv_container2_6.text.toString()
                                )

                                // Saved under the same "bandData" key that onCreate reads back.
                                AppPreferences.convertPutDataBand(bandListItem, "bandData")
                                this.bandList.add(bandListItem)
                                updateBandList()

                                // After this, later type 1 replies only refresh the battery until
                                // the button is pressed again.
                                diagnosing = false
                            }
                        }
                    }
                }
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * Ready and connected events show the connected layout, and every other event shows the
     * disconnected one.
     */
    private val scanCallback = object : ScanCallback {
        override fun onDeviceReady(device: BluetoothDevice) {
            updateConnectionView(true, device)
        }

        override fun onDeviceDisconnected(device: BluetoothDevice) {
            updateConnectionView(false, device)
        }

        override fun onDeviceError(device: BluetoothDevice, errorCode: Int) {
            updateConnectionView(false, device)
        }

        // Starts sync and requests status once connected. The replies reach dataListener, which
        // onCreate registered.
        override fun onDeviceConnected(device: BluetoothDevice) {
            updateConnectionView(true, device)
            val controller = (BleProfileManager.getInstance() as BleProfileManager).profileService as BandProfile
            controller.startSync()
            val bandProfile = (BleProfileManager.getInstance() as BleProfileManager).profileService as BandProfile
            bandProfile.requestStatus()
        }

        override fun onDeviceConnectFailed(device: BluetoothDevice) {
            updateConnectionView(false, device)
        }

    }

    /**
     * progressDialog is a lateinit property that dataListener dismisses, so it is created before
     * the listener is registered further down.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_smart_band_main)
        progressDialog = AppCompatDialog(this, 0).apply {
            setCancelable(false)
        }
        try {
            // A BadTokenException here is ignored, and the dialog keeps its default background.
            progressDialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        } catch (e: WindowManager.BadTokenException) {
        }
        progressDialog.setContentView(R.layout.item_indicator)

        btn_back.setOnClickListener { onBackPressed() }

        btn_connecting.setOnClickListener(clickListener)
        btn_diagnosis.setOnClickListener(clickListener)
        tv_container1_2.setOnClickListener(clickListener)
        btn_refresh.setOnClickListener(clickListener)
        tv_container3_4.setOnClickListener(clickListener)
        tv_container1_2.setOnClickListener(clickListener)
        iv_container1_1.setOnClickListener(clickListener)

        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter()

        val controller = (BleProfileManager.getInstance() as BleProfileManager).profileService as BandProfile
        controller.setDataListener(dataListener)

        val scanController = (BleProfileManager.getInstance() as BleProfileManager).scanner as ScanController
        scanController.setCallback(scanCallback)

        // A connected device with a null or empty name is displayed as not connected.
        if ((BleProfileManager.getInstance() as BleProfileManager).isConnected) {
            val device = (BleProfileManager.getInstance() as BleProfileManager).connectBluetoothDevice
            if (device.name.isNullOrEmpty())
                updateConnectionView(false, null)
            else
                updateConnectionView(true, device)
        } else
            updateConnectionView(false, null)

        // With no Bluetooth adapter, null == false is false, so no enable request is made.
        if (bluetoothAdapter?.isEnabled == false) {
            val enableBTIntent = Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE)
            startActivityForResult(enableBTIntent, 1)
        }

        // Falls back to an empty list when nothing has been saved yet.
        bandList = AppPreferences.convertGetDataBand("bandData") ?: ArrayList()

        recyclerBandList.setHasFixedSize(true)
        recyclerBandList.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)

        updateBandList()

        // Scans the running services so that SmartBandService is started only if it is not already
        // running. From Android O onward it is started with startForegroundService.
        if (AppPreferences.getBoolean("isSmartBand")) {
            var serviceExist = false

            val manager = getSystemService(ACTIVITY_SERVICE) as ActivityManager
            for (service in manager.getRunningServices(Integer.MAX_VALUE))
                if (SmartBandService::class.java.name == service.service.className)
                    serviceExist = true

            if (!serviceExist) {
                val intent = Intent(this, SmartBandService::class.java)
                intent.action = "startSBService"
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    startForegroundService(intent)
                } else {
                    startService(intent)
                }
            }
        } else {
            val stopIntent = Intent(this, SmartBandService::class.java)
            stopService(stopIntent)
        }
    }

    /**
     * Unregisters both callbacks from the singleton so it stops calling into this destroyed
     * activity.
     */
    override fun onDestroy() {
        ((BleProfileManager.getInstance() as BleProfileManager).profileService as BandProfile).removeDataListener(dataListener)
        ((BleProfileManager.getInstance() as BleProfileManager).scanner as ScanController).callbacks.remove(scanCallback)
        super.onDestroy()
    }

    /**
     * Shows the five newest entries, newest first. With seven entries, entries 7 to 3 are listed
     * and the "more" link becomes visible.
     */
    fun updateBandList() {
        val bandList = ArrayList(this.bandList.reversed().take(5))

        if (this.bandList.size > 5)
            tv_container3_4.visibility = View.VISIBLE
        else
            tv_container3_4.visibility = View.GONE

        // An empty history hides the list and shows the empty-state text. In that case the adapter
        // is not replaced.
        if (this.bandList.size > 0) {
            recyclerBandList.visibility = View.VISIBLE
            tv_container3_3.visibility = View.GONE
            recyclerBandList.adapter = BandListAdapter(this, bandList)
        } else {
            recyclerBandList.visibility = View.GONE
            tv_container3_3.visibility = View.VISIBLE
        }

        // Both halves use the same total, so three entries show the count text "3" followed by the
        // resource string on each side of the slash.
        tv_container3_2.text = "${this.bandList.size}${getString(R.string.new_text_95)}" + "/" + "${this.bandList.size}${getString(R.string.new_text_95)}"
    }

    /**
     * true shows the band info group and the diagnosis button and hides the prompt and the connect
     * button, and false does the reverse. The device name falls back to a string resource when
     * device is null.
     */
    private fun updateConnectionView(profile: Boolean, device: BluetoothDevice?) {
        val profileVisibility = if (profile) View.VISIBLE else View.GONE
        val notProfileVisibility = if (profile) View.GONE else View.VISIBLE

        iv_container1_1.visibility = profileVisibility
        tv_container1_1.visibility = profileVisibility
        tv_container1_1.text = device?.name ?: getString(R.string.new_text_94)
        tv_container1_2.visibility = profileVisibility
        tv_container1_3.visibility = profileVisibility
        tv_container1_4.visibility = profileVisibility
        btn_diagnosis.visibility = profileVisibility

        tv_container1_5.visibility = notProfileVisibility
        btn_connecting.visibility = notProfileVisibility
    }
}
