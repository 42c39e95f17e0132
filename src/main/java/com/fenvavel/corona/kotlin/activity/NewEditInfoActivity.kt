/*
 * Lets a user review and resubmit their registration details. On start it loads the record for the
 * stored passport number from the server. That record fills the nationality buttons, phone fields,
 * spinners, stay-type radios and signature preview. The phone certification, companion and
 * signature screens return their results through onActivityResult or onNewIntent, and those
 * results are copied into the activity's fields. The submit button validates the form in
 * onButtonClickListener, then submitInfo builds a JSON body mostly from those fields rather than
 * from the views and enqueues the update call. Both network calls create and persist a
 * 64-character device key when preferences hold none.
 */
package com.fenvavel.corona.kotlin.activity

import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.text.InputFilter
import android.util.Base64
import android.view.Gravity
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.widget.AdapterView
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDialog
import androidx.appcompat.widget.AppCompatSpinner
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.dialog.CallAlertDialog
import corona.app.common.view.adapter.CompanionAdapter
import corona.app.common.view.dialog.NoticeDialog
import com.app.main.ui.dialog.ErrorDialog
import com.bumptech.glide.Glide
import com.fenvavel.corona.log.DebugLog
import com.fenvavel.corona.R
import com.fenvavel.corona.Activity.MainActivity
import com.fenvavel.corona.kotlin.utils.AppPreferences
import com.fenvavel.corona.kotlin.utils.NetworkStateCheck
import com.fenvavel.corona.kotlin.utils.ShowOrHideKeyboard
import com.fenvavel.corona.network.kotlin.NetworkManager
import com.fenvavel.corona.network.kotlin.NetworkManagerNoName
import com.fenvavel.corona.network.kotlin.RequestInterface
import com.fenvavel.corona.network.kotlin.ResponseData

import java.security.SecureRandom
import java.util.ArrayList
import java.util.Locale
import java.util.regex.Pattern

import okhttp3.MediaType
import okhttp3.RequestBody

import org.json.JSONObject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Form state lives partly in fields and partly in views. Certification flags, phone numbers,
 * nationType, the signature and the stay type are kept in fields. submitInfo sends the field
 * values, so every screen result that changes them has to be copied in here before submit.
 */
class NewEditInfoActivity : AppCompatActivity() {

    /**
     * Set from the server's "S" flags on load and from certification results. submitInfo turns
     * each one back into "S" or "F". Any one of isCertifiedInKorea, isCertifiedRoaming or
     * isRoamingPhoneType satisfies the submit phone check on its own.
     */
    private var isCertifiedInKorea = false
    private var isCertifiedToFriend = false// 본인,지인 인증여부
    private var isCertifiedRoaming = false
    /**
     * True only while the radioGroup2 listener last saw rg_btn5 checked. While true, the submit
     * check accepts the form without any phone number and leaves the phone error display alone.
     */
    private var isRoamingPhoneType = false

    /**
     * Only incremented, in finishIfAllUpdated, where it is compared with companionList.size + 1.
     */
    private var completedCount = 0      // 업데이트 완료 수
    /**
     * Set at submit time. It is true when input_phone_num2 holds at least 5 characters: "1234"
     * fails and "12345" passes.
     */
    var isPhoneNumberValid = false      // 지인 번호(선택) 유효여부
    var progressDialog : AppCompatDialog? = null      // 로딩 다이얼로그
    var companionList : ArrayList<ResponseData.CompanionList> = ArrayList()   // 관계자 목록
    /**
     * Holds "KOREA", "CHINA" or "JAPAN", set from the buttons or the server record. The
     * other-nationality button empties it, and submit then sends the trimmed input_national_ect
     * text instead.
     */
    private var nationType = ""         // 국적 종류
    /**
     * Copied from psprnbrVrifySe in the load response and echoed unchanged under the same key in
     * the update request. It stays empty if the load never succeeded.
     */
    private var passportVerifyCode = ""      // 여권 번호 검증 값

    // 요청 값
    private val phoneCertRequestCode = 12423        // 휴대폰 본인 인증
    /**
     * These request codes let onActivityResult tell which screen returned. Each launch in
     * onButtonClickListener passes the matching code.
     */
    private val companionRequestCode = 3241         // 관계자 정보
    private val signatureRequestCode = 1278         // 자필서명

    // 통신 파라미터
    private var selfPhoneNumber = ""                // 본인 번호
    /**
     * Overwritten at submit from input_phone_num2, and emptied when that text is shorter than 5
     * characters. A number received from the certification screen is therefore replaced by
     * whatever is typed there.
     */
    private var acquaintancePhoneNumber = ""        // 지인 번호
    private var roamingPhoneNumber = ""             // 해외 번호
    private var roamingNation = ""                  // 해외 번호 국가
    /**
     * The signature image as Base64 without line breaks. Empty means no signature: that blocks
     * submit and lets a tap on the signature area open the signature flow.
     */
    var signatureBase64 = ""                // 서명 파일(Base64)
    /**
     * Filled from Settings.Secure.ANDROID_ID in submitInfo only when that lookup is non-null;
     * otherwise the previous value, initially empty, is sent.
     */
    private var deviceId = ""                       // 안드로이드 디바이스 아이디
    /**
     * Nullable because submitInfo stores null when neither stay radio is checked. Otherwise it
     * holds "S" or "L".
     */
    private var stayPeriodType: String? = ""        // 체류 기간 구분값
    /**
     * Re-read from the "pushTokenKey" preference on each submit. A missing preference keeps the
     * previous value.
     */
    private var pushToken = ""                      // 푸시 토큰
    /**
     * Built by updateLocale as language, a hyphen, then country.
     */
    private var deviceLanguage = ""                 // 언어 구분 국가

    companion object {
        const val UNSET_CODE = 0

        // 키보드 숨기기
        fun hideKeyboardFor(activity: NewEditInfoActivity) {
            // A new ShowOrHideKeyboard is created on each call. Listeners can then hide the
            // keyboard with only the activity reference.
            ShowOrHideKeyboard().hideKeyboard(activity)
        }
    }

