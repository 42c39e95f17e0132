/*
 * Collects a passport number, nationality, phone numbers, companions and a signature on one form,
 * checks them, and posts them as JSON through the Retrofit request interface. One click listener
 * dispatches every button. Camera, phone-certificate, companion and signature screens report back
 * through onActivityResult or onNewIntent, and both write the same shared fields: the certified
 * flags and numbers, companionList and signImage. A completion tap validates the form, checks the
 * network and calls requestPassportVerification, which stores device details and posts a passport
 * check. The submit functions read those stored fields. finishIfAllCompanionsInserted counts
 * insert responses and opens MainActivity once the main record and each companion have been
 * counted.
 */
package com.fenvavel.corona.kotlin.activity

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.provider.Settings
import android.telephony.PhoneNumberUtils
import android.telephony.TelephonyManager
import android.text.InputFilter
import android.util.Base64
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.WindowManager
import android.widget.AdapterView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDialog
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.fenvavel.corona.Activity.MainActivity
import com.fenvavel.corona.R
import com.fenvavel.corona.kotlin.utils.AppPreferences
import com.fenvavel.corona.kotlin.utils.NetworkStateCheck
import com.fenvavel.corona.kotlin.utils.ShowOrHideKeyboard
import com.fenvavel.corona.network.kotlin.NetworkManagerNoName
import com.fenvavel.corona.network.kotlin.RequestInterface
import com.fenvavel.corona.network.kotlin.ResponseData

import app.dialog.CallAlertDialog
import corona.app.common.view.adapter.CompanionAdapter
import corona.app.common.view.callback.CompanionInsertCallback
import corona.app.common.view.callback.InsertInfoCallback
import corona.app.common.view.callback.PassportCheckCallback
import corona.app.common.view.dialog.NoticeDialog
import ui.permission.PermissionListener
import ui.permission.TedPermission

import kotlinx.android.synthetic.main.activity_input_info_new.*

import okhttp3.MediaType
import okhttp3.RequestBody

import java.security.SecureRandom
import java.util.ArrayList
import java.util.Locale
import java.util.regex.Pattern

import org.json.JSONObject

/**
 * All form state lives in fields of one instance. The companion-object functions take the activity
 * as a parameter and reach its private fields, so they act on whichever instance they are given.
 */
class NewInputInfoActivity : AppCompatActivity() {

    /**
     * Set by the first back press and cleared by a post delayed 2000 ms. A second press while it
     * is true clears the saved prefs and exits.
     */
    private var exitPending: Boolean = false
    /**
     * True only while rg_btn5 is the checked radio button. When true, the completion check treats
     * the phone requirement as met without looking at any number.
     */
    private var phoneTypeChecked: Boolean = false
    /**
     * A non-cancelable indicator dialog built in onCreate. Submission shows it, and
     * finishIfAllCompanionsInserted dismisses it once every insert has been counted.
     */
    var progressDialog: AppCompatDialog? = null
    /**
     * Counts calls to finishIfAllCompanionsInserted. It starts at 0 and only ever grows.
     */
    private var insertedCount: Int = 0
    /**
     * Records whether input_phone_num2 held at least 5 characters at the last completion tap.
     */
    var isPhoneValid: Boolean = false
    /**
     * Companions returned by CompanionControlActivity. Each result replaces the whole list, and
     * the list is handed back when that screen reopens. The list view, the header count and
     * submitCompanionInfo all read this one list.
     */
    private var companionList: ArrayList<ResponseData.CompanionList> = ArrayList()
    /**
     * Set to KOREA, CHINA or JAPAN by the preset nation buttons and emptied by btn_national_ect.
     */
    var nationCode = ""
    /**
     * These request codes only need to differ from one another, so onActivityResult can tell which
     * screen answered.
     */
    private val phoneCertRequestCode: Int = 12423
    private val cameraRequestCode: Int = 12308
    private val companionRequestCode: Int = 3241
    private val signRequestCode: Int = 1278
    /**
     * Certification state copied from PhoneCertificateActivity results, or set by loadPhoneNumber
     * for a detected Korean number. It drives the phone rule at completion and the S/F flags in
     * the insert payload.
     */
    private var certifiedInKorea: Boolean = false
    private var certifiedRoaming: Boolean = false
    private var certifiedToFriend = false
    /**
     * Numbers that go with the certified flags; an empty string means none. They are sent back to
     * PhoneCertificateActivity so it opens with the current state.
     */
    var certifiedKoreaNumber: String = ""
    var certifiedFriendNumber: String = ""
    var certifiedRoamingNumber: String = ""
    var roamingNation: String = ""
    /**
     * Values sent as scrinId: CHECK goes with checkPassportNumber, and SUBMIT goes with
     * requestPassportVerification.
     */
    private val checkScreenId = "CHECK"
    private val submitScreenId = "SUBMIT"
    /**
     * The signature image bytes as NO_WRAP Base64 text. Empty means unsigned, which blocks
     * completion and lets ivSignView and tvSignView open the signing screen.
     */
    var signImage: String = ""
    /**
     * requestPassportVerification fills these just before the submission request, and the submit
     * functions read them afterwards. Until a completion tap reaches that point they keep their
     * initial values.
     */
    private var deviceId: String? = ""
    private var stayPeriodType: String? = ""
    private var pushToken: String? = ""
    private var deviceLang: String = ""
    /**
     * The passport text must be one or more ASCII letters or digits, with no spaces or
     * punctuation.
     */
    private val passportPattern = Pattern.compile("^[a-zA-Z0-9]+$")
    /**
     * Accepts Latin letters, whitespace, Hangul syllables and Hangul jamo. spacePattern below
     * matches strings made only of whitespace.
     */
    val namePattern = Pattern.compile("^[a-zA-Z\\s가-힣ㄱ-ㅎㅏ-ㅣ]+$")
    val spacePattern = Pattern.compile("^[\\s]+$")
    private var cameraPermissionCallback: PermissionListener = object : PermissionListener {

        // Below Lollipop a grant does nothing, and onCreate hides btn_camera on those versions
        // anyway. SINGLE_TOP with CLEAR_TOP brings an existing CameraActivity forward instead of
        // stacking another copy.
        override fun onPermissionGranted() {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                val intent = Intent(this@NewInputInfoActivity, CameraActivity::class.java)
                intent.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                startActivityForResult(intent, cameraRequestCode)
            }
        }

