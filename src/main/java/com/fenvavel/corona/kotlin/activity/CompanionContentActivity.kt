/*
 * Shows a list of companions, lets the user edit it in a separate screen, and sends per-companion
 * self-check and location reports to a server as JSON bodies. companionList is the shared state:
 * the recycler adapter, the empty/list switch, the people count and the batch self-check all read
 * it. It is filled from preferences in onCreate and later replaced from a result or a new intent,
 * each time followed by the same adapter, empty-state and count refresh. The static
 * sendLocationRequest reads phoneNumber, which only onCreate fills, so it gives a useful number
 * only after onCreate has run.
 */
package com.fenvavel.corona.kotlin.activity

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.telephony.PhoneNumberUtils
import android.telephony.TelephonyManager
import android.view.View
import android.view.WindowManager

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDialog
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import app.corona.common.ui.callback.LocationCallback
import app.corona.common.ui.callback.SelfCheckCallback
import app.prefs.NetworkChecker

import com.bumptech.glide.Glide
import com.fenvavel.corona.R
import com.fenvavel.corona.Values.GlobalValues
import com.fenvavel.corona.Values.PreferenceManager
import com.fenvavel.corona.kotlin.utils.AppPreferences
import com.fenvavel.corona.kotlin.utils.LinearLayoutManagerWrapper
import com.fenvavel.corona.network.java.NetworkManagerNoNameJava
import com.fenvavel.corona.network.java.RequestInterfaceJava
import com.fenvavel.corona.network.kotlin.ResponseData

import corona.app.common.view.adapter.CompanionAdapter

import kotlinx.android.synthetic.main.activity_companion_content.*

import java.security.SecureRandom
import java.util.Date
import java.util.Locale

import okhttp3.MediaType
import okhttp3.RequestBody

import org.json.JSONException
import org.json.JSONObject

/**
 * 동행인 목록 상세 컨텐츠
 */
class CompanionContentActivity : AppCompatActivity() {

    private var pendingFlag = 0
    var progressDialog: AppCompatDialog? = null
    private var locationGranted: Boolean = false
    /**
     * Sent with startActivityForResult from the plus button; onActivityResult only takes a list
     * back when the returned request code equals this value.
     */
    private val requestCode = 12341
    private var companionList: ArrayList<ResponseData.CompanionList> = arrayListOf()

