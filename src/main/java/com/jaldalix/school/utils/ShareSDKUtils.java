/*
 * Provides helpers for sharing through ShareSDK, either via the one-key share panel or directly to
 * WeChat, QQ or Sina Weibo. Each direct share fills a ShareParams, setting the image URL, bitmap
 * and path only when they are present. It then looks the platform up by name, calls share and
 * attaches the caller's listener, or defaultShareListner when none is given. The singleton holds
 * no state, and every sharing method is static and works off the class-level context and handler.
 */
package com.jaldalix.school.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.text.TextUtils;

import com.jaldalix.school.MyAppContext;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;

import java.util.HashMap;

public class ShareSDKUtils {
    private static ShareSDKUtils mInstance;
    /**
     * The application context is captured once, when the class loads, and is used to show the
     * share panel.
     */
    private static Context mContext = MyAppContext.instance();
    /**
     * Handler() binds to the looper of the thread that first loads this class, so the default
     * listener's toasts are posted to that thread.
     */
    private static Handler mHandler = new Handler();
    private static Object mLock = new Object();

    /**
     * Checks for null outside and inside the lock so that only the first callers pay for
     * synchronization and at most one instance is made under the lock.
     */
    public static ShareSDKUtils getInstance() {

        if (null == mInstance) {
            synchronized (mLock) {
                if (null == mInstance) {
                    mInstance = new ShareSDKUtils();
                }
            }
        }

        return mInstance;
    }

    /**
     * 调用分享界面
     *
     * @param title        标题
     * @param text         消息内容
     * @param imageUrl     图片网络地址
     * @param shareUrl     分享链接地址
     */

    public static void useDefaultGUI(final String title, final String text, final String imageUrl,final String shareUrl,final PlatformActionListener platformActionListener) {


        // A new panel is built on every call, so settings from earlier shares never carry over.
        final OnekeyShare oks = new OnekeyShare();
        // 定义分享标题
        oks.setTitle(title);
        // titleUrl是标题的网络链接，仅在人人网和QQ空间使用
        oks.setTitleUrl(shareUrl);

        // url仅在微信（包括好友和朋友圈）中使用
        oks.setImageUrl(imageUrl);
        // The same shareUrl feeds the title link, the plain link and the site link, so every
        // target platform gets the same address.
        oks.setUrl(shareUrl);
        oks.setSite("");
        oks.setSiteUrl(shareUrl);
        // The link is also appended to the text body; for example, text "Hi" with shareUrl u
        // becomes "Hi", a new line, a link label and u.
        oks.setText(text+"\n链接: "+shareUrl);
        oks.setCallback(platformActionListener);
        // 启动分享GUI
        oks.show(mContext);

    }

    /**
     * 微信好友  朋友圈授权分享
     *
     * @param platformName 微信（Wechat） 微信朋友圈(WechatMoments)
     * @param shareTyep    Platform.SHARE_WEBPAGE 分享网页  Platform.SHARE_IMAGE 分享图片 ...
     * @param title        标题
     * @param text         内容
     * @param titleUrl     跳转地址
     * @param url          图片网络地址
     * @param imageBitmap  图片bitmap地址
     * @param imagePath    图片sdcard地址
     */
    public static void shareToWechat(final String platformName, final int shareTyep, final String title, final String text, final String titleUrl, final String url, final Bitmap imageBitmap, final String imagePath, final PlatformActionListener platformActionListener) {

        //微信shareParams
        final Platform.ShareParams shareParams = new Platform.ShareParams();
        // shareTyep is passed through unchecked, so the caller decides between web page, image and
        // other types, and must supply the fields that type needs.
        shareParams.setShareType(shareTyep);
        shareParams.setTitle(title);
        shareParams.setText(text);
        // titleUrl is used as the link that opens when the shared card is tapped.
        shareParams.setUrl(titleUrl);
        // The three image sources are independent checks, so a caller may set any combination of
        // them, including none.
        if (!TextUtils.isEmpty(url)) {
            shareParams.setImageUrl(url);
        }
        if (null != imageBitmap) {
            shareParams.setImageData(imageBitmap);
        }
        if (!TextUtils.isEmpty(imagePath)) {
            shareParams.setImagePath(imagePath);
        }

        // platformName selects the target, for example Wechat for a friend or WechatMoments for
        // the timeline.
        Platform platform = ShareSDK.getPlatform(platformName);
        platform.share(shareParams);
        // When the caller passes null, the toast-only default listener reports the outcome.
        if (platformActionListener != null) {
            platform.setPlatformActionListener(platformActionListener);
        } else {
            platform.setPlatformActionListener(defaultShareListner);
        }
    }

