package com.fenvavel.corona.network.kotlin

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

class RenewalResponseData {
    /**
     * The inner response is nested under message, so its status and msg are separate from the
     * outer code and status.
     */
    data class SelectHealthTargetResponseData(
        val code: String,
        val status: String,
        val message: SelectHealthTargetResponse
    )


    data class SelectHealthTargetResponse(
        val status: String,
        val msg: String,
        val data: SelectHealthTargetData?
    )

    data class SelectHealthTargetData(
        val verInfo: RenewalResponseData.DefaultData?,
        val psprnbr: String,
        val phGb: String?,
        val healthTagetYn: String
    )

    @Parcelize
    data class CompanionList1(
        //여권번호
        val masterPassportNum: String,
        //Relationship
        var relationShip: String,
        //동반자 여권번호
        var companionPassportNum: String,
        //등록일시
        var inputDt: String?
    ) : Parcelable

    /**
     * Readings are kept as strings, so callers must parse them before any numeric comparison.
     */
    @Parcelize
    data class BandList(
        // 심박수
        val heart: String,

        //체온
        var bodyTemp: String,
        var time: String
    ) : Parcelable

}
