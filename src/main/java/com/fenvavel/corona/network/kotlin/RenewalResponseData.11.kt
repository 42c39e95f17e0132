package com.fenvavel.corona.network.kotlin

import java.util.ArrayList

class RenewalResponseData {
	/**
	 * The inner response sits under message and is non-null here, while the list and band data
	 * inside it are nullable.
	 */
	data class SelectPushListResponseData (
		val code: String,
		val status: String,
		val message: SelectPushListResponse
	)

	data class SelectPushListResponse (
		val totalCount: String?,
		val data: ArrayList<SelectPushListData>?
	)

	/**
	 * Only pushLang and pushGb are non-null; paging fields may be absent.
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

	data class SelectLastBandDataResponseData (
		val code: String,
		val status: String,
		val message: SelectLastBandDataResponse
	)

	data class SelectLastBandDataResponse (
		val status: String,
		val msg: String,
		val data : SelectLastBandDataData?
	)

	/**
	 * verInfo reuses DefaultData and may be null.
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

}