    /**
     * QQ好友  QQ空间授权分享
     *
     * @param title        标题
     * @param text         内容
     * @param titleUrl     跳转地址
     * @param imageUrl     图片网络地址
     * @param iamgeBitmap  图片bitmap
     * @param imagePath    图片sdcard路径
     */
    public static void shareToQQ(final String title, final String text, final String titleUrl, final String imageUrl, Bitmap iamgeBitmap, final String imagePath, final PlatformActionListener platformActionListener) {

        //QQshareParams
        final Platform.ShareParams shareParams = new Platform.ShareParams();
        // QQ shares are always sent as web pages, and the link goes into setTitleUrl rather than
        // setUrl.
        shareParams.setShareType(Platform.SHARE_WEBPAGE);
        shareParams.setTitle(title);
        shareParams.setText(text);
        shareParams.setTitleUrl(titleUrl);
        if (!TextUtils.isEmpty(imageUrl)) {
            shareParams.setImageUrl(imageUrl);
        }
        if (null != iamgeBitmap) {
            shareParams.setImageData(iamgeBitmap);
        }
        if (!TextUtils.isEmpty(imagePath)) {
            shareParams.setImagePath(imagePath);
        }
        Platform platform = ShareSDK.getPlatform(QQ.NAME);
        platform.share(shareParams);
        if (platformActionListener != null) {
            platform.setPlatformActionListener(platformActionListener);
        } else {
            platform.setPlatformActionListener(defaultShareListner);
        }

    }

    /**
     * 新浪微博分享
     *
     * @param title       分享内容标题
     * @param text        分享内容
     * @param url         图片网络地址
     * @param imageBitmap 图片bitmap
     * @param imagePath   图片sdcard地址
     */
    public static void shareToSina(final String title, final String text, final String url, final Bitmap imageBitmap, final String imagePath, final PlatformActionListener platformActionListener) {

        final Platform.ShareParams shareParams = new Platform.ShareParams();
        shareParams.setContentType(Platform.SHARE_WEBPAGE);
        // Weibo has no separate title, so title and text are joined by a new line; for example,
        // "A" and "B" give "A\nB". No link field is set.
        shareParams.setText(title + "\n" + text);
        //新浪微博有图片即设置图片形式  否则图文内容无效果
        if (!TextUtils.isEmpty(url)) {
            shareParams.setImageUrl(url);
        }
        if (null != imageBitmap) {
            shareParams.setImageData(imageBitmap);
        }
        if (!TextUtils.isEmpty(imagePath)) {
            shareParams.setImagePath(imagePath);
        }
        // Looked up by the SinaWeibo platform name, and otherwise follows the same
        // share-then-listener steps as the other platforms.
        Platform platform = ShareSDK.getPlatform(SinaWeibo.NAME);
        platform.share(shareParams);
        if (platformActionListener != null) {
            platform.setPlatformActionListener(platformActionListener);
        } else {
            platform.setPlatformActionListener(defaultShareListner);
        }
    }



    /**
     * Used whenever a caller passes no listener of its own; it posts the success and failure
     * toasts through mHandler.
     */
    public static PlatformActionListener defaultShareListner = new PlatformActionListener() {
        @Override
        public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    ToastUtils.show("分享成功");
                }
            });
        }

        @Override
        public void onError(Platform platform, int i, Throwable throwable) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    ToastUtils.show("分享失败");
                }
            });
        }

        @Override
        public void onCancel(Platform platform, int i) {
            // The cancel toast is shown directly on the thread that delivers the callback, not
            // posted through mHandler.
            ToastUtils.show("分享已取消");
        }
    };

}
