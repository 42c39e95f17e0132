/*
 * Drives the main screen: it queries the server for certification state, the last self-check and
 * quarantine info, then shows the matching fragment and refreshes it. onCreate and refreshAll fire
 * all three requests at once, and they may complete in any order. Each request body carries the
 * stored passport value and version info from VersionInfoProvider. Results land in the activity's
 * fields (lastSelfCheckData, qrantRstInfo, the two verified flags), which refreshFragments pushes
 * into whichever main fragments are attached. CertificationCallback handles the certification
 * reply, and its type argument selects which fragment it refreshes.
 */
package com.fenvavel.corona.renewal.activity

import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.View

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import app.common.support.error.NetworkErrors
import app.system.process.control.activity.stack.ActivityController

import com.bumptech.glide.Glide
import com.fenvavel.corona.R
import com.fenvavel.corona.log.DebugLog
import com.fenvavel.corona.kotlin.utils.AppPreferences
import com.fenvavel.corona.network.kotlin.NetworkManager
import com.fenvavel.corona.network.kotlin.RenewalRequestInterface
import com.fenvavel.corona.network.kotlin.RenewalResponseData
import com.fenvavel.corona.renewal.base.BaseActivity
import com.fenvavel.corona.renewal.fragment.RenewalMainDefaultFragment
import com.fenvavel.corona.renewal.fragment.RenewalMainIsolationBandFragment
import com.fenvavel.corona.renewal.util.VersionChecker
import com.fenvavel.corona.renewal.util.VersionInfoProvider

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

import kotlinx.android.synthetic.main.activity_renewal_main.*

import org.json.JSONObject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

import okhttp3.MediaType
import okhttp3.RequestBody

/**
 * Loading indicators, alerts and notices (showLoading, hideLoading, showAlert, showNotice) come
 * from BaseActivity. The menu round-trip and pull-to-refresh both end in refreshAll.
 */
class RenewalMainActivity : BaseActivity() {

    companion object {
        /**
         * Passed as the type to requestCertification, where it selects the refresh-all branch of
         * CertificationCallback. It is also put into each fragment's arguments under "type".
         */
        const val DEFAULT_TYPE = 0
    }

    /**
     * Set by loadLastSelfCheckDate and read by fragments through getLastSelfCheckData; it stays
     * null until that response arrives or when the body lacks data.
     */
    private var lastSelfCheckData: RenewalResponseData.SelectLastSelfCheckData? = null
    /**
     * Holds the quarantine info from the last loadCertInfo response; it is overwritten, possibly
     * with null, on every successful response.
     */
    private var qrantRstInfo: RenewalResponseData.QrantRstInfo? = null

    /**
     * Written only by CertificationCallback, and only when the version check returns 0. Otherwise
     * both flags keep their previous values, which start as false.
     */
    var isPassportVerified = false
    var isPhoneVerified = false

