/*
 * Declares POST endpoints under /appins/. Each endpoint sends a caller-built RequestBody without
 * conversion, and Gson parses the reply into a ResponseData nested class. insertInfo, updateInfo,
 * requestLocation and selfCheck all share NoNameResponseData.
 */
package com.fenvavel.corona.network.kotlin;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

import okhttp3.RequestBody;

/**
 * Shares eight paths with RequestInterfaceJava, with the same response classes. It adds
 * requestCertNum and requestConfirmCertNum, parses crtfc_result_info into
 * CheckCertInfoResponseData rather than CertificateStateResponseData, and has no
 * requestSelfCheckLast.
 */
public interface RequestInterface {
    //도착 예정일 조회
    @POST("/appins/get_arvl_prearnge_date.json")
    Call<ResponseData.ArvlResponseData> requestArvlDate(@Body RequestBody param);

    //기본정보 등록
    @POST("/appins/observ_bass.json")
    Call<ResponseData.NoNameResponseData> insertInfo(@Body RequestBody param);

    //기본정보 수정
    @POST("/appins/mod_observ_bass.json")
    Call<ResponseData.NoNameResponseData> updateInfo(@Body RequestBody param);

    // 기본정보 조회
    @POST("/appins/observ_bass_info.json")
    Call<ResponseData.SelectInfoResponseData> selectInfo(@Body RequestBody param);

    // 여권번호 중복 확인
    @POST("/appins/observ_duplicate_check.json")
    Call<ResponseData.CheckPassportResponseData> requestPassportCheck(@Body RequestBody param);

    //유저 위치 등록
    @POST("/appins/observ_lc.json")
    Call<ResponseData.NoNameResponseData> requestLocation(@Body RequestBody param);

    //자가진단 등록
    @POST("/appins/observ_slf_dgnss.json")
    Call<ResponseData.NoNameResponseData> selfCheck(@Body RequestBody param);

    //최신 버전 업데이트 확인
    @POST("/appins/get_app_version.json")
    Call<ResponseData.RecentlyVersionResponseData> requestRecentlyVersion(@Body RequestBody param);

    //인증번호 요청
    @POST("/appins/sms_dmstc_crtfc.json")
    Call<ResponseData.CertNumResponseData> requestCertNum(@Body RequestBody param);

    //인증번호 확인
    @POST("/appins/sms_crtfc_vrify.json")
    Call<ResponseData.ConfirmCertNumResponseData> requestConfirmCertNum(@Body RequestBody param);

    //인증 완료정보
    @POST("/appins/crtfc_result_info.json")
    Call<ResponseData.CheckCertInfoResponseData> requestCheckCertInfo(@Body RequestBody param);
}
