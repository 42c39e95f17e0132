/*
 * Declares the response models of the network package as nested classes of one stateless object,
 * so callers refer to them as RenewalResponseData.Name. Most replies use a three-level envelope:
 * an outer class with code, status and message, then a message class with its own status, msg and
 * a nullable data payload, and that payload often carries a DefaultData under verInfo. The push
 * list, certification and address replies do not follow that envelope, so each endpoint needs the
 * class that matches its own shape. HealthInfoData is the only class here that writes its own
 * equals, hashCode and toString. CompanionList and BandList are the only Parcelable types, so
 * Android components can pass them between each other.
 */
package com.fenvavel.corona.network.kotlin

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import java.util.ArrayList
import kotlinx.android.parcel.Parcelize

/**
 * The object holds no state and has no members of its own; it only groups the nested classes.
 * Nested classes of an object compile as static nested classes, so building one never needs an
 * instance of RenewalResponseData.
 */
object RenewalResponseData {
    //버전정보 응답
    data class BasicInfoResponseData (
        val code : String,
        val status : String,
        val message : BasicInfoResponse
    )

    /**
     * Inner level of the version reply. data is nullable, so a reply without a payload still fits
     * this shape, and callers must null-check data before they reach verInfo.
     */
    data class BasicInfoResponse (
        val status : String,
        val msg : String,
        val data : BasicData?
    )

    /**
     * verInfo is non-null here and in SMSCertData. In the other payloads the same DefaultData type
     * is declared nullable, so code that is shared across replies has to handle both cases.
     */
    data class BasicData (
        val verInfo : DefaultData
    )

    /**
     * Shared version block that most payloads in this object embed as verInfo, so adding, removing
     * or retyping a field changes every reply that carries it. sn is an Int here, while
     * HealthInfoData, SelectLastSelfCheckData and SelectLastBandDataData declare their own sn as
     * String, so values with the same name are not interchangeable without a conversion. The flag
     * and date fields stay nullable raw strings; nothing in this class turns them into booleans or
     * dates.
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

    /**
     * Wrapped by CommonCodeResponseData, whose message is itself nullable, unlike the other
     * envelopes here. A caller therefore needs two null checks, first message and then data,
     * before it can read the code list.
     */
    data class CommonCodeResponse (
        val status: String,
        val msg: String,
        val data: CommonCodeData?
    )

    /**
     * list is a mutable ArrayList, not a read-only List. Holders can add or remove entries after
     * parsing, and copy() of this data class shares the same list instance instead of duplicating
     * it.
     */
    data class CommonCodeData (
        val result: String?,
        val list : ArrayList<CommonCode>?
    )

    /**
     * Every property is nullable, so a partial code entry still fits this class. Equality compares
     * all five fields, so two entries that differ only in bigo are not equal.
     */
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

    /**
     * Same status, msg and data layout as the other inner replies. data is nullable, so a failed
     * send can arrive with no SMSCertData at all.
     */
    data class SMSCertResponse(
            val status: String,
            val msg: String,
            val data: SMSCertData?
    )

    /**
     * crtfcEsntlNo is an Int here but a String in ConfirmCertData. Passing the value from this
     * reply into the confirmation step needs an explicit conversion such as toString().
     */
    data class SMSCertData(
            val result: String,
            val verInfo: DefaultData,
            val crtfcEsntlNo: Int,
    )

    /**
     * Outer envelope of the confirmation reply. message is non-null, while the payload under it
     * may be absent.
     */
    data class ConfirmCertResponseData(
            val code: String,
            val status: String,
            val message: ConfirmCertResponse
    )

    /**
     * Inner confirmation reply. Read data only after a null check, because the declared type
     * allows it to be missing.
     */
    data class ConfirmCertResponse(
            val status: String,
            val msg: String,
            val data: ConfirmCertData?
    )

    /**
     * Unlike SMSCertData, verInfo is nullable here, and crtfcEsntlNo is typed as String.
     */
    data class ConfirmCertData(
            val result: String,
            val verInfo: DefaultData?,
            val crtfcEsntlNo: String
    )

