/*
 * Ignores every answer, successful or not, and only prints the stack trace of a network failure,
 * so this CHECK request changes no state on the device.
 */
package corona.app.common.view.callback

import com.fenvavel.corona.network.kotlin.ResponseData

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * The answer to the CHECK request of the registration form; nothing on the form waits for it.
 */
class PassportCheckCallback : Callback<ResponseData.CheckPassportResponseData> {

    override fun onResponse(call: Call<ResponseData.CheckPassportResponseData>, response: Response<ResponseData.CheckPassportResponseData>) {
    }

    override fun onFailure(call: Call<ResponseData.CheckPassportResponseData>, t: Throwable) {
        t.printStackTrace()
    }
}
