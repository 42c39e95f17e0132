package com.fenvavel.corona.renewal.fragment

/**
 * Home's child screen for the isolation user type ("2"): the default screen's certification state
 * and last self-check; tapping the certification state asks for it with request type 3.
 */
class RenewalMainIsolationBandFragment : RenewalMainDefaultFragment(3)