    /**
     * Outer envelope for the user-info lookup; its shape is the same as the other
     * code/status/message wrappers in this object.
     */
    data class SelectUserInfoResponseData(
            val code: String,
            val status: String,
            val message: SelectUserInfoResponse
    )

    /**
     * data is nullable, so a lookup that finds no user can still be represented, and callers must
     * handle null before they use SelectUserInfoData.
     */
    data class SelectUserInfoResponse(
            val status: String,
            val msg: String,
            val data: SelectUserInfoData?
    )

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

    //사전신고 조회
    data class SelectPreInfoResponseData(val code: String,
                                         val status: String,
                                         val message: SelectPreInfoResponse
                                               )
    /**
     * Inner reply for the pre-report lookup. It follows the shared status, msg and nullable data
     * pattern.
     */
    data class SelectPreInfoResponse(
        val status: String,
        val msg:String,
        val data: SelectPreInfoData?)
    /**
     * Wraps PreInfoData under info next to the lookup keys. Both info and verInfo are nullable, so
     * an empty result can still carry psprnbr and phGb.
     */
    data class SelectPreInfoData(val psprnbr: String?, val phGb: String?, val verInfo: DefaultData?, val info: PreInfoData?)

    /**
     * Most fields are nullable, but ifTgtId, fgnrno, trnsDate, inputId and inputDt are declared
     * non-null. Code can use those five without null checks, while every other field needs one.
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
     * Outer envelope of the health insert reply. message is non-null.
     */
    data class HealthInsertResponseData(
        val code: String,
        val status: String,

        val message: HealthInsertResponse

    )

    /**
     * data is a DefaultData directly, with no payload class in between. A successful insert
     * therefore yields only version information, and that can be null.
     */
    data class HealthInsertResponse(
        val status: String,
        val msg: String,
        val data: DefaultData?
    )

    /**
     * Inner reply for the health lookup. It is declared before its outer envelope, which Kotlin
     * allows because declaration order inside an object does not matter.
     */
    data class HealthSelectResponse(
        val status: String,
        val msg: String,
        val data: HealthSelectData?
    )



    //건강상태 정보 조회
    data class HealthSelectResponseData(
        val code: String,
        val status: String,
        val message: HealthSelectResponse
    )

    /**
     * Joins the health record (info) with the quarantine result (qrantRstInfo). Each one is
     * nullable on its own, so a reply can carry either, both or neither.
     */
    data class HealthSelectData(
        val psprnbr: String?,
        val phGb: String?,
        val verInfo:DefaultData?,
        val info: HealthInfoData?,
        val qrantRstInfo: QrantRstInfo?
    )

