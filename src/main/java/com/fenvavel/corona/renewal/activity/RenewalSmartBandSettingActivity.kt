/*
 * Settings screen for the smart band. A switch saves "isSmartBand" and starts or stops
 * SmartBandService, and a group of six radio buttons saves an index from 0 to 5 under
 * "smartBandTime". A separate button asks the user to confirm, then stops the service, disconnects
 * the BLE scanner and closes the screen. onCreate reads both preferences and wires the listeners
 * before restoring the saved state, so the restore itself can fire them. It then registers a data
 * listener and a scan callback on the BleProfileManager singleton, which onDestroy removes again;
 * a type 8 reply from the band fills in the firmware version label.
 */
package com.fenvavel.corona.renewal.activity

import android.app.ActivityManager
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.CompoundButton
import android.widget.RadioGroup

import androidx.core.content.ContextCompat

import com.fenvavel.corona.R
import com.fenvavel.corona.kotlin.utils.AppPreferences
import com.fenvavel.corona.service.SmartBandService

import kotlinx.android.synthetic.main.activity_smart_band_setting.*

import com.fenvavel.corona.renewal.base.BaseActivity
import lib.ble.sdk.BleProfileManager
import lib.ble.sdk.data.BandProfile
import lib.ble.sdk.data.BleDataListener
import lib.ble.sdk.scan.ScanCallback

import org.json.JSONException
import org.json.JSONObject

