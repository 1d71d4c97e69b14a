/*
 * Same page as `WebViewActivity`, built on the Tencent X5 `WebView` and `WebViewX5Utils`. The
 * "title", "bean" (HTML) and "url" extras are read in `initData`, which sets the header and starts
 * loading. `initData` then installs a chrome client that writes every received page title straight
 * to `titleTv`. Unlike the system version, a loaded page's title therefore replaces a title passed
 * in by the caller. The back key steps through page history while there is any.
 */
package com.jaldalix.school.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.jaldalix.school.R;
import com.jaldalix.school.mvp.base.BaseMvpActivity;
import com.jaldalix.school.mvp.contract.HomeContract;
import com.jaldalix.school.net.BaseResponses;
import com.jaldalix.school.widget.webview.WebViewX5Utils;

import io.reactivex.ObservableTransformer;

import java.util.List;

/**
 * 加载网址
 */
public class WebViewX5Activity extends BaseMvpActivity<HomeContract.View, HomeContract.Presenter> implements HomeContract.View, View.OnClickListener {
    private WebView webView;
    private TextView titleTv;
    /**
     * Read from the intent in initData and shown in the header until a page title arrives.
     */
    private String title;

    public static void forward(Context context) {
        Intent intent = new Intent(context, WebViewX5Activity.class);
        context.startActivity(intent);
    }

    /**
     * @param context
     * @param title
     * @param htmlValue 要加载的HTML内容
     */
    public static void forward(Context context, String title, String htmlValue) {
        Intent intent = new Intent(context, WebViewX5Activity.class);
        intent.putExtra("title", title);
        intent.putExtra("bean", htmlValue);
        context.startActivity(intent);
    }
    public static void forward(Context context,String url) {
        Intent intent = new Intent(context, WebViewX5Activity.class);
        intent.putExtra("url", url);//要加载的网址
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_webview_x;
    }

    @Override
    public HomeContract.Presenter createPresenter() {
        return null;
    }

    @Override
    public void initView() {
        // initData dereferences both views found here, so this must run first.
        webView = findViewById(R.id.webView);
        titleTv = findViewById(R.id.titleTv);
    }

     private void getWebTitle() {
     }

    /**
     * Steps back one page; the header is then updated by the chrome client's title callback.
     */
    private void onWebViewGoBack(){
        webView.goBack(); //goBack()表示返回WebView的上一页面
        getWebTitle();
    }

    @Override
    public void initData() {
        title = getIntent().getStringExtra("title");
        String htmlValue = getIntent().getStringExtra("bean");//要加载的HTML内容
        String url = getIntent().getStringExtra("url");
        // The helper is built around the WebView from initView before any content is loaded.
        WebViewX5Utils webViewUtils = new WebViewX5Utils(this,webView);
        if(title != null){
            titleTv.setText(title);
        }
        // Forward overloads set either HTML or a URL; if both were present, the HTML would load
        // first and then the URL.
        if (htmlValue != null) {
            webViewUtils.loadData(htmlValue);
        }
        if (url != null) {
            webViewUtils.loadUrl(url);
        }
        // Installed after the load calls, and every received title goes to the header, including
        // over a caller-supplied title.
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView webView, String title) {
                super.onReceivedTitle(webView, title);
                // 通过title属性设置页面标题
                Log.e("WebViewX5Activity","onReceivedTitle="+title);

                // titleTv is checked because the callback can run after the views are gone.
                if (titleTv != null){
                    titleTv.setText(title);
                }
            }
        });

    }

    /**
     * 重写此方法，当跳转页面按返回键时，返回上一页
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
       // Back moves through WebView history first; super handles it only when there is no earlier
       // page.
       if(keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()){ //这里表示当前界面可以返回上一页
           onWebViewGoBack();//注意：这里最好不要是super或者immediateSuperclass()
           // Skipping super keeps the activity open for this key press.
           return false;
       }else {
           return super.onKeyDown(keyCode, event);
       }
    }

    @Override
    public <T> ObservableTransformer<T, T> bindLifecycle() {
        return bindUntilEvent(ActivityEvent.DESTROY);
    }

    @Override
    public void error(String message) {
    }

    @Override
    public void getBanner(BaseResponses<List<Object>> baseResponses) {
    }

    @Override
    public HomeContract.View createView() {
        return null;
    }

    @Override
    public void onClick(View v) {

    }
}
