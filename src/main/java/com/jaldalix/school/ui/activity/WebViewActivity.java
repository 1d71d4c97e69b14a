/*
 * Shows either an HTML string or a web address in the system `WebView`. The overloads of `forward`
 * put "title", "bean" (the HTML) and "url" into the intent. `initView` installs a chrome client so
 * that each page title received goes through `getWebTitle`. `initData` reads the extras, sets the
 * header and loads content through `WebViewUtils`; it uses the views that `initView` looks up. The
 * `title` field is shared: when a caller passed one, page titles never replace it. The back key
 * walks the page history before leaving the activity.
 */
package com.jaldalix.school.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebBackForwardList;
import android.webkit.WebChromeClient;
import android.webkit.WebHistoryItem;
import android.webkit.WebView;
import android.widget.TextView;

import com.trello.rxlifecycle2.android.ActivityEvent;
import com.jaldalix.school.R;
import com.jaldalix.school.mvp.base.BaseMvpActivity;
import com.jaldalix.school.mvp.contract.HomeContract;
import com.jaldalix.school.net.BaseResponses;
import com.jaldalix.school.widget.webview.WebViewUtils;

import io.reactivex.ObservableTransformer;

import java.util.List;

/**
 * 加载网址
 */
public class WebViewActivity extends BaseMvpActivity<HomeContract.View, HomeContract.Presenter> implements HomeContract.View, View.OnClickListener {
    private WebView webView;
    private TextView titleTv;
    /**
     * Title passed in by the caller; null means the header follows the loaded page's title.
     */
    private String title;

    public static void forward(Context context) {
        Intent intent = new Intent(context, WebViewActivity.class);
        context.startActivity(intent);
    }

    /**
     * @param context
     * @param title
     * @param htmlValue 要加载的HTML内容
     */
    public static void forward(Context context, String title, String htmlValue) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("bean", htmlValue);
        context.startActivity(intent);
    }
    public static void forward(Context context,String url) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("url", url);//要加载的网址
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_webview;
    }

    @Override
    public HomeContract.Presenter createPresenter() {
        return null;
    }

    @Override
    public void initView() {
        webView = findViewById(R.id.webView);
        titleTv = findViewById(R.id.titleTv);

        webView.setWebChromeClient(new WebChromeClient(){
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // The title parameter is ignored; getWebTitle reads the current history item
                // instead.
                getWebTitle();
            }
        });


    }
    /**
     * Copies the back/forward list and reads its current item. The header is updated only when
     * that item exists and no title was passed in, so a caller-supplied title stays in place.
     */
    private void getWebTitle() {
         //获取页面的history，使用WebBackForwardList
         WebBackForwardList backForwardList = webView.copyBackForwardList();
         //通过WebBackForwardList对象的getCurrentItem()方法获取当前页面的信息WebHistoryItem,类似于一个页面的实体类
         WebHistoryItem webHistoryItem = backForwardList.getCurrentItem();
         if (null != webHistoryItem) {//不为空时，就获取相应的值
             Log.e("getWebTitle","getTitle=" +webHistoryItem.getTitle());
             if (title == null){
                 setTitle(R.id.titleTv,webHistoryItem.getTitle());
             }
         }
     }

    private void onWebViewGoBack(){
        webView.goBack(); //goBack()表示返回WebView的上一页面
        getWebTitle();//获取上一页面的title
    }

    @Override
    public void initData() {
        title = getIntent().getStringExtra("title");
        String htmlValue = getIntent().getStringExtra("bean");//要加载的HTML内容
        String url = getIntent().getStringExtra("url");
        WebViewUtils webViewUtils = new WebViewUtils(this,webView);
        if(title != null){
            titleTv.setText(title);
        }
        // No forward overload sets both extras; if both were present, the HTML would load first
        // and then the URL.
        if (htmlValue != null) {
            webViewUtils.loadData(htmlValue);
        }
        if (url != null) {
            webViewUtils.loadUrl(url);
        }
    }

    /**
     * 重写此方法，当跳转页面按返回键时，返回上一页
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
       // While the WebView has history, back steps one page back instead of closing the activity.
       if(keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()){ //这里表示当前界面可以返回上一页
           onWebViewGoBack();//注意：这里最好不要是super或者immediateSuperclass()
           // super.onKeyDown is skipped, so this key press does not finish the activity.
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
        v.getId();
    }
}