class RenewalSmartBandSettingActivity : BaseActivity(){
    /**
     * Holds the selected radio index; 3 matches rb4, the fallback used for unknown ids and
     * out-of-range saved values.
     */
    var bandTime = 3

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_smart_band_setting)

        try{
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                window?.run {
                    statusBarColor = ContextCompat.getColor(this@RenewalSmartBandSettingActivity,R.color.colorDeepBlue)
                }
            }
        }catch (e:OutOfMemoryError) {
        }

        btn_back.setOnClickListener(object: View.OnClickListener {
            override fun onClick(v: View?) {
                onBackPressedDispatcher.onBackPressed()
            }
        })

        container4.setOnClickListener(stopServiceClickListener)
        // Both preferences are read before any listener can write them, so the values restored
        // below are the stored ones.
        val runningIs = AppPreferences.getBoolean("isSmartBand")
        bandTime = AppPreferences.getInt("smartBandTime")
        // Turning the switch saves the flag and enables or disables all six radio buttons
        // together, so the interval can only be changed while the band feature is on.
        switch_container1.setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener {
            override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
                AppPreferences.put("isSmartBand",isChecked)
                rb1.isEnabled = isChecked
                rb2.isEnabled = isChecked
                rb3.isEnabled = isChecked
                rb4.isEnabled = isChecked
                rb5.isEnabled = isChecked
                rb6.isEnabled = isChecked
                if(isChecked){
                    tv_container1_1.text = resources.getString(R.string.renewal_text140)
                    //시작
                    val manager = getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
                    // only start the service if it is not already running
                    var chekRuntime = false
                    // Matches running services by class name so a second start is skipped when
                    // SmartBandService is already running.
                    for (service in manager.getRunningServices(Integer.MAX_VALUE)) {
                        if (SmartBandService::class.java.getName() == service.service.getClassName()) {
                            chekRuntime = true
                            break
                        }
                    }
                    if(!chekRuntime) {
                        val startSBIntent = Intent(this@RenewalSmartBandSettingActivity, SmartBandService::class.java)
                        startSBIntent.action = "startSBService"
                        // On Android O and later, startForegroundService is used, which requires
                        // the service to call startForeground soon after it starts.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            startForegroundService(startSBIntent)
                        } else {
                            startService(startSBIntent)
                        }
                    }

                }else{
                    tv_container1_1.text = resources.getString(R.string.renewal_text128)
                    //종료
                    val stopSBIntent = Intent(this@RenewalSmartBandSettingActivity,SmartBandService::class.java)
                    stopSBIntent.action = "stopSBService"
                    stopService(stopSBIntent)
                }
            }
        })

        radioGroup.setOnCheckedChangeListener(object: RadioGroup.OnCheckedChangeListener {
            override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {
                // Maps the checked button to its index, e.g. checking rb2 stores 1; an id outside
                // the six buttons stores 3.
                bandTime = when (checkedId) {
                    rb1.id -> 0
                    rb2.id -> 1
                    rb3.id -> 2
                    rb4.id -> 3
                    rb5.id -> 4
                    rb6.id -> 5
                    else -> 3
                }
                AppPreferences.put("smartBandTime",bandTime)
            }
        })

        // Setting isChecked fires the switch listener only if the value differs from the layout's
        // initial state, which can start or stop the service during onCreate.
        switch_container1?.isChecked = runningIs
        // Checking a button here also fires the radio group listener, which writes the index
        // straight back to "smartBandTime"; any value outside 0 to 5 selects rb4 and so saves 3.
        when (bandTime) {
            0 -> rb1.isChecked = true
            1 -> rb2.isChecked = true
            2 -> rb3.isChecked = true
            3 -> rb4.isChecked = true
            4 -> rb5.isChecked = true
            5 -> rb6.isChecked = true
            else -> rb4.isChecked = true
        }
        BluetoothAdapter.getDefaultAdapter()
        val bleManager = BleProfileManager.getInstance()
        bleManager.profileService.registerDataListener(dataListener)
        bleManager.scanner.registerCallback(deviceListener)
        // Device info is requested only when a band is connected and reports a non-empty name; the
        // reply arrives through dataListener.
        if(bleManager.isConnected){
            val connectDevice: BluetoothDevice = BleProfileManager.getInstance().connectBluetoothDevice
            if(!connectDevice.name.isNullOrEmpty()){
                (bleManager.profileService as BandProfile).requestDeviceInfo()
            }
        }
    }

    /**
     * The listeners are registered on a singleton, so they must be removed here or it would keep
     * calling into this destroyed activity and its views.
     */
    override fun onDestroy() {
        val bleManager = BleProfileManager.getInstance()
        bleManager.profileService.removeDataListener(dataListener)
        bleManager.scanner.callbacks.remove(deviceListener)
        super.onDestroy()
    }

    /**
     * Every scan event is ignored; the instance is registered and removed only as a callback
     * object.
     */
    private class DeviceListener : ScanCallback{
        override fun onConnecting(device: BluetoothDevice) {
        }
        override fun onScanResult(device: BluetoothDevice, rssi: Int) {
        }
        override fun onDisconnected(device: BluetoothDevice) {
        }
        override fun onConnectFailed(device: BluetoothDevice) {
        }
        override fun onConnected(device: BluetoothDevice) {
        }
    }

    private val deviceListener = DeviceListener()
    private val dataListener = object : BleDataListener {
        // Expects JSON with "response", "type" and "data"; a payload without "data" makes get
        // throw JSONException, which is caught and only printed.
        override fun onDataReceived(data: String?) {
            try {
                val dataJson = JSONObject(data)
                val isResponse = dataJson.optBoolean("response")
                val type = dataJson.optInt("type")
                val dataValue = dataJson.get("data")

                if (isResponse) {
                    // type 1: real-time values, type 8: firmware version
                    when (type) {
                        1 -> {
                            // Type 1 values are read only when "data" is an object, with optInt
                            // and optDouble supplying defaults for missing keys.
                            if (dataValue is JSONObject) {
                                val dataObj = dataJson.optJSONObject("data")
                                val realStepCount = dataObj.optInt("realStep")
                                val realDistance = dataObj.optInt("realDistance")
                                val realCalorie = dataObj.optInt("realCalorie")
                                val stillCalorie = dataObj.optInt("stillCalorie")
                                val battery = dataObj.optInt("batteryValue")
                                val heartRate = dataObj.optInt("heart")
                                val bodyTemp = dataObj.optDouble("bodytemp")
                            }
                        }
                        8 -> {
                            // A reply such as {"response":true,"type":8,"data":{"version":12}}
                            // shows "v12" in the version label.
                            val version = dataJson.optJSONObject("data").optInt("version")
                            tv_container3_1.text = "v$version"
                        }
                        else -> {
                        }
                    }
                }
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }
    }

    //서비스 종료
    val stopServiceClickListener = View.OnClickListener {
        // Only container4 uses this listener, so the id check has a single branch.
        when(it.id){
            container4.id -> {
                // Four string resources go to showConfirmDialog, followed by the listener that
                // does the shutdown and null as the last argument.
                showConfirmDialog(resources.getString(R.string.renewal_text32),
                    resources.getString(R.string.renewal_text33),
                    resources.getString(R.string.renewal_text139),
                    resources.getString(R.string.renewal_text142),
                    DialogInterface.OnClickListener { dialog, which ->
                        val sbs = Intent(this@RenewalSmartBandSettingActivity, SmartBandService::class.java)
                        // This intent carries no action, unlike the one built by the switch.
                        stopService(sbs)

                        val bleManager = BleProfileManager.getInstance()
                        // Disconnects the band through the shared scanner, so the connection is
                        // dropped along with the service.
                        bleManager.scanner.disconnect()

                        // The activity is finished before the dialog is dismissed; onDestroy then
                        // unregisters both listeners.
                        finish()
                        dialog.dismiss()
                    },
                    null
                )
            }
        }

    }

}
