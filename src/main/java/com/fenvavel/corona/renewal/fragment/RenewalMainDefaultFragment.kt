/*
 * Fills the certification and self-check lines from state held by RenewalMainActivity, and hands
 * taps back to it or opens other screens. Both refresh functions are run once in onViewCreated and
 * can be called again later to redraw the lines. The constructor argument is the request type,
 * which lets the isolation subclass reuse the same layout and listeners.
 */
package com.fenvavel.corona.renewal.fragment

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment

import com.fenvavel.corona.R
import com.fenvavel.corona.kotlin.utils.AppPreferences
import com.fenvavel.corona.renewal.activity.RenewalMainActivity
import com.fenvavel.corona.renewal.activity.RenewalSelfCheckActivity
import com.fenvavel.corona.renewal.activity.RenewalSmartBandListActivity

import kotlinx.android.synthetic.main.fragment_renewal_main.*

/**
 * Home's child screen for every user type but the isolation one: the certification state and the
 * last self-check that RenewalMainActivity loaded. Tapping the certification state asks for it
 * again (request type 2 here, 3 for the isolation type's screen); the self-check button opens the
 * self-check, after which home loads the last one again, and the last self-check line its history.
 */
open class RenewalMainDefaultFragment(private val certificationType: Int = 2) : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_renewal_main, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        tv_passport_cert.setOnClickListener { (activity as RenewalMainActivity).requestCertification(certificationType, this) }
        btn_self_check.setOnClickListener {
            val intent = Intent(activity, RenewalSelfCheckActivity::class.java)
            intent.putExtra("psprnbr", AppPreferences.getString("passport"))
            intent.putExtra("isMaster", true)
            // Started from the fragment, so the result comes back to this fragment's
            // onActivityResult under SELF_CHECK_REQUEST.
            startActivityForResult(intent, SELF_CHECK_REQUEST)
        }
        tv_last_self_check.setOnClickListener { startActivity(Intent(activity, RenewalSmartBandListActivity::class.java)) }
        // Fills both lines at once from whatever the activity holds at this moment.
        refreshCertification()
        refreshSelfCheck()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only an OK result reloads the last self-check. A cancelled self-check or another request
        // code leaves home as it is.
        if (requestCode == SELF_CHECK_REQUEST && resultCode == Activity.RESULT_OK) {
            (activity as? RenewalMainActivity)?.loadLastSelfCheckDate()
        }
    }

    fun refreshCertification() {
        // While the fragment is detached, activity is null and the safe cast returns early.
        val main = activity as? RenewalMainActivity ?: return
        // The safe call skips the update when the view is not there, instead of throwing.
        tv_passport_cert?.setText(if (main.isPassportVerified) R.string.main_passport_verified else R.string.main_passport_unverified)
        tv_phone_cert?.setText(if (main.isPhoneVerified) R.string.main_phone_verified else R.string.main_phone_unverified)
    }

    fun refreshSelfCheck() {
        val main = activity as? RenewalMainActivity ?: return
        val date = main.getLastSelfCheckData()?.dgnssDt
        // A self-check with no date shows the same text as no self-check. Otherwise the date fills
        // the string's format argument exactly as getLastSelfCheckData holds it.
        tv_last_self_check?.text = if (date == null) getString(R.string.main_no_self_check) else getString(R.string.main_last_self_check, date)
    }

    companion object {
        /**
         * The request code that ties the self-check result to this fragment.
         */
        const val SELF_CHECK_REQUEST = 7001
    }
}