    private var isDialogShown = false
    /**
     * Holds the islGb value of the last quarantine response, or an empty string when it was
     * missing. It chooses the label and the fragment in loadCertInfo.
     */
    private var userTypeCode = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_renewal_main)

        // Any OutOfMemoryError raised while colouring the status bar is swallowed, so the bar
        // keeps its default colour.
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                window?.statusBarColor = ContextCompat.getColor(this, R.color.colorDeepBlue)
            }
        } catch (e: OutOfMemoryError) {
        }

        btn_menu.setOnClickListener(menuClickListener)
        // The three loads run concurrently; each response refreshes the fragments itself, so the
        // code needs no completion order.
        requestCertification(DEFAULT_TYPE, null)
        loadLastSelfCheckDate()
        loadCertInfo()

        // Image
        if (Locale.getDefault().language == Locale.KOREAN.language) {
            Glide.with(this).load(R.drawable.main_logo_ko).into(iv_logo)
        } else {
            Glide.with(this).load(R.drawable.main_logo_en).into(iv_logo)
        }

        // Pull-to-refresh reruns the same three requests as startup.
        refreshLayout?.setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                refreshAll()
            }
        })
    }

    fun refreshAll() {
        requestCertification(DEFAULT_TYPE, null)
        loadLastSelfCheckDate()
        loadCertInfo()
        // The swipe spinner is cleared as soon as the requests are queued, not when they complete.
        refreshLayout?.isRefreshing = false
    }

    /**
     * Fragments read the self-check result here after refreshFragments calls them.
     */
    fun getLastSelfCheckData(): RenewalResponseData.SelectLastSelfCheckData? {
        return lastSelfCheckData
    }

    override fun onBackPressed() {
        // Exit confirmation: the positive button finishes every activity tracked by
        // ActivityController and then ends the process, so nothing runs after System.exit.
        hideLoading()
        showAlert(resources.getString(R.string.renewal_text32),
                resources.getString(R.string.renewal_text33),
                null,
                resources.getString(R.string.renewal_text224),
                DialogInterface.OnClickListener { dialog, _ ->
                    dialog.dismiss()
                    ActivityController.finishAll(this@RenewalMainActivity, 0);
                    System.runFinalization();
                    System.exit(0);
                },
                null)
    }

    /**
     * type and fragment are handed to CertificationCallback. A type of 2 or 3 requires a fragment
     * of the matching class, and any other value refreshes all attached fragments. If
     * AppPreferences returns null for "passport", the !! throws before any request is sent.
     */
    fun requestCertification(type: Int, fragment: Fragment?) {
        showLoading()

        val ppn = AppPreferences.getString("passport")!!
        // The body holds the passport value under psprnbr, a fixed phGb value and a verInfo
        // object. loadLastSelfCheckDate and loadCertInfo build the same body.
        val json: JSONObject = JSONObject().put("psprnbr", ppn).put("phGb", "A")
        json.put("verInfo", VersionInfoProvider(this).create())
        DebugLog.log(json.toString())

        val body = RequestBody.create(MediaType.parse("application/json"), json.toString())
        val service = NetworkManager.getRetrofitService(RenewalRequestInterface::class.java)
        service.requestCertificationState(body).enqueue(CertificationCallback(this, type, fragment))
    }

    /**
     * Only fragments attached at call time are refreshed; a fragment shown later reads the loaded
     * data when its view is created.
     */
    fun refreshFragments() {
        val fragments = supportFragmentManager
        Log.e("f", "fragment size : " + fragments.fragments.size)

        // Both fragment classes get the same two refresh calls; fragments of any other class are
        // skipped.
        for (fragment in supportFragmentManager.fragments) {
            if (fragment is RenewalMainDefaultFragment) {
                fragment.refreshCertification()
                fragment.refreshSelfCheck()
            } else if (fragment is RenewalMainIsolationBandFragment) {
                fragment.refreshCertification()
                fragment.refreshSelfCheck()
            }
        }
    }

    /**
     * Shows the loading indicator and fetches the last self-check. It stores the result in
     * lastSelfCheckData and then refreshes the attached fragments.
     */
    fun loadLastSelfCheckDate() {
        showLoading()

        val ppn = AppPreferences.getString("passport")!!
        val json: JSONObject = JSONObject().put("psprnbr", ppn).put("phGb", "A")

        json.put("verInfo", VersionInfoProvider(this).create())
        val body = RequestBody.create(MediaType.parse("application/json"), json.toString())

        val service = NetworkManager.getRetrofitService(RenewalRequestInterface::class.java)

        service.requestLastSelfCheckDate(body).enqueue(object : Callback<RenewalResponseData.SelectLastSelfCheckResponseData> {
            override fun onResponse(call: Call<RenewalResponseData.SelectLastSelfCheckResponseData>, response: Response<RenewalResponseData.SelectLastSelfCheckResponseData>) {
                hideLoading()

                DebugLog.log(response.body()?.message.toString())
                // A missing body or message leaves lastSelfCheckData null, and fragments are still
                // refreshed with that null.
                lastSelfCheckData = response.body()?.message?.data

                refreshFragments()
            }

            override fun onFailure(call: Call<RenewalResponseData.SelectLastSelfCheckResponseData>, t: Throwable) {
                hideLoading()
                // The throwable's class name decides the dialog: network errors offer a retry that
                // reissues this same request, and any other failure gets a notice that only
                // dismisses.
                if (NetworkErrors.isNetworkError(t.javaClass.name)) {
                    showAlert(resources.getString(R.string.renewal_text32),
                            resources.getString(R.string.renewal_text33),
                            resources.getString(R.string.renewal_text220),
                            resources.getString(R.string.renewal_text221),
                            DialogInterface.OnClickListener { dialog, _ ->
                                loadLastSelfCheckDate()
                                dialog.dismiss()
                            }, null)
                } else {
                    showNotice(resources.getString(R.string.renewal_text33),
                            resources.getString(R.string.renewal_text218),
                            resources.getString(R.string.renewal_text219),
                            null,
                            DialogInterface.OnClickListener { dialog, _ ->
                                dialog.dismiss()
                            })
                }
            }
        })
    }

    /**
     * Fetches quarantine info with no loading indicator. The response handler then announces any
     * change in user type, checks the fifteen-day window, sets the type label and swaps in the
     * fragment for that type.
     */
    fun loadCertInfo() {
        val ppn = AppPreferences.getString("passport")!!
        val json: JSONObject = JSONObject().put("psprnbr", ppn).put("phGb", "A")
        json.put("verInfo", VersionInfoProvider(this).create())
        val body = RequestBody.create(MediaType.parse("application/json"), json.toString())

        val service = NetworkManager.getRetrofitService(RenewalRequestInterface::class.java)

        service.requestCertInfo(body).enqueue(object : Callback<RenewalResponseData.SelectLastSelfCheckResponseData> {
            override fun onResponse(call: Call<RenewalResponseData.SelectLastSelfCheckResponseData>, response: Response<RenewalResponseData.SelectLastSelfCheckResponseData>) {
                DebugLog.log(response.body()?.message.toString())
                qrantRstInfo = response.body()?.message?.data?.qrantRstInfo

                // A missing islGb becomes an empty string, so it takes the else branches below.
                val islGb = qrantRstInfo?.islGb ?: ""
                userTypeCode = islGb

                // The notice appears only when the type differs from the value stored by the
                // previous response. Type "1" shows nothing here, and "0", "2" and every other
                // value show their notices. The new value is then stored, so the same type does
                // not show the notice again.
                val prevIslGb = AppPreferences.getString("userType")
                if(prevIslGb != islGb) {
                    when(islGb) {
                        "0" -> showNotice(resources.getString(R.string.renewal_text33), null, resources.getString(R.string.renewal_text283), null,
                                DialogInterface.OnClickListener { dialog, _ -> dialog.dismiss() })
                        "1" -> null
                        "2" -> showNotice(resources.getString(R.string.renewal_text33), null, resources.getString(R.string.renewal_text282), null,
                                DialogInterface.OnClickListener { dialog, _ -> dialog.dismiss() })
                        else -> showNotice(resources.getString(R.string.renewal_text33), null, resources.getString(R.string.renewal_text283), null,
                                DialogInterface.OnClickListener { dialog, _ -> dialog.dismiss() })
                    }
                }
                AppPreferences.put("userType", islGb)

                // For any type but "2" that has a taPrearngedate, that date is parsed as yyyyMMdd.
                // Both it and today are cut to midnight, and fifteen days are added to it.
                // Example: day D yields D+15 at 00:00, so the notice appears only from D+16
                // onward, because the comparison is strictly less-than.
                if(userTypeCode != "2") {
                    qrantRstInfo?.taPrearngedate?.let { taPrearngedate ->
                        val dtformat = SimpleDateFormat("yyyyMMdd")
                        val prearngeDateFormat = dtformat.parse(taPrearngedate)
                        val prearngeCal = Calendar.getInstance()
                        // The deprecated Date getters return years offset from 1900 and zero-based
                        // months, which is why 1900 is added and the month passes straight into
                        // Calendar.
                        prearngeCal.set(prearngeDateFormat.year + 1900, prearngeDateFormat.month, prearngeDateFormat.date, 0, 0, 0)
                        prearngeCal.set(Calendar.MILLISECOND, 0)
                        prearngeCal.add(Calendar.DATE, 15)

                        val nowDateFormat = Date()
                        val nowCal = Calendar.getInstance()
                        nowCal.set(nowDateFormat.year + 1900, nowDateFormat.month, nowDateFormat.date, 0, 0, 0)
                        nowCal.set(Calendar.MILLISECOND, 0)

                        DebugLog.log("$taPrearngedate, ${prearngeCal.time.toString()}, ${nowCal.time.toString()}")

                        if (prearngeCal.time < nowCal.time) showNotice(resources.getString(R.string.renewal_text33), null, resources.getString(R.string.alert_leave_14days), null,
                                DialogInterface.OnClickListener { dialog, _ -> dialog.dismiss() })
                    }
                }

                var typeString = ""

                // With no quarantine info the label falls back to the same default string used for
                // unknown types.
                if(this@RenewalMainActivity.qrantRstInfo != null) {
                    when(userTypeCode) {
                        "1" -> typeString = resources.getString(R.string.renewal_text413)
                        "2" -> typeString = resources.getString(R.string.renewal_text86)
                        else -> typeString = resources.getString(R.string.renewal_text225)
                    }
                }
                else {
                    typeString = resources.getString(R.string.renewal_text225)
                }

                tv_user_type?.setText(typeString)

                // Type "1" only shows an alert whose two buttons both just dismiss, and it returns
                // before any fragment is replaced. Type "2" goes to the isolation fragment, and
                // every other value falls through to the default fragment.
                when(userTypeCode) {
                    "1" -> {
                        val yesCall = DialogInterface.OnClickListener { dialog, _ -> dialog.dismiss() }
                        val noCall = DialogInterface.OnClickListener { dialog, _ -> dialog.dismiss() }
                        showAlert(resources.getString(R.string.renewal_text207),
                                resources.getString(R.string.renewal_text33),
                                null,
                                resources.getString(R.string.renewal_text233),
                                yesCall,
                                noCall)
                        return
                    }
                    "2" -> {
                        // The isAppToApp flag is cleared before the external link opens, so each
                        // stored true triggers it once. FLAG_ACTIVITY_NEW_TASK is added to the
                        // view intent.
                        if(AppPreferences.getBoolean("isAppToApp")) {
                            AppPreferences.put("isAppToApp", false)
                            val uri = Uri.parse("safekoreasqsm://sqsm?psprnbr=")
                            val viewIntent = Intent(Intent.ACTION_VIEW, uri)
                            viewIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            startActivity(viewIntent)
                        }

                        val fragment = RenewalMainIsolationBandFragment()
                        val bundle = Bundle()
                        bundle.putInt("type", DEFAULT_TYPE)
                        fragment.arguments = bundle
                        // showFragment replaces the container and pushes onto the back stack, so
                        // every successful response adds another entry.
                        showFragment(fragment)
                        return
                    }
                }
                if(AppPreferences.getBoolean("isAppToApp")) {
                    AppPreferences.put("isAppToApp", false)
                    val uri = Uri.parse("safekoreasqsm://sqsm?psprnbr=")
                    val viewIntent = Intent(Intent.ACTION_VIEW, uri)
                    viewIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    startActivity(viewIntent)
                }
                val fragment = RenewalMainDefaultFragment()
                val bundle = Bundle()
                bundle.putInt("type", DEFAULT_TYPE)
                fragment.arguments = bundle
                showFragment(fragment)
            }

            // The network-error retry calls loadCertInfo again; other failures only show a
            // dismissable notice.
            override fun onFailure(call: Call<RenewalResponseData.SelectLastSelfCheckResponseData>, t: Throwable) {
                if (NetworkErrors.isNetworkError(t.javaClass.name)) {
                    showAlert(resources.getString(R.string.renewal_text32),
                            resources.getString(R.string.renewal_text33),
                            resources.getString(R.string.renewal_text220),
                            resources.getString(R.string.renewal_text221),
                            DialogInterface.OnClickListener { dialog, _ ->
                                loadCertInfo()
                                dialog.dismiss()
                            }, null)
                } else {
                    showNotice(resources.getString(R.string.renewal_text33),
                            resources.getString(R.string.renewal_text218),
                            resources.getString(R.string.renewal_text219),
                            null,
                            DialogInterface.OnClickListener { dialog, _ ->
                                dialog.dismiss()
                            })
                }
            }
        })
    }

    /**
     * Swaps the fragment into frameLayout and adds the transaction to the back stack. Nothing
     * happens when the synthetic view lookup yields null.
     */
    fun showFragment(fragment: Fragment) {
        try {
            frameLayout?.let {
                it.id.let { id ->
                    supportFragmentManager.beginTransaction()
                            .replace(id, fragment)
                            .addToBackStack(null)
                            .commit()
                }
            }
        } catch (e: IllegalStateException) {
            // The transaction is dropped if it cannot be committed.
        }
    }

    /**
     * Opens the menu activity for a result; requestCode is declared below but is read only when a
     * click happens, by which time it is initialised.
     */
    private val menuClickListener = View.OnClickListener { v ->
        when (v.id) {
            btn_menu.id -> {
                val intent = Intent(this@RenewalMainActivity, RenewalMenuActivity::class.java)
                intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_CLEAR_TASK
                startActivityForResult(intent, requestCode)
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Only a RESULT_OK return from the menu request triggers a full reload; cancelled or other
        // results change nothing.
        if(requestCode == this.requestCode && resultCode == RESULT_OK) {
            refreshAll()
        }
    }

    private val requestCode = 6950
}

/**
 * Handles the certification response for requestCertification. It hides the loading indicator and
 * updates the activity's verification flags when the version check passes. It then refreshes
 * either the one fragment given or every attached fragment.
 */
class CertificationCallback(activity: RenewalMainActivity, type: Int, fragment: Fragment?): Callback<RenewalResponseData.CertificationResponseData> {
    private val activity = activity
    private val type = type
    private val fragment = fragment

    override fun onResponse(call: Call<RenewalResponseData.CertificationResponseData>, response: Response<RenewalResponseData.CertificationResponseData>) {
        activity.hideLoading()
        DebugLog.log(response.body()?.message.toString())

        val checker = VersionChecker(activity)
        // VersionChecker receives verInfo even when it is null; the flags change only when check
        // returns 0.
        var verInfo = response.body()?.message?.verInfo

        if(0 == checker.check(verInfo)) {
            // A value is "verified" only when the field equals "S". The phone counts as verified
            // when either the telno or the romgTelno field is "S".
            activity.isPassportVerified = response.body()?.message?.psprnbr_vrify == "S"
            activity.isPhoneVerified = (response.body()?.message?.telno_vrify == "S" || response.body()?.message?.romgTelno_vrify == "S")
        }

        // Types 2 and 3 cast the stored fragment, so a null or a fragment of another class throws
        // here. All other types, including DEFAULT_TYPE, refresh every attached fragment.
        when(type) {
            2 -> {
                fragment as RenewalMainDefaultFragment
                fragment.refreshCertification()
            }
            3 -> {
                fragment as RenewalMainIsolationBandFragment
                fragment.refreshCertification()
            }
            else -> {
                activity.refreshFragments()
            }
        }
    }

    override fun onFailure(call: Call<RenewalResponseData.CertificationResponseData>, t: Throwable) {
        activity.hideLoading()
        // A network error offers a retry that reruns requestCertification with the same type and
        // fragment, and other errors only show a notice. Both paths hide the loading indicator
        // first.
        if (NetworkErrors.isNetworkError(t.javaClass.name)) {
            activity.showAlert(activity.resources.getString(R.string.renewal_text32),
                    activity.resources.getString(R.string.renewal_text33),
                    activity.resources.getString(R.string.renewal_text220),
                    activity.resources.getString(R.string.renewal_text221),
                    DialogInterface.OnClickListener { dialog, _ ->
                        activity.requestCertification(type, fragment)
                        dialog.dismiss()
                    },
                    null)
        } else {
            activity.showNotice(activity.resources.getString(R.string.renewal_text33),
                    activity.resources.getString(R.string.renewal_text218),
                    activity.resources.getString(R.string.renewal_text219),
                    null,
                    DialogInterface.OnClickListener { dialog, _ ->
                        dialog.dismiss()
                    })
        }
    }
}
