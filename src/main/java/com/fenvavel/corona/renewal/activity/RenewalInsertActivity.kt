/*
 * Runs a registration wizard. It swaps a fragment into one frame layout for each value of
 * stepIndex. The fragments and setPhoneInfo write the collected answers into this activity's
 * public fields. When the step reaches 5, those fields are sent as a JSON body through Retrofit.
 * After the server returns status "S", the values are saved to AppPreferences and one extra insert
 * request is queued per companion. onCompanionSaved counts finished saves and opens
 * RenewalAddInfoActivity once the primary record and every companion are counted.
 */
package com.fenvavel.corona.renewal.activity

import android.content.DialogInterface
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.util.Base64
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.fenvavel.corona.R
import com.fenvavel.corona.kotlin.utils.AppPreferences
import com.fenvavel.corona.network.kotlin.NetworkManager
import com.fenvavel.corona.network.kotlin.RenewalRequestInterface
import com.fenvavel.corona.network.kotlin.RenewalResponseData
import app.feature.selfcheck.renewal.fragment.CompanionFragment
import app.feature.selfcheck.renewal.fragment.ExtraFragment
import app.feature.selfcheck.renewal.fragment.InfoFragment
import app.feature.selfcheck.renewal.fragment.NationFragment
import app.feature.selfcheck.renewal.fragment.PassportFragment
import com.fenvavel.corona.renewal.base.BaseActivity
import app.feature.selfcheck.renewal.base.CompanionInsertCallback
import com.fenvavel.corona.renewal.util.VersionChecker
import app.feature.selfcheck.renewal.request.RegistrationRequestBuilder
import app.common.support.error.NetworkErrors
import com.fenvavel.corona.log.DebugLog
import app.system.process.control.activity.stack.ActivityController
import java.nio.charset.Charset
import kotlinx.android.synthetic.main.activity_renewal_insert.*
import okhttp3.MediaType
import okhttp3.RequestBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class RenewalInsertActivity : BaseActivity() {

    /**
     * The two certification flags are sent as "S" when true and "F" when false. After a successful
     * save they are also stored and combined into telnoCrtfc.
     */
    var koreaPhoneCertified: Boolean = false
    var roamPhoneCertified: Boolean = false
    /**
     * Counts saves reported through onCompanionSaved. It is compared against companionList.size +
     * 1: one count for the primary record plus one for each companion.
     */
    var completedCount = 0

    /**
     * The check uses ==, so navigation happens only on the call that hits the target exactly. With
     * two companions, the third call (3 == 2 + 1) hides loading, starts RenewalAddInfoActivity and
     * finishes this screen. With an empty list, the single call made after the primary save is
     * enough.
     */
    fun onCompanionSaved() {
        completedCount++
        if (companionList.size + 1 == completedCount) {
            hideLoading()
            startActivity(Intent(this, RenewalAddInfoActivity::class.java))
            this.finish()
        }
    }

    /**
     * Must run before step 5 so that submitUserInfo sends these numbers and flags. nationName may
     * be null and is stored as given.
     */
    fun setPhoneInfo(isKorean: Boolean, korean: String, isRoam: Boolean, roam: String, isoAlpha2: String, nationName: String?) {
        koreaPhoneCertified = isKorean
        telNoKorea = korean

        roamPhoneCertified = isRoam
        telNoRoam = roam

        roamNo = isoAlpha2   // 국가코드
        roamingNationCode = nationName // 해외국가명

    }


    var stepIndex = 0 // 0 -> type, 1 국가선택, 2동행자입력, 3 여권정보, 4 추가정보, 5 정보전송
    var visitNations: String? = null
    var visitNationsName: String? = null
    var passport: String = ""
    /**
     * Sent as the primary applicant's passport type unless a fragment changes it. Companion
     * requests always send "F" instead.
     */
    var passportType: String = "F"

    /**
     * Companion requests are sent only after the primary save succeeds. The size of this list also
     * sets the save count that onCompanionSaved waits for.
     */
    var companionList: ArrayList<RenewalResponseData.CompanionList> = ArrayList()
    var roamNo: String = ""
    var roamingNationCode: String? = ""
    var telNoKorea: String = ""
    var telNoRoam: String = ""
    var extraInfo: String = ""

    var pushToken: String = ""

    /**
     * Filled from ANDROID_ID at each submitUserInfo call. Every request body, including the
     * companion ones, reads it from here.
     */
    private var deviceId: String = ""

    /**
     * Holds the Base64 of the phone number chosen in submitUserInfo. It stays empty when neither
     * number is set, and that empty value is what gets saved to preferences.
     */
    var savePhone: String = ""

    fun submitUserInfo() {
        val language = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            this@RenewalInsertActivity.applicationContext.resources.configuration.locales[0].language
        } else {
            this@RenewalInsertActivity.applicationContext.resources.configuration.locale.language
        }

        // Read at submit time rather than in onCreate, so a retry from the error dialog reads it
        // again.
        deviceId = Settings.Secure.getString(applicationContext.contentResolver, Settings.Secure.ANDROID_ID)
        pushToken = AppPreferences.getString("pushTokenKey")

        // Loading is hidden at the start of both Retrofit callbacks, so every outcome of this
        // request clears it.
        showLoading()
        val encodingPassport: String =
            Base64.encodeToString(passport.toByteArray(Charset.forName("UTF-8")), Base64.NO_WRAP)
        // The roaming check runs second and overwrites this one. With both numbers set, savePhone
        // holds the encoded roaming number.
        if (telNoKorea.isNotEmpty()) {
            savePhone =
                Base64.encodeToString(telNoKorea.toByteArray(Charset.forName("UTF-8")), Base64.NO_WRAP)
        }

        if (telNoRoam.isNotEmpty()) {
            savePhone = Base64.encodeToString(telNoRoam.toByteArray(Charset.forName("UTF-8")), Base64.NO_WRAP)
        }

        // The encoded passport fills both the first and the thirteenth argument. The two
        // certification flags are mapped to "S" or "F", and the unused slots are passed as null.
        val body = RegistrationRequestBuilder(this@RenewalInsertActivity).build(
            encodingPassport,
            passportType,
            roamNo,
            telNoKorea,
            telNoRoam,
            if (koreaPhoneCertified) "S" else "F",
            if (roamPhoneCertified) "S" else "F",
            deviceId,
            null,
            pushToken,
            extraInfo,
            visitNations,
            encodingPassport,
            null,
            null,
            null
        )

        val requestBody = RequestBody.create(MediaType.parse("application/json"), body.toString())

        val request = NetworkManager.getRetrofitService(RenewalRequestInterface::class.java)
        // enqueue is asynchronous, so this method returns at once. The outcome arrives later in
        // onFailure or onResponse.
        request.insertUserInfo(requestBody).enqueue(object : Callback<RenewalResponseData.BasicInfoResponseData> {
            override fun onFailure(call: Call<RenewalResponseData.BasicInfoResponseData>, e: Throwable) {
                hideLoading()

                //네트워크 에러
                if (NetworkErrors.isNetworkError(e.javaClass.name)) { //네트워크 에러
                    showConfirmDialog(
                        title = resources.getString(R.string.renewal_text32),
                        message = resources.getString(R.string.renewal_text33),
                        confirmText = resources.getString(R.string.renewal_text220),
                        canceltext = resources.getString(R.string.renewal_text221),
                        confirmClickListener = DialogInterface.OnClickListener { dialog, _ ->
                            submitUserInfo()
                            dialog.dismiss()
                        },
                        cancelClickListener = null
                    )

                } else {
                    // Any other failure shows a dialog that only dismisses itself. stepIndex stays
                    // at 5.
                    showMessageDialog(
                        title = resources.getString(R.string.renewal_text33),
                        message = resources.getString(R.string.renewal_text218),
                        confirmText = resources.getString(R.string.renewal_text219),
                        detailMessage = null,
                        confirmClickListener = DialogInterface.OnClickListener { dialog, _ ->
                            dialog.dismiss()
                        }
                    )
                }
            }

            override fun onResponse(call: Call<RenewalResponseData.BasicInfoResponseData>, response: Response<RenewalResponseData.BasicInfoResponseData>) {
                hideLoading()
                DebugLog.log(response.body()?.message.toString())
                // A missing body or message makes status null. That falls to the else branch,
                // whose dialog then gets a null confirm text.
                val status = response.body()?.message?.status

                when (status) {
                    "S" -> {
                        // The saves below happen only when the version check returns 0. For any
                        // other result this callback does nothing more, and loading has already
                        // been hidden.
                        if (VersionChecker(this@RenewalInsertActivity).check(response.body()?.message?.data?.verInfo) == 0) {
                            if (response.body()?.message?.status == "S") {

                                AppPreferences.put("visitNations", this@RenewalInsertActivity.visitNations)
                                AppPreferences.put("visitNationsName", this@RenewalInsertActivity.visitNationsName)
                                // The Base64 form of the passport is stored, not the raw text, and
                                // savePhone is stored already encoded.
                                AppPreferences.put("passport", encodingPassport)
                                AppPreferences.put("savePhone", this@RenewalInsertActivity.savePhone)
                                AppPreferences.put("roamingNationCode", this@RenewalInsertActivity.roamingNationCode)
                                AppPreferences.put("roamNo", this@RenewalInsertActivity.roamNo)
                                AppPreferences.put("telNoKorea", this@RenewalInsertActivity.telNoKorea)
                                AppPreferences.put("telNoRoam", this@RenewalInsertActivity.telNoRoam)
                                AppPreferences.put("telKorea", koreaPhoneCertified)
                                AppPreferences.put("telRoam", roamPhoneCertified)
                                // Stored as "1" when at least one number is certified, otherwise
                                // "0".
                                AppPreferences.put("telnoCrtfc", if (koreaPhoneCertified || roamPhoneCertified) "1" else "0")
                                AppPreferences.put("isHealthStatusData", false)
                                // This call counts the primary record before any companion request
                                // is queued. With no companions it navigates and finishes right
                                // here, and the loop below has nothing to send.
                                onCompanionSaved()

                                // Each companion gets its own loading call, its data stored under
                                // sharedCompanionData, and a separate insert request.
                                companionList.forEach {
                                    showLoading()
                                    AppPreferences.convertPutDataRenewal(it, "sharedCompanionData")

                                    val companionPassport = it.companionPassportNum

                                    // Base64 Encoding
                                    val encodingPassport: String =
                                        Base64.encodeToString(companionPassport.toByteArray(Charset.forName("UTF-8")), Base64.NO_WRAP)

                                    // Encodes the primary applicant's passport again. It goes in
                                    // the thirteenth slot so that each companion request carries
                                    // the primary passport there as well as its own in the first
                                    // slot.
                                    val encodingPassport2: String =
                                        Base64.encodeToString(passport.toByteArray(Charset.forName("UTF-8")), Base64.NO_WRAP)

                                    val body = RegistrationRequestBuilder(this@RenewalInsertActivity).build(
                                        encodingPassport,
                                        "F",
                                        roamNo,
                                        telNoKorea,
                                        telNoRoam,
                                        if (koreaPhoneCertified) "S" else "F",
                                        if (roamPhoneCertified) "S" else "F",
                                        deviceId,
                                        null,
                                        pushToken,
                                        null,
                                        null,
                                        encodingPassport2,
                                        "F",
                                        null,
                                        null
                                    )

                                    val requestBody = RequestBody.create(MediaType.parse("application/json"), body.toString())
                                    val request =
                                        NetworkManager.getRetrofitService(RenewalRequestInterface::class.java)
                                    // Each companion request gets a CompanionInsertCallback built
                                    // with this activity.
                                    request.insertUserInfo(requestBody).enqueue(CompanionInsertCallback(this@RenewalInsertActivity))
                                }
                            }
                        }
                    }
                    else ->
                        showMessageDialog(
                            title = resources.getString(R.string.renewal_text33),
                            message = null,
                            confirmText = response.body()?.message?.msg,
                            detailMessage = null,
                            confirmClickListener = DialogInterface.OnClickListener { dialog, _ ->
                                dialog.dismiss()
                            }
                        )
                }
            }
        })
    }


    /**
     * offset is added to stepIndex, not assigned to it, so callers pass +1 to move forward. From step
     * 4, showStep(1) reaches 5 and submits.
     */
    fun showStep(offset: Int) {
        stepIndex += offset
        val fragment: Fragment
        // Steps 0, 3 and 4 each pass the argument type 0 in a Bundle. Step 2 sets the same type
        // through withType(0).
        when (stepIndex) {
            0 -> {
                fragment = InfoFragment()
                val bundle = Bundle()
                bundle.putInt("type", 0)
                fragment.arguments = bundle
            }
            1 -> {
                 // Step 1 forwards the nation extra from the launching Intent, which may be null.
                 // It replaces the fragment itself and returns early.
                 val nationName: String? = intent.getStringExtra("nation")
                 val nationFragment = NationFragment()
                 val bundle = Bundle()
                 bundle.putInt("type", 0)
                 bundle.putString("nation", nationName)
                 nationFragment.arguments = bundle
                 replaceFragment(nationFragment)
                 return
            }

            2 -> fragment = CompanionFragment().withType(0)
            3 -> {
                fragment = PassportFragment()
                val bundle = Bundle()
                bundle.putInt("type", 0)
                fragment.arguments = bundle
            }
            4 -> {
                fragment = ExtraFragment()
                val bundle = Bundle()
                bundle.putInt("type", 0)
                fragment.arguments = bundle
            }
            // Step 5 shows no new fragment, so the step 4 screen stays visible while the request
            // runs.
            5 -> {
                submitUserInfo()
                return
            }
            else -> return
        }
        replaceFragment(fragment)

    }

    /**
     * Every step is added to the back stack. Because of that,
     * onBackPressedDispatcher.onBackPressed in onBackPressed returns to the previous fragment.
     */
    fun replaceFragment(fragment: Fragment) {
        supportFragmentManager.beginTransaction().let {
            it.replace(frameLayout.id, fragment)
            it.addToBackStack(null)
            it.commit()
        }
    }


    override fun onBackPressed() {
        // At step 0 or 5, back opens a dialog instead of moving. Its only button, the cancel text,
        // runs a listener that closes every activity through ActivityController and exits the
        // process.
        when(stepIndex) {
            5,0 -> {
                val clickListener =
                    DialogInterface.OnClickListener { dialog, _ ->
                        dialog.dismiss()
                        ActivityController.finishAll(this@RenewalInsertActivity, 0)
                        System.runFinalization()
                        System.exit(0)
                    }
                showConfirmDialog(
                    title = resources.getString(R.string.renewal_text32),
                    message = resources.getString(R.string.renewal_text33),
                    confirmText = null,
                    canceltext = resources.getString(R.string.renewal_text224),
                    confirmClickListener = clickListener,
                    cancelClickListener = null
                )
            }
            // At step 3, goBack is called on a newly created CompanionFragment. Then the step is
            // decremented and the back stack is popped.
            3 -> {
                CompanionFragment().goBack()
                stepIndex--
                onBackPressedDispatcher.onBackPressed()
            }
            else -> {
                // The check keeps stepIndex from going below 0 before the back stack is popped.
                if (stepIndex > 0) {
                    stepIndex--
                }
                onBackPressedDispatcher.onBackPressed()
            }
        }

    }



    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be set before showStep, because replaceFragment looks up frameLayout
        // from this layout.
        setContentView(R.layout.activity_renewal_insert)
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                val window =
                    window ?: null //  Activity.Window.setStatusBarColor 는 Api 21 이상에서만 사용가능하므로
                if (window != null) {
                    window.statusBarColor = ContextCompat.getColor(this, R.color.colorDeepBlue)
                }
            }
        } catch (error: OutOfMemoryError) {
            // ignore the error - status bar color won't be changed...
        }

        // Since showStep adds its argument, this lands on step 0 (InfoFragment) only because
        // stepIndex starts at 0.
        showStep(defaultIndex)

    }


    companion object {
        /**
         * Used as an offset to showStep, not as an absolute step number.
         */
        const val defaultIndex = 0
    }



}
