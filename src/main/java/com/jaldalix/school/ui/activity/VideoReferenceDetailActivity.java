/*
 * Plays one video full width, usually reached through a shared-element transition from the
 * reference page. `initView` decides when the player is built. On devices below Lollipop, or when
 * there is no enter transition, `initVideoView` runs at once. Otherwise it runs when the
 * shared-element enter transition starts. `initVideoView` assembles a `VideoView` with its
 * controller, resolves the "url" extra and starts playback. `mVideoView` stays null until then, so
 * the lifecycle methods check it before pausing, resuming or releasing.
 */
package com.jaldalix.school.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.transition.Transition;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.dueeeke.videocontroller.component.ErrorView;
import com.dueeeke.videocontroller.component.GestureView;
import com.dueeeke.videoplayer.player.VideoView;
import com.gyf.immersionbar.ImmersionBar;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.jaldalix.school.R;
import com.jaldalix.school.bean.UserInfoBean;
import com.jaldalix.school.mvp.base.BaseMvpActivity;
import com.jaldalix.school.mvp.contract.HomeContract;
import com.jaldalix.school.net.BaseResponses;
import com.jaldalix.school.video.MyCompleteView;
import com.jaldalix.school.video.MyPrepareView;
import com.jaldalix.school.video.MyTitleView;
import com.jaldalix.school.video.MyVideoController;
import com.jaldalix.school.video.MyVodControlView;
import com.jaldalix.school.video.VideoUtils;

import io.reactivex.ObservableTransformer;

import java.util.List;

/**
 *参考讨论的视频播放页面（共享元素转场进入）
 */
public class VideoReferenceDetailActivity extends BaseMvpActivity<HomeContract.View, HomeContract.Presenter> implements HomeContract.View {
    /**
     * Transition name the caller gives to makeSceneTransitionAnimation; the container in this
     * page's layout needs the same transition name for the shared element to match.
     */
    public static final String VIEW_NAME_PLAYER_CONTAINER = "player_container";
    protected VideoView mVideoView;
    protected MyVideoController mController;
    protected MyTitleView mTitleView;
    protected LinearLayoutManager mLinearLayoutManager;
    private FrameLayout mPlayerContainer;
    protected MyPrepareView mPrepareView;

    /**
     * Sends no extras, so title and url are null when initVideoView reads them.
     */
    public static void forward(Context context) {
        Intent intent = new Intent(context, VideoReferenceDetailActivity.class);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_video_reference_detail;
    }

    @Override
    public HomeContract.Presenter createPresenter() {
        return null;
    }
    @Override
    public void initView() {
        // Makes the status bar transparent so the player can sit under it.
        ImmersionBar.with(this).transparentStatusBar().init();
        setBackBtn(R.id.backBtn);
        mPlayerContainer = findViewById(R.id.player_container);
        mPrepareView = findViewById(R.id.prepare_view);
        // Short-circuit order matters: below Lollipop addTransitionListener is never called, since
        // window shared-element transitions need API 21; at 21 or above, a false result means
        // there is no enter transition to wait for, so the player is built at once.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP || !addTransitionListener()) {
            initVideoView();
        }
    }

    @Override
    public void initData() {

    }

    @Override
    public void getBanner(BaseResponses<List<Object>> baseResponses) {

    }

    @Override
    public void error(String message) {

    }

    @Override
    public HomeContract.View createView() {
        return null;
    }

    @Override
    public <T> ObservableTransformer<T, T> bindLifecycle() {
        return bindUntilEvent(ActivityEvent.DESTROY);
    }
    private void initVideoView() {
        mVideoView = new VideoView<>(this);
        mController = new MyVideoController(this);
        // Error, complete, title, on-demand control and gesture components are attached to the
        // controller in this order before the controller is set on the player.
        mController.addControlComponent(new ErrorView(this));
        mTitleView = new MyTitleView(this);
        mController.addControlComponent(new MyCompleteView(this));
        mController.addControlComponent(mTitleView);
        mController.addControlComponent(new MyVodControlView(this));
        mController.addControlComponent(new GestureView(this));
        mController.setEnableOrientation(true);
        mVideoView.setVideoController(mController);
        Intent intent = getIntent();
        String title = intent.getStringExtra("title");
        String url = intent.getStringExtra("url");
        if (url != null && !url.contains("http")) {
            url = UserInfoBean.getUserInfoBean().getQiNiuUrl() + url;
        }

        mVideoView.setUrl(url);
        mTitleView.setTitle(title);
        // The prepare view comes from the layout, unlike the other components, which are created
        // here.
        mController.addControlComponent(mPrepareView, true);
        // A view can have only one parent, so the player is detached first; adding it at index 0
        // puts it beneath the container's other children.
        VideoUtils.removeViewFormParent(mVideoView);
        mPlayerContainer.addView(mVideoView, 0);
        mVideoView.start();
    }

    /**
     * Builds the player as the enter transition starts, so playback appears while the shared
     * element is still animating. It returns true once the listener is attached, which tells
     * initView not to build the player itself. The listener removes itself on end or cancel.
     */
    private boolean addTransitionListener() {
        final Transition transition = getWindow().getSharedElementEnterTransition();
        if (transition != null) {
            transition.addListener(new Transition.TransitionListener() {
                @Override
                public void onTransitionStart(Transition transition) {
                    initVideoView();
                }

                @Override
                public void onTransitionEnd(Transition transition) {
                    transition.removeListener(this);
                }

                @Override
                public void onTransitionCancel(Transition transition) {
                    transition.removeListener(this);
                }

                @Override
                public void onTransitionPause(Transition transition) {
                }

                @Override
                public void onTransitionResume(Transition transition) {
                }
            });
            return true;
        }
        return false;
    }

    @Override
    protected void onPause() {
        // The player and controller are released only when the activity is really finishing; an
        // ordinary pause only pauses playback.
        if (mVideoView != null) {
            mVideoView.pause();
        }
        if (this.isFinishing()) {
            mVideoView.release();
            mVideoView.setVideoController(null);
            mVideoView = null;
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        // Resumes only if the player has already been built.
        super.onResume();
        if (mVideoView != null) {
            mVideoView.resume();
        }
    }

    @Override
    protected void onDestroy() {
        // After a finishing onPause has nulled the player, this check skips a second release.
        if (mVideoView != null) {
            mVideoView.release();
        }
        super.onDestroy();
    }

}
