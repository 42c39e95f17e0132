package com.fenvavel.corona.network.kotlin

/**
 * Holds no state of its own; it only groups the two response types below. Both are nested rather
 * than inner classes, so neither keeps a reference to an outer instance.
 */
class RenewalResponseData {

    /**
     * Every property is a nullable, read-only String, so an absent value is stored as null rather
     * than refused. This is a plain class, not a data class, so equals, hashCode and toString
     * below are written by hand. Adding, removing or renaming a property means updating all three,
     * or equal objects can hash differently and the printed form will drift from the fields.
     */
    class HealthInfoData(
        val psprnbr: String?,
        val sn: String?,
        val esntlNo: String?,
        val verInfo: String?,
        val nm: String?,
        val sexdstn: String?,
        val brthdy: String?,
        val telno: String?,
        val arvlYmd: String?,
        val punnm: String?,
        val seatNo: String?,
        val nlty: String?,
        val bupdCode: String?,
        val admAddr: String?,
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
        // Two instances are equal only when all 56 properties match pairwise. Because the class is
        // final, the type check cannot admit a subclass, and equality stays symmetric.
        override fun equals(other: Any?): Boolean {
            // The identity check skips the 56 comparisons when an object is compared with itself.
            if (this === other) return true
            if (other !is HealthInfoData) return false

            // Kotlin's != on String? is null-safe: two nulls compare equal, and null never equals
            // a non-null value, so no property needs its own null guard.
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

            // This is reached only after every property has matched.
            return true
        }

        // This must cover exactly the properties compared in equals, so that equal objects always
        // produce equal hashes.
        override fun hashCode(): Int {
            // A null property contributes 0. With psprnbr = null and sn = "a", result starts at 0,
            // then becomes 31 * 0 + 97 = 97. If esntlNo is null, it becomes 31 * 97 + 0 = 3007.
            var result = psprnbr?.hashCode() ?: 0
            // Int arithmetic wraps on overflow, which is expected here and never throws. The order
            // of these lines changes the resulting number but not which objects are equal.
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
            // The last property folded in; any new property has to be added here as well as in
            // equals.
            result = 31 * result + (authCode?.hashCode() ?: 0)
            return result
        }

        // Every property value is printed, in declaration order, each as name=value with ", "
        // between entries.
        override fun toString(): String {
            val sb = StringBuilder()
            sb.append("HealthInfoData(")
            // StringBuilder.append on a null String writes the four characters "null", so a null
            // property and the literal text "null" print the same.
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
            // The last entry closes the parenthesis instead of adding a trailing separator.
            sb.append("authCode=").append(authCode).append(")")
            return sb.toString()
        }
    }

    /**
     * Unlike HealthInfoData, these properties are non-null and the data class generates equals,
     * hashCode, toString and copy from all three. Comparing two instances therefore also depends
     * on how CertificationResponse implements equals.
     */
    data class CertificationResponseData(
        val code: String,
        val status: String,
        val message: CertificationResponse
    )

}