    /**
     * Stays empty when line1Number is null or the lookup throws. sendLocationRequest sends it as
     * usimTelno.
     */
    private var phoneNumber: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_companion_content)

        // Built with theme 0 and not cancelable, so the user cannot dismiss it.
        // sendSelfCheckRequest shows it before each request.
        val pd = AppCompatDialog(this@CompanionContentActivity, 0)
        pd.setCancelable(false)
        progressDialog = pd

        try {
            progressDialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        } catch (e: WindowManager.BadTokenException) {
        }
        progressDialog?.setContentView(R.layout.item_indicator)

        val telephonyManager = (getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager)

        try {
            if (ContextCompat.checkSelfPermission(this@CompanionContentActivity, Manifest.permission.READ_SMS) != PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(this@CompanionContentActivity, Manifest.permission.READ_PHONE_NUMBERS) != PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(this@CompanionContentActivity, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED
            ) {
                // 권한 여부와 관계없이 번호 조회를 시도
            }

            // The catch below also covers a failing line1Number lookup, which leaves phoneNumber
            // empty.
            if (telephonyManager.line1Number != null) {
                phoneNumber = telephonyManager.line1Number
            }

            // formatNumber can return null, and then the !! throws. The catch swallows it and
            // phoneNumber keeps the unformatted line1Number value.
            phoneNumber = if (Build.VERSION.SDK_INT >= 21) {
                PhoneNumberUtils.formatNumber(phoneNumber, Locale.getDefault().country)
            } else {
                PhoneNumberUtils.formatNumber(phoneNumber)
            }!!
        } catch (e: Exception) {
        }

        // A missing stored value becomes an empty list, so every later use of companionList can
        // skip null checks.
        companionList = AppPreferences.convertGetData("sharedCompanionData") ?: arrayListOf()

        // setHasFixedSize fits this layout because only whole-list swaps change the rows, and each
        // swap sets a new adapter.
        recyclerCompanion.setHasFixedSize(true)
        recyclerCompanion.layoutManager = LinearLayoutManagerWrapper(this@CompanionContentActivity, RecyclerView.VERTICAL, false)


        // clickListener is a property, so it is already built when onCreate runs, even though it
        // is declared further down.
        btn_back.setOnClickListener(clickListener)
        btn_plus.setOnClickListener(clickListener)
        up_and_down_arrow.setOnClickListener(clickListener)
        btn_all_request_check.setOnClickListener(clickListener)

        // No adapter is attached for an empty list. updateEmptyState then hides the list area and
        // shows the empty view.
        if (companionList.isNotEmpty()) {
            recyclerCompanion.adapter = CompanionAdapter(this@CompanionContentActivity, companionList)
            recyclerCompanion.adapter?.notifyDataSetChanged()
        }

        updateEmptyState()
        updatePeopleCount()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Only RESULT_OK is handled. A cancelled edit keeps the current list.
        when (resultCode) {
            Activity.RESULT_OK -> {
                if (data == null) {
                    return
                }

                // The request code is checked so results from other launches cannot replace the
                // list. A result without paramCompanion becomes an empty list.
                if (requestCode == this.requestCode) {
                    companionList = data.getParcelableArrayListExtra("paramCompanion") ?: arrayListOf()

                    if (companionList.isNotEmpty()) {
                        recyclerCompanion.adapter = CompanionAdapter(this@CompanionContentActivity, companionList)
                        recyclerCompanion.adapter?.notifyDataSetChanged()
                    }
                    updateEmptyState()
                    updatePeopleCount()
                }
            }
        }
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)

        if (intent == null) {
            return
        }

        // Only the editor screen's hand-off is handled, and a missing extra never matches. If the
        // new list is empty the old adapter stays, but companionLayout is GONE, so its rows are
        // not shown.
        when (intent.getStringExtra("beforeActivity") ?: "") {
            "CompanionActivity" -> {
                companionList = intent.getParcelableArrayListExtra("paramCompanion") ?: arrayListOf()
                if (companionList.isNotEmpty()) {

                    recyclerCompanion.adapter = CompanionAdapter(this@CompanionContentActivity, companionList)
                    recyclerCompanion.adapter?.notifyDataSetChanged()
                }
                updateEmptyState()
                updatePeopleCount()
            }
        }
    }

    private fun updateEmptyState() {
        if (companionList.size > 0) {
            companionLayout.visibility = View.VISIBLE
            emptyLayout.visibility = View.GONE
        } else {
            companionLayout.visibility = View.GONE
            emptyLayout.visibility = View.VISIBLE
        }
    }

    @SuppressLint("SetTextI18n")
    private fun updatePeopleCount() {
        // The resource is used as a format pattern. For three companions, String.format fills in
        // 3.
        val people = resources.getString(R.string.new_text_29)

        tv_people.text = String.format(people, companionList.size)
    }

    /**
     * 화면 버튼 클릭 처리
     */
    private val clickListener = View.OnClickListener { view ->
        when (view.id) {
            // Visibility is toggled first, and the arrow image is then picked from the new state.
            // Opening shows down_arrow and closing shows up_arrow.
            up_and_down_arrow.id -> {
                if (tvAllCheck.visibility == View.VISIBLE) {
                    tvAllCheck.visibility = View.GONE
                } else {
                    tvAllCheck.visibility = View.VISIBLE
                }

                if (tvAllCheck.visibility == View.VISIBLE) { // open
                    Glide.with(this).load(R.drawable.down_arrow).into(up_and_down_arrow)
                } else {
                    Glide.with(this).load(R.drawable.up_arrow).into(up_and_down_arrow)
                }
            }
            btn_back.id -> onBackPressedDispatcher.onBackPressed()
            btn_plus.id -> {
                // SINGLE_TOP with CLEAR_TOP reuses an existing editor instance, and activityType 2
                // is passed to it with the current list. startActivityForResult is called inside
                // apply, so this is the Intent being sent.
                val intent = Intent(this@CompanionContentActivity, CompanionControlActivity::class.java).apply {
                    flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
                    addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    putExtra("activityType", 2)
                    putParcelableArrayListExtra("paramCompanion", companionList)
                    startActivityForResult(this, requestCode)
                }
            }

            btn_all_request_check.id -> {

                // One request is sent per companion. sendSelfCheckRequest shows the dialog only
                // when it sends one, so an empty list, no connection or no passport number never
                // shows it.
                companionList.forEach {
                    // A null or empty passport number is passed through unchanged, and
                    // sendSelfCheckRequest skips that entry.
                    val passportNumber = it.companionPassportNum

                    sendSelfCheckRequest(it, passportNumber)
                }

            }
        }
    }

    /**
     * 앱 버전명 조회
     */
    private fun getVersionName(): String {
        // An unknown package name makes the result an empty string.
        val pi: PackageInfo?
        try {
            pi = packageManager.getPackageInfo(packageName, 0)
        } catch (e: PackageManager.NameNotFoundException) {
            return ""
        }
        var version: String = pi!!.versionName
        // Both words are removed and the ends trimmed, so "1.2.3 release" becomes "1.2.3".
        version = version.replace("release", "")
        version = version.replace("test", "")
        return version.trim()
    }

    /**
     * 자가진단 요청 & 응답
     */
    private fun sendSelfCheckRequest(companion: ResponseData.CompanionList, companionPassportNum: String?) {
        // Nothing is sent and the dialog stays hidden unless the passport number is non-empty and
        // the connection type is above zero.
        if (companionPassportNum != null && companionPassportNum.isNotEmpty() && NetworkChecker().getConnectionType(this@CompanionContentActivity) > 0) {
            val apiService = NetworkManagerNoNameJava.buildRetrofit().create(RequestInterfaceJava::class.java)
            val param = JSONObject()
            try {
                // The stored psprnbr goes into mstrPsprnbr, and the companion's own number goes
                // into psprnbr.
                param.put("mstrPsprnbr", PreferenceManager.getString(this@CompanionContentActivity, "psprnbr"))
                param.put("psprnbr", companionPassportNum)
                // Every symptom answer is fixed to "N". No user input reaches these fields.
                param.put("feverYn", "N")
                param.put("coughYn", "N")
                param.put("neckPainYn", "N")
                param.put("rsprtnDffcltyYn", "N")
                param.put("clncVisitYn", "N")
                param.put("phGb", "A")
                param.put("verInfo", getVersionName())

                // A stored esntlNo is reused. Only a missing or empty one makes a new value here.
                val uniq = PreferenceManager.getString(this, "esntlNo") // 고유값 난수 생성
                if (uniq != null && uniq.isNotEmpty()) {
                    param.put("esntlNo", uniq)
                } else {
                    val rnd = SecureRandom()
                    rnd.setSeed(Date().time)
                    val temp = StringBuffer()
                    // The range 0..63 gives 64 steps, and each step appends one character. The
                    // character is either one with code 97 to 122 or one digit from nextInt(10),
                    // so the value is 64 characters long.
                    for (i in 0..63) {
                        if (rnd.nextBoolean()) {
                            temp.append((rnd.nextInt(26) + 97).toChar())
                        } else {
                            temp.append(rnd.nextInt(10))
                        }
                    }
                    param.put("esntlNo", temp.toString())
                    // The new value is saved through AppPreferences.put under the key that
                    // getString reads, and it is also sent in this request.
                    AppPreferences.put("esntlNo", temp.toString())
                }

                // A JSONException or a BadTokenException from show skips the enqueue, so in that
                // case no request is sent.
                val body = RequestBody.create(MediaType.parse("application/json"), param.toString())
                // The callback receives the companion so the response can be tied to that entry,
                // and closes the dialog. Calling show on a dialog that is already showing has no
                // further effect.
                progressDialog?.show()
                apiService.selfCheck(body).enqueue(SelfCheckCallback(companion, this@CompanionContentActivity))
            } catch (e: JSONException) {
            } catch (e: WindowManager.BadTokenException) {
            }
        }
    }

    companion object {

        /**
         * 위치 트래킹
         */
        @JvmStatic
        fun sendLocationRequest(activity: CompanionContentActivity, companionPassportNum: String?) {

            // Same guard as the self-check. Without a passport number or a connection, nothing is
            // sent and locationGranted stays unchanged.
            if (companionPassportNum != null && companionPassportNum.isNotEmpty() && NetworkChecker().getConnectionType(activity) > 0) {

                val apiService = NetworkManagerNoNameJava.buildRetrofit().create(RequestInterfaceJava::class.java)

                val param = JSONObject()

                try {
                    param.put("mstrPsprnbr", PreferenceManager.getString(activity, "psprnbr"))
                    param.put("psprnbr", companionPassportNum)
                    // Coordinates come from the shared GlobalValues as strings, whatever they hold
                    // at call time.
                    param.put("lo", GlobalValues.longitude.toString())
                    param.put("la", GlobalValues.latitude.toString())
                    param.put("phGb", "A")
                    param.put("verInfo", activity.getVersionName())

                    val uniq = PreferenceManager.getString(activity, "esntlNo") // 고유값 난수 생성
                    if (uniq != null && uniq.isNotEmpty()) {
                        param.put("esntlNo", uniq)
                    } else {
                        val rnd = SecureRandom()
                        rnd.setSeed(Date().time)
                        val temp = StringBuffer()
                        for (i in 0..63) {
                            if (rnd.nextBoolean()) {
                                temp.append((rnd.nextInt(26) + 97).toChar())
                            } else {
                                temp.append(rnd.nextInt(10))
                            }
                        }
                        param.put("esntlNo", temp.toString())
                        AppPreferences.put("esntlNo", temp.toString())
                    }

                    // Either the fine or the coarse location grant counts. The result is written
                    // back to the activity's field and sent as lcSts ON or OFF.
                    activity.locationGranted = ContextCompat.checkSelfPermission(
                        activity, Manifest.permission.ACCESS_FINE_LOCATION
                    ) == PackageManager.PERMISSION_GRANTED
                            || ContextCompat.checkSelfPermission(
                        activity, Manifest.permission.ACCESS_COARSE_LOCATION
                    ) == PackageManager.PERMISSION_GRANTED

                    param.put("lcSts", if (activity.locationGranted) "ON" else "OFF")
                    // The number comes from the activity's onCreate lookup and may be empty.
                    param.put("usimTelno", activity.phoneNumber)

                    val body = RequestBody.create(MediaType.parse("application/json"), param.toString())

                    // No progress dialog is shown for this request. The response goes to
                    // LocationCallback with the activity.
                    apiService.requestLocation(body).enqueue(LocationCallback(activity))
                } catch (e: JSONException) {
                }
            }
        }
    }
}
