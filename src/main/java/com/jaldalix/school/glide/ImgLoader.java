/*
 * Static helpers that start Glide loads into ImageViews, or into a callback, with a transform
 * chosen per method (circle, rounded corners, center crop, blur, video frame) and an optional
 * placeholder or error drawable. Most String-URL methods first turn a relative path into a full
 * URL by prepending the prefix from UserInfoBean.getQiNiuUrl(). That prefix is read again on every
 * call, so it follows whatever user info is current. Others, such as the displayLocation* methods,
 * displayCircleLocation, displayBlur and displayDrawable, hand the string to Glide unchanged.
 * Every method except showVideoImg, clear and clearMemory returns silently when the context is
 * null.
 */
package com.jaldalix.school.glide;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.Log;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.jaldalix.school.R;
import com.jaldalix.school.bean.UserInfoBean;
import com.jaldalix.school.utils.GlideRoundTransform;
import com.jaldalix.school.utils.RoundedCornersTransform;

import java.io.File;

import jp.wasabeef.glide.transformations.BlurTransformation;

public class ImgLoader {

    /**
     * One blur transformation with radius 40, shared by every displayBlur call instead of being
     * created per load.
     */
    private static BlurTransformation sBlurTransformation = new BlurTransformation(40);


    /**
     * Passed to skipMemoryCache in displayBlur; false keeps blurred results in Glide's memory
     * cache like any other load.
     */
    private static final boolean SKIP_MEMORY_CACHE = false; //是否跳过内存缓存

    /**
     * Loads url circle-cropped with animation disabled and the default background mipmap as
     * placeholder; the resolved URL is logged at error level under the UserInfoBean tag before the
     * load starts.
     */
    public static void displayCircle(Context context, String url, ImageView imageView) {
        if (context == null)
            return;
        // A null url skips resolution and goes to Glide as is. Any string without the substring
        // "http" anywhere in it counts as relative and gets the prefix: with prefix P, "img/a.png"
        // becomes P + "img/a.png". With no user bean or a null prefix, the prefix is the empty
        // string and the path is left unchanged.
        if (url != null) {
            String qiniuUrl = "";
            UserInfoBean bean = UserInfoBean.getUserInfoBean();
            if (bean != null && UserInfoBean.getUserInfoBean().getQiNiuUrl() != null) {
                qiniuUrl = UserInfoBean.getUserInfoBean().getQiNiuUrl();
            }
            if (!url.contains("http")) {
                url = qiniuUrl + url;
            }
        }
        Log.e("UserInfoBean", "displayCircle=" + url);
        RequestBuilder<Drawable> requestBuilder = Glide.with(context).load(url);
        requestBuilder.apply(RequestOptions.bitmapTransform(new CircleCrop()).dontAnimate()).placeholder(R.mipmap.ic_default_bg).into(imageView);
    }

    /**
     * Same resolution and circle crop as displayCircle, but with the white default placeholder,
     * Glide's default animation and no logging.
     */
    public static void displayMineCircle(Context context, String url, ImageView imageView) {
        if (context == null)
            return;
        // Same relative-path prefixing as displayCircle.
        if (url != null) {
            String qiniuUrl = "";
            UserInfoBean bean = UserInfoBean.getUserInfoBean();
            if (bean != null && UserInfoBean.getUserInfoBean().getQiNiuUrl() != null) {
                qiniuUrl = UserInfoBean.getUserInfoBean().getQiNiuUrl();
            }
            if (!url.contains("http")) {
                url = qiniuUrl + url;
            }
        }
        Glide.with(context).load(url).apply(RequestOptions.bitmapTransform(new CircleCrop())).placeholder(R.mipmap.ic_default_white_bg).into(imageView);
    }

    /**
     * Circle crop with no URL prefixing and no placeholder, for strings Glide can load directly.
     */
    public static void displayCircleLocation(Context context, String url, ImageView imageView) {
        if (context == null)
            return;
        Glide.with(context).load(url).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(imageView);
    }

    public static void displayLocation(Context context, String url, ImageView imageView) {
        if (context == null)
            return;
        Glide.with(context).load(url).into(imageView);
    }

    /**
     * Rounded corners through GlideRoundTransform with the argument 5; no URL prefixing.
     */
    public static void displayLocationRoundedCorners(Context context, String url, ImageView imageView) {
        if (context == null)
            return;
        Glide.with(context).asDrawable().load(url).apply(RequestOptions.bitmapTransform(new GlideRoundTransform(context, 5))).into(imageView);
    }

