/*
 * Shows a web page in a full-screen WebView under a title bar. The static start helpers put the
 * URL and an optional title into an intent aimed at TTCWebViewActivity. onCreate reads them back,
 * sets the title, and has setupWebView configure the view and load the URL. The back key walks the
 * page history before leaving the screen.
 */
package com.app.booster.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.app.booster.R;
import com.app.booster.base.BaseActivity;
import com.app.booster.ui.activity.TTCWebViewActivity;

import app.support.OnBackListener;
import app.support.StringDecoder;
import app.support.TitleBar;

public class WebViewActivity extends BaseActivity {
    /**
     * These extra keys are shared by the start helpers and onCreate.
     */
    private static final String EXTRA_URL = StringDecoder.decode("");
    private static final String EXTRA_TITLE = StringDecoder.decode("");
    private WebView webView;
    private String url;

    /**
     * Needs webView and url already set by onCreate. JavaScript is on, form data and passwords are
     * not stored, zoom is off, and LOAD_NO_CACHE fetches each page from the network rather than
     * the cache.
     */
    private void setupWebView() {
        this.webView.setVerticalScrollbarOverlay(true);
        // Older platforms: drop injected JavaScript interfaces and password saving
        if (this.webView != null && Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            this.webView.removeJavascriptInterface(StringDecoder.decode(""));
            this.webView.removeJavascriptInterface(StringDecoder.decode(""));
            this.webView.removeJavascriptInterface(StringDecoder.decode(""));
            this.webView.getSettings().setSavePassword(false);
        }
        WebSettings webSettings = this.webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSaveFormData(false);
        webSettings.setSavePassword(false);
        webSettings.setSupportZoom(false);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        this.webView.loadUrl(url);
    }

    /**
     * Starts TTCWebViewActivity, not this class, with only the URL, so the title bar keeps the
     * privacy-statement default.
     */
    public static void start(Context context, String url) {
        final Intent intent = new Intent(context, TTCWebViewActivity.class);
        intent.putExtra(EXTRA_URL, url);
        context.startActivity(intent);
    }

    public static void startWithTitle(Context context, String url, String title) {
        final Intent intent = new Intent(context, TTCWebViewActivity.class);
        intent.putExtra(EXTRA_URL, url);
        intent.putExtra(EXTRA_TITLE, title);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);

        // The privacy-statement title is the default. The back arrow calls onBackPressed directly,
        // so unlike the back key it skips onKeyDown's page-history step.
        TitleBar titleBar = TitleBar.bind(this, R.id.titlebar)
            .setTitle(R.string.about_privacy_statement)
            .setBackListener(new OnBackListener() {
                @Override
                public void onBack() {
                    WebViewActivity.this.onBackPressed();
                }
            });

        webView = findViewById(R.id.web_view);
        url = getIntent().getStringExtra(EXTRA_URL);

        // A non-empty title extra replaces the default; a null or empty one keeps it.
        String title = getIntent().getStringExtra(EXTRA_TITLE);
        if (title != null && !title.isEmpty()) {
            titleBar.setTitleText(title);
        }

        setupWebView();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back goes one page back while the WebView has history; only on its first page does the
        // key fall through to the normal back handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView != null && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
