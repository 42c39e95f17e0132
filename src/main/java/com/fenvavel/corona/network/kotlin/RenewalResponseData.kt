package com.fenvavel.corona.network.kotlin

import java.util.ArrayList

/**
 * Each outer response nests its inner status and msg under message.
 */
object RenewalResponseData {
    //버전정보 응답
    data class BasicInfoResponseData (
        val code : String,
        val status : String,
        val message : BasicInfoResponse
    )

    /**
     * data is nullable, so callers must check it before reaching verInfo.
     */
    data class BasicInfoResponse (
        val status : String,
        val msg : String,
        val data : BasicData?
    )

    data class BasicData (
        val verInfo : DefaultData
    )

    /**
     * Only sn, phGb and verInfo are non-null; every date and Yn flag may be absent.
     */
    data class DefaultData (
        val sn: Int,
        val phGb: String,
        val verInfo: String,
        val verDt: String?,
        val verCeckYn: String?,
        val updatePopupYn : String?,
        val chckPopupYn : String?,
        val chckBeginDate : String?,
        val chckEndDate : String?
        )

    //공통코드 응답
    data class CommonCodeResponseData (
        val code: String,
        val status: String,
        val message: CommonCodeResponse?
    )

    data class CommonCodeResponse (
        val status: String,
        val msg: String,
        val data: CommonCodeData?
    )

    /**
     * list may be null as well as empty; both need handling before iterating.
     */
    data class CommonCodeData (
        val result: String?,
        val list : ArrayList<CommonCode>?
    )

    data class CommonCode (
        val grpCode: String?,
        val grpCodeNm: String?,
        val codeNm: String?,
        val bigo: String?,
        val code: String?
    )

    //문자 인증
    data class SMSCertResponseData(
        val code: String,
        val status: String,
        val message: SMSCertResponse
    )

}