    /**
     * 여권 정보를 가져오는 함수
     *
     * 여권 정보 관련 통신
     */
    fun loadPassportInfo(passportNumberTemp: String?) {
        // A null or empty number skips the request entirely. It shows a dialog whose button closes
        // this screen, opens the language selector and clears every preference.
        if (passportNumberTemp != null && passportNumberTemp.isNotEmpty()) {
            // Both callbacks dismiss this dialog first, so every completed request closes it.
            progressDialog?.show()

            val params = JSONObject()
            params.put("psprnbr", passportNumberTemp)
            // phGb is sent as "A" both here and in the update request built by submitInfo.
            params.put("phGb", "A")

            // App Version get
            params.put("verInfo", getAppVersion())

            // 장치 정보 생성
            var esntlNo = AppPreferences.getString("esntlNo")

            // 장치 정보가 없는 경우 새로 생성
            if (esntlNo == null || esntlNo.isEmpty()) {
                // The device key is generated only when the "esntlNo" preference is null or empty,
                // then stored so later loads and submits reuse it. submitInfo repeats the same
                // generation for the same case.
                val packageName = SecureRandom()
                val stringBuffer = StringBuffer()

                // 영문 소문자와 숫자로 이루어진 64자리 난수 문자열 생성
                for (i in 0..63) {
                    // Each of the 64 positions is chosen by a coin flip. One side appends a
                    // lowercase letter from 97 + nextInt(26), that is 'a' through 'z'. The other
                    // side appends a digit as its decimal text, for example nextInt(10) = 7
                    // appends "7".
                    if (packageName.nextBoolean()){
                        stringBuffer.append((97 + packageName.nextInt(26)).toChar())
                    } else {
                        stringBuffer.append(packageName.nextInt(10))
                    }
                }
                esntlNo = stringBuffer.toString()
                params.put("esntlNo", esntlNo)
                // The key is stored before the request is sent, so a failed request still leaves
                // it in place for the next attempt.
                AppPreferences.put("esntlNo", esntlNo)
            } else {
                params.put("esntlNo", esntlNo)
            }

            // The body is the JSON object's string form sent with an application/json media type.
            val requestBody = RequestBody.create(MediaType.parse("application/json"), params.toString())
            val call = NetworkManager.getRetrofitService(RequestInterface::class.java).selectInfo(requestBody)
            // PassportCallback is given this activity and the requested number. The anonymous
            // subclass supplies both outcomes, and onResponse compares the record against that
            // same number.
            call.enqueue(object : PassportCallback(this, passportNumberTemp) {

                override fun onFailure(call: Call<ResponseData.SelectInfoResponseData>, t: Throwable) {
                    t.printStackTrace()

                    progressDialog?.dismiss()
                    // Host lookup failures are recognised by the exception class name. They get an
                    // ErrorDialog with listeners coded 0 and 2. Every other failure gets a
                    // NoticeDialog with alert_server_failed and listener code 1.
                    if (t.javaClass.name.contains("UnknownHostException"))
                        ErrorDialog(this@NewEditInfoActivity, DialogClickListener(0, this), DialogClickListener(2, this)).show()
                    else
                        NoticeDialog(this@NewEditInfoActivity, resources.getString(R.string.alert_server_failed), DialogClickListener(1, this)).show()
                }

                override fun onResponse(call: Call<ResponseData.SelectInfoResponseData>, response: Response<ResponseData.SelectInfoResponseData>) {
                    progressDialog?.dismiss()

                    val responseBody = response.body()
                    val modelTemp = responseBody?.message
                    DebugLog.log(modelTemp.toString())

                    // A missing body or message ends here, with the progress dialog already gone
                    // and the form left unfilled.
                    if (modelTemp == null) return

                    // A record whose passport number is empty or differs from the requested one is
                    // rejected. The non-cancelable dialog finishes the activity when its button is
                    // pressed.
                    if (modelTemp.psprnbr.isNullOrEmpty() || modelTemp.psprnbr != passportNumberTemp) {
                        val messageDialog = CallAlertDialog(this@NewEditInfoActivity, resources.getString(R.string.alert_server_failed), resources.getString(R.string.dialogOk))
                        messageDialog.clickListener = View.OnClickListener { finish(); messageDialog.dismiss() }
                        messageDialog.setCancelable(false)
                        try {
                            messageDialog.window?.setGravity(Gravity.CENTER)
                        } catch (e: WindowManager.BadTokenException) {}
                        messageDialog.show()
                    } else {
                        // A null verification code is stored as an empty string.
                        passportVerifyCode = modelTemp.psprnbrVrifySe ?: ""

                        // The server's nlty picks the highlighted button: it gets border3_ripple
                        // and white text, the others border1_ripple and colorText. null leaves the
                        // buttons and nationType untouched. Any other value highlights the
                        // other-nationality button and writes the value into input_national_ect
                        // without setting nationType, so submit reads that text when nationType is
                        // empty.
                        when (modelTemp.nlty) {
                            "KOREA" -> {
                                nationType = "KOREA"
                                findViewById<Button>(R.id.btn_national_korea).background = resources.getDrawable(R.drawable.border3_ripple)
                                findViewById<Button>(R.id.btn_national_korea).setTextColor(resources.getColor(R.color.colorWhite))
                                findViewById<Button>(R.id.btn_national_china).background = resources.getDrawable(R.drawable.border1_ripple)
                                findViewById<Button>(R.id.btn_national_china).setTextColor(resources.getColor(R.color.colorText))
                                findViewById<Button>(R.id.btn_national_ect).background = resources.getDrawable(R.drawable.border1_ripple)
                                findViewById<Button>(R.id.btn_national_ect).setTextColor(resources.getColor(R.color.colorText))
                                findViewById<Button>(R.id.btn_national_japan).background = resources.getDrawable(R.drawable.border1_ripple)
                                findViewById<Button>(R.id.btn_national_japan).setTextColor(resources.getColor(R.color.colorText))
                                findViewById<EditText>(R.id.input_national_ect).visibility = View.GONE
                                findViewById<LinearLayout>(R.id.nationErrorLayout).visibility = View.GONE
                            }
                            "CHINA" -> {
                                nationType = "CHINA"
                                findViewById<Button>(R.id.btn_national_china).background = resources.getDrawable(R.drawable.border3_ripple)
                                findViewById<Button>(R.id.btn_national_china).setTextColor(resources.getColor(R.color.colorWhite))
                                findViewById<Button>(R.id.btn_national_korea).background = resources.getDrawable(R.drawable.border1_ripple)
                                findViewById<Button>(R.id.btn_national_korea).setTextColor(resources.getColor(R.color.colorText))
                                findViewById<Button>(R.id.btn_national_ect).background = resources.getDrawable(R.drawable.border1_ripple)
                                findViewById<Button>(R.id.btn_national_ect).setTextColor(resources.getColor(R.color.colorText))
                                findViewById<Button>(R.id.btn_national_japan).background = resources.getDrawable(R.drawable.border1_ripple)
                                findViewById<Button>(R.id.btn_national_japan).setTextColor(resources.getColor(R.color.colorText))
                                findViewById<EditText>(R.id.input_national_ect).visibility = View.GONE
                                findViewById<LinearLayout>(R.id.nationErrorLayout).visibility = View.GONE
                            }
                            "JAPAN" -> {
                                nationType = "JAPAN"
                                findViewById<Button>(R.id.btn_national_japan).background = resources.getDrawable(R.drawable.border3_ripple)
                                findViewById<Button>(R.id.btn_national_japan).setTextColor(resources.getColor(R.color.colorWhite))
                                findViewById<Button>(R.id.btn_national_china).background = resources.getDrawable(R.drawable.border1_ripple)
                                findViewById<Button>(R.id.btn_national_china).setTextColor(resources.getColor(R.color.colorText))
                                findViewById<Button>(R.id.btn_national_korea).background = resources.getDrawable(R.drawable.border1_ripple)
                                findViewById<Button>(R.id.btn_national_korea).setTextColor(resources.getColor(R.color.colorText))
                                findViewById<Button>(R.id.btn_national_ect).background = resources.getDrawable(R.drawable.border1_ripple)
                                findViewById<Button>(R.id.btn_national_ect).setTextColor(resources.getColor(R.color.colorText))
                                findViewById<EditText>(R.id.input_national_ect).visibility = View.GONE
                                findViewById<LinearLayout>(R.id.nationErrorLayout).visibility = View.GONE
                            }
                            null -> {}
                            else -> {
                                findViewById<Button>(R.id.btn_national_ect).background = resources.getDrawable(R.drawable.border3_ripple)
                                findViewById<Button>(R.id.btn_national_ect).setTextColor(resources.getColor(R.color.colorWhite))
                                findViewById<Button>(R.id.btn_national_china).background = resources.getDrawable(R.drawable.border1_ripple)
                                findViewById<Button>(R.id.btn_national_china).setTextColor(resources.getColor(R.color.colorText))
                                findViewById<Button>(R.id.btn_national_korea).background = resources.getDrawable(R.drawable.border1_ripple)
                                findViewById<Button>(R.id.btn_national_korea).setTextColor(resources.getColor(R.color.colorText))
                                findViewById<Button>(R.id.btn_national_japan).background = resources.getDrawable(R.drawable.border1_ripple)
                                findViewById<Button>(R.id.btn_national_japan).setTextColor(resources.getColor(R.color.colorText))
                                findViewById<EditText>(R.id.input_national_ect).visibility = View.VISIBLE
                                findViewById<EditText>(R.id.input_national_ect).setText(modelTemp.nlty)
                            }
                        }

                        // 본인 정보 대입
                        findViewById<EditText>(R.id.input_phone_num1).setText(modelTemp.selfTelno)
                        findViewById<EditText>(R.id.input_phone_num2).setText(modelTemp.acqntncTelno)
                        // Filled with the roaming number here. The certification branches below
                        // overwrite it with the certified self or roaming number.
                        findViewById<TextView>(R.id.input_phone_num3).setText(modelTemp.romgTelno)
                        // The spinner position is restored only when a roaming nation is present.
                        // An empty or null value leaves the spinner where it was.
                        if (!modelTemp.romgNation.isNullOrEmpty()) {
                            val roamingList: MutableList<String> = ArrayList()
                            val listRoamingNation = resources.getStringArray(R.array.array_nature)
                            roamingList.addAll(listRoamingNation)
                            // Looked up by exact text in array_nature; a value not found in the
                            // list falls back to the first entry.
                            var position = roamingList.indexOf(modelTemp.romgNation)
                            if (position == -1) position = 0
                            findViewById<Spinner>(R.id.roaming_spinner).setSelection(position)
                        }
                        findViewById<EditText>(R.id.input_school).setText(modelTemp.schulNm) // 학교
                        // strtpntCatl is matched against live_or_visit_states_english in the same
                        // way, with unknown values falling back to position 0. A resulting
                        // position of 0 or 1 also hides phoneErrorLayout.
                        if (modelTemp.strtpntCatl != null) {
                            val chinesePlacesTemp: MutableList<String> = ArrayList()
                            val listPlaces = resources.getStringArray(R.array.live_or_visit_states_english)
                            chinesePlacesTemp.addAll(listPlaces)
                            var positionCity = chinesePlacesTemp.indexOf(modelTemp.strtpntCatl)
                            if (positionCity == -1) positionCity = 0
                            findViewById<Spinner>(R.id.chinaStatesSpinner).setSelection(positionCity)
                            if (positionCity <= 1) {
                                findViewById<LinearLayout>(R.id.phoneErrorLayout).visibility = View.GONE
                            }
                        }

                        // Only the exact flag "S" counts as certified; any other value, or null,
                        // gives false.
                        isCertifiedInKorea = modelTemp.selfTelnoCrtfc == "S"
                        isCertifiedRoaming = modelTemp.romgTelnoCrtfc == "S"
                        selfPhoneNumber = modelTemp.selfTelno ?: ""
                        roamingPhoneNumber = modelTemp.romgTelno ?: ""
                        acquaintancePhoneNumber = modelTemp.acqntncTelno ?: ""
                        roamingNation = modelTemp.romgNation ?: ""
                        stayPeriodType = modelTemp.stayPdGb
                        // Checking or clearing a radio here fires the radioGroup2 listener set in
                        // onCreate. A restored "L" therefore also turns isRoamingPhoneType on and
                        // reveals phoneNumLayout.
                        when (stayPeriodType) {
                            "S" -> findViewById<RadioButton>(R.id.rg_btn4).isChecked = true
                            "L" -> findViewById<RadioButton>(R.id.rg_btn5).isChecked = true
                            else -> findViewById<RadioGroup>(R.id.radioGroup2).clearCheck()
                        }
                        // The signature preview comes from the "signImage" preference, not from
                        // the server record. A stored value is decoded from Base64 without line
                        // breaks, and Glide loads the bytes into ivSignView.
                        val signaturePref = AppPreferences.getString("signImage")
                        if (signaturePref != null && signaturePref.isNotEmpty()) {
                            signatureBase64 = signaturePref
                            val imageByte = Base64.decode(signatureBase64, Base64.NO_WRAP)
                            Glide.with(this@NewEditInfoActivity).load(imageByte).into(findViewById<ImageView>(R.id.ivSignView))
                            findViewById<TextView>(R.id.tvSignView).visibility = View.GONE
                        } else {
                            findViewById<TextView>(R.id.tvSignView).visibility = View.VISIBLE
                        }

                        // Any non-empty acquaintance number from the server counts as
                        // friend-certified and hides the phone error.
                        if (acquaintancePhoneNumber.isNotEmpty()) {
                            isCertifiedToFriend = true
                            findViewById<LinearLayout>(R.id.phoneErrorLayout).visibility = View.GONE
                            findViewById<EditText>(R.id.input_phone_num2).setText(acquaintancePhoneNumber)
                        } else isCertifiedToFriend = false    // 지인

                        // Korean certification takes precedence when both flags are set.
                        // tv_roaming then shows entry index 1 of array_nature instead of the
                        // roaming nation.
                        if (isCertifiedInKorea) {
                            findViewById<LinearLayout>(R.id.phoneErrorLayout).visibility = View.GONE
                            findViewById<LinearLayout>(R.id.phoneNumEditLayout3).visibility = View.VISIBLE
                            findViewById<TextView>(R.id.tv_phone_num_cert).visibility = View.VISIBLE
                            findViewById<TextView>(R.id.input_phone_num3).text = selfPhoneNumber
                            findViewById<TextView>(R.id.tv_roaming).text = resources.getStringArray(R.array.array_nature)[1]
                        } else if (isCertifiedRoaming) {
                            findViewById<LinearLayout>(R.id.phoneErrorLayout).visibility = View.GONE
                            findViewById<LinearLayout>(R.id.phoneNumEditLayout3).visibility = View.VISIBLE
                            findViewById<TextView>(R.id.tv_phone_num_cert).visibility = View.VISIBLE
                            findViewById<TextView>(R.id.input_phone_num3).text = roamingPhoneNumber
                            findViewById<TextView>(R.id.tv_roaming).text = roamingNation
                        } else {
                            // With neither number certified, the method returns here, so
                            // btnGoCertPhone keeps its current enabled state and label.
                            findViewById<LinearLayout>(R.id.phoneNumEditLayout3).visibility = View.GONE
                            findViewById<TextView>(R.id.tv_phone_num_cert).visibility = View.GONE
                            return
                        }
                        // Once a number is certified, the certification button is disabled and
                        // relabelled with phone_cert_57 so it cannot be started again.
                        findViewById<Button>(R.id.btnGoCertPhone).isEnabled = false
                        findViewById<Button>(R.id.btnGoCertPhone).text = resources.getString(R.string.phone_cert_57)
                    }
                }
            })
        } else {
            val messageDialog = CallAlertDialog(this, resources.getString(R.string.check_passport_main), resources.getString(R.string.dialogOk))
            messageDialog.clickListener = View.OnClickListener {
                messageDialog.dismiss()
                finish()
                startActivity(Intent(this@NewEditInfoActivity, NewLanguageSelectorActivity::class.java))
                // Preferences are cleared after the language selector is started, which also
                // removes the stored passport number and device key.
                AppPreferences.clearPreference()
            }
            messageDialog.setCancelable(false)
            try {
                messageDialog.window?.setGravity(Gravity.CENTER)
            } catch (e: WindowManager.BadTokenException) {}
            messageDialog.show()
        }
    }

