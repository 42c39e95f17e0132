/*
 * Runs the smart band settings screen. A switch turns the band feature on or off and starts or
 * stops SmartBandService. A six-button radio group picks a time index that is saved in
 * AppPreferences. A row asks for confirmation before disconnecting. In onCreate the saved values
 * are read first, then the listeners are registered, and only then are the saved values applied to
 * the views. A data listener and a scan callback are added to the BleProfileManager singleton in
 * onCreate and removed again in onDestroy, and version replies to a device-info request fill the
 * version text.
 */
package com.fenvavel.corona.kotlin.activity

import android.app.ActivityManager
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.RadioButton
import androidx.appcompat.app.AppCompatActivity
import com.fenvavel.corona.R
import com.fenvavel.corona.kotlin.utils.AppPreferences
import com.fenvavel.corona.service.SmartBandService
import kotlinx.android.synthetic.main.activity_smart_band_setting.*
import app.corona.shared.widget.dialog.ConfirmDialog
import lib.ble.sdk.BleProfileManager
import lib.ble.sdk.data.BandProfile
import lib.ble.sdk.data.BleDataListener
import lib.ble.sdk.scan.ScanCallback
import lib.ble.sdk.scan.ScanController
import org.json.JSONException
import org.json.JSONObject

class SmartBandSettingActivity : AppCompatActivity() {

