package com.fenvavel.corona.network.kotlin

class RenewalResponseData {

    //사전신고 조회
    data class SelectPreInfoResponseData(val code: String,
                                         val status: String,
                                         val message: SelectPreInfoResponse
                                               )
    /**
     * Carried in the outer message field; its data may be null.
     */
    data class SelectPreInfoResponse(
        val status: String,
        val msg:String,
        val data: SelectPreInfoData?)
    /**
     * Every field may be null, so each must be checked before use.
     */
    data class SelectPreInfoData(val psprnbr: String?, val phGb: String?, val verInfo: DefaultData?, val info: PreInfoData?)

}