    /**
     * 정보 제출 시 동작되는 함수
     *
     * 통신 후 결과값에 따른 처리
     */
    fun submitInfo(passNumber: String, nationType: String, phoneMain: String?, phoneSub: String?, phoneForeign: String?, nationForeign: String?, school: String?, liveOrVisitPlaces: String?) {

        // This method shows the progress dialog but does not dismiss it; finishIfAllUpdated is the
        // shown place that dismisses it after an update.
        progressDialog?.show()

        // The stay type comes from the radios: rg_btn4 gives "S", rg_btn5 gives "L", and neither
        // gives null.
        val stayImigration = findViewById<RadioButton>(R.id.rg_btn4)
        var stayTypeIsStay : String? = null
        if (stayImigration.isChecked)
            stayTypeIsStay = "S"
        else {
            val travelImigration = findViewById<RadioButton>(R.id.rg_btn5)
            if (travelImigration.isChecked)
                stayTypeIsStay = "L"
        }

        val androidId = Settings.Secure.getString(applicationContext.contentResolver, Settings.Secure.ANDROID_ID)
        val pushTokenTemp = AppPreferences.getString("pushTokenKey")
        this.stayPeriodType = stayTypeIsStay
        if (androidId != null) this.deviceId = androidId
        if (pushTokenTemp != null) pushToken = pushTokenTemp
        // Refreshes deviceLanguage, so diviceLang reflects the locale at submit time.
        updateLocale()

        // 장치 정보 생성
        var esntlNo = AppPreferences.getString("esntlNo")

        val params = JSONObject()
        params.put("psprnbr", passNumber)

        // 장치 정보가 없는 경우 새로 생성
        if (esntlNo == null || esntlNo.isEmpty()) {

            // This is the same generation as in loadPassportInfo: 64 characters, each a random
            // lowercase letter or digit, stored under "esntlNo" for reuse.
            val packageName = SecureRandom()
            val stringBuffer = StringBuffer()

            // 영문 소문자와 숫자로 이루어진 64자리 난수 문자열 생성
            for (i in 0..63) {
                if (packageName.nextBoolean()){
                    stringBuffer.append((97 + packageName.nextInt(26)).toChar())
                } else {
                    stringBuffer.append(packageName.nextInt(10))
                }
            }
            esntlNo = stringBuffer.toString()
            params.put("esntlNo", esntlNo)
            AppPreferences.put("esntlNo", esntlNo)
        } else {
            params.put("esntlNo", esntlNo)
        }
        params.put("nlty", nationType)
        // Null arguments leave their keys out, while empty strings are still sent as empty values.
        // The submit button passes non-null strings for all of these.
        phoneMain?.let { params.put("selfTelno", it) }
        phoneSub?.let { params.put("acqntncTelno", it) }
        phoneForeign?.let { params.put("romgTelno", it) }
        nationForeign?.let { params.put("romgNation", it) }
        school?.let { params.put("schulNm", it) }
        liveOrVisitPlaces?.let { params.put("strtpntCatl", it) }
        params.put("phGb", "A")

        // App Version get
        params.put("verInfo", getAppVersion())

        // This is an empty string when the load response never supplied a code.
        params.put("psprnbrVrifySe", passportVerifyCode)       // 여권검증 코드
        // The certification flags become "S" or "F". acqntncTelnoCrtfc is sent as "F" whatever
        // isCertifiedToFriend holds.
        params.put("selfTelnoCrtfc", if (isCertifiedInKorea) "S" else "F")
        params.put("acqntncTelnoCrtfc", "F")
        params.put("romgTelnoCrtfc", if (isCertifiedRoaming) "S" else "F")

        // 장치 아이디
        params.put("diviceId", deviceId)

        // 푸시 토큰
        params.put("pushTokenKey", pushToken)

        // 체류타입
        params.put("stayPdGb", stayPeriodType)

        // diviceLang is set from updateLocale above, for example "ko-KR". When stayPeriodType is
        // null, the stayPdGb put just before this line removes that key, because org.json drops a
        // key given a null value.
        params.put("diviceLang", deviceLanguage)

        val requestBody = RequestBody.create(MediaType.parse("application/json"), params.toString())
        // The update goes through NetworkManagerNoName, while the load uses NetworkManager.
        // InfoCallback receives every submitted value.
        val call = NetworkManagerNoName.getRetrofitService(RequestInterface::class.java).updateInfo(requestBody)
        call.enqueue(InfoCallback(this, passNumber, nationType, phoneMain, phoneSub, phoneForeign, nationForeign, school, liveOrVisitPlaces))
    }

