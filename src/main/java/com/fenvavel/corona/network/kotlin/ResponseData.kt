package com.fenvavel.corona.network.kotlin

import android.os.Parcelable

import kotlinx.android.parcel.Parcelize

/**
 * Every *ResponseData wrapper here has the same envelope: non-null code and status, plus a message
 * whose type changes per call. Fields inside the payload classes are nullable, so callers must
 * handle missing values. Only CompanionList and BandList are Parcelable, so only they can be put
 * into an Intent or Bundle. Their var fields can also be changed after they are built.
 */
object ResponseData {
    // 본인 정보 조회 - response
    data class SelectInfoResponseData(
        val code: String,
        val status: String,
        val message: SelectInfoResponse
    )

    // 본인 정보 조회 - response
    data class SelectInfoResponse(
        val psprnbr: String,
        val phGb: String?,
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
        val verInfo: String?,
        val selfTelnoCrtfc: String?,
        val acqntncTelnoCrtfc: String?,
        val romgTelnoCrtfc: String?,
        val psprnbrVrifySe: String?,
        val diviceId: String?,
        val stayPdGb: String?,
        val signImage: String?,
        val diviceLang: String?
    )

    /**
     * Here message is a plain String, not a nested object, so the outcome is read straight from
     * the message text.
     */
    data class CheckPassportResponseData(
        val code: String,
        val status: String,
        val message: String
    )

    /**
     * This has the same shape as CheckPassportResponseData but is a separate type. Changing a
     * field in one does not change the other.
     */
    data class NoNameResponseData(
        val code: String,
        val status: String,
        val message: String
    )

    // 최신버전 조회 - response
    data class RecentlyVersionResponseData(
        val code: String,
        val status: String,
        val message: RecentlyVersionResponse
    )

    // 최신버전 조회 - response
    data class RecentlyVersionResponse(
        val version: String?,
        val result : String?
    )

    // 입국예정일 - response
    data class ArvlResponseData(
        val code: String,
        val status: String,
        val message: ArvlResponse
    )

    // 입국예정일 - response
    data class ArvlResponse(
        val result: String?,
        val arvlPrearngedate: String?
    )

    // 인증받기 - response
    data class CertNumResponseData(
        val code: String,
        val status: String,
        val message: CertNumResponse
    )

    // 인증받기 - response
    data class CertNumResponse(
        val result: String?,
        val crtfcEsntlNo: String?
    )

    // 인증번호 확인 - response
    data class ConfirmCertNumResponseData(
        val code: String,
        val status: String,
        val message: ConfirmCertNumResponse
    )

    // 인증번호 확인 - response
    data class ConfirmCertNumResponse(
        val result: String?,
        val crtfcEsntlNo: Int?
    )

    // 인증 여부 - response
    data class CheckCertInfoResponseData(
        val code: String,
        val status: String,
        val message: CheckCertInfoResponse
    )

    // 인증 여부 - response
    data class CheckCertInfoResponse(
        val psprnbr_vrify: String?,
        val telno_vrify: String?,
        val romgTelno_vrify : String?
    )

    // 인증 상태 - response
    data class CertificateStateResponseData(
        val code: String,
        val status: String,
        val message: CertificateStateResponse
    )

    // 인증 상태 - response
    data class CertificateStateResponse(
        val psprnbr_vrify: String?,
        val telno_vrify: String?,
        val romgTelno_vrify : String?
    )

    // 마지막 자가진단 조회 - response
    data class LastSelfCheckResponseData(
        val code: String,
        val status: String,
        val message: LastSelfCheckResponse
    )

    // 마지막 자가진단 조회 - response
    data class LastSelfCheckResponse(
        val psprnbr: String?,
        val sn: String?,
        val feverYn: String?,
        val coughYn: String?,
        val phlegmYn: String?,
        val chillYn: String?,
        val musclPainYn: String?,
        val neckPainYn: String?,
        val rsprtnDffcltyYn: String?,
        val clncVisitYn: String?,
        val etcSymptmsCn: String?,
        val verInfo: String?,
        val esntlNo: String?,
        val dgnssDt: String?
    )

    // 동반자 리스트 객체 (마스터)
    @Parcelize
    data class CompanionList(
        val masterPassportNum : String,
        var relationShip : String,
        var companionPassportNum : String
    ) : Parcelable

    // 체온 및 심박수
    @Parcelize
    data class BandList(
        val heart : String,
        var bodyTemp : String,
        var time : String
    ) : Parcelable
}