    /**
     * Index 0 to 5 of the selected radio button. It is replaced by the stored value in onCreate,
     * and 3 (rb4) is the fallback used by both mappings below.
     */
    var timeSetting = 3

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_smart_band_setting)
        btn_back.setOnClickListener {
            onBackPressedDispatcher.onBackPressed()
        }

        container4.setOnClickListener(disconnectListener)

        val isSmartBand = AppPreferences.getBoolean("isSmartBand")
        // A stored value outside 0..5 does not match any button, so the lookup below selects rb4.
        // For example, a stored 9 leads to rb4 being checked.
        timeSetting = AppPreferences.getInt("smartBandTime")

        // Registered before the saved state is applied below, so setting isChecked runs this
        // listener whenever that changes the switch state. The listener saves the flag and enables
        // or disables all six buttons together.
        switch_container1.setOnCheckedChangeListener { buttonView, isChecked ->
            AppPreferences.put("isSmartBand", isChecked)
            rb1.setEnabled(isChecked)
            rb2.setEnabled(isChecked)
            rb3.setEnabled(isChecked)
            rb4.setEnabled(isChecked)
            rb5.setEnabled(isChecked)
            rb6.setEnabled(isChecked)
            if (isChecked) {
                startServiceIfNeeded(this)
            }else {
                stopService(Intent(this, SmartBandService::class.java))
            }
        }

        // Maps the checked button back to its index, for example rb5 gives 4. An unknown id gives
        // 3, and the result is saved at once.
        radioGroup.setOnCheckedChangeListener { group, checkedId ->
            timeSetting = when (checkedId) {
                rb1.id -> 0
                rb2.id -> 1
                rb3.id -> 2
                rb4.id -> 3
                rb5.id -> 4
                rb6.id -> 5
                else -> 3
            }
            AppPreferences.put("smartBandTime", timeSetting)
            // The service is started only while the feature is on. If it is already running,
            // startServiceIfNeeded returns without sending any intent.
            if (switch_container1.isChecked) {
                startServiceIfNeeded(this)
            }
        }

        switch_container1.isChecked = isSmartBand

        val smartBandTimeItem : RadioButton = when(timeSetting){
            0 -> rb1
            1 -> rb2
            2 -> rb3
            3 -> rb4
            4 -> rb5
            5 -> rb6
            else-> rb4
        }
        // The group listener is already registered, so checking this button fires it. The listener
        // saves the same index back and, only while the switch is on, calls startServiceIfNeeded.
        smartBandTimeItem.isChecked = true

        var bleAdapter = BluetoothAdapter.getDefaultAdapter()
        (BleProfileManager.getInstance().profileService as BandProfile).addDataListener(dataListener)
        (BleProfileManager.getInstance().scanner as ScanController).addScanCallback(connectionListener)
        // The info request is sent only when a connected device has a non-empty name. Its reply
        // reaches dataListener, where type 8 sets the version text.
        if (BleProfileManager.getInstance().isConnected && !BleProfileManager.getInstance().connectBluetoothDevice.name.isNullOrEmpty()) {
            (BleProfileManager.getInstance().profileService as BandProfile).requestDeviceInfo()
        }
    }

    /**
     * Removes the same listener instances that onCreate added, so the singleton's lists no longer
     * hold references to this activity.
     */
    override fun onDestroy() {
        (BleProfileManager.getInstance().profileService as BandProfile).removeDataListener(dataListener)
        (BleProfileManager.getInstance().scanner as ScanController).callbacks.remove(connectionListener)
        super.onDestroy()
    }

    /**
     * Only clicks on container4 are handled. Confirming the dialog disconnects through the
     * scanner, closes this screen and then dismisses the dialog.
     */
    val disconnectListener = View.OnClickListener {
        when (it.id) {
            container4.id -> {
                val dialogListener =
                    DialogInterface.OnClickListener { dialog, which ->
                        (BleProfileManager.getInstance().scanner as ScanController).disconnect()
                        finish()
                        dialog.dismiss()
                    }
                val dialog = ConfirmDialog(
                    this, resources.getString(R.string.new_text_97),
                    dialogListener, null
                )
                dialog.show()
            }
        }
    }

    /**
     * Looks for SmartBandService among the running services by class name and returns early if it
     * finds it. Otherwise it starts the service with the "startSBService" action. On API 26 and
     * above this uses startForegroundService, which requires the service to call startForeground
     * soon after starting.
     */
    fun startServiceIfNeeded(activity: SmartBandSettingActivity) {
        val manager =
            activity.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        for (service in manager.getRunningServices(Integer.MAX_VALUE)) {
            if (SmartBandService::class.java.name == service.service.className) {
                return
            }
        }

        val intent = Intent(activity, SmartBandService::class.java)
        intent.action = "startSBService"
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            activity.startForegroundService(intent)
        } else {
            activity.startService(intent)
        }
    }

    val dataListener = object : BleDataListener {
        override fun onDataReceived(param: String?) {
            try {
                // Any parse error, or a missing "data" key (json.get throws in that case), ends up
                // in the catch block below, and the message is ignored.
                var json = JSONObject(param)
                val response = json.optBoolean("response")
                val type = json.optInt("type")
                val jData = json.get("data")
                // Messages whose response flag is false or absent are skipped. Type 1 is read only
                // when its data is an object.
                if(response) {
                    when(type) {
                        1 -> {
                            if (jData is JSONObject) {
                                val realStep = json.optJSONObject("data").optInt("realStep")
                                val realDistance = json.optJSONObject("data").optInt("realDistance")
                                val realCalorie = json.optJSONObject("data").optInt("realCalorie")
                                val stillCalorie = json.optJSONObject("data").optInt("stillCalorie")
                                val batteryValue = json.optJSONObject("data").optInt("batteryValue")
                                val heart = json.optJSONObject("data").optInt("heart")
                                val bodyTemp = json.optJSONObject("data").optDouble("bodytemp")
                            }
                        }
                        // Type 8 responses carry the band's version
                        8 -> {
                            // A missing version defaults to 0. For example,
                            // {"response":true,"type":8,"data":{"version":12}} shows "v12", and a
                            // message with no version shows "v0".
                            val version = json.optJSONObject("data").optInt("version")
                            val ver = "v$version"
                            tv_container3_1.setText(ver)
                        }
                    }
                }
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Every callback is empty. The object exists only to be added in onCreate and removed in
     * onDestroy.
     */
    val connectionListener: ScanCallback = object : ScanCallback {
        override fun onDeviceConnecting(device: BluetoothDevice) {

        }

        override fun onDeviceConnectionStateChanged(
            device: BluetoothDevice,
            state: Int
        ) {

        }

        override fun onDeviceReady(device: BluetoothDevice) {
        }

        override fun onDeviceDisconnecting(device: BluetoothDevice) {
        }

        override fun onDeviceDisconnected(device: BluetoothDevice) {
        }
    }


}
