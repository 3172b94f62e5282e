/*
 * Shows a full-screen WebView with JavaScript turned on and loads the page named by the intent's
 * "url" extra. Without that extra the view stays blank.
 */
package com.example.tvs;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/** The config center: a web page at the url that the config_center channel was given. */
public final class ConfigCenterActivity extends Activity {
    public WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView = new WebView(this);
        // Setting a plain WebViewClient makes links load inside this view instead of being handed
        // to another app.
        webView.setWebViewClient(new WebViewClient());
        webView.getSettings().setJavaScriptEnabled(true);
        setContentView(webView);
        String url = getIntent().getStringExtra("url");
        if (url != null) {
            webView.loadUrl(url);
        }
    }
}
