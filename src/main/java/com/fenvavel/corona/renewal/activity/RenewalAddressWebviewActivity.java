/*
 * Lets the user pick an address in two ways and returns it to the calling screen. The first tab
 * shows a web page whose script reports the chosen address through the TestApp bridge; setAddress
 * moves that call onto the main thread, puts each field on the activity's intent and finishes with
 * RESULT_OK. The second tab shows a search field: a search or clear click empties addressList and
 * calls searchAddress, which sends the comma-normalised text through Retrofit and fills a
 * RecyclerView with the results. Failures judged network errors offer a retry; others show a
 * message.
 */
package com.fenvavel.corona.renewal.activity;

import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.view.View;
import android.view.Window;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabItem;
import com.google.android.material.tabs.TabLayout;
import com.fenvavel.corona.R;
import com.fenvavel.corona.kotlin.utils.LinearLayoutManagerWrapper;
import com.fenvavel.corona.network.kotlin.NetworkManagerAddress;
import com.fenvavel.corona.network.kotlin.RenewalRequestInterface;
import com.fenvavel.corona.network.kotlin.RenewalResponseData;
import com.fenvavel.corona.renewal.utils.AddressSearchEditText;

import e.app.core.ui.adapter.AddressAdapter;
import com.fenvavel.corona.renewal.base.BaseActivity;
import com.fenvavel.corona.log.DebugLog;
import app.common.support.error.NetworkErrors;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

/**
 * 우편번호조회 웹뷰
 *
 */
public final class RenewalAddressWebviewActivity extends BaseActivity implements AddressSearchEditText.OnSearchClickListener {
    /**
     * Created in onCreate on the main thread before the page loads; setAddress posts through it
     * because bridge calls arrive on another thread.
     */
    public Handler handler;
    /**
     * Created lazily by findCachedView to map view ids to views already looked up.
     */
    public HashMap viewCache;


    @Override
    public void onSearchClick(View view) {
        // A null view throws a NullPointerException naming view; otherwise the old results are
        // dropped before the new search so the two sets are not mixed.
        if (view != null) {
            this.addressList.clear();
            AddressSearchEditText searchEdit = (AddressSearchEditText) findCachedView(R.id.et_search);
            Intrinsics.checkExpressionValueIsNotNull((EditText) searchEdit, "et_search");
            DebugLog.log("onSearchClick 들어옴 " + searchEdit.getText());
            this.searchAddress();
        } else {
            Intrinsics.throwJavaNpe("view");
            throw null;
        }
    }

    @Override
    public void onClearClick() {
        // Clearing also starts a search, using whatever text the field holds afterwards, once the
        // current results are emptied.
        this.addressList.clear();
        AddressSearchEditText searchEdit = (AddressSearchEditText) findCachedView(R.id.et_search);
        Intrinsics.checkExpressionValueIsNotNull((EditText) searchEdit, "et_search");
        DebugLog.log("onSearchClick 들어옴 " + searchEdit.getText());
        this.searchAddress();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_renewal_address_webview);

        // setStatusBarColor exists only from API 21. An OutOfMemoryError here is ignored so the
        // screen still opens.
        try {
            if (Build.VERSION.SDK_INT >= 21) {
                Window window = this.getWindow();
                if (window != null) {
                    window.setStatusBarColor(ContextCompat.getColor(this, R.color.colorDeepBlue));
                }
            }
        } catch (OutOfMemoryError ignored) {
        }

        ImageView closeButton = (ImageView) findCachedView(R.id.btn_close);