    //건강상태 정보
    class HealthInfoData(
        val psprnbr: String?,//여권번호
        val sn: String?,//휴대전화번호
        val esntlNo: String?,//외부인 ID
        val verInfo: String?,//처리과정 버전
        val nm: String?,//여행자 성명
        val sexdstn: String?,//여행자 성별
        val brthdy: String?,//여행자 생년월일
        val telno: String?,//자택 전화번호
        val arvlYmd: String?,//입국일자
        val punnm: String?,//운송수단 종류(항공기)
        val seatNo: String?,//좌석 번호
        val nlty: String?, //국적 코드
        val bupdCode: String?, //목적지 지방자치단체 코드
        val admAddr: String?,//목적지 시도코드
        val preferLang: String?,
        val symt01: String?,
        val symt02: String?,
        val symt03: String?,
        val symt04: String?,
        val symt05: String?,
        val symt06: String?,
        val symt07: String?,
        val symt08: String?,
        val symt09: String?,
        val symt10: String?,
        val symt11: String?,
        val symt12: String?,
        val symt13: String?,
        val symtEtc: String?,
        val sidc01: String?,
        val sidc02: String?,
        val sidc03: String?,
        val noSymt: String?,
        val symtEtcCn: String?,
        val brcdIssuDt: String?,
        val inputId: String?,
        val inputDt: String?,
        val arvlArprtCode: String?,
        val telno1: String?,
        val telno2: String?,
        val postno: String?,
        val nltyCodeAph: String?,
        val nltyCodeNum: String?,
        val telnoCrtfc: String?,
        val mofaIecYn: String?,
        val sido: String?,
        val signgu: String?,
        val signguCode: String?,
        val emd: String?,
        val rsAddr: String?,
        val roadnmCode: String?,
        val buldManageNo: String?,
        val stayPdGb: String?,
        val islGb: String?,
        val visitNations: String?,
        val authCode: String?
    ) {
        // HealthInfoData is a plain class rather than a data class, so this override, hashCode and
        // toString supply the value semantics; it still gets no copy or componentN functions.
        // Equality compares every constructor property in declaration order and returns false at
        // the first mismatch. Two nulls count as equal, because Kotlin's != on nullable values is
        // null-safe.
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            // Kotlin classes are final unless marked open, and this one is not, so only
            // HealthInfoData instances can pass this check.
            if (other !is HealthInfoData) return false

            if (psprnbr != other.psprnbr) return false
            if (sn != other.sn) return false
            if (esntlNo != other.esntlNo) return false
            if (verInfo != other.verInfo) return false
            if (nm != other.nm) return false
            if (sexdstn != other.sexdstn) return false
            if (brthdy != other.brthdy) return false
            if (telno != other.telno) return false
            if (arvlYmd != other.arvlYmd) return false
            if (punnm != other.punnm) return false
            if (seatNo != other.seatNo) return false
            if (nlty != other.nlty) return false
            if (bupdCode != other.bupdCode) return false
            if (admAddr != other.admAddr) return false
            if (preferLang != other.preferLang) return false
            if (symt01 != other.symt01) return false
            if (symt02 != other.symt02) return false
            if (symt03 != other.symt03) return false
            if (symt04 != other.symt04) return false
            if (symt05 != other.symt05) return false
            if (symt06 != other.symt06) return false
            if (symt07 != other.symt07) return false
            if (symt08 != other.symt08) return false
            if (symt09 != other.symt09) return false
            if (symt10 != other.symt10) return false
            if (symt11 != other.symt11) return false
            if (symt12 != other.symt12) return false
            if (symt13 != other.symt13) return false
            if (symtEtc != other.symtEtc) return false
            if (sidc01 != other.sidc01) return false
            if (sidc02 != other.sidc02) return false
            if (sidc03 != other.sidc03) return false
            if (noSymt != other.noSymt) return false
            if (symtEtcCn != other.symtEtcCn) return false
            if (brcdIssuDt != other.brcdIssuDt) return false
            if (inputId != other.inputId) return false
            if (inputDt != other.inputDt) return false
            if (arvlArprtCode != other.arvlArprtCode) return false
            if (telno1 != other.telno1) return false
            if (telno2 != other.telno2) return false
            if (postno != other.postno) return false
            if (nltyCodeAph != other.nltyCodeAph) return false
            if (nltyCodeNum != other.nltyCodeNum) return false
            if (telnoCrtfc != other.telnoCrtfc) return false
            if (mofaIecYn != other.mofaIecYn) return false
            if (sido != other.sido) return false
            if (signgu != other.signgu) return false
            if (signguCode != other.signguCode) return false
            if (emd != other.emd) return false
            if (rsAddr != other.rsAddr) return false
            if (roadnmCode != other.roadnmCode) return false
            if (buldManageNo != other.buldManageNo) return false
            if (stayPdGb != other.stayPdGb) return false
            if (islGb != other.islGb) return false
            if (visitNations != other.visitNations) return false
            if (authCode != other.authCode) return false

            // Reached only when all the field comparisons above have matched.
            return true
        }

