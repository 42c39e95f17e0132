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

/**
 * Shows a privacy page in a WebView. activityType 11, 22 or 33 picks the title and page, and the
 * privacyPolicy extra switches to the policy page with the sign button hidden.
 */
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
        // Any other activityType keeps the layout's default title. Unless privacyPolicy is set, no
        // page is loaded.
        int intExtra = getIntent().getIntExtra("activityType", -1);
        if (intExtra != 11) {
            if (intExtra != 22) {
                if (intExtra == 33) {
                    TextView textView = (TextView) getCachedView(R.id.tv_title_name);
                    textView.setText(getResources().getString(R.string.renewal_text_441));
                }
            } else {
                TextView textView2 = (TextView) getCachedView(R.id.tv_title_name);
                textView2.setText(getResources().getString(R.string.renewal_text_440));
            }
        } else {
            TextView textView3 = (TextView) getCachedView(R.id.tv_title_name);
            textView3.setText(getResources().getString(R.string.renewal_text_439));
        }
        ImageView imageView = (ImageView) getCachedView(R.id.btn_close);
        if (imageView != null) {
            imageView.setOnClickListener(new PrivacyAgreeClickListener(0, this));
        }
        Button button = (Button) getCachedView(R.id.btn_go_sign);
        if (button != null) {
            button.setOnClickListener(new PrivacyAgreeClickListener(1, this));
        }
        WebSettings webSettings;
        // Each setting fetches the view again and is null-guarded, so a layout without the webview
        // skips all of them.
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
                webSettings.setAllowFileAccess(false);
            }
        }
        webView = (WebView) getCachedView(R.id.webview);
        if (webView != null) {
            webView.setWebChromeClient(new WebChromeClient());
        }
        webView = (WebView) getCachedView(R.id.webview);
        if (webView != null) {
            webSettings = webView.getSettings();
            if (webSettings != null) {
                // Replaces the whole user agent, so pages see only "app".
                webSettings.setUserAgentString("app");
            }
        }
        String policyUrl = "https://agency.example/contents.es?mid=a20810030000";
        String privacy2Url = "https://m2.portal.example/resources/privacy/_html/privacy_2.html";
        String privacy1Url = "https://m2.portal.example/resources/privacy/_html/privacy_1.html";
        String privacyUrl = "https://m2.portal.example/resources/privacy/_html/privacy.html";
        // Policy mode hides the sign button and returns early. The title chosen above
        // still applies.
        if (isPrivacyPolicy) {
            Button button2 = (Button) getCachedView(R.id.btn_go_sign);
            if (button2 != null) {
                button2.setVisibility(View.GONE);
            }
            WebView webView2 = (WebView) getCachedView(R.id.webview);
            if (webView2 != null) {
                webView2.loadUrl(policyUrl);
                return;
            }
            return;
        }
        button = (Button) getCachedView(R.id.btn_go_sign);
        if (button != null) {
            button.setVisibility(View.VISIBLE);
        }
        if (intExtra != 11) {
            if (intExtra != 22) {
                if (intExtra == 33) {
                    TextView textView4 = (TextView) getCachedView(R.id.tv_title_name);
                    textView4.setText(getResources().getString(R.string.renewal_text_441));
                    WebView webView3 = (WebView) getCachedView(R.id.webview);
                    if (webView3 != null) {
                        webView3.loadUrl(privacy1Url);
                    }
                }
            } else {
                TextView textView5 = (TextView) getCachedView(R.id.tv_title_name);
                textView5.setText(getResources().getString(R.string.renewal_text_440));
                WebView webView4 = (WebView) getCachedView(R.id.webview);
                if (webView4 != null) {
                    webView4.loadUrl(privacy2Url);
                }
            }
        } else {
            TextView textView6 = (TextView) getCachedView(R.id.tv_title_name);
            textView6.setText(getResources().getString(R.string.renewal_text_439));
            WebView webView5 = (WebView) getCachedView(R.id.webview);
            if (webView5 != null) {
                webView5.loadUrl(privacyUrl);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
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
        // Same rule as onActivityResult, applied to an intent delivered to this running instance.
        super.onNewIntent(intent);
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
     * Same lazy view cache, where a null lookup is looked up again on the next call.
     */
    public View getCachedView(int i2) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(i2));
        if (view == null) {
            view = findViewById(i2);
            this.viewCache.put(Integer.valueOf(i2), view);
        }
        return view;
    }
}