    /**
     * Center crop applied as a bitmap transform, again without URL prefixing.
     */
    public static void displayLocationCenterCrop(Context context, String url, ImageView imageView) {
        if (context == null)
            return;
        Glide.with(context).asDrawable().load(url).apply(RequestOptions.bitmapTransform(new CenterCrop())).into(imageView);
    }

    /**
     * 显示带圆角的图片
     */
    public static void displayRoundedCorners(Context context, String url, ImageView imageView) {
        if (context == null)
            return;
        // Same prefixing as displayCircle, then the GlideRoundTransform with the argument 5 that
        // displayLocationRoundedCorners also uses.
        if (url != null) {
            String qiniuUrl = "";
            UserInfoBean bean = UserInfoBean.getUserInfoBean();
            if (bean != null && UserInfoBean.getUserInfoBean().getQiNiuUrl() != null) {
                qiniuUrl = UserInfoBean.getUserInfoBean().getQiNiuUrl();
            }
            if (!url.contains("http")) {
                url = qiniuUrl + url;
            }
        }
        Glide.with(context).load(url).apply(RequestOptions.bitmapTransform(new GlideRoundTransform(context, 5))).into(imageView);
    }

    /**
     * Plain load with no transform, placeholder or error drawable.
     */
    public static void display(Context context, String url, ImageView imageView) {
        if (context == null)
            return;

        if (url != null) {
            String qiniuUrl = "";
            UserInfoBean bean = UserInfoBean.getUserInfoBean();
            if (bean != null && UserInfoBean.getUserInfoBean().getQiNiuUrl() != null) {
                qiniuUrl = UserInfoBean.getUserInfoBean().getQiNiuUrl();
            }
            // Unlike the other prefixing methods, a string containing "storage" is also left
            // alone, so a path that includes "/storage/" loads as given instead of being prefixed.
            if (!url.contains("http") && !url.contains("storage")) {
                url = qiniuUrl + url;
            }
        }
        Glide.with(context)
                .asDrawable()
                .load(url)
                .into(imageView);

    }

    /**
     * Prefixes like displayCircle, then center-crops as a bitmap transform.
     */
    public static void displayCenterCrop(Context context, String url, ImageView imageView) {
        if (context == null)
            return;
        if (url != null) {
            String qiniuUrl = "";
            UserInfoBean bean = UserInfoBean.getUserInfoBean();
            if (bean != null && UserInfoBean.getUserInfoBean().getQiNiuUrl() != null) {
                qiniuUrl = UserInfoBean.getUserInfoBean().getQiNiuUrl();
            }
            if (!url.contains("http")) {
                url = qiniuUrl + url;
            }
        }
        Glide.with(context)
                .asDrawable()
                .load(url)
                .apply(RequestOptions.bitmapTransform(new CenterCrop()))
                .into(imageView);
    }

    /**
     * 显示带圆角的图片
     * 可自定义四个角度
     * 左上 右上 右下 左下
     */
    public static void displaForRound(Context context, String url,
                                      int leftTop, int RightTop,
                                      int RightBottom, int LeftBottom,
                                      ImageView imageView) {
        if (context == null)
            return;
        if (url != null) {
            String qiniuUrl = "";
            UserInfoBean bean = UserInfoBean.getUserInfoBean();
            if (bean != null && UserInfoBean.getUserInfoBean().getQiNiuUrl() != null) {
                qiniuUrl = UserInfoBean.getUserInfoBean().getQiNiuUrl();
            }
            if (!url.contains("http")) {
                url = qiniuUrl + url;
            }
        }
        // The four corner arguments go to RoundedCornersTransform unchanged, in the order the
        // parameters are declared.
        Glide.with(context)
                .asDrawable()
                .load(url)
                .apply(RequestOptions.bitmapTransform(new RoundedCornersTransform(context, leftTop, RightTop, RightBottom, LeftBottom)))
                .into(imageView);
    }


