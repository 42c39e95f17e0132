/*
 * Collects a traveller's passport number, nationality, a China region, up to three phone numbers
 * with a roaming choice, a school or company field and privacy consent, then posts them to a
 * server. onCreate builds the progress dialog and attaches listeners to the widgets.
 * validateAndSubmit checks every section, shows or hides error layouts, and then either scrolls to
 * the first failing section or starts InputInfoTask. When the reply arrives on the UI thread,
 * success stores the passport number, marks registration done, schedules an alarm and opens
 * MainActivity, while other replies show a server-failure dialog.
 */
package com.fenvavel.corona.kotlin

import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.InputFilter
import android.view.Gravity
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDialog
import androidx.appcompat.widget.AppCompatSpinner
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView
import app.net.ViewIds
import app.dialog.CallAlertDialog
import app.listeners.AlphanumericInputFilter
import app.listeners.InputInfoBackListener
import app.listeners.InputInfoClickListener
import app.listeners.InputInfoPhoneSpinnerListener
import app.prefs.NetworkChecker
import app.prefs.PrefsHolder
import app.net.request.InputInfoTask
import com.fenvavel.corona.Activity.MainActivity
import com.fenvavel.corona.Receiver.AlarmScheduler
import com.fenvavel.corona.R
import com.fenvavel.corona.Values.GlobalValues
import com.fenvavel.corona.Values.PreferenceManager
import java.util.regex.Pattern
import kotlin.jvm.internal.Ref.ObjectRef
import unnamed.InputInfoFocusListener
import unnamed.BackToLanguageSelectorListener

class NewInputInfoActivity : AppCompatActivity() {

    /**
     * Read only in validateAndSubmit and never assigned in this file; when true the nationality
     * passes whatever nationalityText holds.
     */
    var nationSelected = false
    var isOtherNationality = false

    /**
     * Recomputed from field lengths on every validateAndSubmit call, so between calls they hold
     * the result of the last submit attempt.
     */
    var phoneNum1Valid = false
    var phoneNum2Valid = false
    var phoneNum3Valid = false
    /**
     * True only when the roaming spinner's position is above 0, so position 0 counts as no choice.
     */
    private var roamingSelected = false

    /**
     * Created in onCreate, shown just before the request starts and dismissed when the reply is
     * handled.
     */
    private var progressDialog: AppCompatDialog? = null

    var nationalityText = ""

