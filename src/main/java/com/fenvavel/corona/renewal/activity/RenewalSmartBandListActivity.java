/*
 * Loads the user's self-diagnosis counts and history from the server and shows them in a list.
 * onCreate tints the status bar, sends the back button to the back dispatcher, prepares a vertical
 * RecyclerView and calls loadSelfCheckCount. That method posts a JSON body built from the stored
 * passport number and version info through Retrofit. The asynchronous callback stores the counts
 * and entries in the activity's fields and calls updateUi, which reads those fields to fill the
 * count text and rebuild the adapter. Failures lead to a retry dialog for network errors or to a
 * plain alert otherwise.
 */
package com.fenvavel.corona.renewal.activity;

import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvavel.corona.R;
import com.fenvavel.corona.kotlin.utils.AppPreferences;
import com.fenvavel.corona.network.kotlin.NetworkManager;
import com.fenvavel.corona.network.kotlin.RenewalRequestInterface;
import com.fenvavel.corona.network.kotlin.RenewalResponseData;

import com.app.corona.renewal.adapter.SelfCheckListAdapter;
import com.fenvavel.corona.renewal.base.BaseActivity;
import com.fenvavel.corona.renewal.util.VersionChecker;
import com.fenvavel.corona.renewal.util.VersionInfoProvider;
import com.fenvavel.corona.log.DebugLog;
import app.common.support.error.NetworkErrors;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public final class RenewalSmartBandListActivity extends BaseActivity {
    public static final int initialValue = 0;
    /**
     * 일별 자가진단 횟수
     */
    public int dayCount;
    /**
     * 전체 자가진단 횟수
     */
    public int totalCount;
    /**
     * Lazily created map from view id to view, filled only by getCachedView.
     */
    public HashMap viewCache;
    /**
     * 자가진단 리스트
     */
    public ArrayList<RenewalResponseData.SelfCheckInfo> checkInfoList = new ArrayList<>();

    /**
     * Calls findViewById only on a cache miss; a null lookup result is stored, but it still counts
     * as a miss on the next call.
     */
    public View getCachedView(int resId) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap<>();
        }

        View view = (View) this.viewCache.get(resId);
        if (view == null) {
            view = this.findViewById(resId);
            this.viewCache.put(resId, view);
        }
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_renewal_smart_band_list);

        try {
            // setStatusBarColor exists from API 21 onward; an OutOfMemoryError while tinting is
            // swallowed so the screen still opens.
            if (Build.VERSION.SDK_INT >= 21) {
                Window window = this.getWindow();
                if (window != null) {
                    window.setStatusBarColor(ContextCompat.getColor(this, R.color.colorDeepBlue));
                }
            }
        } catch (OutOfMemoryError ignored) {
        }

        ImageView backButton = (ImageView) this.getCachedView(R.id.btn_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                // Routes the click through the back dispatcher, so it behaves like the system back
                // action.
                RenewalSmartBandListActivity.this.getOnBackPressedDispatcher().onBackPressed();
            }
        });
        RecyclerView recyclerView = (RecyclerView) this.getCachedView(R.id.recyclerBandList);
        // Tells the RecyclerView that adapter changes do not alter its own size.
        recyclerView.setHasFixedSize(true);
        recyclerView = (RecyclerView) this.getCachedView(R.id.recyclerBandList);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // The request starts at creation; the list stays empty until the callback runs updateUi.
        this.loadSelfCheckCount();
    }

    /**
     * Shows the loading indicator, then enqueues the request and returns before any reply; every
     * callback path hides the indicator first.
     */
    public final void loadSelfCheckCount() {
        try {
            this.showLoading();
            String passport = AppPreferences.INSTANCE.getString("passport");
            // The passport number saved under the "passport" preference key is sent as "psprnbr".
            JSONObject reqObject = new JSONObject().put("psprnbr", passport).put("searchGb", "A");
            reqObject.put("verInfo", (new VersionInfoProvider(this)).create());
            // Replaces the "A" set above, so the body carries searchGb "100".
            reqObject.put("searchGb", "100");
            RequestBody body = RequestBody.create(MediaType.parse("application/json"), reqObject.toString());
            RenewalRequestInterface requestInterface =
                    NetworkManager.getRetrofitService(RenewalRequestInterface.class);
            requestInterface.searchSelfCheckCount(body).enqueue(new Callback<RenewalResponseData.SelectSelfCheckResponseData>() {
                @Override
                public void onResponse(Call<RenewalResponseData.SelectSelfCheckResponseData> call,
                                       Response<RenewalResponseData.SelectSelfCheckResponseData> response) {
                    // Runs for any HTTP status; Retrofit gives a null body for an unsuccessful
                    // status, which ends in the alert branch with a null message.
                    RenewalSmartBandListActivity.this.hideLoading();
                    RenewalResponseData.SelectSelfCheckResponseData responseBody = response.body();
                    DebugLog.log(String.valueOf(responseBody != null ? responseBody.getMessage() : null));
                    RenewalResponseData.SelectSelfCheckResponse message =
                            responseBody != null ? responseBody.getMessage() : null;
                    String status = message != null ? message.getStatus() : null;

                    // Only status "S" counts as success; a null body, message or status falls to
                    // the alert branch.
                    if ("S".equals(status)) {
                        VersionChecker versionChecker = new VersionChecker(RenewalSmartBandListActivity.this);
                        RenewalResponseData.SelectSelfCheckData data = message.getData();
                        RenewalResponseData.DefaultData verInfo = data != null ? data.getVerInfo() : null;
                        // Counts and entries are copied only when the version check returns 0;
                        // otherwise updateUi still runs and shows whatever the fields already
                        // hold.
                        if (versionChecker.check(verInfo) == 0) {
                            RenewalSmartBandListActivity.this.dayCount = data != null ? data.getDayDgnssCnt() : 0;
                            Integer allCount = data != null ? data.getAllDgnssCnt() : null;
                            // A null total becomes 0.
                            RenewalSmartBandListActivity.this.totalCount = allCount != null ? allCount : 0;
                            ArrayList<RenewalResponseData.SelfCheckInfo> list = data != null ? data.getList() : null;
                            if (list != null) {
                                // Appends without clearing, so entries from an earlier successful
                                // load stay in front of the new ones.
                                RenewalSmartBandListActivity.this.checkInfoList.addAll(list);
                            }

                            RenewalSmartBandListActivity.updateUi(RenewalSmartBandListActivity.this);
                        }

                        RenewalSmartBandListActivity.updateUi(RenewalSmartBandListActivity.this);
                    } else {
                        ResponseDialogDismissListener dismissListener = ResponseDialogDismissListener.INSTANCE;
                        RenewalSmartBandListActivity activity = RenewalSmartBandListActivity.this;
                        String title = activity.getResources().getString(R.string.renewal_text33);
                        String msg = message != null ? message.getMsg() : null;
                        // Shows the server's msg, which may be null, under the renewal_text33
                        // title.
                        activity.showAlertDialog(title, null, msg, null, dismissListener);
                    }
                }

                @Override
                public void onFailure(Call<RenewalResponseData.SelectSelfCheckResponseData> call, Throwable t) {
                    RenewalSmartBandListActivity.this.hideLoading();
                    // Network errors are recognised by the throwable's class name through
                    // NetworkErrors.
                    if (NetworkErrors.isNetworkError(t.getClass().getName())) {
                        // 다시 시도하면 조회를 재요청
                        DialogInterface.OnClickListener retryListener = new DialogInterface.OnClickListener() {
                            @Override
                            public final void onClick(DialogInterface dialog, int which) {
                                // A retry goes through the same method, so the loading indicator
                                // shows again and a fresh request is sent.
                                RenewalSmartBandListActivity.this.loadSelfCheckCount();
                                dialog.dismiss();
                            }
                        };
                        RenewalSmartBandListActivity activity = RenewalSmartBandListActivity.this;
                        String title = activity.getResources().getString(R.string.renewal_text32);
                        String message = activity.getResources().getString(R.string.renewal_text33);
                        // Two-button dialog labelled with renewal_text220 and renewal_text221; the
                        // retry listener and null are passed as the two button listeners.
                        activity.showConfirmDialog(title, message,
                                activity.getResources().getString(R.string.renewal_text220),
                                activity.getResources().getString(R.string.renewal_text221),
                                retryListener, null);
                    } else {
                        ErrorDialogDismissListener dismissListener = ErrorDialogDismissListener.INSTANCE;
                        RenewalSmartBandListActivity activity = RenewalSmartBandListActivity.this;
                        String title = activity.getResources().getString(R.string.renewal_text33);
                        // Any other failure gets a one-button alert whose button only closes it.
                        activity.showAlertDialog(title,
                                activity.getResources().getString(R.string.renewal_text218),
                                activity.getResources().getString(R.string.renewal_text219),
                                null, dismissListener);
                    }
                }
            });
        } catch (JSONException exception) {
            // The JSONException can only come from building the request JSON; it leaves unchecked,
            // so the method needs no throws clause.
            throw sneakyThrow(exception);
        }
    }

    /**
     * Substitutes dayCount and totalCount, each into the renewal_text150 format, and joins them as
     * "<day>/<total>". For example, counts 2 and 15 give the two formatted strings with '/'
     * between them. It then installs a new SelfCheckListAdapter over checkInfoList.
     */
    public static final void updateUi(RenewalSmartBandListActivity activity) {
        String lastCheckDay = activity.getResources().getString(R.string.renewal_text150);
        // Arrays.copyOf only yields the one-element varargs array that String.format takes.
        String format = String.format(lastCheckDay, Arrays.copyOf(new Object[]{activity.dayCount}, 1));
        lastCheckDay = format;
        String lastCheckCount = activity.getResources().getString(R.string.renewal_text150);
        format = String.format(lastCheckCount, Arrays.copyOf(new Object[]{activity.totalCount}, 1));
        lastCheckCount = format;
        TextView countText = (TextView) activity.getCachedView(R.id.tv_2);
        countText.setText((CharSequence) (lastCheckDay + '/' + lastCheckCount));
        RecyclerView recyclerView = (RecyclerView) activity.getCachedView(R.id.recyclerBandList);
        // A fresh adapter is built on each call, so the list shows checkInfoList as it stands now.
        recyclerView.setAdapter(new SelfCheckListAdapter(activity, activity.checkInfoList));
        recyclerView = (RecyclerView) activity.getCachedView(R.id.recyclerBandList);
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }

    }

    // 검사 예외를 선언 없이 그대로 다시 던진다
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast is erased at runtime, so the original exception object is thrown unchanged; the
        // method never returns normally.
        throw (T) thrown;
    }

}
