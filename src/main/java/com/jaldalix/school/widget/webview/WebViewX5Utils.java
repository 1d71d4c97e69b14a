/*
 * Configures a Tencent X5 WebView exactly as WebViewUtils configures the platform one, reusing its
 * script name, tap script and page wrapper so both kinds of view behave alike. The constructor has
 * to run before loadUrl or loadData, since it installs the settings, the script interface and the
 * client that injects the tap script.
 */
package com.jaldalix.school.widget.webview;

import android.annotation.SuppressLint;
import android.content.Context;

import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

/**
 * WebViewUtils for the Tencent X5 WebView: the same setup, links, picture taps and script
 * callbacks.
 */
public class WebViewX5Utils {
    private final WebView webView;

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    public WebViewX5Utils(Context context, WebView webView) {
        this.webView = webView;
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // Registered under WebViewUtils.JS_NAME because IMAGE_CLICK_JS calls
        // window.<JS_NAME>.openImage; any other name would leave the tap handlers without a
        // target.
        webView.addJavascriptInterface(new JavaScriptInterface(context), WebViewUtils.JS_NAME);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Runs after every finished load, so pictures on pages from loadData get the tap
                // handler as well as those from loadUrl.
                view.loadUrl(WebViewUtils.IMAGE_CLICK_JS);
            }
        });
    }

    public void loadUrl(String url) {
        webView.loadUrl(url);
    }

    public void loadData(String html) {
        webView.loadDataWithBaseURL(null, WebViewUtils.page(html), "text/html", "utf-8", null);
    }
}
