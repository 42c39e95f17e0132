/*
 * Carries the values the registration form just submitted, so they can be stored only once the
 * server has accepted them.
 */
package corona.app.common.view.callback

import com.fenvavel.corona.kotlin.activity.NewInputInfoActivity
import com.fenvavel.corona.kotlin.utils.AppPreferences
import com.fenvavel.corona.network.kotlin.ResponseData

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * The registration's answer. On "S" the registered values are stored, then the companions are
 * sent; the form opens the main screen once all are answered.
 */
class InsertInfoCallback(
    private val activity: NewInputInfoActivity,
    private val esntlNo: String,
    private val passport: String,
    private val nationCode: String,
    private val selfPhoneNum: String?,
    private val friendPhoneNum: String?,
    private val roamingPhoneNum: String?,
    private val roamingNationName: String?,
    private val schoolName: String?,
    private val startPoint: String?
) : Callback<ResponseData.NoNameResponseData> {

    override fun onResponse(call: Call<ResponseData.NoNameResponseData>, response: Response<ResponseData.NoNameResponseData>) {
        // A null body counts as failure, like any message other than "S".
        if (response.body()?.message == "S") {
            AppPreferences.put("psprnbr", passport)
            AppPreferences.put("esntlNo", esntlNo)
            AppPreferences.put("nationType", nationCode)
            // Null optional values are stored as empty strings.
            AppPreferences.put("selfTelno", selfPhoneNum ?: "")
            AppPreferences.put("acqntncTelno", friendPhoneNum ?: "")
            AppPreferences.put("romgTelno", roamingPhoneNum ?: "")
            AppPreferences.put("romgNation", roamingNationName ?: "")
            AppPreferences.put("schulNm", schoolName ?: "")
            AppPreferences.put("signImage", activity.signImage)
            NewInputInfoActivity.submitCompanionInfo(activity)
            // This immediate check lets a form with no companions finish, since then no
            // CompanionInsertCallback would ever run it.
            NewInputInfoActivity.finishIfAllCompanionsInserted(activity)
        } else {
            // Nothing is stored on failure; the form stays open behind the dialog.
            activity.progressDialog?.dismiss()
            NewInputInfoActivity.showServerFailedDialog(activity)
        }
    }

    override fun onFailure(call: Call<ResponseData.NoNameResponseData>, t: Throwable) {
        t.printStackTrace()
        activity.progressDialog?.dismiss()
        NewInputInfoActivity.showServerFailedDialog(activity)
    }
}