    /**
     * 액티비티가 대기할 때
     *
     * 0. 취소일 경우
     * 1. 휴대전화 번호 인증 액티비티
     * 2. 관계자 정보 액티비티
     * 3. 자필서명 액티비티
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results other than RESULT_OK, and results with null data, are ignored and leave the form
        // as it was.
        if (resultCode != Activity.RESULT_OK) return
        data?. let {
            when (requestCode) {
                // The extras use the same keys that the certification button sends, so the state
                // makes a round trip. Missing strings become "" and missing booleans false.
                phoneCertRequestCode ->{
                    // 휴대전화 인증 결과값 대입
                    isCertifiedInKorea = it.getBooleanExtra("isCertificatedInKorea", false)     // 본인번호
                    isCertifiedRoaming = it.getBooleanExtra("isCertificatedRoaming", false)     // 해외전화
                    isCertifiedToFriend = it.getBooleanExtra("isCertificatedToFriend", false)   // 지인
                    selfPhoneNumber = it.getStringExtra("certificatedInKorea") ?: ""
                    roamingPhoneNumber = it.getStringExtra("certificatedRoaming") ?: ""
                    acquaintancePhoneNumber = it.getStringExtra("certificatedToFriend") ?: ""
                    roamingNation = it.getStringExtra("roamingNation") ?: ""

                    // A certified self or roaming number shows the read-only number row and locks
                    // the certification button. Without one, the row hides and the button is
                    // re-enabled with phone_cert_52.
                    if (isCertifiedInKorea || isCertifiedRoaming) {
                        findViewById<LinearLayout>(R.id.phoneErrorLayout).visibility = View.GONE
                        findViewById<LinearLayout>(R.id.phoneNumEditLayout3).visibility = View.VISIBLE
                        findViewById<TextView>(R.id.tv_phone_num_cert).visibility = View.VISIBLE

                        // The self number takes precedence over the roaming number. tv_roaming
                        // shows roamingNation even when the self number is the one displayed.
                        findViewById<TextView>(R.id.input_phone_num3).text = if (isCertifiedInKorea) selfPhoneNumber else roamingPhoneNumber
                        findViewById<TextView>(R.id.tv_roaming).text = roamingNation
                        findViewById<Button>(R.id.btnGoCertPhone).isEnabled = false
                        findViewById<Button>(R.id.btnGoCertPhone).text = resources.getString(R.string.phone_cert_57)
                    } else {
                        findViewById<LinearLayout>(R.id.phoneNumEditLayout3).visibility = View.GONE
                        findViewById<TextView>(R.id.tv_phone_num_cert).visibility = View.GONE
                        findViewById<Button>(R.id.btnGoCertPhone).isEnabled = true
                        findViewById<Button>(R.id.btnGoCertPhone).text = resources.getString(R.string.phone_cert_52)
                    }
                }
                companionRequestCode -> {
                    // 관계자 정보 결과값 대입
                    companionList = it.getParcelableArrayListExtra("paramCompanion") ?: ArrayList()
                    if (companionList.isNotEmpty()) {
                        findViewById<Button>(R.id.btnGoCompanion).text = resources.getString(R.string.new_text_26)  // 코로나19 방역관계자 수정
                        findViewById<RecyclerView>(R.id.recyclerCompanion).adapter = CompanionAdapter(this, companionList)
                        findViewById<RecyclerView>(R.id.recyclerCompanion).adapter?.notifyDataSetChanged()
                        findViewById<ConstraintLayout>(R.id.recyclerCompanionLayout).visibility = View.VISIBLE
                        // The header toggle flips the list's visibility and rewrites the label
                        // with the count out of 10, with a matching arrow. For example, 3 entries
                        // give " (3/10)".
                        findViewById<TextView>(R.id.tvCompanionList).setOnClickListener {
                            if (findViewById<RecyclerView>(R.id.recyclerCompanion).visibility == View.VISIBLE) {
                                findViewById<RecyclerView>(R.id.recyclerCompanion).visibility = View.GONE
                                findViewById<TextView>(R.id.tvCompanionList).text = resources.getString(R.string.new_text_24) + " (" + companionList.size + "/10)"
                                Glide.with(this).load(R.drawable.down_arrow).into(findViewById<ImageView>(R.id.ivCompanionList))
                            } else {
                                findViewById<RecyclerView>(R.id.recyclerCompanion).visibility = View.VISIBLE
                                findViewById<TextView>(R.id.tvCompanionList).text = resources.getString(R.string.new_text_23) + " (" + companionList.size + "/10)"
                                Glide.with(this).load(R.drawable.up_arrow).into(findViewById<ImageView>(R.id.ivCompanionList))
                            }
                        }
                    } else {
                        findViewById<Button>(R.id.btnGoCompanion).text = resources.getString(R.string.new_text_3)  // 코로나19 방역관계자 추가
                        findViewById<ConstraintLayout>(R.id.recyclerCompanionLayout).visibility = View.GONE
                    }
                }
                signatureRequestCode -> {
                    // 자필서명 결과값 대입
                    val byteArray = it.getByteArrayExtra("imageByte")
                    if (byteArray != null && byteArray.isNotEmpty()) {
                        // Empty or missing bytes leave signatureBase64 unchanged and show the
                        // placeholder text again.
                        signatureBase64 = Base64.encodeToString(byteArray, Base64.NO_WRAP) ?: ""
                        Glide.with(this).load(byteArray).into(findViewById<ImageView>(R.id.ivSignView))
                        findViewById<TextView>(R.id.tvSignView).visibility = View.GONE
                        findViewById<TextView>(R.id.tvRetry).visibility = View.VISIBLE
                    } else {
                        findViewById<TextView>(R.id.tvSignView).visibility = View.VISIBLE
                        findViewById<TextView>(R.id.tvRetry).visibility = View.GONE
                    }
                }
            }
        }
    }

    /**
     * 액티비티 시작 시
     *
     * 액티비티 시작 & 화면 이동 시 파라미터 처리
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Locks the screen to portrait before the layout is inflated.
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        setContentView(R.layout.activity_edit_info_new)

        // 초기화
        progressDialog = AppCompatDialog(this, 0)
        // The progress dialog is non-cancelable and has a transparent window showing
        // item_indicator. A BadTokenException while styling it is ignored.
        progressDialog?.setCancelable(false)
        try {
            progressDialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        } catch (e: WindowManager.BadTokenException) {}
        progressDialog?.setContentView(R.layout.item_indicator)

        // Sets deviceLanguage once at start; submitInfo refreshes it.
        updateLocale()
        // The back arrow uses CompanionToggleListener with code 1, the same class the list header
        // uses with code 0.
        findViewById<ImageView>(R.id.btn_back).setOnClickListener(CompanionToggleListener(1, this))  // 뒤로가기
        // All of these views share onButtonClickListener, which tells them apart by comparing view
        // ids.
        findViewById<Button>(R.id.btn_completed).setOnClickListener(onButtonClickListener)   // 제출 결과값 로드
        findViewById<TextView>(R.id.btn_input_more).setOnClickListener(onButtonClickListener)   // 개인정보 1
        findViewById<Button>(R.id.btn_national_korea).setOnClickListener(onButtonClickListener)     // 한국 국가 버튼
        findViewById<Button>(R.id.btn_national_china).setOnClickListener(onButtonClickListener)     // 중국 국가 버튼
        findViewById<Button>(R.id.btn_national_japan).setOnClickListener(onButtonClickListener)     // 일본 국가 버튼
        findViewById<Button>(R.id.btn_national_ect).setOnClickListener(onButtonClickListener)    // 기타 국가 버튼
        findViewById<Button>(R.id.btnGoCertPhone).setOnClickListener(onButtonClickListener)  // 휴대폰 번호 본인 인증 액티비티 이동
        findViewById<TextView>(R.id.input_passport_number).setOnClickListener(onButtonClickListener)
        findViewById<TextView>(R.id.tv_phone_num_cert).setOnClickListener(onButtonClickListener)
        findViewById<Button>(R.id.btnGoCompanion).setOnClickListener(onButtonClickListener)     // 코로나19 방역관계자 액티비티 이동
        findViewById<TextView>(R.id.btn_input_more2).setOnClickListener(onButtonClickListener)  // 개인정보 2
        findViewById<TextView>(R.id.tvSignView).setOnClickListener(onButtonClickListener)
        findViewById<ImageView>(R.id.ivSignView).setOnClickListener(onButtonClickListener)
        findViewById<TextView>(R.id.tvRetry).setOnClickListener(onButtonClickListener)     // 자필서명 액티비티 호출
        findViewById<TextView>(R.id.btnReset).setOnClickListener(onButtonClickListener)     // 체류 기간 선택 초기화
        findViewById<RadioGroup>(R.id.radioGroup2).setOnCheckedChangeListener { group, checkedId ->
            run {
                // A checked rg_btn5 marks the roaming phone type and relabels tv_phone_type with
                // new_text_1. Any other check, or a clear, resets it to "*". phoneNumLayout
                // becomes visible on every change.
                if (checkedId == findViewById<RadioButton>(R.id.rg_btn5).id && findViewById<RadioButton>(R.id.rg_btn5).isChecked) {
                    isRoamingPhoneType = true
                    findViewById<TextView>(R.id.tv_phone_type).text = resources.getString(R.string.new_text_1)
                    findViewById<TextView>(R.id.tv_phone_type).setTextColor(resources.getColor(R.color.colorBackground1))
                }else {
                    isRoamingPhoneType = false
                    findViewById<TextView>(R.id.tv_phone_type).text = "*"
                    findViewById<TextView>(R.id.tv_phone_type).setTextColor(resources.getColor(R.color.colorAccent))
                }
                findViewById<ConstraintLayout>(R.id.phoneNumLayout).visibility = View.VISIBLE
            }
        }

        // 앱 내부의 장치에서 여권 정보를 가져와 대입
        findViewById<TextView>(R.id.input_passport_number).text = AppPreferences.getString("psprnbr")
        // The passport number is shown twice, both from the "psprnbr" preference. The confirm copy
        // is disabled, and the main copy answers taps with a not-editable toast.
        findViewById<TextView>(R.id.input_passport_number_confirm).text = AppPreferences.getString("psprnbr")
        // FocusListener codes 0 to 4 mark which field each listener instance serves.
        findViewById<TextView>(R.id.input_passport_number).onFocusChangeListener = FocusListener(0, this)
        findViewById<TextView>(R.id.input_passport_number_confirm).isEnabled = false
        findViewById<EditText>(R.id.input_national_ect).onFocusChangeListener = FocusListener(1, this)
        findViewById<EditText>(R.id.input_phone_num1).onFocusChangeListener = FocusListener(2, this)
        findViewById<EditText>(R.id.input_phone_num2).onFocusChangeListener = FocusListener(3, this)
        findViewById<TextView>(R.id.input_phone_num3).onFocusChangeListener = FocusListener(4, this)

        // 해외 휴대 전화 번호 -> Spinner 중 하나 클릭 시 오류 메시지 재설정
        findViewById<Spinner>(R.id.roaming_spinner).onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            // Choosing any entry after the first hides the phone error and resets its text to
            // error_code_4. The first entry shows failed_roaming_info only once input_phone_num3
            // has at least 5 characters; a 4-character number leaves the error as it was.
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                if (position > 0) {
                    findViewById<TextView>(R.id.phoneErrorTextView).text = resources.getString(R.string.error_code_4)
                    findViewById<LinearLayout>(R.id.phoneErrorLayout).visibility = View.GONE
                } else {
                    if (findViewById<TextView>(R.id.input_phone_num3).text.length < 5) return
                    findViewById<TextView>(R.id.phoneErrorTextView).text = resources.getString(R.string.failed_roaming_info)
                    findViewById<LinearLayout>(R.id.phoneErrorLayout).visibility = View.VISIBLE
                }
            }
            override fun onNothingSelected(parent: AdapterView<*>?) {}
        }
        // On release the form scrolls to the top. Returning false lets the spinner still handle
        // the touch and open.
        findViewById<Spinner>(R.id.roaming_spinner).setOnTouchListener {_, event ->
            if (event.action == MotionEvent.ACTION_UP) findViewById<NestedScrollView>(R.id.scrollView).scrollTo(0, 0)
            return@setOnTouchListener false
        }

        // 11 - 중국 체류자 장소
        findViewById<Spinner>(R.id.chinaStatesSpinner).setOnTouchListener { _, event ->  // When Spinner is clicked
            if (event.action == MotionEvent.ACTION_UP) findViewById<NestedScrollView>(R.id.scrollView).scrollTo(0, 0)
            return@setOnTouchListener false
        }

        // 13 - 해외 학교
        findViewById<EditText>(R.id.input_school).setOnKeyListener { _, keyCode, event -> if (event.action == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_ENTER) { hideKeyboardFor(this@NewEditInfoActivity); findViewById<ConstraintLayout>(R.id.submitLayout).isFocusableInTouchMode = true; findViewById<ConstraintLayout>(R.id.submitLayout).requestFocus(); return@setOnKeyListener true; }; return@setOnKeyListener false }

        // 기타 국적, 해외 학교 입력 필터 (최대 99자)
        findViewById<EditText>(R.id.input_national_ect).filters = arrayOf(AlphabetInputFilter(), InputFilter.LengthFilter(99))
        // Both fields cap at 99 characters. Each also runs its own filter class before the length
        // filter.
        findViewById<EditText>(R.id.input_school).filters = arrayOf(NameInputFilter(), InputFilter.LengthFilter(99))

        // 여권 정보 조회
        if (NetworkStateCheck().checkingNowStateForNetwork(this) > 0) loadPassportInfo(AppPreferences.getString("psprnbr")) else finish()

        // At start the companion list comes from local storage; onActivityResult or onNewIntent
        // replaces it later.
        val companionListTemp: ArrayList<ResponseData.CompanionList>? = AppPreferences.convertGetData("sharedCompanionData")
        // A null result from stored data falls back to an empty list.
        companionList = companionListTemp ?: ArrayList()
        // The layout manager is set once here; later updates only swap the adapter.
        findViewById<RecyclerView>(R.id.recyclerCompanion).setHasFixedSize(true)
        findViewById<RecyclerView>(R.id.recyclerCompanion).layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        if (companionList.isNotEmpty()) {
            findViewById<RecyclerView>(R.id.recyclerCompanion).adapter = CompanionAdapter(this, companionList)
            findViewById<RecyclerView>(R.id.recyclerCompanion).adapter?.notifyDataSetChanged()
            findViewById<ConstraintLayout>(R.id.recyclerCompanionLayout).visibility = View.VISIBLE
        } else {
            findViewById<ConstraintLayout>(R.id.recyclerCompanionLayout).visibility = View.GONE
        }
        // The header toggle is attached even when the list starts empty.
        findViewById<TextView>(R.id.tvCompanionList).setOnClickListener(CompanionToggleListener(0, this))
    }//end, onCreate

    /**
     * 새로운 인텐트가 시작되었을 때
     *
     * 0. 인증 관련 화면으로부터 값을 전달받았을 경우
     * 1. 관계자 설정 화면으로부터 값을 전달받았을 경우
     * 2. 자필서명 설정 화면으로부터 값을 전달받았을 경우
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        intent?.let {
            // Results arriving as a new intent are routed by the "beforeActivity" extra, with no
            // result code check. Unknown or missing names do nothing.
            when (it.getStringExtra("beforeActivity") ?: "") {
                "PhoneCertActivity" -> {
                    // 휴대전화 인증 결과값 대입
                    isCertifiedInKorea = it.getBooleanExtra("isCertificatedInKorea", false)     // 본인번호
                    isCertifiedRoaming = it.getBooleanExtra("isCertificatedRoaming", false)     // 해외전화
                    isCertifiedToFriend = it.getBooleanExtra("isCertificatedToFriend", false)   // 지인
                    selfPhoneNumber = it.getStringExtra("certificatedInKorea") ?: ""
                    roamingPhoneNumber = it.getStringExtra("certificatedRoaming") ?: ""
                    acquaintancePhoneNumber = it.getStringExtra("certificatedToFriend") ?: ""
                    roamingNation = it.getStringExtra("roamingNation") ?: ""

                    if (isCertifiedInKorea || isCertifiedRoaming) {
                        findViewById<LinearLayout>(R.id.phoneErrorLayout).visibility = View.GONE
                        findViewById<LinearLayout>(R.id.phoneNumEditLayout3).visibility = View.VISIBLE
                        findViewById<TextView>(R.id.tv_phone_num_cert).visibility = View.VISIBLE

                        findViewById<TextView>(R.id.input_phone_num3).text = if (isCertifiedInKorea) selfPhoneNumber else roamingPhoneNumber
                        findViewById<TextView>(R.id.tv_roaming).text = roamingNation
                        findViewById<Button>(R.id.btnGoCertPhone).isEnabled = false
                        findViewById<Button>(R.id.btnGoCertPhone).text = resources.getString(R.string.phone_cert_57)
                    } else {
                        findViewById<LinearLayout>(R.id.phoneNumEditLayout3).visibility = View.GONE
                        findViewById<TextView>(R.id.tv_phone_num_cert).visibility = View.GONE
                        findViewById<Button>(R.id.btnGoCertPhone).isEnabled = true
                        findViewById<Button>(R.id.btnGoCertPhone).text = resources.getString(R.string.phone_cert_52)
                    }
                }
                "CompanionActivity" -> {
                    // 관계자 정보 결과값 대입
                    val companionListTemp: ArrayList<ResponseData.CompanionList> = it.getParcelableArrayListExtra("paramCompanion") ?: ArrayList()
                    // Unlike onActivityResult, this branch leaves the btnGoCompanion label and the
                    // header click listener unchanged.
                    companionList = companionListTemp
                    if (companionListTemp.isNotEmpty()) {
                        findViewById<RecyclerView>(R.id.recyclerCompanion).adapter = CompanionAdapter(this, companionListTemp)
                        findViewById<RecyclerView>(R.id.recyclerCompanion).adapter?.notifyDataSetChanged()
                        findViewById<ConstraintLayout>(R.id.recyclerCompanionLayout).visibility = View.VISIBLE
                    } else {
                        findViewById<ConstraintLayout>(R.id.recyclerCompanionLayout).visibility = View.GONE
                    }
                }
                "SignaturePadActivity" -> {
                    // 자필서명 결과값 대입
                    val byteArray = it.getByteArrayExtra("imageByte")
                    // Mirrors the signature branch of onActivityResult: the bytes are stored as
                    // Base64 without line breaks and shown with Glide.
                    if (byteArray != null && byteArray.isNotEmpty()) {
                        signatureBase64 = Base64.encodeToString(byteArray, Base64.NO_WRAP) ?: ""
                        Glide.with(this).load(byteArray).into(findViewById<ImageView>(R.id.ivSignView))
                        findViewById<TextView>(R.id.tvSignView).visibility = View.GONE
                        findViewById<TextView>(R.id.tvRetry).visibility = View.VISIBLE
                    } else {
                        findViewById<TextView>(R.id.tvSignView).visibility = View.VISIBLE
                        findViewById<TextView>(R.id.tvRetry).visibility = View.GONE
                    }
                }
            }
        }
    }

    /**
     * 여권 정보 처리 함수
     *
     * 정규 표현식(영문, 숫자 가능)
     */
    fun isPassportValid(): Boolean {
        val passport = findViewById<TextView>(R.id.input_passport_number)
        // An empty number fails too, because the pattern needs at least one character. "AB1234"
        // passes, while "AB-1234" fails and shows error_code_12 on the field.
        return if (!alphanumericPattern.matcher(passport.text).matches()) {
            passport.error = resources.getString(R.string.error_code_12)
            false
        } else {
            passport.error = null
            true
        }
    }

