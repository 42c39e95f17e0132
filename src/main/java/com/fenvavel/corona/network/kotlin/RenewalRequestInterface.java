/*
 * Declares one GET that sends paging, keyword, key and result type as query parameters, plus POST
 * calls. Each POST sends a caller-built RequestBody without conversion, and Gson parses the reply
 * into a RenewalResponseData nested class. Every path starts with a slash, so each call, the GET
 * included, goes to the root of the host of whichever manager created the service. A returned Call
 * runs only once, so clone it to repeat.
 */
package com.fenvavel.corona.network.kotlin;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import okhttp3.RequestBody;

/**
 * All POST paths are under /appins/advanc/. Files with the same names under /appins/ in
 * RequestInterface are separate endpoints with their own response types. In requestAddress,
 * Retrofit leaves out any key whose String value is null.
 */
public interface RenewalRequestInterface {
    // 주소 리스트 검색
    @GET("/addrlink/addrEngApi.do?")
    Call<RenewalResponseData.AddressResponseData> requestAddress(
            @Query("currentPage") int currentPage,
            @Query("countPerPage") int countPerPage,
            @Query("keyword") String keyword,
            @Query("confmKey") String confirmKey,
            @Query("resultType") String resultType);

    @POST("/appins/advanc/sms_dmstc_crtfc.json")
    Call<RenewalResponseData.SMSCertResponseData> requestCertificationNum(@Body RequestBody param);

    @POST("/appins/advanc/sms_crtfc_vrify.json")
    Call<RenewalResponseData.ConfirmCertResponseData> requestCheckCertNum(@Body RequestBody param);

    /**
     * The reply is parsed into SelectPushListResponseData, a class no other method here uses.
     */
    @POST("/appins/advanc/get_push_list.json")
    Call<RenewalResponseData.SelectPushListResponseData> requestSelectPushList(@Body RequestBody param);

    @POST("/appins/advanc/get_mofa_iec_info.json")
    Call<RenewalResponseData.SelectExemptionDataResponseData> requestIsolationData(@Body RequestBody param);

    /**
     * requestDefaultInfo posts to get_cmm_code_list and parses into CommonCodeResponseData; the
     * method name and path differ, so match on the path when tracing server calls.
     */
    @POST("/appins/advanc/get_cmm_code_list.json")
    Call<RenewalResponseData.CommonCodeResponseData> requestDefaultInfo(@Body RequestBody param);

    @POST("/appins/advanc/get_psnger_pre_info.json")
    Call<RenewalResponseData.SelectPreInfoResponseData> requestSearchFlight(@Body RequestBody param);

    /**
     * insertUserInfo is one of eleven methods here parsed into BasicInfoResponseData; Gson drops
     * reply fields that class lacks and leaves missing ones at null, zero or false.
     */
    @POST("/appins/advanc/observ_bass.json")
    Call<RenewalResponseData.BasicInfoResponseData> insertUserInfo(@Body RequestBody param);

    @POST("/appins/advanc/observ_bass_info.json")
    Call<RenewalResponseData.SelectUserInfoResponseData> searchUserInfo(@Body RequestBody param);

    /**
     * Reads from get_last_lbdy_info, while requestSmartBandInfo below posts to insert_lbdy_info;
     * the two parse into different response classes.
     */
    @POST("/appins/advanc/get_last_lbdy_info.json")
    Call<RenewalResponseData.SelectLastBandDataResponseData> requestSmartBandCheckStateInfo(@Body RequestBody param);

    @POST("/appins/advanc/insert_lbdy_info.json")
    Call<RenewalResponseData.BasicInfoResponseData> requestSmartBandInfo(@Body RequestBody param);

    @POST("/appins/advanc/get_observ_slf_dgnss_list.json")
    Call<RenewalResponseData.SelectSelfCheckResponseData> searchSelfCheckCount(@Body RequestBody param);

    @POST("/appins/advanc/get_last_observ_slf_dgnss.json")
    Call<RenewalResponseData.SelectLastSelfCheckResponseData> requestLastSelfCheckDate(@Body RequestBody param);

    @POST("/appins/advanc/mod_bas_add_info.json")
    Call<RenewalResponseData.BasicInfoResponseData> updateAddInfo(@Body RequestBody param);

    @POST("/appins/advanc/mod_bas_telno_info.json")
    Call<RenewalResponseData.BasicInfoResponseData> updatePhoneNum(@Body RequestBody param);

    @POST("/appins/advanc/mod_bas_visit_nation_info.json")
    Call<RenewalResponseData.BasicInfoResponseData> updateVisitNation(@Body RequestBody param);

    @POST("/appins/advanc/mod_bas_addr_info.json")
    Call<RenewalResponseData.BasicInfoResponseData> requestChangeAddress(@Body RequestBody param);

    /**
     * Unlike RequestInterface.requestRecentlyVersion, which parses into
     * RecentlyVersionResponseData, this call yields only the fields of BasicInfoResponseData.
     */
    @POST("/appins/advanc/get_app_version.json")
    Call<RenewalResponseData.BasicInfoResponseData> requestRecentlyVersion(@Body RequestBody param);

    @POST("/appins/advanc/crtfc_result_info.json")
    Call<RenewalResponseData.CertificationResponseData> requestCertificationState(@Body RequestBody param);

    @POST("/appins/advanc/observ_duplicate_check.json")
    Call<RenewalResponseData.BasicInfoResponseData> requestCertificatePassportNum(@Body RequestBody param);

    @POST("/appins/advanc/observ_lc.json")
    Call<RenewalResponseData.BasicInfoResponseData> requestUserLocationData(@Body RequestBody param);

    @POST("/appins/advanc/observ_slf_dgnss.json")
    Call<RenewalResponseData.BasicInfoResponseData> requestSelfCheck(@Body RequestBody param);

    @POST("/appins/advanc/get_arvl_prearnge_date.json")
    Call<RenewalResponseData.BasicInfoResponseData> requestTargetIsSelfCheck(@Body RequestBody param);

    /**
     * requestCertInfo posts to get_qrant_rst_info but reuses SelectLastSelfCheckResponseData, the
     * class of requestLastSelfCheckDate, so that one class decides what is read from both replies.
     */
    @POST("/appins/advanc/get_qrant_rst_info.json")
    Call<RenewalResponseData.SelectLastSelfCheckResponseData> requestCertInfo(@Body RequestBody param);

    /**
     * The three health calls from here down each parse into their own response class.
     */
    @POST("/appins/advanc/get_health_sts_info.json")
    Call<RenewalResponseData.HealthSelectResponseData> requestSelectHealthStatus(@Body RequestBody param);

    @POST("/appins/advanc/get_health_taget_info.json")
    Call<RenewalResponseData.SelectHealthTargetResponseData> requestHealthTarget(@Body RequestBody param);

    @POST("/appins/advanc/insert_health_sts_info.json")
    Call<RenewalResponseData.HealthInsertResponseData> requestInsertHealthStatus(@Body RequestBody param);
}
