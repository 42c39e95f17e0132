/*
 * Declares POST endpoints under /appins/. Each endpoint sends a caller-built RequestBody without
 * conversion, and Gson parses the reply into a ResponseData nested class that RequestInterface
 * also uses. A returned Call can run only once, so clone it to retry.
 */
package com.fenvavel.corona.network.java;

import com.fenvavel.corona.network.kotlin.ResponseData;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

import okhttp3.RequestBody;

public interface RequestInterfaceJava {
    @POST("/appins/get_last_observ_slf_dgnss.json")
    Call<ResponseData.LastSelfCheckResponseData> requestSelfCheckLast(@Body RequestBody param);

    @POST("/appins/get_arvl_prearnge_date.json")
    Call<ResponseData.ArvlResponseData> requestArvlDate(@Body RequestBody param);

    /**
     * insertInfo, updateInfo, requestLocation and selfCheck all parse into NoNameResponseData;
     * Gson drops reply fields that class lacks.
     */
    @POST("/appins/observ_bass.json")
    Call<ResponseData.NoNameResponseData> insertInfo(@Body RequestBody param);

    @POST("/appins/mod_observ_bass.json")
    Call<ResponseData.NoNameResponseData> updateInfo(@Body RequestBody param);

    @POST("/appins/observ_bass_info.json")
    Call<ResponseData.SelectInfoResponseData> selectInfo(@Body RequestBody param);

    @POST("/appins/observ_duplicate_check.json")
    Call<ResponseData.CheckPassportResponseData> requestPassportCheck(@Body RequestBody param);

    @POST("/appins/observ_lc.json")
    Call<ResponseData.NoNameResponseData> requestLocation(@Body RequestBody param);

    @POST("/appins/observ_slf_dgnss.json")
    Call<ResponseData.NoNameResponseData> selfCheck(@Body RequestBody param);

    @POST("/appins/get_app_version.json")
    Call<ResponseData.RecentlyVersionResponseData> requestRecentlyVersion(@Body RequestBody param);

    /**
     * Same path as RequestInterface.requestCheckCertInfo, but the reply is parsed into
     * CertificateStateResponseData instead.
     */
    @POST("/appins/crtfc_result_info.json")
    Call<ResponseData.CertificateStateResponseData> requestCertificateStateData(@Body RequestBody param);
}
