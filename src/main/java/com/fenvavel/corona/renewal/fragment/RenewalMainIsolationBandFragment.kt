/*
 * Builds on the default fragment's setup and only adds the band settings button. Passing 3 to the
 * super constructor is the other change.
 */
package com.fenvavel.corona.renewal.fragment

import android.content.Intent
import android.os.Bundle
import android.view.View

import com.fenvavel.corona.renewal.activity.RenewalSmartBandSettingActivity

import kotlinx.android.synthetic.main.fragment_renewal_main.*

/**
 * Home's child screen for the isolation user type ("2"): the default screen's certification state,
 * self-check and history, and the band settings; tapping the certification state asks for it with
 * request type 3.
 */
class RenewalMainIsolationBandFragment : RenewalMainDefaultFragment(3) {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs after super.onViewCreated, so the shared listeners and refreshes are already in
        // place; this subclass alone makes the button visible.
        btn_band_setting.visibility = View.VISIBLE
        btn_band_setting.setOnClickListener { startActivity(Intent(activity, RenewalSmartBandSettingActivity::class.java)) }
    }
}
