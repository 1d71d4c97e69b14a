/*
 * Full-screen image viewer. Callers pass a list of image paths and a start index; initView turns
 * each entry into a Uri and hands the list to ImageWatcher, which opens at that index. Relative
 * entries are prefixed with the user's QiNiuUrl value. When the watcher reports state 4, the
 * activity makes its window background transparent and closes with the return transition on API 21
 * and up, or with a plain finish before that. initAdapter offers a Banner-based display with the
 * same closing behavior. The presenter and view factories return null.
 */
package com.jaldalix.school.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.core.app.ActivityCompat;
import androidx.core.app.ActivityOptionsCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import byc.imagewatcher.ImageWatcher;

import com.gyf.immersionbar.ImmersionBar;
import com.mobile.auth.gatewayauth.utils.ReflectionUtils;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.jaldalix.school.R;
import com.jaldalix.school.adapter.BannerImgAdapter;
import com.jaldalix.school.bean.HomeBean;
import com.jaldalix.school.bean.UserInfoBean;
import com.jaldalix.school.mvp.base.BaseMvpActivity;
import com.jaldalix.school.mvp.contract.HomeContract;
import com.jaldalix.school.net.BaseResponses;
import com.jaldalix.school.utils.GlideSimpleLoader;
import com.youth.banner.Banner;
import com.youth.banner.indicator.CircleIndicator;
import com.youth.banner.listener.OnBannerListener;

import io.reactivex.ObservableTransformer;

import java.util.ArrayList;
import java.util.List;

public class OpenImgActivity extends BaseMvpActivity<HomeContract.View, HomeContract.Presenter> implements HomeContract.View, View.OnClickListener {

    private BannerImgAdapter mAdapter;
    private View mLoadFailureView;
    public Banner mBanner;
    public ImageWatcher vImageWatcher;
    protected int position; //当前点击下标
    protected List<HomeBean> mList = new ArrayList<>(); //列表数据
    private FrameLayout mEmptyLayout;
    protected LinearLayoutManager mLinearLayoutManager;


    @Override
    public HomeContract.Presenter createPresenter() {
        return null;
    }

    @Override
    public HomeContract.View createView() {
        return null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_open_img;
    }

    /**
     * Copies into an ArrayList so it can travel as a string list extra. Both the transition and
     * the launch use the activity from ReflectionUtils.getActivity(); context only builds the
     * Intent. The shared element name is "testImg".
     */
    public static void forward(Context context, List<String> list, int position, View view) {
        Intent intent = new Intent(context, OpenImgActivity.class);
        ArrayList<String> imageList = new ArrayList<>();
        imageList.addAll(list);
        intent.putExtra("bean_list", imageList);
        intent.putExtra("position", position);
        ActivityOptionsCompat optionsCompat = ActivityOptionsCompat.makeSceneTransitionAnimation(ReflectionUtils.getActivity(), view, "testImg");
        ActivityCompat.startActivity(ReflectionUtils.getActivity(), intent, optionsCompat.toBundle());
    }

    /**
     * Same extras without a shared-element transition, started directly from context.
     */
    public static void forward(Context context, List<String> list, int position) {
        Intent intent = new Intent(context, OpenImgActivity.class);
        ArrayList<String> imageList = new ArrayList<>();
        imageList.addAll(list);
        intent.putExtra("bean_list", imageList);
        intent.putExtra("position", position);
        context.startActivity(intent);
    }

