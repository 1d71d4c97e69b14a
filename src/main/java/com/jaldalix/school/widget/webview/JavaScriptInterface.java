/*
 * Bridges JavaScript in a WebView to native code: page scripts call the two exposed methods, one
 * opening a tapped image in the image viewer activity, the other parsing a JSON payload with Gson
 * and posting it on the default EventBus for subscribers to handle.
 */
package com.jaldalix.school.widget.webview;

import android.content.Context;
import android.util.Log;
import android.webkit.JavascriptInterface;

import com.google.gson.Gson;
import com.jaldalix.school.bean.JsBean;
import com.jaldalix.school.event.JsCallBackEvent;
import com.jaldalix.school.ui.activity.OpenImgActivity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class JavaScriptInterface {
    private Context context;

    public JavaScriptInterface(Context context) {
        this.context = context;
    }

    /*
     * 点击识别到的图片后执行调用该方法
     */
    @JavascriptInterface
    public void openImage(String img) {
        Log.i("TAG", "响应点击事件!=" + img);
        // Wraps the single image URL in a list so the viewer opens it at index 0.
        List<String> photos = new ArrayList<>();
        photos.add(img);
        OpenImgActivity.forward(context, photos, 0);
    }
    @JavascriptInterface
    public void jsCallbacks(String json) {
        Log.e("JavaScriptInterface", "响应点击事件!" + json);
        JsBean jsBean = new Gson().fromJson(json, JsBean.class);
        // Gson returns null for null or empty input, and then nothing is posted.
        if (jsBean != null) {
            EventBus.getDefault().post(new JsCallBackEvent(jsBean));
        }
    }

}
