package com.fenvavel.corona.network.kotlin

/**
 * Groups the response shapes for the health insert and health select calls, so each is referenced
 * as RenewalResponseData.X.
 */
object RenewalResponseData {

    /**
     * Only status and msg are non-null; data may be null and must be checked before use.
     */
    data class HealthInsertResponse(
        val status: String,
        val msg: String,
        val data: DefaultData?
    )

    /**
     * Also nested as the message field of HealthSelectResponseData, so its status and msg sit
     * inside an outer code and status.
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
     * Every field is nullable. verInfo here is a DefaultData, while HealthInfoData.verInfo is a
     * plain String.
     */
    data class HealthSelectData(
        val psprnbr: String?,
        val phGb: String?,
        val verInfo:DefaultData?,
        val info: HealthInfoData?,
        val qrantRstInfo: QrantRstInfo?
    )

    //건강상태 정보
    data class HealthInfoData(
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
    )
}
