package com.fenvavel.corona.network.kotlin

/**
 * Holds no state of its own and only groups the response types as nested classes.
 */
class RenewalResponseData {

    /**
     * Only ifTgtId, fgnrno, trnsDate, inputId and inputDt are non-null, so Kotlin callers read
     * them without null checks; every other field may be absent.
     */
    data class PreInfoData(
        val ifId: String?,

        val ifTgtId: String,

        val sn: Int?,

        val stdDt: String?,

        val fileNo: String?,

        val arvlDate: String?,

        val arvlTime: String?,

        val punnm: String?,

        val seatNo: String?,

        val bordingArprtCode: String?,

        val bordingArprtNm: String?,

        val layoverArprtCode: String?,

        val layoverArprtNm: String?,

        val arvlArprtCode: String?,

        val arvlArprtNm: String?,

        val psngergb: String?,

        val psprnbr: String?,

        val nm: String?,

        val sexdstn: String?,

        val brthdy: String?,

        val nltyCodeAph: String?,

        val nltyCodeAphNm: String?,

        val nltyCodeNum: String?,

        val nltyCodeNumNm: String?,

        val visaCode: String?,

        val visaNm: String?,

        val dmstcAddr: String?,

        val telno: String?,

        val fgnrno: String,

        val trnsDate: String,

        val inputId: String,

        val inputDt: String,

        val mofaIecYn: String?
    )

    /**
     * Despite its name, message is a structured HealthInsertResponse, not text.
     */
    data class HealthInsertResponseData(
        val code: String,
        val status: String,

        val message: HealthInsertResponse

    )
}