        // Closing finishes without calling setResult, so the caller gets the default canceled
        // result.
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                RenewalAddressWebviewActivity.this.finish();
            }
        });
        this.handler = new Handler();
        TabLayout tabLayout = (TabLayout) findCachedView(R.id.tabLayout);
        TabLayout.OnTabSelectedListener listener = new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if (tab != null) {

                    WebView daumWebView;
                    ConstraintLayout searchLayout;
                    // Position 0 shows the web page and hides the search layout; position 1 does
                    // the reverse and also shows the six tv_english texts. Any other position
                    // changes nothing.
                    switch (tab.getPosition()) {
                        case 0:
                            TabItem koreanTab = (TabItem) findCachedView(R.id.tab_korean);
                            // The tab item lookup may return null, so the event is sent only when
                            // a view is found.
                            if (koreanTab != null) {
                                koreanTab.sendAccessibilityEvent(8);
                            }

                            daumWebView = (WebView) findCachedView(R.id.daum_webView);
                            Intrinsics.checkExpressionValueIsNotNull(daumWebView, "daum_webView");
                            daumWebView.setVisibility(View.VISIBLE);
                            searchLayout = (ConstraintLayout) findCachedView(R.id.english_search_layout);
                            Intrinsics.checkExpressionValueIsNotNull(searchLayout, "english_search_layout");
                            searchLayout.setVisibility(View.GONE);
                            break;
                        case 1:
                            TabItem englishTab = (TabItem) findCachedView(R.id.tab_english);
                            if (englishTab != null) {
                                englishTab.sendAccessibilityEvent(8);
                            }

                            daumWebView = (WebView) findCachedView(R.id.daum_webView);
                            Intrinsics.checkExpressionValueIsNotNull(daumWebView, "daum_webView");
                            daumWebView.setVisibility(View.GONE);
                            searchLayout = (ConstraintLayout) findCachedView(R.id.english_search_layout);
                            Intrinsics.checkExpressionValueIsNotNull(searchLayout, "english_search_layout");
                            searchLayout.setVisibility(View.VISIBLE);
                            // Showing the texts here matters because each search hides them again
                            // through setEnglishVisible(false).
                            setEnglishVisible(true);
                            break;
                        default:
                            break;
                    }

                }
            }

            // Leaving a tab does nothing; visibility is switched entirely by the branch for the
            // newly selected tab.
            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        };
        // Adding the listener does not call it for the tab already selected, so the first
        // visibility of the web page and search layout comes from the layout file.
        tabLayout.addOnTabSelectedListener(listener);

        WebView webView = (WebView) findCachedView(R.id.daum_webView);
        Intrinsics.checkExpressionValueIsNotNull(webView, "daum_webView");
        // JavaScript must be enabled for the page to reach the bridge; opening windows from script
        // is also allowed below.
        WebSettings settings = webView.getSettings();
        if (settings != null) {
            settings.setJavaScriptEnabled(true);
        }
        webView = (WebView) findCachedView(R.id.daum_webView);
        Intrinsics.checkExpressionValueIsNotNull(webView, "daum_webView");
        settings = webView.getSettings();
        if (settings != null) {
            settings.setJavaScriptCanOpenWindowsAutomatically(true);
        }

        // 웹 페이지에서 "TestApp" 이름으로 setAddress를 호출한다
        ((WebView) findCachedView(R.id.daum_webView)).addJavascriptInterface(new RenewalAddressWebviewActivity.AddressJsInterface(), "TestApp");

        webView = (WebView) findCachedView(R.id.daum_webView);
        Intrinsics.checkExpressionValueIsNotNull(webView, "daum_webView");
        webView.setWebChromeClient(new WebChromeClient());


        webView = (WebView) findCachedView(R.id.daum_webView);
        if (webView != null) {
            // The base comes from the api.base.url system property, falling back to the built-in
            // address, and appins/get_juso.do is appended directly, so a property value must end
            // with a slash.
            webView.loadUrl(System.getProperty("api.base.url", "https://m2.bokjiro.go.kr/") + "appins/get_juso.do");
        }
        RecyclerView recyclerView = (RecyclerView) findCachedView(R.id.recyclerAddress);
        // The RecyclerView gets an adapter only when a search response arrives; until then it
        // shows nothing.
        recyclerView.setHasFixedSize(true);
        recyclerView = (RecyclerView) findCachedView(R.id.recyclerAddress);
        recyclerView.setLayoutManager(new LinearLayoutManagerWrapper(this, 1, false));
        ((AddressSearchEditText) findCachedView(R.id.et_search)).setOnSearchClickListener(this);

    }

    /**
     * Shared by the search callback and the adapter. Each response appends entries, and only
     * onSearchClick and onClearClick remove them.
     */
    public final ArrayList<RenewalResponseData.AddressJuso> addressList = new ArrayList<>();

    /**
     * A null from findViewById is cached too, but reading it back gives null again, so the layout
     * is searched anew each time for an id it lacks.
     */
    public View findCachedView(int viewId) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View view = (View) this.viewCache.get(viewId);
        if (view == null) {
            view = this.findViewById(viewId);
            this.viewCache.put(viewId, view);
        }

        return view;
    }

    /**
     * Sets the six tv_english text views to VISIBLE or GONE together; GONE also frees their layout
     * space, unlike INVISIBLE.
     */
    public final void setEnglishVisible(boolean visible) {
        int visibility;
        TextView textView;
        if (visible) {
            textView = (TextView) findCachedView(R.id.tv_english_1);
            Intrinsics.checkExpressionValueIsNotNull(textView, "tv_english_1");
            textView.setVisibility(View.VISIBLE);
            textView = (TextView) findCachedView(R.id.tv_english_2);
            Intrinsics.checkExpressionValueIsNotNull(textView, "tv_english_2");
            textView.setVisibility(View.VISIBLE);
            textView = (TextView) findCachedView(R.id.tv_english_3);
            Intrinsics.checkExpressionValueIsNotNull(textView, "tv_english_3");
            textView.setVisibility(View.VISIBLE);
            textView = (TextView) findCachedView(R.id.tv_english_4);
            Intrinsics.checkExpressionValueIsNotNull(textView, "tv_english_4");
            textView.setVisibility(View.VISIBLE);
            textView = (TextView) findCachedView(R.id.tv_english_5);
            Intrinsics.checkExpressionValueIsNotNull(textView, "tv_english_5");
            textView.setVisibility(View.VISIBLE);
            textView = (TextView) findCachedView(R.id.tv_english_6);
            Intrinsics.checkExpressionValueIsNotNull(textView, "tv_english_6");
            visibility = View.VISIBLE;
            textView.setVisibility(visibility);
        } else {
            textView = (TextView) findCachedView(R.id.tv_english_1);
            Intrinsics.checkExpressionValueIsNotNull(textView, "tv_english_1");
            textView.setVisibility(View.GONE);
            textView = (TextView) findCachedView(R.id.tv_english_2);
            Intrinsics.checkExpressionValueIsNotNull(textView, "tv_english_2");
            textView.setVisibility(View.GONE);
            textView = (TextView) findCachedView(R.id.tv_english_3);
            Intrinsics.checkExpressionValueIsNotNull(textView, "tv_english_3");
            textView.setVisibility(View.GONE);
            textView = (TextView) findCachedView(R.id.tv_english_4);
            Intrinsics.checkExpressionValueIsNotNull(textView, "tv_english_4");
            textView.setVisibility(View.GONE);
            textView = (TextView) findCachedView(R.id.tv_english_5);
            Intrinsics.checkExpressionValueIsNotNull(textView, "tv_english_5");
            textView.setVisibility(View.GONE);
            textView = (TextView) findCachedView(R.id.tv_english_6);
            Intrinsics.checkExpressionValueIsNotNull(textView, "tv_english_6");
            visibility = View.GONE;
            textView.setVisibility(visibility);
        }

    }

    /**
     * Does not clear addressList itself, so callers that want fresh results must clear it first.
     * The retry path re-sends without clearing, which adds nothing stale because the failed call
     * added nothing.
     */
    public final void searchAddress() {
        // The loading indicator is hidden in both callbacks, on success and on failure.
        showLoading();
        this.setEnglishVisible(false);
        StringBuilder query = new StringBuilder();
        AddressSearchEditText searchEdit = (AddressSearchEditText) findCachedView(R.id.et_search);
        Intrinsics.checkExpressionValueIsNotNull((EditText) searchEdit, "et_search");
        Editable searchText = searchEdit.getText();
        Intrinsics.checkExpressionValueIsNotNull(searchText, "et_search.text");
        // Limit 0 puts no cap on the number of parts, and an empty field still gives one empty
        // part and an empty query. For example, "Jongno,Seoul" becomes "Jongno, Seoul", while "a,
        // b" becomes "a,  b" because the space after the comma is kept.
        String[] delimiters = new String[]{","};
        // 쉼표로 나눈 검색어를 ", "로 다시 이어 붙인다
        List parts = StringsKt.split(searchText, delimiters, false, 0);
        int index = 0;
        for (Object part : parts) {
            int nextIndex = index + 1;
            // The counter only goes negative after passing Integer.MAX_VALUE parts, and then an
            // overflow exception is thrown.
            if (index < 0) {
                CollectionsKt.throwIndexOverflow();
                throw null;
            }

            String item = (String) part;
            // The last part gets no trailing separator, so the parts a, b, c give "a, b, c".
            String piece = nextIndex == parts.size() ? String.valueOf(item) : item + ", ";
            query.append(piece);
            index = nextIndex;
        }

        ((RenewalRequestInterface) (NetworkManagerAddress.getRetrofitService(RenewalRequestInterface.class))).
                requestAddress(1, 10, "" + query, "YOUR_ADDRESS_API_KEY", "json").
                enqueue(new Callback<RenewalResponseData.AddressResponseData>() {
            // Retrofit calls this for any HTTP reply, including error statuses, where body() is
            // null; then nothing is added but the adapter is still rebuilt.
            @Override
            public void onResponse(Call<RenewalResponseData.AddressResponseData> call, Response<RenewalResponseData.AddressResponseData> response) {
                // A null call or response argument throws a NullPointerException naming it, before
                // any UI work.
                if (call == null) {
                    Intrinsics.throwJavaNpe("call");
                    throw null;
                } else if (response != null) {
                    RenewalResponseData.AddressResponseData responseData;
                    RenewalResponseData.AddressResult result;
                    // Loading is hidden before the body is examined, so it goes away even when the
                    // body is empty.
                    RenewalAddressWebviewActivity.this.hideLoading();
                    responseData = response.body();
                    DebugLog.log("" + (responseData != null ? responseData.getMessage() : null));
                    responseData = response.body();
                    // Results are appended only when body, message, results and juso are all
                    // present; any null link skips the add without an error.
                    if (responseData != null) {
                        RenewalResponseData.AddressResponse message = responseData.getMessage();
                        if (message != null) {
                            result = message.getResults();
                            if (result != null) {
                                ArrayList<RenewalResponseData.AddressJuso> juso = result.getJuso();
                                if (juso != null) {
                                    RenewalAddressWebviewActivity.this.addressList.addAll(juso);
                                }
                            }
                        }
                    }

                    RecyclerView recyclerView = (RecyclerView) RenewalAddressWebviewActivity.this.findCachedView(R.id.recyclerAddress);
                    Intrinsics.checkExpressionValueIsNotNull(recyclerView, "recyclerAddress");
                    // A new adapter is created over the same addressList on every response, so the
                    // list shows all entries gathered since the last clear.
                    recyclerView.setAdapter(new AddressAdapter(RenewalAddressWebviewActivity.this, RenewalAddressWebviewActivity.this.addressList));
                    recyclerView = (RecyclerView) RenewalAddressWebviewActivity.this.findCachedView(R.id.recyclerAddress);
                    Intrinsics.checkExpressionValueIsNotNull(recyclerView, "recyclerAddress");
                    RecyclerView.Adapter adapter = recyclerView.getAdapter();
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    Intrinsics.throwJavaNpe("response");
                    throw null;
                }
            }

            @Override
            public void onFailure(Call<RenewalResponseData.AddressResponseData> call, Throwable t) {
                if (call == null) {
                    Intrinsics.throwJavaNpe("call");
                    throw null;
                } else if (t != null) {
                    RenewalAddressWebviewActivity.this.hideLoading();
                    // NetworkErrors judges the failure from the throwable's class name alone, and
                    // that answer picks between a retry dialog and a plain message.
                    boolean isNetworkError = NetworkErrors.isNetworkError(t.getClass().getName());
                    if (isNetworkError) {
                        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                            @Override
                            public final void onClick(DialogInterface dialog, int which) {
                                // Retry reads the search field again and re-sends it;
                                // searchAddress runs before the dialog is dismissed, so loading is
                                // shown again at once.
                                RenewalAddressWebviewActivity.this.searchAddress();
                                dialog.dismiss();
                            }
                        };
                        RenewalAddressWebviewActivity.this.showConfirmDialog(getResources().getString(R.string.renewal_text32),
                                getResources().getString(R.string.renewal_text33),
                                getResources().getString(R.string.renewal_text220),
                                getResources().getString(R.string.renewal_text221),
                                listener, (DialogInterface.OnClickListener) null);
                    } else {
                        // Other failures get a dialog whose listener only dismisses it, so no
                        // retry is offered.
                        DialogInterface.OnClickListener listener = DismissClickListener.INSTANCE;
                        RenewalAddressWebviewActivity.this.showMessageDialog(getResources().getString(R.string.renewal_text33),
                                getResources().getString(R.string.renewal_text218),
                                getResources().getString(R.string.renewal_text219),
                                (String) null, listener);
                    }
                } else {
                    Intrinsics.throwJavaNpe("t");
                    throw null;
                }
            }
        });
    }

    /**
     * Holds no state, so one shared INSTANCE serves every dialog that only needs dismissing.
     */
    public static final class DismissClickListener implements DialogInterface.OnClickListener {
        public static final RenewalAddressWebviewActivity.DismissClickListener INSTANCE = new RenewalAddressWebviewActivity.DismissClickListener();

        @Override
        public final void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
        }
    }

    public final class AddressJsInterface {
        @JavascriptInterface
        public final void setAddress(String postNo, String adres, String bcode, String addressSido, String addressSigungu, String addressSigunguCode, String addressRoadCode, String addressRS, String addressBname, String addressBuildingCode, String addressBuildingName) {


            // Bridge calls arrive off the main thread, so the work is posted to handler; while
            // handler is null the call does nothing.
            Handler postHandler = RenewalAddressWebviewActivity.this.handler;
            if (postHandler != null) {
                postHandler.post(new Runnable() {
                    @Override
                    public final void run() {
                        DebugLog.log(postNo + "\n " +
                                adres + "\n " +
                                bcode + "\n " +
                                addressSido + "\n " +
                                addressSigungu + "\n " +
                                addressSigunguCode + "\n " +
                                addressRS + "\n " +
                                addressRoadCode + "\n " +
                                addressBname + "\n " +
                                addressBuildingCode + "\n " +
                                addressBuildingName);


                        // Extras go onto the intent that started this activity, which is then
                        // returned as the result, so the caller also gets back any extras it sent
                        // in; isEnglish is false on this path.
                        getIntent().putExtra("isEnglish", false);
                        getIntent().putExtra("postNo", postNo);
                        getIntent().putExtra("adres", adres);
                        getIntent().putExtra("bcode", bcode);
                        getIntent().putExtra("addressSido", addressSido);
                        getIntent().putExtra("addressSigungu", addressSigungu);
                        getIntent().putExtra("addressSigunguCode", addressSigunguCode);
                        getIntent().putExtra("addressRoadCode", addressRoadCode);
                        getIntent().putExtra("addressRS", addressRS);
                        getIntent().putExtra("addressBname", addressBname);
                        getIntent().putExtra("addressBuildingCode", addressBuildingCode);
                        getIntent().putExtra("addressBuildingName", addressBuildingName);

                        // The result must be set before finish so the caller receives it.
                        RenewalAddressWebviewActivity.this.setResult(RESULT_OK, getIntent());
                        RenewalAddressWebviewActivity.this.finish();
                    }
                });
            }
        }
    }

    public static final int startPage = 0;
}