        // Uses the usual 31-multiplier fold over the same fields, in the same order that equals
        // compares them, so equal objects always get equal hashes. A null field adds 0. For
        // example, with psprnbr "A" (hash 65), sn "B" (hash 66) and every other field null, the
        // result after the sn step is 31*65+66 = 2081. Each later step multiplies by 31 with Int
        // overflow wrapping. Any field added to equals must also be added here.
        override fun hashCode(): Int {
            // Seeds the fold with the first field's hash, or 0 when it is null, so a fully null
            // record hashes to 0.
            var result = psprnbr?.hashCode() ?: 0
            result = 31 * result + (sn?.hashCode() ?: 0)
            result = 31 * result + (esntlNo?.hashCode() ?: 0)
            result = 31 * result + (verInfo?.hashCode() ?: 0)
            result = 31 * result + (nm?.hashCode() ?: 0)
            result = 31 * result + (sexdstn?.hashCode() ?: 0)
            result = 31 * result + (brthdy?.hashCode() ?: 0)
            result = 31 * result + (telno?.hashCode() ?: 0)
            result = 31 * result + (arvlYmd?.hashCode() ?: 0)
            result = 31 * result + (punnm?.hashCode() ?: 0)
            result = 31 * result + (seatNo?.hashCode() ?: 0)
            result = 31 * result + (nlty?.hashCode() ?: 0)
            result = 31 * result + (bupdCode?.hashCode() ?: 0)
            result = 31 * result + (admAddr?.hashCode() ?: 0)
            result = 31 * result + (preferLang?.hashCode() ?: 0)
            result = 31 * result + (symt01?.hashCode() ?: 0)
            result = 31 * result + (symt02?.hashCode() ?: 0)
            result = 31 * result + (symt03?.hashCode() ?: 0)
            result = 31 * result + (symt04?.hashCode() ?: 0)
            result = 31 * result + (symt05?.hashCode() ?: 0)
            result = 31 * result + (symt06?.hashCode() ?: 0)
            result = 31 * result + (symt07?.hashCode() ?: 0)
            result = 31 * result + (symt08?.hashCode() ?: 0)
            result = 31 * result + (symt09?.hashCode() ?: 0)
            result = 31 * result + (symt10?.hashCode() ?: 0)
            result = 31 * result + (symt11?.hashCode() ?: 0)
            result = 31 * result + (symt12?.hashCode() ?: 0)
            result = 31 * result + (symt13?.hashCode() ?: 0)
            result = 31 * result + (symtEtc?.hashCode() ?: 0)
            result = 31 * result + (sidc01?.hashCode() ?: 0)
            result = 31 * result + (sidc02?.hashCode() ?: 0)
            result = 31 * result + (sidc03?.hashCode() ?: 0)
            result = 31 * result + (noSymt?.hashCode() ?: 0)
            result = 31 * result + (symtEtcCn?.hashCode() ?: 0)
            result = 31 * result + (brcdIssuDt?.hashCode() ?: 0)
            result = 31 * result + (inputId?.hashCode() ?: 0)
            result = 31 * result + (inputDt?.hashCode() ?: 0)
            result = 31 * result + (arvlArprtCode?.hashCode() ?: 0)
            result = 31 * result + (telno1?.hashCode() ?: 0)
            result = 31 * result + (telno2?.hashCode() ?: 0)
            result = 31 * result + (postno?.hashCode() ?: 0)
            result = 31 * result + (nltyCodeAph?.hashCode() ?: 0)
            result = 31 * result + (nltyCodeNum?.hashCode() ?: 0)
            result = 31 * result + (telnoCrtfc?.hashCode() ?: 0)
            result = 31 * result + (mofaIecYn?.hashCode() ?: 0)
            result = 31 * result + (sido?.hashCode() ?: 0)
            result = 31 * result + (signgu?.hashCode() ?: 0)
            result = 31 * result + (signguCode?.hashCode() ?: 0)
            result = 31 * result + (emd?.hashCode() ?: 0)
            result = 31 * result + (rsAddr?.hashCode() ?: 0)
            result = 31 * result + (roadnmCode?.hashCode() ?: 0)
            result = 31 * result + (buldManageNo?.hashCode() ?: 0)
            result = 31 * result + (stayPdGb?.hashCode() ?: 0)
            result = 31 * result + (islGb?.hashCode() ?: 0)
            result = 31 * result + (visitNations?.hashCode() ?: 0)
            result = 31 * result + (authCode?.hashCode() ?: 0)
            // The value may be negative after overflow, which is acceptable for a hash code.
            return result
        }