    /**
     * 관계자 수(업데이트) 끝났는지 확인 처리 함수
     *
     * 완료 메세지 표시
     */
    fun finishIfAllUpdated() {
            // The flow completes after companionList.size + 1 calls. With 2 companions, the third
            // call dismisses progress, shows the toast, opens MainActivity and finishes. Later
            // calls do not match again.
            completedCount++
            if (companionList.size + 1 == completedCount) {
                progressDialog?.dismiss()
                Toast.makeText(this@NewEditInfoActivity, resources.getString(R.string.toast_complete_update), Toast.LENGTH_SHORT).show()
                startActivity(Intent(this@NewEditInfoActivity, MainActivity::class.java))
                finish()
            }
    }

    /**
     * 앱 버전 가져오는 함수
     */
    fun getAppVersion(): String {
        return try {
            val info: PackageInfo = packageManager.getPackageInfo(packageName, 0)
            val version = info.versionName
            // Strips the markers and trims, so "1.0.4 release" becomes "1.0.4". A missing package
            // yields an empty string.
            version.replace("release", "").replace("test", "").trim()
        } catch (e: PackageManager.NameNotFoundException) {
            ""
        }
    }

    fun updateLocale() {
        // From API N onward the first locale in the configuration's list is used; older versions
        // read the single deprecated locale.
        val locale: Locale = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            applicationContext.resources.configuration.locales[0]
        } else {
            @Suppress("DEPRECATION")
            applicationContext.resources.configuration.locale
        }
        // For example, Korean in Korea gives "ko-KR". A locale without a country gives "en-".
        deviceLanguage = "${locale.language}-${locale.country}"
    }

    /**
     * isPassportValid uses alphanumericPattern: one or more ASCII letters or digits, nothing else.
     */
    private val alphanumericPattern: Pattern = Pattern.compile("^[a-zA-Z0-9]+$")
    private val numericPattern: Pattern = Pattern.compile("^[0-9]+$")
    /**
     * nameLetterPattern accepts one or more ASCII letters, whitespace or characters in the listed
     * ranges. blankPattern matches text made only of whitespace.
     */
    val nameLetterPattern: Pattern = Pattern.compile("^[a-zA-Z\\s\uac00-\ud7a3\u3131-\u314e\u314f-\u3163]+$")
    val blankPattern: Pattern = Pattern.compile("^[\\s]+$")

    // 버튼 클릭 이벤트
    private val onButtonClickListener = View.OnClickListener { view ->
        val id = view.id

        // Each click compares the id against freshly looked-up views, and the first matching
        // branch wins.
        when {
            // Clearing the group fires its listener, which turns the roaming phone type off and
            // restores the "*" marker.
            id == findViewById<TextView>(R.id.btnReset).id -> findViewById<RadioGroup>(R.id.radioGroup2).clearCheck()
            // tvRetry opens the signature flow even when a signature exists, which allows
            // replacing it.
            id == findViewById<TextView>(R.id.tvRetry).id -> {
                val aTemp = Intent(this@NewEditInfoActivity, PrivacyAgreeActivity::class.java)
                aTemp.putExtra("viewMore", false)
                startActivityForResult(aTemp, signatureRequestCode)
            }
            // Opens the agreement screen in view-only mode without waiting for a result.
            id == findViewById<TextView>(R.id.btn_input_more2).id -> {
                val aTemp = Intent(this@NewEditInfoActivity, PrivacyAgreeActivity::class.java)
                aTemp.putExtra("viewMore", true)
                this@NewEditInfoActivity.startActivity(aTemp)
            }
            id == findViewById<ImageView>(R.id.ivSignView).id || id == findViewById<TextView>(R.id.tvSignView).id -> {
                // 서명이 없을 때만 이동
                if (signatureBase64.isEmpty()) {
                    val aTemp = Intent(this@NewEditInfoActivity, PrivacyAgreeActivity::class.java)
                    aTemp.putExtra("viewMore", false)
                    startActivityForResult(aTemp, signatureRequestCode)
                }
            }
            id == findViewById<TextView>(R.id.input_passport_number).id -> Toast.makeText(this@NewEditInfoActivity, this@NewEditInfoActivity.resources.getString(R.string.toast_not_update_passport), Toast.LENGTH_SHORT).show()
            id == findViewById<Button>(R.id.btn_completed).id -> {
                // Every check runs before any decision, so all error indicators update in one tap.
                val passport = isPassportValid()
                // Spinner position 0 counts as unselected. On failure the error shows and
                // performClick opens the spinner.
                val nationPlaceCorrect = findViewById<AppCompatSpinner>(R.id.chinaStatesSpinner).selectedItemPosition > 0
                if (nationPlaceCorrect) {
                    findViewById<LinearLayout>(R.id.chinaStatesErrorLayout).visibility = View.GONE
                } else {
                    findViewById<LinearLayout>(R.id.chinaStatesErrorLayout).visibility = View.VISIBLE
                    findViewById<AppCompatSpinner>(R.id.chinaStatesSpinner).performClick()
                }

                isPhoneNumberValid = findViewById<EditText>(R.id.input_phone_num2).text.length >= 5
                acquaintancePhoneNumber = if (isPhoneNumberValid) findViewById<EditText>(R.id.input_phone_num2).text.toString() else ""

                // The phone check passes with the roaming type, either certified number, or an
                // acquaintance number of at least 5 characters.
                val phone = isRoamingPhoneType || isCertifiedInKorea || isPhoneNumberValid || isCertifiedRoaming
                if (!isRoamingPhoneType) {
                    if (!isCertifiedInKorea && !isPhoneNumberValid && !isCertifiedRoaming) {
                        findViewById<LinearLayout>(R.id.phoneErrorLayout).visibility = View.VISIBLE
                        findViewById<TextView>(R.id.phoneErrorTextView).text = resources.getString(R.string.error_code_4)
                    } else {
                        findViewById<LinearLayout>(R.id.phoneErrorLayout).visibility = View.GONE
                    }
                }

                val privacy = findViewById<CheckBox>(R.id.checkbox_privacy).isChecked
                // privacyErrorLayout shows when the box is unchecked or the signature is missing,
                // but privacy itself checks only the box.
                findViewById<LinearLayout>(R.id.privacyErrorLayout).visibility = if (findViewById<CheckBox>(R.id.checkbox_privacy).isChecked && signatureBase64.isNotEmpty()) View.GONE else View.VISIBLE
                val signature = signatureBase64.isNotEmpty()

                when {
                    // On full success the alert hides, and an offline device sends nothing. The
                    // return skips the alert shown below.
                    passport && nationPlaceCorrect && phone && privacy && signature -> {
                        findViewById<TextView>(R.id.alertMsgLayout).visibility = View.GONE
                        if (NetworkStateCheck().checkingNowStateForNetwork(this@NewEditInfoActivity) > 0) {
                            val passportNumber = findViewById<TextView>(R.id.input_passport_number).text.toString()
                            // An empty nationType sends the other-nationality text, or a single
                            // space when that is empty too.
                            val nationType = if (this@NewEditInfoActivity.nationType.isNotEmpty()) this@NewEditInfoActivity.nationType.trim() else findViewById<EditText>(R.id.input_national_ect).text.toString().trim().ifEmpty { " " }
                            // A position above 1 sends the part after the first "/" of the item
                            // text, so "A/B" sends "B". Position 1 sends the did_not_visit string.
                            val chinaPlace = if (findViewById<AppCompatSpinner>(R.id.chinaStatesSpinner).selectedItemPosition > 1)
                                findViewById<AppCompatSpinner>(R.id.chinaStatesSpinner).selectedItem.toString().split("/")[1]
                            else if (findViewById<AppCompatSpinner>(R.id.chinaStatesSpinner).selectedItemPosition == 1)
                                    resources.getString(R.string.did_not_visit)
                                 else ""
                            val schoolTemp = findViewById<EditText>(R.id.input_school).text.toString()
                            val school = schoolTemp.trim()
                            // The phone arguments come from fields set by certification plus the
                            // recomputed acquaintance number; input_phone_num1 is not read.
                            submitInfo(passportNumber, nationType, selfPhoneNumber, acquaintancePhoneNumber, roamingPhoneNumber, roamingNation, school, chinaPlace)
                        }
                        return@OnClickListener
                    }
                    // Only the first failing check scrolls: passport and place scroll to the top,
                    // phone to half the scroll view height. If only the signature is missing, no
                    // branch matches, yet the alert below still shows.
                    !passport -> {
                        findViewById<TextView>(R.id.input_passport_number).isFocusable = true
                        findViewById<NestedScrollView>(R.id.scrollView).smoothScrollTo(0, 0)
                    }
                    !nationPlaceCorrect -> {
                        findViewById<ConstraintLayout>(R.id.chinaStatesLayout).isFocusable = true
                        findViewById<NestedScrollView>(R.id.scrollView).smoothScrollTo(0, 0)
                    }
                    !phone -> {
                        findViewById<ConstraintLayout>(R.id.phoneNumLayout).isFocusable = true
                        findViewById<NestedScrollView>(R.id.scrollView).smoothScrollTo(0, findViewById<FrameLayout>(R.id.scrollView).height / 2)
                    }
                    !privacy -> {
                        findViewById<ConstraintLayout>(R.id.privacyLayout).isFocusable = true
                        findViewById<NestedScrollView>(R.id.scrollView).canScrollVertically(1)
                    }
                }
                findViewById<TextView>(R.id.alertMsgLayout).visibility = View.VISIBLE
            }
            // Opens the privacy page in an external viewer through ACTION_VIEW.
            id == findViewById<TextView>(R.id.btn_input_more).id -> {
                val aTemp = Intent(Intent.ACTION_VIEW, Uri.parse("https://portal.example/resources/privacy/_html/privacy.html"))
                this@NewEditInfoActivity.startActivity(aTemp)
            }
            // Each fixed nationality button sets nationType, clears and hides the free-text field,
            // hides the error and hides the keyboard.
            id == findViewById<TextView>(R.id.btn_national_korea).id -> {
                nationType = "KOREA"
                findViewById<Button>(R.id.btn_national_korea).background = resources.getDrawable(R.drawable.border3_ripple)
                findViewById<Button>(R.id.btn_national_korea).setTextColor(resources.getColor(R.color.colorWhite))
                findViewById<Button>(R.id.btn_national_china).background = resources.getDrawable(R.drawable.border1_ripple)
                findViewById<Button>(R.id.btn_national_china).setTextColor(resources.getColor(R.color.colorText))
                findViewById<Button>(R.id.btn_national_ect).background = resources.getDrawable(R.drawable.border1_ripple)
                findViewById<Button>(R.id.btn_national_ect).setTextColor(resources.getColor(R.color.colorText))
                findViewById<EditText>(R.id.input_national_ect).setText(null)
                findViewById<EditText>(R.id.input_national_ect).visibility = View.GONE
                findViewById<EditText>(R.id.input_national_ect).clearFocus()
                findViewById<LinearLayout>(R.id.nationErrorLayout).visibility = View.GONE
                findViewById<Button>(R.id.btn_national_japan).background = resources.getDrawable(R.drawable.border1_ripple)
                findViewById<Button>(R.id.btn_national_japan).setTextColor(resources.getColor(R.color.colorText))
                hideKeyboardFor(this@NewEditInfoActivity)
            }
            id == findViewById<TextView>(R.id.btn_national_china).id -> {
                nationType = "CHINA"
                findViewById<Button>(R.id.btn_national_china).background = resources.getDrawable(R.drawable.border3_ripple)
                findViewById<Button>(R.id.btn_national_china).setTextColor(resources.getColor(R.color.colorWhite))
                findViewById<Button>(R.id.btn_national_korea).background = resources.getDrawable(R.drawable.border1_ripple)
                findViewById<Button>(R.id.btn_national_korea).setTextColor(resources.getColor(R.color.colorText))
                findViewById<Button>(R.id.btn_national_ect).background = resources.getDrawable(R.drawable.border1_ripple)
                findViewById<Button>(R.id.btn_national_ect).setTextColor(resources.getColor(R.color.colorText))
                findViewById<EditText>(R.id.input_national_ect).setText(null)
                findViewById<EditText>(R.id.input_national_ect).visibility = View.GONE
                findViewById<EditText>(R.id.input_national_ect).clearFocus()
                findViewById<Button>(R.id.btn_national_japan).background = resources.getDrawable(R.drawable.border1_ripple)
                findViewById<Button>(R.id.btn_national_japan).setTextColor(resources.getColor(R.color.colorText))
                findViewById<LinearLayout>(R.id.nationErrorLayout).visibility = View.GONE
                hideKeyboardFor(this@NewEditInfoActivity)
            }
            id == findViewById<TextView>(R.id.btn_national_japan).id -> {
                nationType = "JAPAN"
                findViewById<EditText>(R.id.input_national_ect).setText(null)
                findViewById<EditText>(R.id.input_national_ect).clearFocus()
                findViewById<EditText>(R.id.input_national_ect).visibility = View.GONE
                findViewById<Button>(R.id.btn_national_japan).background = resources.getDrawable(R.drawable.border3_ripple)
                findViewById<Button>(R.id.btn_national_japan).setTextColor(resources.getColor(R.color.colorWhite))
                findViewById<Button>(R.id.btn_national_china).background = resources.getDrawable(R.drawable.border1_ripple)
                findViewById<Button>(R.id.btn_national_china).setTextColor(resources.getColor(R.color.colorText))
                findViewById<Button>(R.id.btn_national_korea).background = resources.getDrawable(R.drawable.border1_ripple)
                findViewById<Button>(R.id.btn_national_korea).setTextColor(resources.getColor(R.color.colorText))
                findViewById<Button>(R.id.btn_national_ect).background = resources.getDrawable(R.drawable.border1_ripple)
                findViewById<Button>(R.id.btn_national_ect).setTextColor(resources.getColor(R.color.colorText))
                findViewById<LinearLayout>(R.id.nationErrorLayout).visibility = View.GONE
                hideKeyboardFor(this@NewEditInfoActivity)
            }
            // This button shows input_national_ect and clears nationType, so its text is sent.
            id == findViewById<TextView>(R.id.btn_national_ect).id -> {
                // An empty nationType makes submit read the trimmed input_national_ect text, or
                // send a single space when that text is blank.
                nationType = ""
                findViewById<Button>(R.id.btn_national_ect).background = resources.getDrawable(R.drawable.border3_ripple)
                findViewById<Button>(R.id.btn_national_ect).setTextColor(resources.getColor(R.color.colorWhite))
                findViewById<Button>(R.id.btn_national_china).background = resources.getDrawable(R.drawable.border1_ripple)
                findViewById<Button>(R.id.btn_national_china).setTextColor(resources.getColor(R.color.colorText))
                findViewById<Button>(R.id.btn_national_korea).background = resources.getDrawable(R.drawable.border1_ripple)
                findViewById<Button>(R.id.btn_national_korea).setTextColor(resources.getColor(R.color.colorText))
                findViewById<EditText>(R.id.input_national_ect).visibility = View.VISIBLE
                findViewById<EditText>(R.id.input_national_ect).isFocusable = true
                findViewById<Button>(R.id.btn_national_japan).background = resources.getDrawable(R.drawable.border1_ripple)
                findViewById<Button>(R.id.btn_national_japan).setTextColor(resources.getColor(R.color.colorText))
                findViewById<EditText>(R.id.input_national_ect).visibility = View.VISIBLE
            }
            id == findViewById<Button>(R.id.btnGoCertPhone).id || id == findViewById<TextView>(R.id.tv_phone_num_cert).id ->
                if (findViewById<TextView>(R.id.input_passport_number).text.isNullOrEmpty()) {
                    val dialog = CallAlertDialog(this@NewEditInfoActivity, resources.getString(R.string.error_code_5), resources.getString(R.string.dialogOk))
                    dialog.clickListener = View.OnClickListener { dialog.dismiss() }
                    dialog.setCancelable(false)
                    try {
                        dialog.window?.setGravity(Gravity.CENTER)
                    } catch (e: WindowManager.BadTokenException) {
                    }
                    dialog.show()
                } else {
                    val intent = Intent(this@NewEditInfoActivity, PhoneCertificateActivity::class.java)
                    // The certification screen is launched with SINGLE_TOP and CLEAR_TOP. Its
                    // extras carry the current certification state so that screen can start from
                    // it.
                    intent.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    intent.putExtra("certPassportNum", findViewById<TextView>(R.id.input_passport_number).text.toString())
                    intent.putExtra("isCertificatedInKorea", this@NewEditInfoActivity.isCertifiedInKorea)
                    intent.putExtra("isCertificatedRoaming", this@NewEditInfoActivity.isCertifiedRoaming)
                    intent.putExtra("isCertificatedToFriend", this@NewEditInfoActivity.isCertifiedToFriend)
                    intent.putExtra("certificatedInKorea", this@NewEditInfoActivity.selfPhoneNumber)
                    intent.putExtra("certificatedRoaming", this@NewEditInfoActivity.roamingPhoneNumber)
                    intent.putExtra("certificatedToFriend", this@NewEditInfoActivity.acquaintancePhoneNumber)
                    intent.putExtra("roamingNation", this@NewEditInfoActivity.roamingNation)
                    intent.putExtra("activityType", 1)
                    this@NewEditInfoActivity.startActivityForResult(intent, phoneCertRequestCode)
                }
            id == findViewById<Button>(R.id.btnGoCompanion).id -> {
                val intent = Intent(this@NewEditInfoActivity, CompanionControlActivity::class.java)
                intent.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                intent.putExtra("activityType", 1)
                // Passes the current companion list, which comes back replaced under the same key.
                intent.putParcelableArrayListExtra("paramCompanion", companionList)
                this@NewEditInfoActivity.startActivityForResult(intent, companionRequestCode)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Refreshes the header label and arrow from the list's visibility and current count, for
        // example " (3/10)" with the up arrow when the list is shown.
        if (findViewById<RecyclerView>(R.id.recyclerCompanion).visibility == View.VISIBLE) {
            findViewById<TextView>(R.id.tvCompanionList).text = resources.getString(R.string.new_text_23) + " (" + companionList.size + "/10)"
            Glide.with(this@NewEditInfoActivity).load(R.drawable.up_arrow).into(findViewById<ImageView>(R.id.ivCompanionList))
        } else {
            findViewById<TextView>(R.id.tvCompanionList).text = resources.getString(R.string.new_text_24) + " (" + companionList.size + "/10)"
            Glide.with(this@NewEditInfoActivity).load(R.drawable.down_arrow).into(findViewById<ImageView>(R.id.ivCompanionList))
        }
    }
}//end, NewEditInfoActivity
