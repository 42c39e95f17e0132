package com.fenvavel.corona.network.kotlin

/**
 * This class has no members of its own and only groups the response types.
 */
class RenewalResponseData {

    data class CertificationResponse(
        val telno_vrify: String?,
        val romgTelno_vrify: String?,
        val psprnbr_vrify: String?,       // 여권번호 인증 확인
        val verInfo: DefaultData?,
        val visaCode: String?
    )

    /**
     * The nested message field holds a structured object, not text, so the status and msg inside
     * it are separate from this wrapper's own code and status.
     */
    data class SelectLastSelfCheckResponseData(
        val code: String,
        val status: String,
        val message: SelectLastSelfCheckResponse
    )

    /**
     * The data field is nullable, so callers must handle a response that carries no self-check
     * record.
     */
    data class SelectLastSelfCheckResponse(
        val status: String,
        val msg: String,
        val data: SelectLastSelfCheckData?
    )

    /**
     * psprnbr is the only non-nullable field here. Every symptom and date field may be absent.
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
}
