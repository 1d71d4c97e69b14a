/*
 * Lets the user write an opinion on a video handed in through the intent and repost it. `initData`
 * reads the `VideoBean` into `videoBean`, which `onClick` and `submit` then use. A tap on the
 * player container opens `VideoReferenceDetailActivity` with a shared-element transition. A tap on
 * the right button checks the text, builds a parameter map and passes it to the presenter's
 * `saveSchoolVideo`. The view method of the same name closes the page when the response code is
 * 200.
 */
package com.jaldalix.school.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.transition.Transition;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.app.ActivityOptionsCompat;

import com.mobile.auth.gatewayauth.utils.ReflectionUtils;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.jaldalix.school.R;
import com.jaldalix.school.bean.UserInfoBean;
import com.jaldalix.school.bean.VideoBean;
import com.jaldalix.school.bean.VideoDurationBean;
import com.jaldalix.school.gson.StringUtils;
import com.jaldalix.school.mvp.base.BaseMvpActivity;
import com.jaldalix.school.mvp.contract.PublicVideoContract;
import com.jaldalix.school.mvp.presenter.PublicVideoPresenter;
import com.jaldalix.school.net.BaseResponses;
import com.jaldalix.school.utils.ToastUtils;
import com.jaldalix.school.video.MyPrepareView;

import io.reactivex.ObservableTransformer;

import java.util.HashMap;
import java.util.Map;

/**
 *参考讨论页面：填写看法并转发视频
 */
public class VideoReferenceActivity extends BaseMvpActivity<PublicVideoContract.View, PublicVideoContract.Presenter> implements PublicVideoContract.View , View.OnClickListener{
    private FrameLayout player_container;
    private MyPrepareView prepare_view;
    private TextView editBgTv,labelTv,aitMemTv,aitMoreTv,selectLabelTv;
    private TextView rightBtn;
    private EditText titleEt;
    /**
     * Set once in initData from the "bean" extra, and null when that extra is absent; read by the
     * click handler and by submit.
     */
    VideoBean videoBean;

    /**
     * Stores the bean under "bean", the same key initData reads back with getParcelableExtra.
     */
    public static void forward(Context context, VideoBean bean) {
        Intent intent = new Intent(context, VideoReferenceActivity.class);
        intent.putExtra("bean",bean);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_video_reference;
    }

    @Override
    public PublicVideoContract.Presenter createPresenter() {
        return new PublicVideoPresenter(this);
    }
    /**
     * Both clickable views share this activity as listener, and onClick tells them apart by view
     * id.
     */
    @Override
    public void initView() {
        setBackBtn(R.id.backBtn);
        player_container = findViewById(R.id.player_container);
        prepare_view = findViewById(R.id.prepare_view);
        rightBtn = findViewById(R.id.rightBtn);
        titleEt = findViewById(R.id.titleEt);
        rightBtn.setOnClickListener(this);
        player_container.setOnClickListener(this);
    }

    @Override
    public void initData() {
        // Falls back to null when there is no intent or no "bean" extra.
        videoBean = getIntent()!= null ?(VideoBean)getIntent().getParcelableExtra("bean") :null;
        if (videoBean != null){
            Log.e("VideoReferenceActivity","1="+videoBean.getVideoName());
            Log.e("VideoReferenceActivity","2 = "+videoBean.getVideoUrl());
            // The thumbnail is taken from the video URL, not from the bean's cover.
            prepare_view.setThumb(videoBean.getVideoUrl(),"");
        }else {
            Log.e("VideoReferenceActivity","3 ");
        }
    }




    /**
     * Only code 200 shows the toast and closes the page; any other code leaves the page open with
     * no message.
     */
    @Override
    public void saveSchoolVideo(BaseResponses baseResponses) {
        if (baseResponses.getCode() == 200) {
            ToastUtils.show("转发成功");
            finish();
        }
    }

    @Override
    public void updateDrafts(BaseResponses baseResponses) {

    }

    @Override
    public void getVideoDurationInfo(BaseResponses<VideoDurationBean> baseResponses) {

    }

    @Override
    public void error(String message) {

    }

    @Override
    public PublicVideoContract.View createView() {
        return this;
    }

    /**
     * Streams composed with this transformer stop when the activity reaches DESTROY.
     */
    @Override
    public <T> ObservableTransformer<T, T> bindLifecycle() {
        return bindUntilEvent(ActivityEvent.DESTROY);
    }

    @Override
    public void onClick(View v) {
            switch (v.getId()){
                case R.id.rightBtn:
                    submit();
                    break;
                case R.id.player_container:
                    // The keys "title" and "url" must match the extras that
                    // VideoReferenceDetailActivity.initVideoView reads.
                    Intent intent = new Intent(VideoReferenceActivity.this, VideoReferenceDetailActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("title", videoBean.getVideoName());
                    bundle.putString("url", videoBean.getVideoUrl());
                    intent.putExtras(bundle);
                    // Pairs player_container with VIEW_NAME_PLAYER_CONTAINER so the detail page's
                    // container animates out of this view; the detail page builds its player when
                    // this enter transition starts.
                    ActivityOptionsCompat activityOptionsCompat = ActivityOptionsCompat.makeSceneTransitionAnimation(ReflectionUtils.getActivity(),
                            player_container,VideoReferenceDetailActivity.VIEW_NAME_PLAYER_CONTAINER);
                    ActivityCompat.startActivity(ReflectionUtils.getActivity(), intent,
                            activityOptionsCompat.toBundle());
                    break;
            }
    }

    /**
     * 参考讨论添加参数
     * status：0转发
     */
    private void submit() {
        // A blank opinion stops the submit with a prompt, so no request is sent.
        if (StringUtils.isEmpty(titleEt.getText().toString())){
            ToastUtils.show("请输入您的看法");
            return;
        }
        // The repost copies cover, URL, duration, name and the lid/lname pair from the original
        // bean, with the typed text as title.
        Map<String, Object> maps = new HashMap<>();
        maps.put("issuerId", UserInfoBean.getUserId());
        maps.put("title", titleEt.getText().toString());
        maps.put("cover",videoBean.getCover() );
        maps.put("videoUrl",videoBean.getVideoUrl() );
        maps.put("duration",videoBean.getDuration() );
        maps.put("videoName",videoBean.getVideoName() );
        maps.put("lid",videoBean.getLid() );
        maps.put("lname",videoBean.getLname() );
        // The linkman fields are left out of the map when null, so the request has no such keys
        // rather than null values.
        if (videoBean.getLinkmanUid() != null){
            maps.put("linkmanUid", videoBean.getLinkmanUid());
        }
        if (videoBean.getLinkmanName() != null){
            maps.put("linkmanName", videoBean.getLinkmanName());
        }
        maps.put("status", 0);
        getPresenter().saveSchoolVideo(maps);
    }


    /**
     * Attaches a one-shot listener to the shared-element exit transition of the activity from
     * ReflectionUtils.getActivity(). It returns true when such a transition exists and false
     * otherwise. The listener removes itself on end or cancel, so it never stays attached after
     * one run.
     */
    private boolean addTransitionListener() {
        final Transition transition = ReflectionUtils.getActivity().getWindow().getSharedElementExitTransition();
        if (transition != null) {
            transition.addListener(new Transition.TransitionListener() {
                @Override
                public void onTransitionStart(Transition transition) {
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
}
