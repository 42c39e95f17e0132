/*
 * Shows a consent page in a WebView and leads on to a signature. The "privacyPolicy" extra selects
 * a read-only mode that loads a policy page and hides the sign button. Otherwise, activityType 11,
 * 22 or 33 selects both the title and the page. The sign button starts SignaturePadActivity for a
 * result through PrivacyAgreeClickListener. A returned non-empty "imageByte" array is passed on as
 * this activity's own result, tagged with "beforeActivity", and the screen then closes. The close
 * button finishes with no result.
 */
package com.fenvavel.corona.kotlin.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvavel.corona.R;

import java.util.HashMap;

import androidx.appcompat.app.AppCompatActivity;

public final class PrivacyAgreeActivity extends AppCompatActivity {
    public HashMap viewCache;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_privacy_agree);
        getIntent().getBooleanExtra("viewMore", false);
        boolean isPrivacyPolicy = false;
        if (getIntent().getBooleanExtra("privacyPolicy", false)) {
            isPrivacyPolicy = true;
        }
        // Without the extra, activityType is -1, which matches none of 11, 22 or 33. The title
        // then keeps its layout text and, outside policy mode, no page is loaded.
        int activityType = getIntent().getIntExtra("activityType", -1);
        // The title depends on the type: 11 uses renewal_text_439, 22 uses renewal_text_440 and 33
        // uses renewal_text_441. The same choice is made again just before the page is loaded in
        // sign mode.
        if (activityType != 11) {
            if (activityType != 22) {
                if (activityType == 33) {
                    TextView titleView = (TextView) getCachedView(R.id.tv_title_name);
                    titleView.setText(getResources().getString(R.string.renewal_text_441));
                }
            } else {
                TextView titleView = (TextView) getCachedView(R.id.tv_title_name);
                titleView.setText(getResources().getString(R.string.renewal_text_440));
            }
        } else {
            TextView titleView = (TextView) getCachedView(R.id.tv_title_name);
            titleView.setText(getResources().getString(R.string.renewal_text_439));
        }
        ImageView imageView = (ImageView) getCachedView(R.id.btn_close);
        if (imageView != null) {
            // Listener id 0 on the close button finishes this screen. Id 1 on the sign button
            // opens the signature pad with request code 1.
            imageView.setOnClickListener(new PrivacyAgreeClickListener(0, this));
        }
        Button button = (Button) getCachedView(R.id.btn_go_sign);
        if (button != null) {
            button.setOnClickListener(new PrivacyAgreeClickListener(1, this));
        }
        WebSettings webSettings;
        // Each setting re-fetches the WebView from the cache and is skipped if the view or its
        // settings are absent. All settings are applied before any page is loaded.
        WebView webView = (WebView) getCachedView(R.id.webview);
        if (webView != null) {
            webSettings = webView.getSettings();
            if (webSettings != null) {
                webSettings.setJavaScriptEnabled(true);
            }
        }
        webView = (WebView) getCachedView(R.id.webview);
        if (webView != null) {
            webSettings = webView.getSettings();
            if (webSettings != null) {
                webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
            }
        }
        webView = (WebView) getCachedView(R.id.webview);
        if (webView != null) {
            webSettings = webView.getSettings();
            if (webSettings != null) {
                webSettings.setLoadsImagesAutomatically(true);
            }
        }
        webView = (WebView) getCachedView(R.id.webview);
        if (webView != null) {
            webSettings = webView.getSettings();
            if (webSettings != null) {
                webSettings.setUseWideViewPort(true);
            }
        }
        webView = (WebView) getCachedView(R.id.webview);
        if (webView != null) {
            webSettings = webView.getSettings();
            if (webSettings != null) {
                webSettings.setSupportZoom(false);
            }
        }
        webView = (WebView) getCachedView(R.id.webview);
        if (webView != null) {
            webSettings = webView.getSettings();
            if (webSettings != null) {
                // Every visit fetches the page from the network.
                webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
            }
        }
        webView = (WebView) getCachedView(R.id.webview);
        if (webView != null) {
            webSettings = webView.getSettings();
            if (webSettings != null) {
                webSettings.setDomStorageEnabled(true);
            }
        }
        webView = (WebView) getCachedView(R.id.webview);
        if (webView != null) {
            webSettings = webView.getSettings();
            if (webSettings != null) {
                // The page cannot read files from the device's file system through the WebView.
                webSettings.setAllowFileAccess(false);
            }
        }
        webView = (WebView) getCachedView(R.id.webview);
        if (webView != null) {
            // A default WebChromeClient is attached, with no callbacks overridden.
            webView.setWebChromeClient(new WebChromeClient());
        }
        webView = (WebView) getCachedView(R.id.webview);
        if (webView != null) {
            webSettings = webView.getSettings();
            if (webSettings != null) {
                // The user agent is replaced entirely by the fixed string "app", so no browser or
                // platform details go out in that header.
                webSettings.setUserAgentString("app");
            }
        }
        // Four fixed pages: one for policy mode and one for each activityType in sign mode.
        String policyUrl = "https://agency.example/contents.es?mid=a20810030000";
        String privacy2Url = "https://m2.portal.example/resources/privacy/_html/privacy_2.html";
        String privacy1Url = "https://m2.portal.example/resources/privacy/_html/privacy_1.html";
        String privacyUrl = "https://m2.portal.example/resources/privacy/_html/privacy.html";
        // Policy mode hides the sign button and returns early. The title chosen above
        // still applies.
        if (isPrivacyPolicy) {
            button = (Button) getCachedView(R.id.btn_go_sign);
            if (button != null) {
                button.setVisibility(View.GONE);
            }
            WebView pageView = (WebView) getCachedView(R.id.webview);
            if (pageView != null) {
                pageView.loadUrl(policyUrl);
                return;
            }
            return;
        }
        button = (Button) getCachedView(R.id.btn_go_sign);
        if (button != null) {
            button.setVisibility(View.VISIBLE);
        }
        // In sign mode the page follows activityType: 11 loads the general privacy page, 22 the
        // second numbered page and 33 the first numbered page.
        if (activityType != 11) {
            if (activityType != 22) {
                if (activityType == 33) {
                    TextView titleView = (TextView) getCachedView(R.id.tv_title_name);
                    titleView.setText(getResources().getString(R.string.renewal_text_441));
                    WebView pageView = (WebView) getCachedView(R.id.webview);
                    if (pageView != null) {
                        pageView.loadUrl(privacy1Url);
                    }
                }
            } else {
                TextView titleView = (TextView) getCachedView(R.id.tv_title_name);
                titleView.setText(getResources().getString(R.string.renewal_text_440));
                WebView pageView = (WebView) getCachedView(R.id.webview);
                if (pageView != null) {
                    pageView.loadUrl(privacy2Url);
                }
            }
        } else {
            TextView titleView = (TextView) getCachedView(R.id.tv_title_name);
            titleView.setText(getResources().getString(R.string.renewal_text_439));
            WebView pageView = (WebView) getCachedView(R.id.webview);
            if (pageView != null) {
                pageView.loadUrl(privacyUrl);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // The request code is not checked, so any OK result whose intent carries a non-empty
        // "imageByte" array is accepted. That same intent, holding the signature extras from
        // SignaturePadActivity, becomes this activity's result with "beforeActivity" set to
        // "SignaturePadActivity". A cancelled pad or an empty array leaves this screen open.
        if (resultCode == RESULT_OK && intent != null) {
            byte[] byteArrayExtra = intent.getByteArrayExtra("imageByte");
            if (byteArrayExtra != null && byteArrayExtra.length != 0) {
                intent.putExtra("beforeActivity", "SignaturePadActivity");
                setResult(RESULT_OK, intent);
                finish();
            }
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Applies the same check to an intent delivered to a running instance. A signature that
        // arrives this way also completes the screen, with that intent as the result.
        if (intent != null) {
            byte[] byteArrayExtra = intent.getByteArrayExtra("imageByte");
            if (byteArrayExtra != null && byteArrayExtra.length != 0) {
                intent.putExtra("beforeActivity", "SignaturePadActivity");
                setResult(RESULT_OK, intent);
                finish();
            }
        }
    }

    /**
     * The same lazy id-to-view cache as the other screens. An id that is not in the layout is
     * looked up again on each call.
     */
    public View getCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(id));
        if (view == null) {
            view = findViewById(id);
            this.viewCache.put(Integer.valueOf(id), view);
        }
        return view;
    }
}
