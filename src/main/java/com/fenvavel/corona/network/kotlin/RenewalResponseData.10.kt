package com.fenvavel.corona.network.kotlin

/**
 * Holds no state; it only groups nested response types, so this one is referenced as
 * RenewalResponseData.SelfCheckInfo.
 */
class RenewalResponseData {

    /**
     * Every property is nullable with no default, so readers must null-check each one and direct
     * construction must pass all arguments. Yn flags and dates stay unparsed strings.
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

}
