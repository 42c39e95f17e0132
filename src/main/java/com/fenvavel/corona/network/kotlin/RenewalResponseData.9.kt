package com.fenvavel.corona.network.kotlin

import java.util.ArrayList

/**
 * Holds no state of its own and only groups response types. In the self-check history reply, data
 * and most of its fields may be null, while psprnbr and dayDgnssCnt are declared non-null, so
 * Kotlin reads them without null checks.
 */
class RenewalResponseData {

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
}