    @Override
    public void initView() {
        // Transparent status bar so images can draw full screen.
        ImmersionBar.with(this).transparentStatusBar().init();
        mBanner = findViewById(R.id.mBanner);
        vImageWatcher = findViewById(R.id.vImageWatcher);
        vImageWatcher.setTranslucentStatus(0);
        vImageWatcher.setErrorImageRes(R.mipmap.error_picture); //加载失败默认图片
        vImageWatcher.setLoader(new GlideSimpleLoader());
        vImageWatcher.setOnStateChangedListener(new ImageWatcher.OnStateChangedListener() {
            @Override
            public void onStateChangeUpdate(ImageWatcher imageWatcher, ImageView clickImageView, int pos, Uri uri, float animatedValue, int state) {

            }
            @Override
            public void onStateChanged(ImageWatcher imageWatcher, int pos, Uri uri, int state) {
                // State 3 does nothing; only state 4 closes the viewer.
                if (state == 3) {
                } else if (state == 4) {
                        if (Build.VERSION.SDK_INT >= 21) {
                            // White with alpha 0 is fully transparent, so no opaque window
                            // background shows while the exit runs.
                            ColorDrawable colorDrawable = new ColorDrawable();
                            colorDrawable.setColor(getResources().getColor(R.color.white)); //执行动画前背景色状态
                            colorDrawable.setAlpha(0); //完全透明
                            getWindow().setBackgroundDrawable(colorDrawable);
                            // API 21+ plays the return transition before finishing; older versions
                            // just finish.
                            finishAfterTransition();
                        }else {
                            finish();
                        }
                    }
            }
        });
        // Both forward overloads supply this list; without it, list is null and size() throws.
        ArrayList<String> list = getIntent().getStringArrayListExtra("bean_list");
        position = getIntent().getIntExtra("position", 0);
        List<Uri> uris = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            String url = list.get(i);
            if (url != null) {
                String qiNiuUrl = "";
                // The prefix falls back to an empty string when the user info or its URL is
                // missing, so a relative path then passes through unchanged.
                if (UserInfoBean.getUserInfoBean()!=null && UserInfoBean.getUserInfoBean().getQiNiuUrl()!=null){
                    qiNiuUrl = UserInfoBean.getUserInfoBean().getQiNiuUrl();
                }
                // Entries containing "http" or "storage" anywhere are used as-is. For example,
                // with prefix B, "a/b.jpg" becomes B followed by "a/b.jpg", while "/storage/x.jpg"
                // is unchanged.
                if (!url.contains("http") && !url.contains("storage")){
                    url = qiNiuUrl+url;
                }
            }
            // A null entry is kept as an empty Uri, so list positions still line up with
            // the start index.
            uris.add(url != null ? Uri.parse(url) : Uri.EMPTY);
        }
        // Opens at the passed index, which defaults to 0 when absent.
        vImageWatcher.show(uris,position);
    }
    @Override
    public void initData() {
    }

    /**
     * Reads the same two extras as initView, but shows them in the Banner with a circle indicator.
     */
    private void initAdapter() {
        ArrayList<String> list = getIntent().getStringArrayListExtra("bean_list");
        position = getIntent().getIntExtra("position", 0);
        Log.e("OpenImgActivity", "position=" + position);
        mAdapter = new BannerImgAdapter(list);
        mBanner.setAdapter(mAdapter);
        mBanner.setIndicator(new CircleIndicator(this));
        // false jumps straight to the start page without a scroll animation.
        mBanner.setCurrentItem(position,false);
        mBanner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(Object data, int position) {
                Log.e("OpenImgActivity", "position 22=" + position);
                if (Build.VERSION.SDK_INT >= 21) {
                    ColorDrawable colorDrawable = new ColorDrawable();
                    colorDrawable.setColor(getResources().getColor(R.color.white)); //执行动画前背景色状态
                    colorDrawable.setAlpha(0); //完全透明
                    getWindow().setBackgroundDrawable(colorDrawable);
                    finishAfterTransition();
                }else {
                    finish();
                }
            }
        });
    }

    @Override
    public void getBanner(BaseResponses<List<Object>> bean) {
    }

    @Override
    public void error(String msg) {
    }

    @Override
    public <T> ObservableTransformer<T, T> bindLifecycle() {
        return bindUntilEvent(ActivityEvent.DESTROY);
    }


    @Override
    public void onClick(View view) {
        // The id is read but not used, so clicks have no effect.
        view.getId();
    }

}
