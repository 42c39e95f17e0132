/*
 * Runs when the passport check sent on submit answers. It gathers the form's nation code, school
 * and start point, then hands the same values to one of the activity's two submit functions; only
 * the function called depends on the answer. A network failure ends the submit instead: the
 * progress dialog closes and the server-failed dialog opens.
 */
package com.fenvavel.corona.kotlin.activity

import com.fenvavel.corona.R
import com.fenvavel.corona.network.kotlin.ResponseData

import kotlinx.android.synthetic.main.activity_input_info_new.*

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * The SUBMIT check of the registration form: "S" registers the passport as verified, any other
 * answer registers it unverified. The values are read from the form.
 */
class PassportVerifyCallback(private val activity: NewInputInfoActivity, private val passport: String) : Callback<ResponseData.CheckPassportResponseData> {

    override fun onResponse(call: Call<ResponseData.CheckPassportResponseData>, response: Response<ResponseData.CheckPassportResponseData>) {
        // A nation code already chosen on the activity wins. Only when that is empty is the typed
        // national field used, trimmed.
        val nationCode = if (activity.nationCode.isNotEmpty()) activity.nationCode else activity.input_national_ect.text.toString().trim()
        val school = activity.input_school.text.toString().trim()
        // Sent as the edit form sends it: position 1 as did_not_visit, later ones as the text after the first "/".
        val startPoint = when (activity.chinaStatesSpinner.selectedItemPosition) {
            // Position 0 sends an empty start point.
            0 -> ""
            1 -> activity.getString(R.string.did_not_visit)
            else -> activity.chinaStatesSpinner.selectedItem.toString().split("/")[1]
        }
        // A missing body, an error response or any message other than "S" takes the unverified
        // branch.
        if (response.body()?.message == "S") {
            activity.submitVerifiedInfo(passport, nationCode, activity.certifiedKoreaNumber, activity.certifiedFriendNumber,
                activity.certifiedRoamingNumber, activity.roamingNation, school, startPoint)
        } else {
            NewInputInfoActivity.submitMainInfo(activity, passport, nationCode, activity.certifiedKoreaNumber, activity.certifiedFriendNumber,
                activity.certifiedRoamingNumber, activity.roamingNation, school, startPoint)
        }
    }

    /**
     * There is no retry here; the failure ends the submit with the server-failed dialog.
     */
    override fun onFailure(call: Call<ResponseData.CheckPassportResponseData>, t: Throwable) {
        t.printStackTrace()
        activity.progressDialog?.dismiss()
        NewInputInfoActivity.showServerFailedDialog(activity)
    }
}
