/*
 * Retrofit callback for NewEditInfoActivity's info submission. On failure it shows a retry dialog
 * for network errors, whose ResubmitClickListener calls submitInfo again with this object's
 * values; any other failure gets a plain notice. A response with message "S" saves the values and
 * the activity's signature to AppPreferences. It then sends one insert request per companion, each
 * carrying a freshly generated 64-character token and handled by a CompanionInsertCallback. Any
 * other response shows a non-cancelable alert whose button finishes the activity.
 */
package com.fenvavel.corona.kotlin.activity

import android.app.Dialog
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.TextView

import app.common.support.error.NetworkErrors
import app.dialog.CallAlertDialog
import com.app.main.ui.dialog.ErrorDialog
import com.fenvavel.corona.R
import com.fenvavel.corona.kotlin.utils.AppPreferences
import com.fenvavel.corona.network.kotlin.NetworkManagerNoName
import com.fenvavel.corona.network.kotlin.RequestInterface
import com.fenvavel.corona.network.kotlin.ResponseData

import corona.app.common.view.callback.CompanionInsertCallback
import corona.app.common.view.dialog.NoticeDialog

import java.security.SecureRandom
import java.util.Date

import okhttp3.MediaType
import okhttp3.RequestBody

import org.json.JSONObject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Handles the main info submission. It keeps the eight submitted values so a retry can resend them
 * unchanged, and so they are written to AppPreferences only after the update succeeds.
 */
class InfoCallback(val activity: NewEditInfoActivity, val passNumber: String, val nationType: String, val phoneMain: String?, val phoneSub: String?, val phoneForeign: String?, val nationForeign: String?, val school: String?, val liveOrVisitPlaces: String?) : Callback<ResponseData.NoNameResponseData> {

    override fun onFailure(call: Call<ResponseData.NoNameResponseData>, t: Throwable) {
        t.printStackTrace()
        activity.progressDialog?.dismiss()
        val alertDialog: Dialog
        // The exception's class name decides the dialog: a network error offers a resend, while
        // anything else gets the server-failed notice, which only dismisses.
        if (NetworkErrors.isNetworkError(t.javaClass.name)) alertDialog = ErrorDialog(activity, ResubmitClickListener(this), null)
        else alertDialog = NoticeDialog(activity, activity.resources.getString(R.string.alert_server_failed), DismissOnlyListener)
        alertDialog.show()
    }

    override fun onResponse(call: Call<ResponseData.NoNameResponseData>, response: Response<ResponseData.NoNameResponseData>) {
        // Only a body whose message is exactly "S" counts as success; a null body or any other
        // message falls through to the failure alert.
        if (response.body()?.message == "S") {
            // The values and the signature are stored before the screen may finish.
            AppPreferences.put("psprnbr", passNumber)
            AppPreferences.put("nationType", nationType)
            // Null optional values are stored as empty strings.
            AppPreferences.put("selfTelno", phoneMain ?: "")
            AppPreferences.put("acqntncTelno", phoneSub ?: "")
            AppPreferences.put("romgTelno", phoneForeign ?: "")
            AppPreferences.put("romgNation", nationForeign ?: "")
            AppPreferences.put("schulNm", school ?: "")
            AppPreferences.put("signImage", activity.signatureBase64)
            activity.finishIfAllUpdated()
            // Requests are enqueued asynchronously, one per companion, so their callbacks may
            // arrive in any order.
            if (activity.companionList != null && activity.companionList!!.isNotEmpty()) {
                for (companion: ResponseData.CompanionList in activity.companionList.orEmpty()) {
                    val esntlNo: String = run {
                        val secureRandom = SecureRandom()
                        val newsntlNo: StringBuffer = run { secureRandom.setSeed(Date().time); StringBuffer() }
                        // Each of the 64 positions is a lowercase letter or a digit, chosen by a
                        // coin flip. For example, true followed by nextInt(26) = 2 appends 97 + 2
                        // = 'c', while false followed by nextInt(10) = 7 appends the digit 7.
                        for (index in 0..63) {
                            if (secureRandom.nextBoolean())
                                newsntlNo.append((97 + secureRandom.nextInt(26)).toChar())
                            else
                                newsntlNo.append((secureRandom.nextInt(10)))
                        }
                        newsntlNo.toString()
                    }
                    val insert = JSONObject()
                    // The master passport number is read from the screen's input field when the
                    // response arrives, not from passNumber.
                    insert.put("mstrPsprnbr", (activity.findViewById<View>(R.id.input_passport_number) as TextView).text.toString())
                    insert.put("psprnbr", companion.companionPassportNum)
                    insert.put("esntlNo", esntlNo)
                    insert.put("nlty", " ")
                    insert.put("phGb", "A")
                    insert.put("verInfo", activity.getAppVersion())
                    // The JSON object is sent as an application/json request body built from its
                    // string form.
                    val bodyInsert: RequestBody = RequestBody.create(MediaType.parse("application/json"), insert.toString())
                    val apiService: RequestInterface = NetworkManagerNoName.getRetrofitService(RequestInterface::class.java)
                    apiService.insertInfo(bodyInsert).enqueue(CompanionInsertCallback(activity))
                }
            } else {
                activity.finishIfAllUpdated()
            }
        } else {
            val alertDialog = CallAlertDialog(activity, activity.resources.getString(R.string.alert_server_failed), activity.resources.getString(R.string.dialogOk))
            // The alert cannot be cancelled, so its button is the only way out, and that button
            // finishes the activity.
            alertDialog.clickListener = FinishClickListener(this, alertDialog)
            alertDialog.setCancelable(false)
            try {
                // If the window token is no longer valid, the alert keeps its default position.
                alertDialog.window?.setGravity(Gravity.CENTER)
            } catch (e: WindowManager.BadTokenException) {
                // the dialog keeps its default position
            }
            alertDialog.show()
        }
    }

}
