package com.fenvavel.corona.network.kotlin

class RenewalResponseData {

    data class SMSCertResponse(
            val status: String,
            val msg: String,
            val data: SMSCertData?
    )

    data class SMSCertData(
            val result: String,
            val verInfo: DefaultData,
            val crtfcEsntlNo: Int,
    )

    /**
     * The inner response sits under message, and its data may be null, so callers must check
     * before use.
     */
    data class ConfirmCertResponseData(
            val code: String,
            val status: String,
            val message: ConfirmCertResponse
    )

    data class ConfirmCertResponse(
            val status: String,
            val msg: String,
            val data: ConfirmCertData?
    )

    /**
     * crtfcEsntlNo is a String here but an Int in SMSCertData, so passing it between them needs
     * conversion.
     */
    data class ConfirmCertData(
            val result: String,
            val verInfo: DefaultData?,
            val crtfcEsntlNo: String
    )

    data class SelectUserInfoResponseData(
            val code: String,
            val status: String,
            val message: SelectUserInfoResponse
    )

    data class SelectUserInfoResponse(
            val status: String,
            val msg: String,
            val data: SelectUserInfoData?
    )

}
