package com.fenvavel.corona.network.kotlin

import com.google.gson.annotations.SerializedName

data class RenewalResponseData (
    val code: String,
    val status: String,
    val message:String
){

    /* 주소조회 Response Information */
    data class AddressResponseData(@SerializedName("code") val code: String,
                                   @SerializedName("status") val status: String,
                                   @SerializedName("message") val message: AddressResponse
    )

    data class AddressResponse(@SerializedName("results") val results: AddressResult?)

    /**
     * Both fields may be absent, so check for null before iterating juso; an empty list is also
     * possible.
     */
    data class AddressResult(@SerializedName("common") val common: AddressCommon?,
                             @SerializedName("juso") val juso:ArrayList<AddressJuso>?)

    /**
     * Counts and page numbers arrive as strings and must be parsed before any arithmetic; a failed
     * parse needs handling.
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
     * Gson fills fields without running the Kotlin constructor, so status and msg can still be
     * null at runtime despite their non-null types.
     */
    data class SelectExemptionDataResponse(@SerializedName("status") val status: String,
                                           @SerializedName("msg") val msg: String,
                                           @SerializedName("data") val data: SelectExemptionData?)
}
