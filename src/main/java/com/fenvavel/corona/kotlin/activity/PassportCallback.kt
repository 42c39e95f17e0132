package com.fenvavel.corona.kotlin.activity

import com.fenvavel.corona.network.kotlin.ResponseData

import retrofit2.Callback

/**
 * The passport lookup's callback of NewEditInfoActivity; it keeps the screen and the number it
 * looked up, so the dialog buttons can retry or close.
 */
abstract class PassportCallback(val activity: NewEditInfoActivity, val passportNumber: String) : Callback<ResponseData.SelectInfoResponseData>
