/*
 * Asks the server for the user's push notifications as soon as the view is created and appends one
 * TextView per entry to push_list_layout when the answer arrives. The loading view is shown before
 * the call and hidden in both callbacks, so the host must be a BaseActivity. An unreadable answer,
 * null data or an empty list all show tv_push_empty. A network failure shows a notice instead and
 * leaves the list and the empty label as the layout has them.
 */
package com.app.corona.renewal.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.fenvavel.corona.R;
import com.fenvavel.corona.network.kotlin.RenewalResponseData;
import com.fenvavel.corona.renewal.base.BaseActivity;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Edit screen type 8: the notifications sent to the user (get_push_list), newest as the server orders them.
 */
public final class UpdateDetailFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_update_detail, container, false);
        final FragmentActivity activity = requireActivity();
        ((BaseActivity) activity).showLoading();
        // With a null psprnbr and no pairs, the body carries only the stored passport, phGb and
        // verInfo.
        UpdateSupport.service().requestSelectPushList(UpdateSupport.body(activity, null))
                .enqueue(new Callback<RenewalResponseData.SelectPushListResponseData>() {
                    @Override
                    public void onResponse(Call<RenewalResponseData.SelectPushListResponseData> call,
                            Response<RenewalResponseData.SelectPushListResponseData> response) {
                        ((BaseActivity) activity).hideLoading();
                        RenewalResponseData.SelectPushListResponseData body = response.body();
                        // A missing body, message or data ends as null rather than throwing.
                        List<RenewalResponseData.SelectPushListData> pushes =
                                body != null && body.getMessage() != null ? body.getMessage().getData() : null;
                        LinearLayout list = view.findViewById(R.id.push_list_layout);
                        view.findViewById(R.id.tv_push_empty)
                                .setVisibility(pushes == null || pushes.isEmpty() ? View.VISIBLE : View.GONE);
                        // An empty list passes this check and the loop adds nothing; the empty
                        // label is already visible.
                        if (pushes == null) {
                            return;
                        }
                        for (RenewalResponseData.SelectPushListData push : pushes) {
                            TextView row = new TextView(activity);
                            // setPadding takes raw pixels, so this spacing looks smaller on denser
                            // screens.
                            row.setPadding(0, 16, 0, 16);
                            // Each row has three lines: the title, the message, then getInputDt as
                            // the server sent it.
                            row.setText(push.getPushTitle() + "\n" + push.getPushMsg() + "\n" + push.getInputDt());
                            list.addView(row);
                        }
                    }

                    @Override
                    public void onFailure(Call<RenewalResponseData.SelectPushListResponseData> call, Throwable t) {
                        ((BaseActivity) activity).hideLoading();
                        UpdateSupport.notice(activity, getString(R.string.renewal_text218));
                    }
                });
        return view;
    }
}
