package com.fenvavel.corona.network.kotlin

/**
 * Holds only the nested SelectUserInfoData. That class is not inner, so it is built without a
 * RenewalResponseData instance. Its var fields psprnbr and psprnbrVrifySe feed the data-class
 * equals and hashCode, so changing either changes both.
 */
class RenewalResponseData {

    /*
     * Carries the user's information fields.
     */
    data class SelectUserInfoData(

        val verInfo: DefaultData?,

        var psprnbr: String,

        val phGb: String?,

        val sn: Int?,

        val erccrDe: String?,

        val strtpntCatl: String?,

        val nm: String?,

        val sexdstn: String?,

        val nlty: String?,

        val brthdy: String?,

        val selfTelno: String?,

        val acqntncTelno: String?,

        val romgTelno: String?,

        val romgNation: String?,

        val adres: String?,

        val dtrmcDe: String?,

        val schulNm: String?,

        val wrcNm: String?,

        val flightPunNm: String?,

        val pushTokenKey: String?,

        val frstRegistDt: String?,


        val esntlNo: String?,

        var psprnbrVrifySe: String?,

        val selfTelnoCrtfc: String?,

        val acqntncTelnoCrtfc: String?,

        val romgTelnoCrtfc: String?,

        val mstrPsprnbr: String?,

        val relateNm: String?,

        val delYn: String?,

        val diviceId: String?,

        val stayPdGb: String?,


        val postNo: String?,

        val rsAddr: String?,

        val visitNations: String?,

        val diviceLang: String?,
        val signImage: String?
    )
}
