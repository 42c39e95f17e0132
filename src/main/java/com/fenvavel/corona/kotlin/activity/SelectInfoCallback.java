/*
 * Receives the reply to loadSelectInfo for one PassportCertificateActivity and passport number.
 * Both outcomes first dismiss the activity's progress dialog. A response whose body carries a
 * message stores it in activity.selectInfoData, which insertInfo later reads; a missing body or
 * message shows a non-cancelable server-failure alert whose OK finishes the screen. A failure that
 * NetworkErrors counts as a network error offers a retry, and any other failure only shows a
 * server-failure notice.
 */
package com.fenvavel.corona.kotlin.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.fenvavel.corona.R;
import com.fenvavel.corona.network.kotlin.ResponseData;

import app.common.support.error.NetworkErrors;
import app.dialog.CallAlertDialog;
import com.app.main.ui.dialog.ErrorDialog;
import corona.app.common.view.dialog.NoticeDialog;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class SelectInfoCallback implements Callback<ResponseData.SelectInfoResponseData> {

    /** 여권 조회 정보 가지고 오는데 실패했을 경우 처리.
     *
     * @param t 에러 발생 시 throwable
     * */
    @Override
    public void onFailure(Call<ResponseData.SelectInfoResponseData> call, Throwable t) {
        Dialog dialog;
        t.printStackTrace();
        Dialog progressDialog = this.activity.progressDialog;
        if (progressDialog != null) {
            progressDialog.dismiss();
        }

        String message;
        // NetworkErrors decides from the exception's class name; ErrorDialog gets
        // RetryClickListener as its positive action, which calls loadSelectInfo again with this
        // callback's passportNumber.
        if (NetworkErrors.isNetworkError(t.getClass().getName())) {
            DialogInterface.OnClickListener positiveListener = new RetryClickListener(this);
            dialog = new ErrorDialog(this.activity, positiveListener, null);
        } else {
            message = String.valueOf(activity.getResources().getString(R.string.alert_server_failed));
            // Other failures get a NoticeDialog closed through the shared DismissListener, with no
            // retry, and selectInfoData is left unchanged.
            DialogInterface.OnClickListener listener = DismissListener.INSTANCE;
            dialog = new NoticeDialog(activity, message, listener);
        }

        dialog.show();
    }

    /** 여권 조회 정보 가지고 오는데 성공했을 경우 처리.
     *
     * @param response 조회 결과 상태 메세지와 데이터 포함
     * */
    @Override
    public void onResponse(Call<ResponseData.SelectInfoResponseData> call, Response<ResponseData.SelectInfoResponseData> response) {
        ResponseData.SelectInfoResponse data = null;
        Dialog progressDialog = this.activity.progressDialog;
        if (progressDialog != null) {
            progressDialog.dismiss();
        }

        // Retrofit gives a null body for non-2xx responses, so HTTP errors fall into the same
        // alert branch as a missing message.
        ResponseData.SelectInfoResponseData responseData = response.body();
        if (responseData != null) {
            data = responseData.getMessage();
        }

        if (data != null) {
            // Only this branch fills selectInfoData; a successful lookup shows nothing.
            this.activity.selectInfoData = data;
        } else {
            CallAlertDialog failedDialog = new CallAlertDialog(this.activity, this.activity.getResources().getString(R.string.alert_server_failed), this.activity.getResources().getString(R.string.dialogOk));
            // OK finishes the activity and closes the alert through FinishActivityClickListener;
            // setCancelable(false) keeps back and outside touches from dismissing it first.
            failedDialog.clickListener = new FinishActivityClickListener(this, failedDialog);
            failedDialog.setCancelable(false);

            try {
                Window window = failedDialog.getWindow();
                if (window != null) {
                    window.setGravity(Gravity.CENTER);
                }

            } catch (WindowManager.BadTokenException e) {
            }

            failedDialog.show();
        }
    }

    /** 해당 콜백 호출할 화면. */
    public final PassportCertificateActivity activity;
    /** 입력한 여권 번호. */
    public final String passportNumber;

    /**
     * Keeps the screen to update and the passport number that RetryClickListener resends on a
     * retry.
     */
    public SelectInfoCallback(PassportCertificateActivity activity, String passportNumber) {
        this.activity = activity;
        this.passportNumber = passportNumber;

    }
}