        // A denial only shows a notice that dismisses itself. The camera screen is not opened.
        override fun onPermissionDenied(deniedPermissions: ArrayList<String>) {
            NoticeDialog(
                this@NewInputInfoActivity,
                resources.getString(R.string.permissionDeniedAgain),
                DismissOnlyListener
            ).show()
        }

    }
    private var phonePermissionCallback: PermissionListener = object : PermissionListener {

        // Granting read-phone-state runs loadPhoneNumber. A denial does nothing, so the phone
        // number has to be certified through btnGoCertPhone.
        override fun onPermissionGranted() {
            loadPhoneNumber()
        }

        override fun onPermissionDenied(deniedPermissions: ArrayList<String>) {
        }

    }
    private var phoneNumber = ""

    /**
     * Dispatches on the clicked view's id. Branches that set intent and requestCode fall through
     * to startActivityForResult at the end. The other branches return early, and an unmatched id
     * returns without acting.
     */
    private val clickListener = object : View.OnClickListener {
        override fun onClick(view: View?) {
            val id = view!!.id
            if (id == btnReset.id) {
                // clearCheck calls radioGroup2's change listener with no checked id. That resets
                // phoneTypeChecked to false and restores the red required marker.
                radioGroup2.clearCheck()
                return
            }
            val intent: Intent
            val requestCode: Int
            if (id == tvRetry.id) {
                // tvRetry reopens the signing flow even when a signature exists. The new result
                // then replaces signImage.
                intent = Intent(this@NewInputInfoActivity, PrivacyAgreeActivity::class.java)
                intent.putExtra("viewMore", false)
                requestCode = signRequestCode
            } else if (id == btn_input_more2.id) {
                // viewMore=true opens the agreement screen with a plain startActivity, so
                // onActivityResult never receives anything from it.
                val moreIntent = Intent(this@NewInputInfoActivity, PrivacyAgreeActivity::class.java)
                moreIntent.putExtra("viewMore", true)
                startActivity(moreIntent)
                return
            } else if (id == ivSignView.id) {
                // an existing signature is only replaced through tvRetry
                if (signImage.isNotEmpty()) return
                intent = Intent(this@NewInputInfoActivity, PrivacyAgreeActivity::class.java)
                intent.putExtra("viewMore", false)
                requestCode = signRequestCode
            } else if (id == tvSignView.id) {
                if (signImage.isNotEmpty()) return
                intent = Intent(this@NewInputInfoActivity, PrivacyAgreeActivity::class.java)
                intent.putExtra("viewMore", false)
                requestCode = signRequestCode
            } else if (id == btn_completed.id) {
                // Every check runs before any decision, so all error layouts are updated on the
                // same tap. The branch then stops at the first failure, taken in a fixed order.
                val passportValid = validatePassportNumber()
                var chinaSelected = false
                var phoneLayoutCheck = false
                // Position 0 counts as no choice. performClick opens the spinner so a value can be
                // picked at once.
                if (chinaStatesSpinner.selectedItemPosition > 0) {
                    chinaStatesErrorLayout.visibility = View.GONE
                    chinaSelected = true
                } else {
                    chinaStatesErrorLayout.visibility = View.VISIBLE
                    chinaStatesSpinner.performClick()
                }
                // The friend number counts only with 5 or more characters. For example, "1234"
                // clears certifiedFriendNumber, while "12345" stores it.
                if (input_phone_num2.text.length >= 5) {
                    certifiedFriendNumber = input_phone_num2.text.toString()
                    phoneLayoutCheck = true
                } else {
                    certifiedFriendNumber = ""
                }
                isPhoneValid = phoneLayoutCheck

                // The phone rule passes when rg_btn5 is checked, or when certifiedInKorea, a
                // friend number from above or certifiedRoaming holds. Only the failing case shows
                // error_code_4.
                phoneLayoutCheck = if (!phoneTypeChecked) {
                    if (!certifiedInKorea && !phoneLayoutCheck && !certifiedRoaming) {
                        phoneErrorLayout.visibility = View.VISIBLE
                        phoneErrorTextView.text = resources.getString(R.string.error_code_4)
                        false
                    } else {
                        phoneErrorLayout.visibility = View.GONE
                        true
                    }
                } else {
                    true
                }

                // The privacy error stays visible unless the checkbox is ticked and a signature
                // exists. privacyChecked below tracks only the checkbox.
                privacyErrorLayout.visibility =
                    if (checkbox_privacy.isChecked && signImage.isNotEmpty()) View.GONE else View.VISIBLE
                val privacyChecked = checkbox_privacy.isChecked
                privacyErrorLayout.visibility =
                    if (checkbox_privacy.isChecked && signImage.isNotEmpty()) View.GONE else View.VISIBLE

                val signed = signImage.isNotEmpty()
                // Any of five failures blocks submission. Focus moves to the first failing item in
                // the order passport, chinaStatesSpinner, phone, privacy. A missing signature on
                // its own only shows alertMsgLayout.
                if (!passportValid || (!chinaSelected || (!phoneLayoutCheck || (!privacyChecked || !signed)))) {
                    if (passportValid) {
                        if (chinaSelected) {
                            if (!phoneLayoutCheck) {
                                phoneNumLayout.isFocusable = true
                                // Scrolls to half the view's height; for example, a height of 1600
                                // scrolls to y=800.
                                scrollView.smoothScrollTo(0, scrollView.height / 2)
                            } else if (!privacyChecked) {
                                privacyLayout.isFocusable = true
                                scrollView.canScrollVertically(1)
                            }
                        } else {
                            chinaStatesLayout.isFocusable = true
                            scrollView.smoothScrollTo(0, 0)
                        }
                    } else {
                        input_passport_number.isFocusable = true
                        scrollView.smoothScrollTo(0, 0)
                    }
                    alertMsgLayout.visibility = View.VISIBLE
                    return
                }
                alertMsgLayout.visibility = View.GONE
                // Submission proceeds only when the network check returns a positive value.
                // Otherwise the tap ends after validation and shows no message.
                if (NetworkStateCheck().checkingNowStateForNetwork(this@NewInputInfoActivity) > 0) {
                    requestPassportVerification(input_passport_number.text.toString())
                }
                return
            } else if (id == btn_passport_number_confirm.id) {
                return
            } else if (id == btn_input_more.id) {
                // Opens the privacy page in whichever app handles a VIEW intent for that address.
                intent = Intent(
                    "android.intent.action.VIEW",
                    Uri.parse("https://m2.bokjiro.go.kr/resources/privacy/_html/privacy.html")
                )
                startActivity(intent)
                return
            } else if (id == btn_national_korea.id) {
                // Each preset nation button stores its code, then clears and hides the free-text
                // field. It highlights itself with border3_ripple and white text and resets the
                // other three buttons to border1_ripple.
                nationCode = "KOREA"
                input_national_ect.setText(null)
                input_national_ect.visibility = View.GONE
                btn_national_korea.background = resources.getDrawable(R.drawable.border3_ripple)
                btn_national_korea.setTextColor(resources.getColor(R.color.colorWhite))
                btn_national_china.background = resources.getDrawable(R.drawable.border1_ripple)
                btn_national_china.setTextColor(resources.getColor(R.color.colorText))
                btn_national_ect.background = resources.getDrawable(R.drawable.border1_ripple)
                btn_national_ect.setTextColor(resources.getColor(R.color.colorText))
                input_national_ect.visibility = View.GONE
                nationErrorLayout.visibility = View.GONE
                input_national_ect.clearFocus()
                btn_national_japan.background = resources.getDrawable(R.drawable.border1_ripple)
                btn_national_japan.setTextColor(resources.getColor(R.color.colorText))
                dismissKeyboard(this@NewInputInfoActivity)
                return
            } else if (id == btn_national_china.id) {
                nationCode = "CHINA"
                input_national_ect.setText(null)
                input_national_ect.visibility = View.GONE
                btn_national_china.background = resources.getDrawable(R.drawable.border3_ripple)
                btn_national_china.setTextColor(resources.getColor(R.color.colorWhite))
                btn_national_korea.background = resources.getDrawable(R.drawable.border1_ripple)
                btn_national_korea.setTextColor(resources.getColor(R.color.colorText))
                btn_national_ect.background = resources.getDrawable(R.drawable.border1_ripple)
                btn_national_ect.setTextColor(resources.getColor(R.color.colorText))
                input_national_ect.clearFocus()
                input_national_ect.visibility = View.GONE
                nationErrorLayout.visibility = View.GONE
                btn_national_japan.background = resources.getDrawable(R.drawable.border1_ripple)
                btn_national_japan.setTextColor(resources.getColor(R.color.colorText))
                dismissKeyboard(this@NewInputInfoActivity)
                return
            } else if (id == btn_national_japan.id) {
                nationCode = "JAPAN"
                input_national_ect.setText(null)
                input_national_ect.clearFocus()
                input_national_ect.visibility = View.GONE
                btn_national_japan.background = resources.getDrawable(R.drawable.border3_ripple)
                btn_national_japan.setTextColor(resources.getColor(R.color.colorWhite))
                btn_national_china.background = resources.getDrawable(R.drawable.border1_ripple)
                btn_national_china.setTextColor(resources.getColor(R.color.colorText))
                btn_national_korea.background = resources.getDrawable(R.drawable.border1_ripple)
                btn_national_korea.setTextColor(resources.getColor(R.color.colorText))
                btn_national_ect.background = resources.getDrawable(R.drawable.border1_ripple)
                btn_national_ect.setTextColor(resources.getColor(R.color.colorText))
                input_national_ect.visibility = View.GONE
                nationErrorLayout.visibility = View.GONE
                dismissKeyboard(this@NewInputInfoActivity)
                return
            } else if (id == btn_national_ect.id) {
                // The free-text choice empties nationCode and shows input_national_ect. This
                // branch does not copy the typed text into nationCode.
                nationCode = ""
                btn_national_ect.background = resources.getDrawable(R.drawable.border3_ripple)
                btn_national_ect.setTextColor(resources.getColor(R.color.colorWhite))
                btn_national_china.background = resources.getDrawable(R.drawable.border1_ripple)
                btn_national_china.setTextColor(resources.getColor(R.color.colorText))
                btn_national_korea.background = resources.getDrawable(R.drawable.border1_ripple)
                btn_national_korea.setTextColor(resources.getColor(R.color.colorText))
                btn_national_japan.background = resources.getDrawable(R.drawable.border1_ripple)
                btn_national_japan.setTextColor(resources.getColor(R.color.colorText))
                input_national_ect.visibility = View.VISIBLE
                input_national_ect.isFocusable = true
                return
            } else if (id == btnGoCertPhone.id) {
                // checkPassportNumber is posted before the empty check, so even an empty field
                // sends a request. Its result goes to PassportCheckCallback, not back to this
                // branch.
                checkPassportNumber(this@NewInputInfoActivity)
                if (!input_passport_number.text.isNullOrEmpty())
                    intent = Intent(this@NewInputInfoActivity, PhoneCertificateActivity::class.java)
                else {
                    val messageDialog = CallAlertDialog(
                        this@NewInputInfoActivity,
                        resources.getString(R.string.error_code_5), resources.getString(R.string.dialogOk)
                    )
                    // This dialog passes 0 to DismissClickListener, while the tv_phone_num_cert
                    // path passes 1.
                    messageDialog.clickListener = DismissClickListener(0, messageDialog)
                    messageDialog.setCancelable(false)
                    showDialogWindow(messageDialog)
                    return
                }
                intent.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                // The current certification state goes out with the request. The same keys come
                // back through onActivityResult or onNewIntent.
                intent.putExtra("certPassportNum", input_passport_number.text.toString())
                intent.putExtra("isCertificatedInKorea", certifiedInKorea)
                intent.putExtra("isCertificatedRoaming", certifiedRoaming)
                intent.putExtra("isCertificatedToFriend", certifiedToFriend)
                intent.putExtra("certificatedInKorea", certifiedKoreaNumber)
                intent.putExtra("certificatedRoaming", certifiedRoamingNumber)
                intent.putExtra("certificatedToFriend", certifiedFriendNumber)
                intent.putExtra("roamingNation", roamingNation)
                intent.putExtra("activityType", 0)
                requestCode = phoneCertRequestCode
            } else if (id == tv_phone_num_cert.id) {
                // Launches the same screen as btnGoCertPhone, but without posting
                // checkPassportNumber first.
                if (!input_passport_number.text.isNullOrEmpty())
                    intent = Intent(this@NewInputInfoActivity, PhoneCertificateActivity::class.java)
                else {
                    val messageDialog = CallAlertDialog(
                        this@NewInputInfoActivity,
                        resources.getString(R.string.error_code_5), resources.getString(R.string.dialogOk)
                    )
                    messageDialog.clickListener = DismissClickListener(1, messageDialog)
                    messageDialog.setCancelable(false)
                    showDialogWindow(messageDialog)
                    return
                }

                intent.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                intent.putExtra("certPassportNum", input_passport_number.text.toString())
                intent.putExtra("isCertificatedInKorea", certifiedInKorea)
                intent.putExtra("isCertificatedRoaming", certifiedRoaming)
                intent.putExtra("isCertificatedToFriend", certifiedToFriend)
                intent.putExtra("certificatedInKorea", certifiedKoreaNumber)
                intent.putExtra("certificatedRoaming", certifiedRoamingNumber)
                intent.putExtra("certificatedToFriend", certifiedFriendNumber)
                intent.putExtra("roamingNation", roamingNation)
                intent.putExtra("activityType", 0)
                requestCode = phoneCertRequestCode
            } else if (id == btn_camera.id) {
                requestCameraPermission()
                return
            } else if (id == btnGoCompanion.id) {
                // The current list is handed over. The list that comes back replaces companionList
                // entirely.
                intent = Intent(this@NewInputInfoActivity, CompanionControlActivity::class.java)
                intent.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                intent.putExtra("activityType", 0)
                intent.putParcelableArrayListExtra("paramCompanion", companionList)
                requestCode = companionRequestCode
            } else return
            startActivityForResult(intent, requestCode)
        }
    }

    /**
     * Sets the field's error text and returns false on failure. Length is checked before the
     * pattern, so "AB12" reports error_code_5 and "AB12-34" reports error_code_12. "AB12345"
     * passes and clears the error.
     */
    fun validatePassportNumber(): Boolean {
        if (input_passport_number.text.length < 5) {
            input_passport_number.error = resources.getString(R.string.error_code_5)
            return false
        } else if (!passportPattern.matcher(input_passport_number.text).matches()) {
            input_passport_number.error = resources.getString(R.string.error_code_12)
            return false
        }
        input_passport_number.error = null
        return true
    }

    companion object {

        /**
         * Passed as the flags argument of getPackageInfo, which asks for no extra package data.
         */
        const val ZERO = 0

        // 64 random characters, each a lowercase letter or a digit
        private fun generateRandomId(): String {
            // Each of the 64 positions flips a coin between letter and digit, then picks uniformly
            // from 26 letters or 10 digits. Letters and digits therefore appear about equally
            // often.
            val secureRandom = SecureRandom()
            val stringBuilder = StringBuffer()
            for (index in 0..63) {
                if (secureRandom.nextBoolean()) {
                    stringBuilder.append((secureRandom.nextInt(26) + 'a'.toInt()).toChar())
                } else {
                    // append(Int) writes the decimal digit, so 7 becomes the character '7'.
                    stringBuilder.append(secureRandom.nextInt(10))
                }
            }

            return stringBuilder.toString()
        }

        /**
         * Posts the current passport text with scrinId CHECK and returns at once. The request runs
         * asynchronously, and PassportCheckCallback is built without a reference to the activity.
         */
        fun checkPassportNumber(activity: NewInputInfoActivity) {
            val jsonObject = JSONObject()
            jsonObject.put("psprnbr", activity.input_passport_number.text.toString())
            jsonObject.put("phGb", "A")
            jsonObject.put("verInfo", activity.getAppVersion())
            jsonObject.put("scrinId", activity.checkScreenId)

            val requestBody = RequestBody.create(
                MediaType.parse("application/json"), jsonObject.toString()
            )

            val requestInterface =
                NetworkManagerNoName.getRetrofitService(RequestInterface::class.java)
            requestInterface.requestPassportCheck(requestBody)
                .enqueue(PassportCheckCallback())
        }

        /**
         * Each call adds one. The screen closes when the count equals one for the main record plus
         * one per companion. With 2 companions, the third call dismisses the progress dialog,
         * opens MainActivity and finishes; later calls never match again.
         */
        fun finishIfAllCompanionsInserted(activity: NewInputInfoActivity) {
            activity.insertedCount++
            if (activity.companionList.size + 1 == activity.insertedCount) {
                activity.progressDialog?.dismiss()
                activity.startActivity(Intent(activity, MainActivity::class.java))
                activity.finish()
            }
        }

        /**
         * Shows the server-failure alert, which the back key cannot cancel. A BadTokenException
         * while centering its window is ignored, and show is still attempted.
         */
        fun showServerFailedDialog(activity: NewInputInfoActivity) {
            val messageDialog = CallAlertDialog(
                activity,
                activity.resources.getString(R.string.alert_server_failed),
                activity.resources.getString(R.string.dialogOk)
            )
            messageDialog.clickListener = DismissClickListener(0, messageDialog)
            messageDialog.setCancelable(false)
            try {
                val window = messageDialog.window
                window?.setGravity(Gravity.CENTER)
            } catch (e: WindowManager.BadTokenException) {
            }
            messageDialog.show()
        }

        /**
         * Builds the same payload as submitVerifiedInfo, except that psprnbrVrifySe is F and the
         * progress dialog is not shown here. A null argument drops its key instead of sending
         * null. The device fields are read from the activity as requestPassportVerification left
         * them.
         */
        fun submitMainInfo(
            activity: NewInputInfoActivity,
            passport: String, nationCode: String, selfPhoneNum: String?, friendPhoneNum: String?,
            roamingPhoneNum: String?, roamingNationName: String?, schoolName: String?, startPoint: String?
        ) {
            // A fresh random id is made for each call. It goes into both the payload and
            // InsertInfoCallback, so the callback holds the id that was actually sent.
            val esntlNo = generateRandomId()

            val jsonObject = JSONObject()
            jsonObject.put("psprnbr", passport)
            jsonObject.put("esntlNo", esntlNo)

            // nlty is the chosen nationality, or a single space when none is chosen, never empty.
            jsonObject.put("nlty", if (nationCode.isNotEmpty()) nationCode else " ")
            if (selfPhoneNum != null) jsonObject.put("selfTelno", selfPhoneNum)
            if (friendPhoneNum != null) jsonObject.put("acqntncTelno", friendPhoneNum)
            if (roamingPhoneNum != null) jsonObject.put("romgTelno", roamingPhoneNum)
            if (roamingNationName != null) jsonObject.put("romgNation", roamingNationName)
            if (schoolName != null) jsonObject.put("schulNm", schoolName)
            if (startPoint != null) jsonObject.put("strtpntCatl", startPoint)
            jsonObject.put("phGb", "A")
            jsonObject.put("verInfo", activity.getAppVersion())
            jsonObject.put("relateNm", "M")
            // These flags are S when the matching certified flag is true and F otherwise.
            // acqntncTelnoCrtfc is always F.
            jsonObject.put("selfTelnoCrtfc", if (activity.certifiedInKorea) "S" else "F")
            jsonObject.put("acqntncTelnoCrtfc", "F")
            jsonObject.put("romgTelnoCrtfc", if (activity.certifiedRoaming) "S" else "F")
            jsonObject.put("psprnbrVrifySe", "F")
            if (activity.deviceId != null) jsonObject.put("diviceId", activity.deviceId)
            if (activity.pushToken != null) jsonObject.put("pushTokenKey", activity.pushToken)
            if (activity.stayPeriodType != null) jsonObject.put("stayPdGb", activity.stayPeriodType)
            jsonObject.put("diviceLang", activity.deviceLang)
            jsonObject.put("signImage", activity.signImage)

            val requestBody = RequestBody.create(
                MediaType.parse("application/json"), jsonObject.toString()
            )
            val requestInterface =
                NetworkManagerNoName.getRetrofitService(RequestInterface::class.java)
            requestInterface.insertInfo(requestBody)
                .enqueue(
                    InsertInfoCallback(
                        activity, esntlNo, passport, nationCode, selfPhoneNum, friendPhoneNum,
                        roamingPhoneNum, roamingNationName, schoolName, startPoint
                    )
                )
        }

        /**
         * Sends one insert per companion, each with its own random id and with the main passport
         * as mstrPsprnbr. The requests are all enqueued at once, so their callbacks may arrive in
         * any order. An empty list sends nothing.
         */
        fun submitCompanionInfo(activity: NewInputInfoActivity) {
            for (companions in activity.companionList) {
                val companionEsntlNo = generateRandomId()
                val jsonObject = JSONObject()
                jsonObject.put("mstrPsprnbr", activity.input_passport_number.text.toString())
                jsonObject.put("psprnbr", companions.companionPassportNum)
                jsonObject.put("esntlNo", companionEsntlNo)
                jsonObject.put("nlty", " ")
                jsonObject.put("phGb", "A")
                jsonObject.put("verInfo", activity.getAppVersion())
                // Only the relationShip values F and A are copied. Any other value leaves relateNm
                // out of the payload.
                if (companions.relationShip == "F") {
                    jsonObject.put("relateNm", "F")
                } else if (companions.relationShip == "A") {
                    jsonObject.put("relateNm", "A")
                }

                val requestBody = RequestBody.create(
                    MediaType.parse("application/json"), jsonObject.toString()
                )
                val requestInterface =
                    NetworkManagerNoName.getRetrofitService(RequestInterface::class.java)
                requestInterface.insertInfo(requestBody)
                    .enqueue(CompanionInsertCallback(activity))
            }
        }

        fun dismissKeyboard(activity: NewInputInfoActivity) {
            ShowOrHideKeyboard().hideKeyboard(activity)
        }

    }

    /**
     * Removes every occurrence of "release" and "test" from versionName and trims the ends, so
     * "2.1.0 release" becomes "2.1.0". If the package name is not found, it returns an empty
     * string.
     */
    private fun getAppVersion(): String {
        val packageInfo: PackageInfo?
        try {
            packageInfo = packageManager.getPackageInfo(packageName, ZERO)
        } catch (e: PackageManager.NameNotFoundException) {
            return ""
        }
        val versionName = packageInfo!!.versionName
        return versionName.replace("release", "").replace("test", "").trim()
    }

    /**
     * Removes the saved form values by key. In this class it runs only on a confirmed double back
     * press.
     */
    private fun clearSavedPrefs() {
        AppPreferences.removePref("passport")
        AppPreferences.removePref("nation")
        AppPreferences.removePref("phoneNum1")
        AppPreferences.removePref("phoneNum2")
        AppPreferences.removePref("phoneNum3")
        AppPreferences.removePref("phoneNum3Code")
        AppPreferences.removePref("chinaStatesSpinner")
        AppPreferences.removePref("school")
        AppPreferences.removePref("privacy")
        AppPreferences.removePref("esntlNo")
    }

    /**
     * Two presses within 2000 ms exit. The first press sets exitPending and shows a toast, and the
     * delayed post clears the flag. A second press while the flag is set clears prefs and calls
     * ExitHelper.exit.
     */
    override fun onBackPressed() {
        if (exitPending) {
            clearSavedPrefs()
            ExitHelper.exit()
        } else {
            exitPending = true
            Toast.makeText(
                this,
                resources.getString(R.string.toast_is_finish),
                Toast.LENGTH_SHORT
            ).show()
            Handler().postDelayed({ exitPending = false }, 2000)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // setContentView must run before any synthetic view access below. The progress dialog is
        // built before any listener that could start a submission is attached.
        super.onCreate(savedInstanceState)
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        setContentView(R.layout.activity_input_info_new)
        // Theme 0 selects the default dialog theme. The transparent background leaves only the
        // item_indicator layout visible.
        progressDialog = AppCompatDialog(this, 0).apply {
            setCancelable(false)
        }
        try {
            progressDialog?.window?.setBackgroundDrawable(ColorDrawable(android.graphics.Color.TRANSPARENT))
        } catch (e: WindowManager.BadTokenException) {
        }
        progressDialog?.setContentView(R.layout.item_indicator)
        btn_back.setOnClickListener{ onBackPressed() }
        btn_completed.setOnClickListener(clickListener)
        btn_passport_number_confirm.setOnClickListener(clickListener)
        btn_input_more.setOnClickListener(clickListener)
        btn_national_korea.setOnClickListener(clickListener)
        btn_national_china.setOnClickListener(clickListener)
        btn_national_ect.setOnClickListener(clickListener)
        btn_national_japan.setOnClickListener(clickListener)
        btnGoCertPhone.setOnClickListener(clickListener)
        tv_phone_num_cert.setOnClickListener(clickListener)
        btnGoCompanion.setOnClickListener(clickListener)
        btn_input_more2.setOnClickListener(clickListener)
        tvSignView.setOnClickListener(clickListener)
        ivSignView.setOnClickListener(clickListener)
        tvRetry.setOnClickListener(clickListener)
        btnReset.setOnClickListener(clickListener)
        // Only a checked rg_btn5 sets phoneTypeChecked. Any other id, including the empty id sent
        // by clearCheck, clears it. Every change makes phoneNumLayout visible.
        radioGroup2.setOnCheckedChangeListener { _, checkedId ->
            if (checkedId == rg_btn5.id && rg_btn5.isChecked) {
                phoneTypeChecked = true
                tv_phone_type.text = resources.getString(R.string.new_text_1)
                tv_phone_type.setTextColor(resources.getColor(R.color.colorBackground1))
            } else {
                phoneTypeChecked = false
                tv_phone_type.text = "*"
                tv_phone_type.setTextColor(resources.getColor(R.color.colorAccent))
            }
            phoneNumLayout.visibility = View.VISIBLE
        }
        // The camera button is wired only from Lollipop on, which matches the version check inside
        // cameraPermissionCallback.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            btn_camera.setOnClickListener(clickListener)
        else
            btn_camera.visibility = View.GONE
        input_passport_number.addTextChangedListener(PassportTextWatcher())
        input_passport_number.onFocusChangeListener =
            FocusListener(
                0,
                this@NewInputInfoActivity
            )
        // The confirm field starts disabled but still gets the same passport filters below.
        input_passport_number_confirm.isEnabled = false
        input_national_ect.onFocusChangeListener =
            FocusListener(
                1,
                this@NewInputInfoActivity
            )
        input_phone_num1.onFocusChangeListener =
            FocusListener(
                2,
                this@NewInputInfoActivity
            )
        input_phone_num2.onFocusChangeListener =
            FocusListener(
                3,
                this@NewInputInfoActivity
            )
        input_phone_num3.onFocusChangeListener =
            FocusListener(
                4,
                this@NewInputInfoActivity
            )
        // Filters run in array order on each edit. AllCaps turns "ab1" into "AB1" before
        // PassportInputFilter sees it, and the length limit of 15 applies last.
        val passportInputFilter = PassportInputFilter()
        val passportFilters = arrayOf<InputFilter>(
            InputFilter.AllCaps(), passportInputFilter, InputFilter.LengthFilter(15)
        )
        input_passport_number.filters = passportFilters
        input_passport_number_confirm.filters = passportFilters

        // input_national_ect accepts only what AlphabetInputFilter passes, up to 99 characters.
        val nationInputFilter =
            AlphabetInputFilter()
        input_national_ect.filters = arrayOf<InputFilter>(
            nationInputFilter, InputFilter.LengthFilter(99)
        )
        // Picking a roaming country (any position above 0) hides the phone error. Staying on
        // position 0 with 5 or more characters in input_phone_num3 shows the error. Any other case
        // leaves the error layout as it was.
        roaming_spinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                if (position > 0) {
                    phoneErrorLayout.visibility = View.GONE
                } else if (input_phone_num3.text.length >= 5) {
                    phoneErrorLayout.visibility = View.VISIBLE
                } else {
                    return
                }
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {
            }
        }
        roaming_spinner.setOnTouchListener(
            SpinnerTouchListener(
                1,
                this@NewInputInfoActivity
            )
        )
        chinaStatesSpinner.setOnTouchListener(
            SpinnerTouchListener(
                0,
                this@NewInputInfoActivity
            )
        )
        // Enter on key-down hides the keyboard and moves focus to submitLayout, consuming the
        // event. Every other event returns false, so normal key handling continues. submitLayout
        // must be focusable in touch mode, or requestFocus would fail in touch mode.
        input_school.setOnKeyListener { _, i, keyEvent ->
            if (keyEvent.action != KeyEvent.ACTION_DOWN || i != KeyEvent.KEYCODE_ENTER) {
                false
            } else {
                dismissKeyboard(this@NewInputInfoActivity)
                submitLayout.isFocusableInTouchMode = true
                submitLayout.requestFocus()
                true
            }
        }
        val schoolInputFilter = NameInputFilter()
        input_school.filters =
            arrayOf<InputFilter>(schoolInputFilter, InputFilter.LengthFilter(99))
        // A fixed size lets RecyclerView skip re-measuring itself when the adapter contents
        // change.
        recyclerCompanion.setHasFixedSize(true)
        recyclerCompanion.layoutManager = LinearLayoutManager(this@NewInputInfoActivity, RecyclerView.VERTICAL, false)
        // From Android M, read-phone-state is requested at runtime and loadPhoneNumber runs only
        // if it is granted. Earlier versions call loadPhoneNumber directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val permissionBuilder = TedPermission.builder(this)
            permissionBuilder.message = null
            permissionBuilder.listener = phonePermissionCallback
            permissionBuilder.permissions = arrayOf(Manifest.permission.READ_PHONE_STATE)
            permissionBuilder.check()
        } else loadPhoneNumber()
    }

    /**
     * Handles values that arrive through a new intent instead of onActivityResult. The
     * beforeActivity extra names the sender, and a missing or unknown value changes nothing. Each
     * branch repeats the onActivityResult handling for the same extras.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        intent?.let {
            when(it.getStringExtra("beforeActivity") ?: "") {
                "CameraActivity" -> {
                    val passport = it.getStringExtra("certPassportNum") ?: ""
                    if (passport.isNotEmpty()) {
                        tv_guaid_msg.text = resources.getString(R.string.new_text_9)
                        input_passport_number.setText(passport)
                        passportTv2Layout.visibility = View.VISIBLE
                    }
                }
                "PhoneCertActivity" -> {
                    // Missing extras default to false and empty strings, so an intent without them
                    // resets certification to none.
                    certifiedInKorea = it.getBooleanExtra("isCertificatedInKorea", false)
                    certifiedRoaming = it.getBooleanExtra("isCertificatedRoaming", false)
                    certifiedToFriend = it.getBooleanExtra("isCertificatedToFriend", false)
                    certifiedKoreaNumber = it.getStringExtra("certificatedInKorea") ?: ""
                    certifiedRoamingNumber = it.getStringExtra("certificatedRoaming") ?: ""
                    certifiedFriendNumber = it.getStringExtra("certificatedToFriend") ?: ""
                    roamingNation = it.getStringExtra("roamingNation") ?: ""

                    val textResId: Int
                    // Korea takes priority over roaming. Either one locks btnGoCertPhone and shows
                    // the certified number; neither re-enables the button and hides the number
                    // row.
                    if (certifiedInKorea) {
                        phoneErrorLayout.visibility = View.GONE
                        phoneNumEditLayout3.visibility = View.VISIBLE
                        tv_phone_num_cert.visibility = View.VISIBLE
                        input_phone_num3.setText(certifiedKoreaNumber)
                        tv_roaming.text = roamingNation
                        btnGoCertPhone.isEnabled = false
                        textResId = R.string.phone_cert_57
                    } else if (certifiedRoaming) {
                        phoneErrorLayout.visibility = View.GONE
                        phoneNumEditLayout3.visibility = View.VISIBLE
                        tv_phone_num_cert.visibility = View.VISIBLE
                        input_phone_num3.setText(certifiedRoamingNumber)
                        tv_roaming.text = roamingNation
                        btnGoCertPhone.isEnabled = false
                        textResId = R.string.phone_cert_57
                    } else {
                        phoneNumEditLayout3.visibility = View.GONE
                        tv_phone_num_cert.visibility = View.GONE
                        btnGoCertPhone.isEnabled = true
                        textResId = R.string.phone_cert_52
                    }
                    btnGoCertPhone.text = resources.getString(textResId)
                }
                "CompanionActivity" -> {
                    // Unlike the onActivityResult branch, this one leaves btnGoCompanion's text
                    // unchanged and does not attach the tvCompanionList toggle.
                    val companions =
                        it.getParcelableArrayListExtra<ResponseData.CompanionList>("paramCompanion") ?: ArrayList()
                    companionList = companions
                    if (companions.isNotEmpty()) {
                        recyclerCompanion.adapter = CompanionAdapter(this@NewInputInfoActivity, companions)
                        recyclerCompanion.adapter?.notifyDataSetChanged()
                        recyclerCompanionLayout.visibility = View.VISIBLE
                    } else {
                        recyclerCompanionLayout.visibility = View.GONE
                    }
                }
                "SignaturePadActivity" -> {
                    val signImageByte = it.getByteArrayExtra("imageByte")
                    if (signImageByte != null && signImageByte.isNotEmpty()) {
                        // NO_WRAP keeps line breaks out of the Base64 text that later goes into
                        // the JSON. Glide loads the same bytes into ivSignView.
                        signImage = android.util.Base64.encodeToString(signImageByte, android.util.Base64.NO_WRAP) ?: ""
                        Glide.with(this@NewInputInfoActivity)
                            .load(signImageByte)
                            .into(ivSignView)
                        tvSignView.visibility = View.GONE
                        tvRetry.visibility = View.VISIBLE
                    } else {
                        tvSignView.visibility = View.VISIBLE
                        tvRetry.visibility = View.GONE
                    }
                }
            }
        }

    }

    /**
     * Refreshes the companion header on every resume. With recyclerCompanion visible, the label
     * uses new_text_23 and an up arrow; otherwise it uses new_text_24 and a down arrow. The count
     * follows, so 3 companions gives "(3/10)".
     */
    override fun onResume() {
        super.onResume()
        if (recyclerCompanion.visibility == View.VISIBLE) {
            tvCompanionList.text =
                "${resources.getString(R.string.new_text_23)} (${companionList.size}/10)"
            Glide.with(this@NewInputInfoActivity).load(R.drawable.up_arrow).into(ivCompanionList)
        } else {
            tvCompanionList.text =
                "${resources.getString(R.string.new_text_24)} (${companionList.size}/10)"
            Glide.with(this@NewInputInfoActivity).load(R.drawable.down_arrow).into(ivCompanionList)
        }
    }

    /**
     * Reads the device's line number and, when it looks Korean, treats it as already certified in
     * Korea. If anything inside the try throws, phoneNumber keeps whatever it held when the
     * exception occurred.
     */
    private fun loadPhoneNumber() {
        val telephonyManager = getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        try {
            if (ContextCompat.checkSelfPermission(
                    this@NewInputInfoActivity,
                    Manifest.permission.READ_SMS
                ) != PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(
                    this@NewInputInfoActivity,
                    Manifest.permission.READ_PHONE_NUMBERS
                ) != PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(
                    this@NewInputInfoActivity,
                    Manifest.permission.READ_PHONE_STATE
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                requestCameraPermission()
            }
            // line1Number can be null. phoneNumber then keeps its previous value, which starts
            // empty.
            if (telephonyManager.line1Number != null) {
                phoneNumber = telephonyManager.line1Number
            }
            // keep only the last space-separated part of the formatted number
            phoneNumber =
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    // Example: a formatted "010-1234-5678" has no spaces, so it is a single part
                    // and becomes "01012345678".
                    val num = PhoneNumberUtils.formatNumber(
                        phoneNumber, Locale.getDefault().country
                    )
                    val parts = num.split(" ")
                    if (parts.isNotEmpty()) {
                        parts[parts.size - 1].replace("-", "").replace("+", "")
                    } else ""
                } else {
                    val parts = PhoneNumberUtils.formatNumber(phoneNumber)
                        .replace("-", "").replace("+", "")
                        .split(" ")
                    if (parts.isNotEmpty()) parts[parts.size - 1] else ""
                }
            phoneNumber.replace("+", "")
        } catch (e: Exception) { }
        // A result starting with 82 or 010 counts as Korean. "821012345678" loses its first "82"
        // and becomes "1012345678", while "01012345678" is kept as is.
        if (phoneNumber.startsWith("82") || phoneNumber.startsWith("+82") || phoneNumber.startsWith("010")) {
            roamingNation = resources.getString(R.string.new_text_42)
            // drop the Korean country code
            phoneNumber =
                if (phoneNumber.startsWith("82")) {
                    phoneNumber.replaceFirst("82", "")
                } else if (phoneNumber.startsWith("+82")) {
                    phoneNumber.replaceFirst("+82", "")
                } else phoneNumber
            // Sets the same fields and views as a Korea certification result from
            // PhoneCertificateActivity, so btnGoCertPhone stays locked until another result
            // changes it.
            certifiedKoreaNumber = phoneNumber
            certifiedInKorea = true
            phoneErrorLayout.visibility = View.GONE
            phoneNumEditLayout3.visibility = View.VISIBLE
            tv_phone_num_cert.visibility = View.VISIBLE
            input_phone_num3.setText(certifiedKoreaNumber)
            tv_roaming.text = roamingNation
            btnGoCertPhone.isEnabled = false
            btnGoCertPhone.text = resources.getString(R.string.phone_cert_57)
        }
    }

    /**
     * Saves device details into fields, shows the progress dialog and posts a passport check with
     * scrinId SUBMIT. PassportVerifyCallback receives this activity and the passport. These fields
     * have to be set here before either submit function reads them.
     */
    private fun requestPassportVerification(passport: String) {
        // rg_btn4 gives S and rg_btn5 gives L. With neither checked, the previous stayPeriodType
        // is kept rather than cleared.
        val connectionType = if (rg_btn4.isChecked) "S" else if (rg_btn5.isChecked) "L" else null

        val applicationKey = applicationContext.run {
            Settings.Secure.getString(applicationContext.contentResolver, Settings.Secure.ANDROID_ID) }
        val pushToken = AppPreferences.getString("pushTokenKey")

        if (connectionType != null) stayPeriodType = connectionType
        if (applicationKey != null) deviceId = applicationKey
        if (pushToken != null) this.pushToken = pushToken

        // Joins language and country with a dash, giving values such as ko-KR. From API N the
        // first entry of the locale list is used.
        deviceLang = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            applicationContext.resources.configuration.locales[0].let { locale ->
                locale.language + "-" + locale.country
            }
        } else applicationContext.resources.configuration.locale.let { locale ->
            locale.language + "-" + locale.country
        }

        progressDialog?.show()

        val jsonObject = JSONObject()
        jsonObject.put("psprnbr", passport)
        jsonObject.put("phGb", "A")
        jsonObject.put("verInfo", getAppVersion())
        jsonObject.put("scrinId", submitScreenId)

        val requestBody = RequestBody.create(
            MediaType.parse("application/json"), jsonObject.toString()
        )
        NetworkManagerNoName.getRetrofitService(RequestInterface::class.java).requestPassportCheck(requestBody)
            .enqueue(PassportVerifyCallback(this@NewInputInfoActivity, passport))
    }

    /**
     * Sends the same payload as submitMainInfo, except that psprnbrVrifySe is S. It shows the
     * progress dialog itself, and finishIfAllCompanionsInserted dismisses that dialog.
     */
    fun submitVerifiedInfo(
        passport: String, nationCode: String, selfPhoneNum: String?, friendPhoneNum: String?,
        roamingPhoneNum: String?, roamingNationName: String?, schoolName: String?, startPoint: String?) {
        progressDialog?.show()
        val esntlNo = generateRandomId()

        val jsonObject = JSONObject()
        jsonObject.put("psprnbr", passport)
        jsonObject.put("esntlNo", esntlNo)

        jsonObject.put("nlty", if (nationCode.isNotEmpty()) nationCode else " ")
        if (selfPhoneNum != null) jsonObject.put("selfTelno", selfPhoneNum)
        if (friendPhoneNum != null) jsonObject.put("acqntncTelno", friendPhoneNum)
        if (roamingPhoneNum != null) jsonObject.put("romgTelno", roamingPhoneNum)
        if (roamingNationName != null) jsonObject.put("romgNation", roamingNationName)
        if (schoolName != null) jsonObject.put("schulNm", schoolName)
        if (startPoint != null) jsonObject.put("strtpntCatl", startPoint)
        jsonObject.put("phGb", "A")
        jsonObject.put("verInfo", getAppVersion())
        jsonObject.put("relateNm", "M")
        jsonObject.put("selfTelnoCrtfc", if (certifiedInKorea) "S" else "F")
        jsonObject.put("acqntncTelnoCrtfc", "F")
        jsonObject.put("romgTelnoCrtfc", if (certifiedRoaming) "S" else "F")
        jsonObject.put("psprnbrVrifySe", "S")
        if (deviceId != null) jsonObject.put("diviceId", deviceId)
        if (pushToken != null) jsonObject.put("pushTokenKey", pushToken)
        if (stayPeriodType != null) jsonObject.put("stayPdGb", stayPeriodType)
        jsonObject.put("diviceLang", deviceLang)
        jsonObject.put("signImage", signImage)

        val requestBody = RequestBody.create(
            MediaType.parse("application/json"), jsonObject.toString()
        )
        val requestInterface =
            NetworkManagerNoName.getRetrofitService(RequestInterface::class.java)
        requestInterface.insertInfo(requestBody)
            .enqueue(InsertInfoCallback(
                this@NewInputInfoActivity, esntlNo, passport, nationCode, selfPhoneNum, friendPhoneNum,
                roamingPhoneNum, roamingNationName, schoolName, startPoint))
    }

    /**
     * Requests CAMERA with no rationale message. cameraPermissionCallback opens the camera on
     * grant or shows the denial notice.
     */
    private fun requestCameraPermission() {
        val permissionBuilder = TedPermission.builder(this)
        permissionBuilder.message = null
        permissionBuilder.listener = cameraPermissionCallback
        permissionBuilder.permissions = arrayOf(Manifest.permission.CAMERA)
        permissionBuilder.check()
    }

    /**
     * Only RESULT_OK with non-null data is handled; a cancelled screen or a null intent leaves all
     * state unchanged. Each request code updates only its own fields, matching the onNewIntent
     * branches.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (resultCode == Activity.RESULT_OK) {
            if (data != null) {
                if (requestCode == phoneCertRequestCode) {
                    certifiedInKorea = data.getBooleanExtra("isCertificatedInKorea", false)
                    certifiedRoaming = data.getBooleanExtra("isCertificatedRoaming", false)
                    certifiedToFriend = data.getBooleanExtra("isCertificatedToFriend", false)
                    certifiedKoreaNumber = data.getStringExtra("certificatedInKorea") ?: ""
                    certifiedRoamingNumber = data.getStringExtra("certificatedRoaming") ?: ""
                    certifiedFriendNumber = data.getStringExtra("certificatedToFriend") ?: ""
                    roamingNation = data.getStringExtra("roamingNation") ?: ""

                    val textResId: Int
                    if (certifiedInKorea) {
                        phoneErrorLayout.visibility = View.GONE
                        phoneNumEditLayout3.visibility = View.VISIBLE
                        tv_phone_num_cert.visibility = View.VISIBLE
                        input_phone_num3.setText(certifiedKoreaNumber)
                        tv_roaming.text = roamingNation
                        btnGoCertPhone.isEnabled = false
                        textResId = R.string.phone_cert_57
                    } else if (certifiedRoaming) {
                        phoneErrorLayout.visibility = View.GONE
                        phoneNumEditLayout3.visibility = View.VISIBLE
                        tv_phone_num_cert.visibility = View.VISIBLE
                        input_phone_num3.setText(certifiedRoamingNumber)
                        tv_roaming.text = roamingNation
                        btnGoCertPhone.isEnabled = false
                        textResId = R.string.phone_cert_57
                    } else {
                        phoneNumEditLayout3.visibility = View.GONE
                        tv_phone_num_cert.visibility = View.GONE
                        btnGoCertPhone.isEnabled = true
                        textResId = R.string.phone_cert_52
                    }
                    btnGoCertPhone.text = resources.getString(textResId)
                } else if (requestCode == cameraRequestCode) {
                    val passport = data.getStringExtra("certPassportNum") ?: ""
                    if (passport.isNotEmpty()) {
                        input_passport_number.setText(passport)
                        tv_guaid_msg.text = resources.getString(R.string.new_text_9)
                        passportTv2Layout.visibility = View.VISIBLE
                    }
                } else if (requestCode == companionRequestCode) {
                    // A missing list becomes empty, which hides the companion section and puts
                    // back btnGoCompanion's new_text_3 label.
                    companionList = data.getParcelableArrayListExtra<ResponseData.CompanionList>("paramCompanion") ?: ArrayList()
                    if (companionList.isNotEmpty()) {
                        btnGoCompanion.text = resources.getString(R.string.new_text_26)
                        recyclerCompanion.adapter = CompanionAdapter(this@NewInputInfoActivity, companionList)
                        recyclerCompanion.adapter?.notifyDataSetChanged()
                        recyclerCompanionLayout.visibility = View.VISIBLE
                        // Tapping the header toggles the list and swaps the label and arrow. Each
                        // non-empty result attaches this listener again, replacing the earlier
                        // one.
                        tvCompanionList.setOnClickListener(object : View.OnClickListener {
                            override fun onClick(view: View?) {
                                if (recyclerCompanion.visibility == View.VISIBLE) {
                                    recyclerCompanion.visibility = View.GONE
                                    tvCompanionList.text =
                                        "${resources.getString(R.string.new_text_24)} (${companionList.size}/10)"
                                    Glide.with(this@NewInputInfoActivity).load(R.drawable.down_arrow).into(ivCompanionList)
                                } else {
                                    recyclerCompanion.visibility = View.VISIBLE
                                    tvCompanionList.text =
                                        "${resources.getString(R.string.new_text_23)} (${companionList.size}/10)"
                                    Glide.with(this@NewInputInfoActivity).load(R.drawable.up_arrow).into(ivCompanionList)
                                }
                            }
                        })
                    } else {
                        btnGoCompanion.text = resources.getString(R.string.new_text_3)
                        recyclerCompanionLayout.visibility = View.GONE
                    }
                } else if (requestCode == signRequestCode) {
                    // Handled the same way as the SignaturePadActivity branch of onNewIntent.
                    val signImageByte = data.getByteArrayExtra("imageByte")
                    if (signImageByte != null && signImageByte.isNotEmpty()) {
                        signImage = Base64.encodeToString(signImageByte, Base64.NO_WRAP) ?: ""
                        Glide.with(this@NewInputInfoActivity)
                            .load(signImageByte)
                            .into(ivSignView)
                        tvSignView.visibility = View.GONE
                        tvRetry.visibility = View.VISIBLE
                    } else {
                        tvSignView.visibility = View.VISIBLE
                        tvRetry.visibility = View.GONE
                    }
                }
            }
        }
    }

    /**
     * Centers the dialog window before showing it. A BadTokenException from the window is ignored,
     * and show is still attempted.
     */
    private fun showDialogWindow(messageDialog: CallAlertDialog) {
        try {
            messageDialog.window?.setGravity(Gravity.CENTER)
        } catch (e: WindowManager.BadTokenException) {
        }
        messageDialog.show()
    }

}