    /**
     * One instance is shared by all six buttons wired in onCreate and is built with this activity
     * at field initialisation.
     */
    private val clickListener: View.OnClickListener = InputInfoClickListener(this)
    /**
     * Needs one or more ASCII letters or digits, so an empty field never matches.
     */
    private val alphanumericPattern = Pattern.compile("^[a-zA-Z0-9]+$")
    private val numberPattern = Pattern.compile("^[0-9]+\$")
    val namePattern = Pattern.compile("^[a-zA-Z\\s가-힣ㄱ-ㅎㅏ-ㅣ]+$")

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_input_info_new)
        // Theme 0 makes the dialog take the default dialog theme from the activity's theme.
        progressDialog =
            AppCompatDialog(
                this,
                0
            )
        // Not cancelable, so the user can't dismiss the indicator while a request is pending.
        progressDialog?.setCancelable(false)
        // A fully transparent background, so only the indicator layout shows.
        progressDialog?.getWindow()?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        progressDialog?.setContentView(R.layout.item_indicator)

        findViewById<ImageView>(ViewIds.btn_back).setOnClickListener(
            InputInfoBackListener(
                this
            )
        )
        findViewById<Button>(ViewIds.btn_completed).setOnClickListener(clickListener)
        findViewById<Button>(ViewIds.btn_passport_number_confirm).setOnClickListener(clickListener)
        findViewById<TextView>(ViewIds.btn_input_more).setOnClickListener(clickListener)
        findViewById<Button>(ViewIds.btn_national_korea).setOnClickListener(clickListener)
        findViewById<Button>(ViewIds.btn_national_china).setOnClickListener(clickListener)
        findViewById<Button>(ViewIds.btn_national_ect).setOnClickListener(clickListener)
        // Each focus listener gets its own index, from 0 to 5, in the order passport, passport
        // confirm, other nationality, then phone fields 1 to 3.
        findViewById<EditText>(ViewIds.input_passport_number).onFocusChangeListener = InputInfoFocusListener(0, this)
        findViewById<EditText>(ViewIds.input_passport_number_confirm).onFocusChangeListener = InputInfoFocusListener(1, this)
        findViewById<EditText>(ViewIds.input_national_ect).onFocusChangeListener = InputInfoFocusListener(2, this)
        findViewById<EditText>(ViewIds.input_phone_num1).onFocusChangeListener = InputInfoFocusListener(3, this)
        findViewById<EditText>(ViewIds.input_phone_num2).onFocusChangeListener = InputInfoFocusListener(4, this)
        findViewById<EditText>(ViewIds.input_phone_num3).onFocusChangeListener = InputInfoFocusListener(5, this)
        val alphanumericInputFilter = AlphanumericInputFilter()
        // AllCaps comes first in the array, so lowercase input is upper-cased before the
        // alphanumeric filter sees it. Both passport fields share this array, so their case
        // matches when they are compared.
        val filters = arrayOf(InputFilter.AllCaps(), alphanumericInputFilter)
        findViewById<EditText>(ViewIds.input_passport_number).filters = filters
        findViewById<EditText>(ViewIds.input_passport_number_confirm).filters = filters
        findViewById<AppCompatSpinner>(ViewIds.roaming_spinner).onItemSelectedListener = InputInfoPhoneSpinnerListener(
            this
        )
    }

    /**
     * Every section is checked before anything is decided. This means one tap refreshes all error
     * layouts together, not just the first failing one.
     */
    fun validateAndSubmit() {

        val passportNumberValid = validatePassportNumber()
        val passportConfirmValid = validatePassportConfirm()

        var nationalValid = false
        // When Korea or China is chosen, nationalityText is sent as it stands, since this method
        // doesn't set it. When neither flag is set, the nationality is always invalid.
        if (nationSelected) {
            nationalValid = true
        } else {
            if (isOtherNationality) {
                // namePattern allows ASCII letters, whitespace and Hangul. The trim happens only
                // after the match, so leading or trailing spaces pass but are not sent; spaces
                // alone fail the length check.
                if (namePattern.matcher(findViewById<EditText>(ViewIds.input_national_ect).text).matches()
                    && findViewById<EditText>(ViewIds.input_national_ect).text.trim().length
                    > 0
                ) {
                    nationalityText = findViewById<EditText>(ViewIds.input_national_ect).text.toString().trim()
                    findViewById<EditText>(ViewIds.input_national_ect).visibility = View.VISIBLE
                    findViewById<LinearLayout>(ViewIds.nationErrorLayout).visibility = View.GONE
                    nationalValid = true
                } else {
                    findViewById<LinearLayout>(ViewIds.nationErrorLayout).visibility = View.VISIBLE
                    findViewById<EditText>(ViewIds.input_national_ect).visibility = View.VISIBLE
                }
            } else {
                findViewById<LinearLayout>(ViewIds.nationErrorLayout).visibility = View.VISIBLE
             }
        }

        var chinaLocalCityValid = false
        // Position 0 counts as no region. On failure the region spinner is opened at once with
        // performClick.
        if (findViewById<AppCompatSpinner>(ViewIds.chinaStatesSpinner).selectedItemPosition > 0) {
            findViewById<LinearLayout>(ViewIds.chinaStatesErrorLayout).visibility = View.GONE
            chinaLocalCityValid = true
        } else {
            findViewById<LinearLayout>(ViewIds.chinaStatesErrorLayout).visibility = View.VISIBLE
            findViewById<AppCompatSpinner>(ViewIds.chinaStatesSpinner).performClick()
        }

        val phoneNum1Length = findViewById<EditText>(ViewIds.input_phone_num1).text.length
        val phoneNum2Length = findViewById<EditText>(ViewIds.input_phone_num2).text.length
        val phoneNum3Length = findViewById<EditText>(ViewIds.input_phone_num3).text.length

        // Only lengths are checked, not content: phone 1 needs at least 11 characters, phone 2 at
        // least 9 and phone 3 at least 5. For example, a 10-character entry in phone 1 fails,
        // while 11 characters pass.
        if (phoneNum1Length >= 11) {
            phoneNum1Valid = true
        } else {
            phoneNum1Valid = false
        }

        if (phoneNum2Length >= 9) {
            phoneNum2Valid = true
        } else {
            phoneNum2Valid = false
        }

        if (phoneNum3Length >= 5) {
            phoneNum3Valid = true
        } else {
            phoneNum3Valid = false
        }

        if (findViewById<AppCompatSpinner>(ViewIds.roaming_spinner).selectedItemPosition > 0) {
            roamingSelected = true
        } else {
            roamingSelected = false
        }

        // One phone number is enough; the third one also needs a roaming selection
        var phoneNumberValid = false
        if (phoneNum1Valid || phoneNum2Valid || (phoneNum3Valid && roamingSelected)) {
            phoneNumberValid = true
            findViewById<LinearLayout>(ViewIds.phoneErrorLayout).visibility = View.GONE
        } else {
            if (!phoneNum1Valid && !phoneNum2Valid) {
                findViewById<LinearLayout>(ViewIds.phoneErrorLayout).visibility = View.VISIBLE
                // A long enough third number with no roaming choice gets the roaming message. The
                // roaming spinner opens only if a region is set, because with no region the region
                // spinner was already opened above.
                if (phoneNum3Valid && !roamingSelected) {
                    findViewById<TextView>(ViewIds.phoneErrorTextView).text =
                        resources.getString(R.string.failed_roaming_info)
                    if (findViewById<AppCompatSpinner>(ViewIds.chinaStatesSpinner).selectedItemPosition > 0) {
                        findViewById<AppCompatSpinner>(ViewIds.roaming_spinner).performClick()
                    }
                } else {
                    findViewById<TextView>(ViewIds.phoneErrorTextView).text =
                        resources.getString(R.string.error_code_4)
                }
            }
        }

        val privacyChecked = findViewById<CheckBox>(ViewIds.checkbox_privacy).isChecked

        // All six checks must hold. The network check and the request happen only on this path.
        val canSubmit = passportNumberValid && passportConfirmValid && nationalValid && chinaLocalCityValid && phoneNumberValid && privacyChecked
        if (canSubmit) {
            // The request starts only when getConnectionType returns a positive value. Otherwise
            // the method ends with no request and no message.
            if (NetworkChecker().getConnectionType(this) > 0)  {
                val passportNumber = findViewById<EditText>(ViewIds.input_passport_number).text.toString()
                val nation = nationalityText
                val chinaLocalCity: String =
                if (findViewById<AppCompatSpinner>(ViewIds.chinaStatesSpinner).selectedItemPosition > 1) {
                    findViewById<AppCompatSpinner>(ViewIds.chinaStatesSpinner).selectedItem.toString().split("/")[2]
                } else if (findViewById<AppCompatSpinner>(ViewIds.chinaStatesSpinner).selectedItemPosition == 1) {
                    findViewById<AppCompatSpinner>(ViewIds.chinaStatesSpinner).selectedItem.toString()
                } else {
                    ""
                }
                val phoneNum1 = findViewById<EditText>(ViewIds.input_phone_num1).text.toString()
                val phoneNum2 = findViewById<EditText>(ViewIds.input_phone_num2).text.toString()
                val phoneNum3 = findViewById<EditText>(ViewIds.input_phone_num3).text.toString()
                // Position 0 means no roaming choice, so an empty string is sent.
                val roaming =
                    if (findViewById<AppCompatSpinner>(ViewIds.roaming_spinner).selectedItemPosition != 0) {
                        findViewById<AppCompatSpinner>(ViewIds.roaming_spinner).selectedItem.toString()
                    } else ""
                val schoolText = findViewById<EditText>(ViewIds.input_school).text.toString()
                // The school field is trimmed and sent as the company parameter.
                val company = schoolText.trim()

                progressDialog?.show()
                // The task posts off the UI thread and hands its reply to onPostExecute on the UI
                // thread, so the click returns at once and the progress dialog shows meanwhile.
                @Suppress("DEPRECATION")
                object : InputInfoTask(
                    passportNumber,
                    nation,
                    phoneNum1,
                    phoneNum2,
                    phoneNum3,
                    roaming,
                    company,
                    chinaLocalCity
                ) {
                    override fun onPostExecute(result: String?) {
                        super.onPostExecute(result)
                        try {
                            // "S" is success. "F" shows nothing apart from dismissing the
                            // indicator. Any other reply, null included since null != "F", shows
                            // the server-failure dialog.
                            if (result == "S") {
                                // The passport number goes to two stores under the same "psprnbr"
                                // key. commit() writes synchronously before the screen changes.
                                PrefsHolder.prefs.edit().putString("psprnbr", passportNumber).commit()
                                PreferenceManager.setString(this@NewInputInfoActivity, "psprnbr", passportNumber)
                                PreferenceManager.setBoolean(this@NewInputInfoActivity, "REGISTER_INFORMATION", true)
                                GlobalValues.registerInformation = true
                                // The alarm is scheduled before MainActivity starts, and finish()
                                // takes this screen off the back stack.
                                AlarmScheduler.schedule(this@NewInputInfoActivity)
                                startActivity(Intent(this@NewInputInfoActivity, MainActivity::class.java))
                                finish()
                            } else if (result != "F") {
                                // The dialog is wrapped in an ObjectRef so the listener can be
                                // given the holder. element is set before the listener is built,
                                // so the listener never sees an empty holder.
                                val dialog = ObjectRef<CallAlertDialog>()
                                dialog.element = CallAlertDialog(this@NewInputInfoActivity, resources.getString(R.string.alert_server_failed), resources.getString(R.string.dialogOk))
                                val backListener = BackToLanguageSelectorListener(
                                    0,
                                    this@NewInputInfoActivity,
                                    dialog
                                )
                                dialog.element?.clickListener = backListener
                                dialog.element?.setCancelable(false)
                                // The !! throws NullPointerException if the dialog has no window.
                                // That exception is caught by the catch below, which builds a
                                // second dialog with listener index 1.
                                dialog.element?.getWindow()!!.setGravity(Gravity.CENTER)
                                dialog.element?.show()
                            }
                        } catch (e: NullPointerException) {
                            progressDialog?.dismiss()
                            e.printStackTrace()
                            val dialog = ObjectRef<CallAlertDialog>()
                            dialog.element = CallAlertDialog(this@NewInputInfoActivity, resources.getString(R.string.alert_server_failed), resources.getString(R.string.dialogOk))
                            val backListener = BackToLanguageSelectorListener(1, this@NewInputInfoActivity, dialog)
                            dialog.element?.clickListener = backListener
                            dialog.element?.setCancelable(false)
                            dialog.element?.getWindow()!!.setGravity(Gravity.CENTER)
                            dialog.element?.show()
                        } finally {
                            // This runs on every path, including success just before finish(), so
                            // the progress dialog never stays up after the reply.
                            progressDialog?.dismiss()
                        }
                    }
                }.execute()
            }

        } else {
            // Only the first failing section, in the order passport, nationality, region, phone
            // and privacy, gets focus and a scroll. The passport and region sections scroll to the
            // top, nationality to a third of the view's height and phone to half. For example, on
            // a 1200-pixel scroll view these are 400 and 600.
            if (!passportNumberValid || !passportConfirmValid) {
                findViewById<EditText>(ViewIds.input_passport_number).isFocusable = true
                findViewById<NestedScrollView>(ViewIds.scrollView).smoothScrollTo(0, 0)
            } else {
                if (!nationalValid) {
                    findViewById<ConstraintLayout>(ViewIds.nationalityLayout).isFocusable = true
                    findViewById<NestedScrollView>(ViewIds.scrollView).smoothScrollTo(0, findViewById<NestedScrollView>(ViewIds.scrollView).getHeight() / 3)
                } else {
                    if (!chinaLocalCityValid) {
                        findViewById<ConstraintLayout>(ViewIds.chinaStatesLayout).isFocusable = true
                        findViewById<NestedScrollView>(ViewIds.scrollView).smoothScrollTo(0, 0)
                    } else {
                        if (!phoneNumberValid) {
                            findViewById<ConstraintLayout>(ViewIds.phoneNumLayout).isFocusable = true
                            findViewById<NestedScrollView>(ViewIds.scrollView).smoothScrollTo(0, findViewById<NestedScrollView>(ViewIds.scrollView).getHeight() / 2)
                        } else {
                            if (!privacyChecked) {
                                findViewById<ConstraintLayout>(ViewIds.privacyLayout).isFocusable = true
                                findViewById<NestedScrollView>(ViewIds.scrollView).canScrollVertically(
                                    1
                                )
                            }
                        }
                    }
                }
            }
            // Shown on every failed submit. Nothing in this file hides it again.
            findViewById<TextView>(ViewIds.alertMsgLayout).visibility = View.VISIBLE
        }
    }

    /**
     * The field must have at least 5 characters and hold only ASCII letters and digits. "AB123"
     * passes and "AB12" fails. The error text is set on failure and cleared on success, so the
     * field's error icon tracks the latest check.
     */
    fun validatePassportNumber(): Boolean {
        return if ((findViewById<EditText>(ViewIds.input_passport_number).text.length >= 5) &&
            (alphanumericPattern.matcher(findViewById<EditText>(ViewIds.input_passport_number).text).matches())
        ) {
            findViewById<EditText>(ViewIds.input_passport_number).error = null
            true
        } else {
            findViewById<EditText>(ViewIds.input_passport_number).error =
                resources.getString(R.string.error_code_12)
            false
        }
    }

    /**
     * The confirm field must be alphanumeric and exactly equal to the first field. An empty
     * confirm fails the pattern and gets error_code_12. An alphanumeric value that differs gets
     * error_code_20. Length isn't checked here, because equality with the first field carries over
     * its length rule.
     */
    fun validatePassportConfirm(): Boolean {
        val confirmAlphanumeric = alphanumericPattern.matcher(findViewById<EditText>(ViewIds.input_passport_number_confirm).text).matches()

        return if (confirmAlphanumeric && ((findViewById<EditText>(ViewIds.input_passport_number).text.toString() == findViewById<EditText>(ViewIds.input_passport_number_confirm).text.toString()))) {
            findViewById<EditText>(ViewIds.input_passport_number_confirm).error = null
            true
        } else {
            findViewById<EditText>(ViewIds.input_passport_number_confirm).error =
                if (!confirmAlphanumeric) resources.getString(R.string.error_code_12)
                else {
                    if ((findViewById<EditText>(ViewIds.input_passport_number).text.toString() != findViewById<EditText>(ViewIds.input_passport_number_confirm).text.toString())) {
                        resources.getString(R.string.error_code_20)
                    } else resources.getString(R.string.error_code_6)
                }
            false
        }
    }

    /**
     * Back always goes to NewLanguageSelectorActivity and finishes this screen, instead of just
     * popping it.
     */
    override fun onBackPressed() {
        startActivity(Intent(this, NewLanguageSelectorActivity::class.java))
        finish()
    }
}