    /**
     * 视频封面图，取视频第2秒的帧
     */
    public static void showVideoImg(Context context, String url, ImageView imageView) {
        // Unlike most methods here, context is not checked for null, and url is not prefixed; the
        // view's scale type is set as well as the request's centerCrop option.
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // frame() takes microseconds, so 2000000 selects the frame at 2 seconds, which Glide
        // decodes from the video at url.
        RequestOptions requestOptions = new RequestOptions()
                .frame(2000000)
                .centerCrop();
        // These options apply to this one load only, not to the request manager for this
        // context.
        Glide.with(context)
                .load(url)
                .apply(requestOptions)
                .into(imageView);

    }

    /**
     * Shows errResId when the load fails; no placeholder is set. The prefixing is a compact form
     * of the other methods: the bean is fetched once, and the prefix is applied only when url is
     * non-null and lacks "http".
     */
    public static void displayWithError(Context context, String url, ImageView imageView, int errResId) {
        if (context == null)
            return;
        if (url != null && !url.contains("http")) {
            UserInfoBean bean = UserInfoBean.getUserInfoBean();
            String qiniuUrl = bean != null && bean.getQiNiuUrl() != null ? bean.getQiNiuUrl() : "";
            url = qiniuUrl + url;
        }
        Glide.with(context).asDrawable().load(url).error(errResId).into(imageView);
    }


    /**
     * Delegates to displayWithError with 0 as the error resource.
     */
    public static void displayAvatar(Context context, String url, ImageView imageView) {
        if (context == null)
            return;
        displayWithError(context, url, imageView, 0);
    }

    /**
     * Same as the three-argument overload but with a caller-chosen error resource; note that here
     * the id comes before the ImageView, while displayWithError takes them in the opposite order.
     */
    public static void displayAvatar(Context context, String url, int errResId, ImageView imageView) {
        if (context == null)
            return;
        displayWithError(context, url, imageView, errResId);
    }

    public static void display(Context context, File file, ImageView imageView) {
        if (context == null)
            return;
        Glide.with(context).asDrawable().load(file).into(imageView);
    }

    public static void display(Context context, int resId, ImageView imageView) {
        if (context == null)
            return;
        Glide.with(context).asDrawable().load(resId).into(imageView);
    }

    /**
     * Cancels any pending load for the view and releases what it holds, through the request
     * manager for context.
     */
    public static void clear(Context context, ImageView imageView) {
        Glide.with(context).clear(imageView);
    }

    /**
     * Empties Glide's memory cache; Glide requires this call on the main thread.
     */
    public static void clearMemory(Context context) {
        Glide.get(context).clearMemory();
    }

    public static void displayVideoThumb(Context context, String localPath, ImageView imgThumbnail) {
        if (context == null)
            return;
        // localPath must be non-null, since new File(null) throws NullPointerException; the path
        // is loaded through a file Uri without prefixing.
        File file = new File(localPath);
        Glide.with(context).asDrawable().load(Uri.fromFile(file)).into(imgThumbnail);
    }

    /**
     * Hands the decoded Drawable to callback instead of a view; a null callback just drops the
     * result. The anonymous target is not returned, so the caller has no handle with which to
     * clear this load.
     */
    public static void displayDrawable(Context context, String url, final DrawableCallback callback) {
        if (context == null)
            return;
        Glide.with(context).asDrawable().load(url).into(new SimpleTarget<Drawable>() {
            @Override
            public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                if (callback != null)
                    callback.onLoadSuccess(resource);
            }

            @Override
            public void onLoadFailed(Drawable errorDrawable) {
                // The error drawable Glide passes is ignored; the callback only learns that the
                // load failed.
                if (callback != null)
                    callback.onLoadFailed();
            }
        });

    }

    /**
     * errorStub goes to placeholder(), so it shows while loading; no error drawable is set and url
     * is not prefixed.
     */
    public static void display(final Context context, String url, final ImageView imageView, int errorStub) {

        if (context == null)
            return;
        Glide.with(context).asDrawable().load(url).placeholder(errorStub).into(imageView);
    }

    public static void displayBlur(Context context, String url, ImageView imageView) {
        if (context == null)
            return;

        // Blurs url with the shared radius-40 transformation; no URL prefixing.
        Glide.with(context).asDrawable().load(url).skipMemoryCache(SKIP_MEMORY_CACHE).apply(RequestOptions.bitmapTransform(sBlurTransformation)).into(imageView);
    }

    /**
     * Result callback for displayDrawable, receiving either the loaded drawable or a failure
     * signal.
     */
    public interface DrawableCallback {
        void onLoadSuccess(Drawable drawable);

        void onLoadFailed();
    }


}
