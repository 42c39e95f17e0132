/*
 * Serves both forms and picks the form by the activity's runtime type: the registration form
 * counts through a static helper, the edit form through its own method. Any HTTP answer counts as
 * done, even an error code or a non-"S" message. Only a network failure closes the progress dialog
 * and shows a server-failed notice, each form in its own dialog style.
 */
package corona.app.common.view.callback

import android.app.Activity

import com.fenvavel.corona.R
import com.fenvavel.corona.kotlin.activity.DismissOnlyListener
import com.fenvavel.corona.kotlin.activity.NewEditInfoActivity
import com.fenvavel.corona.kotlin.activity.NewInputInfoActivity
import com.fenvavel.corona.network.kotlin.ResponseData

import corona.app.common.view.dialog.NoticeDialog

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * One companion insert of a form: each answer counts towards the form's "all sent" check.
 */
class CompanionInsertCallback(private val activity: Activity) : Callback<ResponseData.NoNameResponseData> {

    override fun onResponse(call: Call<ResponseData.NoNameResponseData>, response: Response<ResponseData.NoNameResponseData>) {
        // An activity of any other type matches no branch and is ignored.
        when (activity) {
            is NewInputInfoActivity -> NewInputInfoActivity.finishIfAllCompanionsInserted(activity)
            is NewEditInfoActivity -> activity.finishIfAllUpdated()
        }
    }

    override fun onFailure(call: Call<ResponseData.NoNameResponseData>, t: Throwable) {
        t.printStackTrace()
        when (activity) {
            is NewInputInfoActivity -> {
                activity.progressDialog?.dismiss()
                NewInputInfoActivity.showServerFailedDialog(activity)
            }
            is NewEditInfoActivity -> {
                activity.progressDialog?.dismiss()
                NoticeDialog(activity, activity.resources.getString(R.string.alert_server_failed), DismissOnlyListener).show()
            }
        }
    }
}
