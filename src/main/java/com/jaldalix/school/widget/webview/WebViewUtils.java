package com.jaldalix.school.widget.webview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Sets up an android WebView for the app's pages and rich text: JavaScript on, links open inside
 * the view, and a tap on a picture opens it in the image viewer through JavaScriptInterface.
 */
public class WebViewUtils {
    private final WebView webView;

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    public WebViewUtils(Context context, WebView webView) {
        this.webView = webView;
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // The page script reaches the interface as window.android, built from JS_NAME, so
        // IMAGE_CLICK_JS and this name must change together.
        webView.addJavascriptInterface(new JavaScriptInterface(context), JS_NAME);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // This runs after every finished load, because a new page replaces the document
                // and loses the onclick handlers. Pictures that page scripts add later get no
                // handler.
                view.loadUrl(IMAGE_CLICK_JS);
            }
        });
    }

    /**
     * Name under which the page script reaches JavaScriptInterface.
     */
    static final String JS_NAME = "android";

    /**
     * Hands every picture of the page to JavaScriptInterface.openImage when tapped.
     */
    static final String IMAGE_CLICK_JS = "javascript:(function(){var imgs=document.getElementsByTagName('img');"
            + "for(var i=0;i<imgs.length;i++){imgs[i].onclick=function(){window." + JS_NAME + ".openImage(this.src);};}})()";

    /**
     * Pictures are fitted to the screen width.
     */
    static String page(String html) {
        // The fragment is put between the tags as it is, with no escaping. The viewport and
        // max-width keep pictures within the screen width.
        return "<html><head><meta name=\"viewport\" content=\"width=device-width\"><style>img{max-width:100%;height:auto;}</style></head><body>"
                + html + "</body></html>";
    }

    public void loadUrl(String url) {
        webView.loadUrl(url);
    }

    public void loadData(String html) {
        // With a null base URL, relative addresses in the fragment have nothing to resolve
        // against.
        webView.loadDataWithBaseURL(null, page(html), "text/html", "utf-8", null);
    }
}