        // Prints the fields in the same order as the constructor, formatted like a data class's
        // toString. Null fields print as the text null, because StringBuilder.append with a null
        // String appends that word. The output includes every field, with names, phone numbers and
        // addresses, so any place that logs this value prints all of them.
        override fun toString(): String {
            val sb = StringBuilder()
            // Opens with the class name, and the closing parenthesis is added after the last
            // field, so the format matches what a data class would print.
            sb.append("HealthInfoData(")
            sb.append("psprnbr=").append(psprnbr).append(", ")
            sb.append("sn=").append(sn).append(", ")
            sb.append("esntlNo=").append(esntlNo).append(", ")
            sb.append("verInfo=").append(verInfo).append(", ")
            sb.append("nm=").append(nm).append(", ")
            sb.append("sexdstn=").append(sexdstn).append(", ")
            sb.append("brthdy=").append(brthdy).append(", ")
            sb.append("telno=").append(telno).append(", ")
            sb.append("arvlYmd=").append(arvlYmd).append(", ")
            sb.append("punnm=").append(punnm).append(", ")
            sb.append("seatNo=").append(seatNo).append(", ")
            sb.append("nlty=").append(nlty).append(", ")
            sb.append("bupdCode=").append(bupdCode).append(", ")
            sb.append("admAddr=").append(admAddr).append(", ")
            sb.append("preferLang=").append(preferLang).append(", ")
            sb.append("symt01=").append(symt01).append(", ")
            sb.append("symt02=").append(symt02).append(", ")
            sb.append("symt03=").append(symt03).append(", ")
            sb.append("symt04=").append(symt04).append(", ")
            sb.append("symt05=").append(symt05).append(", ")
            sb.append("symt06=").append(symt06).append(", ")
            sb.append("symt07=").append(symt07).append(", ")
            sb.append("symt08=").append(symt08).append(", ")
            sb.append("symt09=").append(symt09).append(", ")
            sb.append("symt10=").append(symt10).append(", ")
            sb.append("symt11=").append(symt11).append(", ")
            sb.append("symt12=").append(symt12).append(", ")
            sb.append("symt13=").append(symt13).append(", ")
            sb.append("symtEtc=").append(symtEtc).append(", ")
            sb.append("sidc01=").append(sidc01).append(", ")
            sb.append("sidc02=").append(sidc02).append(", ")
            sb.append("sidc03=").append(sidc03).append(", ")
            sb.append("noSymt=").append(noSymt).append(", ")
            sb.append("symtEtcCn=").append(symtEtcCn).append(", ")
            sb.append("brcdIssuDt=").append(brcdIssuDt).append(", ")
            sb.append("inputId=").append(inputId).append(", ")
            sb.append("inputDt=").append(inputDt).append(", ")
            sb.append("arvlArprtCode=").append(arvlArprtCode).append(", ")
            sb.append("telno1=").append(telno1).append(", ")
            sb.append("telno2=").append(telno2).append(", ")
            sb.append("postno=").append(postno).append(", ")
            sb.append("nltyCodeAph=").append(nltyCodeAph).append(", ")
            sb.append("nltyCodeNum=").append(nltyCodeNum).append(", ")
            sb.append("telnoCrtfc=").append(telnoCrtfc).append(", ")
            sb.append("mofaIecYn=").append(mofaIecYn).append(", ")
            sb.append("sido=").append(sido).append(", ")
            sb.append("signgu=").append(signgu).append(", ")
            sb.append("signguCode=").append(signguCode).append(", ")
            sb.append("emd=").append(emd).append(", ")
            sb.append("rsAddr=").append(rsAddr).append(", ")
            sb.append("roadnmCode=").append(roadnmCode).append(", ")
            sb.append("buldManageNo=").append(buldManageNo).append(", ")
            sb.append("stayPdGb=").append(stayPdGb).append(", ")
            sb.append("islGb=").append(islGb).append(", ")
            sb.append("visitNations=").append(visitNations).append(", ")
            // The last field ends with ")" instead of ", ", which keeps the output free of a
            // trailing separator.
            sb.append("authCode=").append(authCode).append(")")
            return sb.toString()
        }
    }

    /**
     * Outer envelope for the certification reply. message is non-null.
     */
    data class CertificationResponseData(
        val code: String,
        val status: String,
        val message: CertificationResponse
    )

    /**
     * This message breaks the usual pattern: it has no status, msg or data and holds the
     * verification results directly. A parser written for the status/msg/data layout will not find
     * these fields.
     */
    data class CertificationResponse(
        val telno_vrify: String?,
        val romgTelno_vrify: String?,
        val psprnbr_vrify: String?,       // 여권번호 인증 확인
        val verInfo: DefaultData?,
        val visaCode: String?
    )

    /**
     * Outer envelope for the latest self-check lookup.
     */
    data class SelectLastSelfCheckResponseData(
        val code: String,
        val status: String,
        val message: SelectLastSelfCheckResponse
    )

    /**
     * Inner reply with a nullable data payload. A user with no recorded self-check can still be
     * represented.
     */
    data class SelectLastSelfCheckResponse(
        val status: String,
        val msg: String,
        val data: SelectLastSelfCheckData?
    )

    /**
     * psprnbr is the only non-null field. Every symptom flag is a nullable string and is not
     * converted to a boolean here. qrantRstInfo lets the latest self-check travel with the
     * quarantine result in the same reply.
     */
    data class SelectLastSelfCheckData(
        val verInfo: DefaultData?,
        val psprnbr: String,                     //        자가진단 기준 여권번호
        val phGb: String?,
        val sn: String?,
        val dgnssDt: String?,                    //        자가진단 진단 일시
        val feverYn: String?,                    //        발열
        val coughYn: String?,                    //        기침
        val phlegmYn: String?,                   //        가래
        val chillYn: String?,                    //        오한
        val musclPainYn: String?,                //        근육통
        val neckPainYn: String?,
        val rsprtnDffcltyYn: String?,            //        호흡곤란
        val clncVisitYn: String?,                //        의사진찰여부
        val etcSymptmsCn: String?,               //        기타증상
        val esntlNo: String?,
        val mstrPsprnbr: String?,
        val tp: String?,
        val qrantRstInfo: QrantRstInfo?
    )

	// QR격리 결과 리스트 Item
	data class QrantRstInfo(
		val ifId : String?,
		val ifTgtId : String?,
		val sn : String?,			// 조회 순번
		val stdDt : String?,		// 기준일자
		val fileNo : String?,		// 대상자고유번호
		val taPrearngedate : String?,	// 입국일자
		val psprnbr : String?,		// 여권번호
		val islGb : String?,		// 격리코드
		val symptmsYn : String?,	// 유증상
		val brcdGb : String?,		// 격리중 바코드 발행 가능 상태
		val telno : String?,		// 연락처
		val postno : String?,		// 우편번호
		val bupdCode : String?,		// 시설격리코드
		val brcdIssuDt : String?,	// 바코드 발행 일자
		val qrantComptYn : String?,	// 격리 중 완료 상태 여부
		val trnsDate : String?,		// 등록(수정)일자
		val inputId : String?,		// 데이터 수신 시 입력자명
		val inputDt : String?,		// 데이터 수신 시 입력자 일자
		val authCode : String?		// 인증코드
	)

	// 코로나 자가진단 이력 조회 성공 시 응답 데이터
	data class SelectSelfCheckResponseData(
			val code: String,
			val status: String,
			val message: SelectSelfCheckResponse
	)
	// 코로나 자가진단 이력 조회 응답 메시지
	data class SelectSelfCheckResponse(
			val status: String,
			val msg: String,
			val data: SelectSelfCheckData?
	)
	// 코로나 자가진단 이력 조회 응답 데이터
	data class SelectSelfCheckData(
			val verInfo: DefaultData?,
			val psprnbr: String,
			val searchGb: String?,
			val allDgnssCnt: Int?,
			val dayDgnssCnt: Int,
			val lastDgnssDt: String?,
			val list: ArrayList<SelfCheckInfo>?
	)

    /**
     * verInfo is a String here, not the DefaultData used by the payload classes, so the two cannot
     * be passed to the same code without a conversion. The page fields (pageIndex to
     * recordCountPerPage) are nullable Ints, so paging math must handle missing values.
     * allDgnssCnt and dayDgnssCnt also appear on SelectSelfCheckData; that class declares
     * dayDgnssCnt as non-null, while here both are nullable.
     */
    data class SelfCheckInfo(
        // 익명번호
        val psprnbr: String?,
        // 순번
        val sn: Int?,
        // 순번2
        val sn2: Int?,
        // 진단일시
        val dgnssDt: String?,
        // 발열여부
        val feverYn: String?,
        // 기침여부
        val coughYn: String?,
        // 가래여부
        val phlegmYn: String?,
        // 오한증상여부
        val chillYn: String?,
        // 근육통여부
        val musclPainYn: String?,
        // 목아픔여부
        val neckPainYn: String?,
        // 호흡곤란여부
        val rsprtnDffcltyYn: String?,
        // 기타증상내용
        val etcSymptmsCn: String?,
        // 진료방문여부
        val clncVisitYn: String?,
        // 보고차수
        val notm: Int?,
        val esntlNo: String?,
        val psprnbrVrifySe: String?,
        // 버전정보
        val verInfo: String?,
        // 대표익명번호
        val mstrPsprnbr: String?,
        // 입력자ID
        val inputId: String?,
        // 최초등록일시
        val frstRegistDt: String?,
        // 건강상태내용
        val healthStsCn: String?,
        // 전화번호
        val tp: String?,
        // 입력자명
        val inputNm: String?,
        // 리턴순번
        val returnSn: String?,
        val prsecCrCd: String?,
        // 총 자가진단 참여일 수
        val allDgnssCnt: Int?,
        val dayDgnssCnt: Int?,
        val searchGb: String?,
        val symptmsYn: String?,
        val pageIndex: Int?,
        val pageUnit: Int?,
        val pageSize: Int?,
        val firstIndex: Int?,
        val lastIndex: Int?,
        val recordCountPerPage: Int?,
        val userSe: String?
    )

	/**
	 * The inner response sits under message and is non-null here, while the count and list
	 * inside it are nullable.
	 */
	data class SelectPushListResponseData (
		val code: String,
		val status: String,
		val message: SelectPushListResponse
	)

	/**
	 * The message has no status or msg, only a total count and the list. totalCount is a nullable
	 * string, so using it as a number needs a conversion such as toIntOrNull, which gives null for
	 * missing or non-numeric text.
	 */
	data class SelectPushListResponse (
		val totalCount: String?,
		val data: ArrayList<SelectPushListData>?
	)

	/**
	 * pushLang and pushGb are the only non-null properties, so code that filters or groups entries
	 * by them can skip null checks. The title and message cannot skip them.
	 */
	data class SelectPushListData (
		val rn: String?,
		val pushLang: String,
		val pushTitle: String?,
		val pushMsg: String?,
		val pushGb: String,
		val inputDt: String?,
		val pageIndex: Int?,
		val pageUnit: Int?,
		val pageSize: Int?
	)

	/**
	 * Outer envelope for the latest band reading.
	 */
	data class SelectLastBandDataResponseData (
		val code: String,
		val status: String,
		val message: SelectLastBandDataResponse
	)

	/**
	 * Inner band reply with the shared status, msg and nullable data layout.
	 */
	data class SelectLastBandDataResponse (
		val status: String,
		val msg: String,
		val data : SelectLastBandDataData?
	)

	/**
	 * sn, tp, inf1, inf3 and inf5 are non-null, while inf2, inf4, pl, erccrDe and inputDt are
	 * nullable. Code that reads the inf fields by position must treat odd and even ones
	 * differently. sn is a String here, unlike the Int in DefaultData.
	 */
	data class SelectLastBandDataData (
		val verInfo: DefaultData?,
		val psprnbr: String,
		val erccrDe: String?,
		val sn: String,
		val inputDt: String?,
		val tp: String,
		val pl: String?,
		val inf1: String,
		val inf2: String?,
		val inf3: String,
		val inf4: String?,
		val inf5: String
	)

    /* 주소조회 Response Information */
    data class AddressResponseData(@SerializedName("code") val code: String,
                                   @SerializedName("status") val status: String,
                                   @SerializedName("message") val message: AddressResponse
    )

    /**
     * results is nullable, and Gson sets fields reflectively without the Kotlin constructor, so
     * even the non-null properties of these address classes can hold null at runtime when a key is
     * missing.
     */
    data class AddressResponse(@SerializedName("results") val results: AddressResult?)

    /**
     * common carries paging and error details, and juso carries the matched addresses. Either can
     * be absent, so check both before reading.
     */
    data class AddressResult(@SerializedName("common") val common: AddressCommon?,
                             @SerializedName("juso") val juso:ArrayList<AddressJuso>?)

    /**
     * The counts, page number and error code are all kept as strings. Paging or error handling has
     * to convert them, for example with toIntOrNull, which yields null for missing or non-numeric
     * text.
     */
    data class AddressCommon(@SerializedName("errorMessage") val errorMessage : String?,
                             @SerializedName("countPerPage") val countPerPage : String?,
                             @SerializedName("totalCount") val totalCount: String?,
                             @SerializedName("errorCode") val errorCode : String?,
                             @SerializedName("currentPage") val currentPage : String?
    )

    data class AddressJuso(@SerializedName("zipNo") val zipNo: String?,
                           @SerializedName("emdNm") val emdNm: String?,
                           @SerializedName("rn") val rn: String?,
                           @SerializedName("jibunAddr") val jibunAddr : String?,
                           @SerializedName("siNm") val siNm: String?,
                           @SerializedName("sggNm") val sggNm: String?,
                           @SerializedName("admCd") val admCd: String?,
                           @SerializedName("udrtYn") val udrtYn: String?,
                           @SerializedName("lnbrMnnm") val lnbrMnnm: String?,
                           @SerializedName("roadAddr") val roadAddr: String?,
                           @SerializedName("korAddr") val korAddr: String?,
                           @SerializedName("lnbrSlno") val lnbrSlno: String?,
                           @SerializedName("buldMnnm") val buldMnnm: String?,
                           @SerializedName("bdKdcd") val bdKdcd: String?,
                           @SerializedName("rnMgtSn") val rnMgtSn: String?,
                           @SerializedName("liNm") val liNm: String?,
                           @SerializedName("mtYn") val mtYn: String?,
                           @SerializedName("buldSlno") val buldSlno: String?
    )

    /* 격리면제자 선택 Response Information */
    data class SelectExemptionDataResponseData(@SerializedName("code") val code: String,
                                   @SerializedName("status") val status: String,
                                   @SerializedName("message") val message: SelectExemptionDataResponse
    )

    /**
     * data refers to SelectExemptionData, which is declared at the end of this object. That works
     * because declaration order inside an object does not matter.
     */
    data class SelectExemptionDataResponse(@SerializedName("status") val status: String,
                                           @SerializedName("msg") val msg: String,
                                           @SerializedName("data") val data: SelectExemptionData?)

    /**
     * Outer envelope for the health-target lookup.
     */
    data class SelectHealthTargetResponseData(
        val code: String,
        val status: String,
        val message: SelectHealthTargetResponse
    )


    /**
     * Inner health-target reply. data is nullable.
     */
    data class SelectHealthTargetResponse(
        val status: String,
        val msg: String,
        val data: SelectHealthTargetData?
    )

    /**
     * verInfo is written with its qualified name, but it is the same DefaultData type used
     * elsewhere. healthTagetYn is non-null, so code can branch on it directly once data itself is
     * non-null.
     */
    data class SelectHealthTargetData(
        val verInfo: RenewalResponseData.DefaultData?,
        val psprnbr: String,
        val phGb: String?,
        val healthTagetYn: String
    )

    @Parcelize
    data class CompanionList(
        //여권번호
        val masterPassportNum: String,
        //Relationship
        var relationShip: String,
        //동반자 여권번호
        var companionPassportNum: String,
        //등록일시
        var inputDt: String?
    ) : Parcelable

    @Parcelize
    data class BandList(
        // 심박수
        val heart: String,

        //체온
        var bodyTemp: String,
        var time: String
    ) : Parcelable

    /**
     * Used only as the data payload of SelectExemptionDataResponse. Every field is nullable,
     * including psprnbr, which is non-null in several other payloads.
     */
    data class SelectExemptionData(
        val verInfo: DefaultData?,
        val psprnbr: String?,
        val phGb: String?,
        val mofaIecYn: String?
    )
}
