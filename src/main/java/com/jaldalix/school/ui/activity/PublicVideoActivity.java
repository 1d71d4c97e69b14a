/*
 * Lets the user publish a new school video or resubmit a saved draft, then closes once the server
 * accepts it. forward and forwardEdit both put a Parcelable under "bean", and initData uses the
 * isEdit extra to decide whether it holds a local video or a DraftBean. initData either grabs a
 * cover frame from the local file or fills the form from the draft, and it asks the presenter for
 * duration limits, which getVideoDurationInfo caches for submit to read. submit validates the
 * form, uploads files through UploadTxUtils, and hands the results to postData (new video) or
 * updateData (draft); the presenter's answers come back through saveSchoolVideo or updateDrafts.
 * Picker, label and @-friend results arrive in onActivityResult and change the cover, listLabel or
 * listAit state.
 */
package com.jaldalix.school.ui.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dueeeke.videocontroller.component.ErrorView;
import com.dueeeke.videocontroller.component.GestureView;
import com.dueeeke.videoplayer.player.VideoView;
import com.google.gson.Gson;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.tools.SdkVersionUtils;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.jaldalix.school.MyAppContext;
import com.jaldalix.school.R;
import com.jaldalix.school.bean.AttendBean;
import com.jaldalix.school.bean.DraftBean;
import com.jaldalix.school.bean.MenuInfoBean;
import com.jaldalix.school.bean.UserInfoBean;
import com.jaldalix.school.bean.VideoDurationBean;
import com.jaldalix.school.glide.GlideEngine;
import com.jaldalix.school.gson.StringUtils;
import com.jaldalix.school.mvp.base.BaseMvpActivity;
import com.jaldalix.school.mvp.contract.PublicVideoContract;
import com.jaldalix.school.mvp.presenter.PublicVideoPresenter;
import com.jaldalix.school.net.BaseResponses;
import com.jaldalix.school.upload.UploadBean;
import com.jaldalix.school.upload.UploadCallback;
import com.jaldalix.school.upload.UploadTxUtils;
import com.jaldalix.school.utils.DateTimeUtils;
import com.jaldalix.school.utils.DialogUitl;
import com.jaldalix.school.utils.SPUtil;
import com.jaldalix.school.utils.ToastUtils;
import com.jaldalix.school.utils.VideoUtil;
import com.jaldalix.school.video.MyCompleteView;
import com.jaldalix.school.video.MyPrepareView;
import com.jaldalix.school.video.MyTitleView;
import com.jaldalix.school.video.MyVideoController;
import com.jaldalix.school.video.MyVodControlView;
import com.jaldalix.school.video.VideoUtils;

import io.reactivex.ObservableTransformer;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kr.co.namee.permissiongen.PermissionFail;
import kr.co.namee.permissiongen.PermissionGen;
import kr.co.namee.permissiongen.PermissionSuccess;

/**
 * 发布视频
 */
public class PublicVideoActivity extends BaseMvpActivity<PublicVideoContract.View, PublicVideoContract.Presenter>
        implements PublicVideoContract.View, View.OnClickListener {

    /**
     * Decides what permission success and picker results act on: 1 means the video, any other
     * value means the cover; the edit-cover button is the only place here that sets it, to 2.
     */
    private int selectType;

    /**
     * 公共组件
     */
    protected VideoView mVideoView;
    protected ErrorView mErrorView;
    protected MyCompleteView mCompleteView;
    protected MyTitleView mTitleView;
    protected MyVideoController mController;
    public FrameLayout mPlayerContainer;
    public MyPrepareView prepare_view;
    private Dialog loadDialog;

    private TextView rightBtn;
    private TextView labelTv;
    private TextView editBgTv;
    private TextView aitMemTv;
    private TextView aitMoreTv;
    private TextView selectLabelTv;
    private TextView itemBoutique;
    private TextView itemOriginal;

    private EditText titleEt;
    public RelativeLayout aitLayout;
    private ImageView aitSelectIv;

    /**
     * Cover location: the saved frame file for a new video, or the draft's cover string in edit
     * mode.
     */
    private String path;
    private String isBoutique;

    /**
     * Set only in the new-video flow, or by a picker result while selectType is 1; submit skips
     * its duration check when this is null.
     */
    private LocalMedia localMediaVideo;
    /**
     * Cover to upload. In the new flow it wraps the extracted frame; in edit mode it stays null
     * unless the user picks a cover, and that decides whether submit uploads anything.
     */
    private LocalMedia localMediaImg;
    /**
     * Selected labels. A label result clears the list and keeps one entry, and setEditData seeds
     * it with the draft's label; entries whose label id is -1 are left out of requests.
     */
    private List<MenuInfoBean> listLabel;
    private boolean isEdit=false;

    /**
     * Created on the first submit and reused for later uploads.
     */
    private UploadTxUtils uploadQn;
    /**
     * Reused for every upload and cleared before each one, so earlier files are not sent again.
     */
    private List<UploadBean> mUploadList = new ArrayList<>();
    /**
     * Joined ids of the @-mentioned users, sent as linkmanUid by postData; delAit resets it to an
     * empty string.
     */
    private String linkmanUid;

    /**
     * Non-null only in edit mode; updateData reads its id and dataType.
     */
    private DraftBean draftBean;
    /**
     * Set by postData before the request when type is nonzero, so saveSchoolVideo shows the
     * draft-saved toast instead of the publish toast.
     */
    private boolean isSave;

    @Override
    public int getLayoutId() {
        return R.layout.activity_public_video;
    }
    /**
     * Starts the new-video flow. isEdit is not put in the Intent, so initData reads false and
     * treats "bean" as a LocalMedia.
     */
    public static void forward(Context context, LocalMedia localMedia){
        Intent intent = new Intent(context, PublicVideoActivity.class);
        intent.putExtra("bean",  localMedia);
        context.startActivity(intent);
    }

    /**
     * Uses the same "bean" key for a DraftBean; the isEdit flag is what tells initData which
     * Parcelable type to read.
     */
    public static void forwardEdit(Context context, DraftBean draftBean){
        Intent intent = new Intent(context, PublicVideoActivity.class);
        intent.putExtra("bean",  draftBean);
        intent.putExtra("isEdit",true);
        context.startActivity(intent);
    }

    @Override
    public PublicVideoContract.Presenter createPresenter() {
        return new PublicVideoPresenter(this);
    }

    @Override
    public PublicVideoContract.View createView() {
        return this;
    }

    @Override
    public void initView() {
        // Every clickable view registers this activity as its listener, and onClick dispatches by
        // view id.
        rightBtn = findViewById(R.id.rightBtn);
        labelTv = findViewById(R.id.labelTv);
        editBgTv = findViewById(R.id.editBgTv);
        aitMemTv = findViewById(R.id.aitMemTv);
        selectLabelTv = findViewById(R.id.selectLabelTv);
        itemBoutique = findViewById(R.id.itemBoutique);
        itemOriginal = findViewById(R.id.itemOriginal);
        titleEt = findViewById(R.id.titleEt);
        aitSelectIv = findViewById(R.id.aitSelectIv);

        mPlayerContainer = findViewById(R.id.player_container);
        prepare_view = findViewById(R.id.prepare_view);

        aitLayout = findViewById(R.id.aitLayout);

        findViewById(R.id.delTv).setOnClickListener(this);

        rightBtn.setOnClickListener(this);
        selectLabelTv.setOnClickListener(this);
        itemBoutique.setOnClickListener(this);
        itemOriginal.setOnClickListener(this);
        mPlayerContainer.setOnClickListener(this);
        editBgTv.setOnClickListener(this);
        aitSelectIv.setOnClickListener(this);

        // Builds the player and its controller once; startPlay later attaches that VideoView to
        // the container.
        initVideoView();
    }

    @Override
    public void initData() {
       // The flag is read first because the "bean" key holds different Parcelable types in the two
       // flows.
       isEdit = getIntent().getBooleanExtra("isEdit",false);
       if(isEdit){
           draftBean = getIntent().getParcelableExtra("bean");
       }else {
           localMediaVideo = getIntent().getParcelableExtra("bean");
       }
       // Must exist before setEditData adds the draft's label to it.
       listLabel=new ArrayList<>();
       if(isEdit) {
           setEditData();
       }else {
           //获取封面
           MediaMetadataRetriever mmr = new MediaMetadataRetriever();
           // On Android Q the sandboxed copy path is used, matching the path choice made again in
           // startPlay and submit.
           mmr.setDataSource(SdkVersionUtils.checkedAndroid_Q()?localMediaVideo.getAndroidQToPath():localMediaVideo.getPath());
           // getFrameAtTime takes microseconds, so 1 asks for the frame at the very start, snapped
           // to the nearest sync frame.
           Bitmap getFrame = mmr.getFrameAtTime(1, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
           String imgName = StringUtils.generateFileName();
           // The saved frame file becomes the default cover; the duration shown beside it is
           // formatted by stringForTime from milliseconds.
           path = VideoUtil.getInstance().saveBitmap(getFrame, imgName);
           Log.e("PublicVideoActivity","path="+path);
           prepare_view.setThumbLocation(path, DateTimeUtils.stringForTime(localMediaVideo.getDuration()));
           // Wrapping the frame in a LocalMedia lets submit upload it as the second file; both
           // path fields are set because upload picks one by SDK version.
           if (localMediaImg == null) {
               localMediaImg = new LocalMedia();
           }
           localMediaImg.setAndroidQToPath(path);
           localMediaImg.setPath(path);
       }
        Map<String, Object> map = new HashMap<>();
        // Fetches the duration limits up front, so they are usually cached by the time submit
        // reads them.
        getPresenter().getVideoDurationInfo(map);
    }

    /**
     * Fills the form from the draft. The label goes in at index 0 even when the draft has no
     * label, so listLabel is never empty in edit mode; the label text falls back to "标签" when
     * lname is empty.
     */
    private void setEditData(){
        path = draftBean.getCover();
        Log.e("PublicVideoActivity","path 1="+path);
        prepare_view.setThumb(path, draftBean.getDuration());
        //标题
        titleEt.setText(draftBean.getTitle());
        //标签
        listLabel.add(0,new MenuInfoBean(draftBean.getLid(),draftBean.getLname()));
        selectLabelTv.setText(StringUtils.isEmpty(draftBean.getLname())?"标签":draftBean.getLname());
        //精品
        itemBoutique.setSelected(StringUtils.isEmpty(draftBean.getIsBoutique()) ? false : draftBean.getIsBoutique().equals("1"));
        //原创
        itemOriginal.setSelected(StringUtils.isEmpty(draftBean.getIsOriginal()) ? false : draftBean.getIsOriginal().equals("1"));
        // The id string and names are kept as-is for display, and also split so later @ selections
        // merge with the draft's people.
        linkmanUid=draftBean.getLinkmanUid();
        aitMemTv.setText(draftBean.getLinkmanName());
        // Ids and names are split on "," and paired by index, so names needs at least as many
        // entries as uids. Each uid goes through Integer.valueOf, which throws
        // NumberFormatException on a non-numeric entry.
        if(draftBean.getLinkmanUid()!=null&&!draftBean.getLinkmanUid().equals("")&&draftBean.getLinkmanName()!=null&&!draftBean.getLinkmanName().equals("")) {
            String[] uids = draftBean.getLinkmanUid().split(",");
            String[] names = draftBean.getLinkmanName().split(",");
            for (int i = 0; i < uids.length; i++) {
                listAit.add(new AttendBean(Integer.valueOf(uids[i]),names[i]));
            }
        }
    }

    @Override
    public void setBackBtn(int id) {
        // Sends the back button to onClick, where the backBtn case can offer to save a draft
        // before leaving.
        findViewById(id).setOnClickListener(this);
    }

    @Override
    public void saveSchoolVideo(BaseResponses response) {
        // Only code 200 acts; any other code leaves the screen open with no message.
        if (response.getCode()==200){
            if(isSave){
                ToastUtils.show("已经存入草稿箱");
            }else {
                ToastUtils.show("发布成功·待审核");
            }
            finish();
        }
    }

    @Override
    public void updateDrafts(BaseResponses response) {
        // On success this shows the same publish toast as a new submission, since draft updates
        // are sent as publications.
        if (response.getCode()==200){
            ToastUtils.show("发布成功·待审核");
            finish();
        }
    }

    @Override
    public <T> ObservableTransformer<T, T> bindLifecycle() {
        // Presenter requests stop when the activity is destroyed, so callbacks do not reach a dead
        // screen.
        return super.bindUntilEvent(ActivityEvent.DESTROY);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.backBtn: // 返回
                // The draft prompt appears only when save() reports a savable form; confirming
                // submits with type 9, cancelling just leaves.
                if (save()) {
                    DialogUitl.showSimpleDialog(this, "是否存入草稿箱", new DialogUitl.SimpleCallback2() {
                        @Override
                        public void onConfirmClick(Dialog dialog, String content) {
                            // Any nonzero type makes postData send it as status and set isSave, so
                            // this stores a draft rather than publishing.
                            submit(9);
                        }

                        @Override
                        public void onCancelClick() {
                            onBackPressed();
                        }
                    });
                }else {
                    onBackPressed();
                }
                break;

            case R.id.player_container: // 播放
                startPlay();
                break;

            case R.id.editBgTv: // 编辑背景
                // Routes permission success to showSelectPic, and the later picker result to
                // setBgImg.
                selectType = 2;
                checkPermissions();
                break;

            case R.id.itemBoutique: // 精品
                itemBoutique.setSelected(!itemBoutique.isSelected());
                break;

            case R.id.itemOriginal: // 原创
                itemOriginal.setSelected(!itemOriginal.isSelected());
                break;

            case R.id.rightBtn: // 提交
                // Type 0 publishes: postData sends no status field and isSave stays false.
                submit(0);

                break;

            case R.id.selectLabelTv:
                LabelSelectActivity.forward(this);
                break;

            case R.id.aitSelectIv: //@
                FriendSelectActivity.forward(this);
                break;

            case R.id.delTv:
                delAit();
                break;
        }

    }

    /**
     * After confirmation it clears the text, the id string and listAit together, so the next @
     * selection starts empty. INVISIBLE hides the row but keeps its space.
     */
    private void delAit() {
        DialogUitl.showSimpleDialog(this, "提示", "是否删除@的人？", false, new DialogUitl.SimpleCallback() {
            @Override
            public void onConfirmClick(Dialog dialog, String content) {
                aitMemTv.setText("");
                linkmanUid="";
                listAit.clear();
                aitLayout.setVisibility(View.INVISIBLE);
            }
        });
    }

    /**
     * Builds the player once. The state listener detaches the VideoView from its parent when it
     * returns to idle, so startPlay can attach it again cleanly.
     */
    protected void initVideoView() {
        mVideoView = new VideoView(this);
        mVideoView.setOnStateChangeListener(new VideoView.SimpleOnStateChangeListener() {
            @Override
            public void onPlayStateChanged(int playState) {
                // 回到空闲状态时从父布局移除
                if (playState == VideoView.STATE_IDLE) {
                    VideoUtils.removeViewFormParent(mVideoView);
                }
            }
        });
        mController = new MyVideoController(this);
        mErrorView = new ErrorView(this);
        mController.addControlComponent(mErrorView);
        mCompleteView = new MyCompleteView(this);
        mController.addControlComponent(mCompleteView);
        mTitleView = new MyTitleView(this);
        mController.addControlComponent(mTitleView);
        mController.addControlComponent(new MyVodControlView(this));
        GestureView gestureControlView = new GestureView(this);
        mController.addControlComponent(gestureControlView);
        // Lets the controller change orientation for fullscreen; releaseVideoView forces portrait
        // back.
        mController.setEnableOrientation(true);
        mVideoView.setVideoController(mController);
    }

    /**
     * Plays the draft's remote URL in edit mode, or else the local file, using the same Android Q
     * path choice as initData.
     */
    protected void startPlay() {
        if(isEdit){
            mVideoView.setUrl(draftBean.getVideoUrl());
            mTitleView.setTitle(draftBean.getTitle());
        }else {
            mVideoView.setUrl(SdkVersionUtils.checkedAndroid_Q()?localMediaVideo.getAndroidQToPath():localMediaVideo.getPath());
            mTitleView.setTitle(localMediaVideo.getFileName());
        }
        mController.addControlComponent(prepare_view, true);
        // A View with a parent cannot be added elsewhere (Android throws IllegalStateException),
        // so it is detached first. Index 0 puts it beneath the container's other children.
        VideoUtils.removeViewFormParent(mVideoView);
        mPlayerContainer.addView(mVideoView, 0);
        mVideoView.start();
    }

    /**
     * Safe to call before initVideoView has run, because of the null guard.
     */
    private void releaseVideoView() {
        if (mVideoView == null) {
            return;
        }
        mVideoView.release();
        if (mVideoView.isFullScreen()) {
            mVideoView.stopFullScreen();
        }
        // Undoes any landscape switch made by the orientation-enabled controller.
        if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    // 是否可以存草稿
    private boolean save() {
        // Edit mode never offers the draft prompt. A new video qualifies only with a title, a
        // video and at least one label.
        if(isEdit){
            return false;
        }else {
            return !StringUtils.isEmpty(titleEt.getText().toString()) && localMediaVideo != null && listLabel.size() > 0;
        }

    }


    /**
     * Formats a duration in seconds. Example: 3725 has 1 hour, giving "01:"; then 125/60=2 minutes
     * and 125%60=5 seconds, giving "01:02:05". Exactly 3600 fails the > test and gives "00:00",
     * because minutes are taken modulo the hour.
     */
    public static String formatTimeS(long duration) {
        StringBuffer stringBuffer = new StringBuffer();
        if (duration > 3600) {
            int timeHour = (int) (duration / 3600);
            stringBuffer.append((timeHour < 10) ? ("0" + timeHour) : timeHour).append(":");
            changeSeconds(duration, (int) (duration % 3600 / 60), stringBuffer);
        } else {
            changeSeconds(duration, (int) (duration % 3600 / 60), stringBuffer);
        }
        return stringBuffer.toString();
    }

    /**
     * Appends the two-digit minutes, a colon, and the two-digit seconds of the remainder after
     * whole hours; 90 gives "01:30".
     */
    private static void changeSeconds(long duration, int timeMinute, StringBuffer stringBuffer) {
        stringBuffer.append((timeMinute < 10) ? ("0" + timeMinute) :
                ("" + timeMinute)).append(":");
        int timeSecond = (int) (duration % 3600 % 60);
        stringBuffer.append((timeSecond < 10) ? ("0" + timeSecond) : ("" + timeSecond));
    }




    /**
     * 发布
     */
    private void submit(int type) {
        // Limits come from the cached JSON written by getVideoDurationInfo. When nothing usable is
        // cached, parsing yields null; submit re-requests the limits and stops, so the user has to
        // tap again.
        String valueGson = (String) SPUtil.get(MyAppContext.instance(), "VideoDurationBean", "");
        VideoDurationBean videoDurationBean = new Gson().fromJson(valueGson,VideoDurationBean.class);
        if (videoDurationBean == null) {
            Map<String, Object> durationMap = new HashMap<>();
            getPresenter().getVideoDurationInfo(durationMap);
            ToastUtils.show("获取视频时长限制失败，请稍后重试");
            return;
        }
        Log.e("===ff",videoDurationBean.getSpecialDuration()/60+"");
        // getDuration is in milliseconds and the limits in seconds. With a 90 s limit, a 95000 ms
        // video is 95 s and is rejected. The boutique limit is shown as whole minutes by integer
        // division: 150 shows as 2.
        if(itemBoutique.isSelected()){ // 专栏
            if(localMediaVideo != null && localMediaVideo.getDuration()/1000>videoDurationBean.getSpecialDuration()){
                ToastUtils.show("专栏视频时长不能超过"+videoDurationBean.getSpecialDuration()/60+"分钟");
                return;
            }
        }else {
            // The regular limit is shown through formatTimeS, so 90 reads as "01:30".
            if(localMediaVideo != null && localMediaVideo.getDuration()/1000>videoDurationBean.getVideoDuration()){
                ToastUtils.show("视频时长不能超过"+formatTimeS(videoDurationBean.getVideoDuration())+"分钟");
                return;
            }
        }

        // Checks run in order: limits, duration, title, files, label. The first failure shows its
        // toast and nothing is uploaded.
        if (StringUtils.isEmpty(titleEt.getText().toString())) {
            ToastUtils.show("请输入视频标题");
            return;
        }

        // In edit mode the video and default cover belong to the draft, so only the new flow needs
        // local files.
        if(!isEdit) {
            if (localMediaVideo == null) {
                ToastUtils.show("请选择要上传的视频");
                return;
            }
            if (localMediaImg == null) {
                ToastUtils.show("请选择要上传的视频封面");
                return;
            }
        }
        if (listLabel.size() <= 0) {
            ToastUtils.show("请选择视频标签");
            return;
        }
        if (uploadQn == null) {
            uploadQn = new UploadTxUtils(PublicVideoActivity.this);
            uploadQn.setModelName("video");
        }
        // Video first, cover second; postData identifies each by its remote file name, not by
        // position.
        if(!isEdit) {
            mUploadList.clear();
            mUploadList.add(new UploadBean(new File(SdkVersionUtils.checkedAndroid_Q() ? localMediaVideo.getAndroidQToPath() : localMediaVideo.getPath())));
            mUploadList.add(new UploadBean(new File(SdkVersionUtils.checkedAndroid_Q() ? localMediaImg.getAndroidQToPath() : localMediaImg.getPath())));
            uploadQn.upload(mUploadList, false, new UploadCallback() {
                @Override
                public void onFinish(List<UploadBean> files, boolean success) {
                    Log.e("PublicVideoActivity", "上传图片完成---------> " + success + "  " + files.size());
                    if (success) {
                        postData(files, type);
                    } else {
                        ToastUtils.show("上传失败，请重试");
                    }
                }
            });
        }else if (localMediaImg != null) {
            // A cover picked while editing is uploaded first and sent with the update.
            mUploadList.clear();
            mUploadList.add(new UploadBean(new File(SdkVersionUtils.checkedAndroid_Q() ? localMediaImg.getAndroidQToPath() : localMediaImg.getPath())));
            uploadQn.upload(mUploadList, false, new UploadCallback() {
                @Override
                public void onFinish(List<UploadBean> files, boolean success) {
                    if (success) {
                        updateData(files, type);
                    } else {
                        ToastUtils.show("上传失败，请重试");
                    }
                }
            });
        }else {
           // Edit mode with the draft's own cover uploads nothing. type is not sent, and only
           // title, labels and flags are updated on the draft.
           updateData(null, type);
        }
    }

    /**
     * Updates the draft by id and dataType. cover is sent only when a new cover was uploaded, in
     * which case beans holds just that file. Labels with id -1 are skipped, @ fields are not sent,
     * and type is unused.
     */
    private void updateData(List<UploadBean> beans, int type) {
        Map<String, Object> map = new HashMap<>();
        map.put("id",draftBean.getId());
        map.put("dataType",draftBean.getDataType());
        map.put("title", titleEt.getText().toString());
        if (beans != null) {
            // The remote name is appended to the fixed image base address, the same form postData
            // uses for covers.
            map.put("cover", "https://files.example/image/" + beans.get(0).getRemoteFileName());
        }
        List<String> mlistLid = new ArrayList<>();
        List<String> mlistLname = new ArrayList<>();
        for (int i = 0; i < listLabel.size(); i++) {
            if (listLabel.get(i).getLabelId() != -1) {
                mlistLid.add(String.valueOf(listLabel.get(i).getLabelId()));
                mlistLname.add(listLabel.get(i).getDdName());
            }
        }
        map.put("lid", StringUtils.listToString(mlistLid));
        map.put("lname", StringUtils.listToString(mlistLname));
        map.put("isBoutique", itemBoutique.isSelected() ? "1" : "0");
        map.put("isOriginal", itemOriginal.isSelected() ? "1" : "0");
        getPresenter().updateDrafts(map);
    }

    @Override
    public void getVideoDurationInfo(BaseResponses<VideoDurationBean> response) {
        // Caches the limits under the key submit reads with Gson. A failed code leaves the cache
        // alone, so submit keeps using any earlier value.
        if (response.getCode()==200){
            SPUtil.putObject(this,"VideoDurationBean",response.getData());
        }
    }

    /**
     * Builds the publish request. Runs only in the new-video flow, so localMediaVideo is non-null
     * here.
     */
    private void postData(List<UploadBean> beans, int type) {
        Map<String, Object> map = new HashMap<>();

        map.put("issuerId", UserInfoBean.getUserId());
        map.put("title", titleEt.getText().toString());

        for (int i = 0; i < beans.size(); i++) {
            // A name containing jpg, jpeg or png anywhere, in any case, counts as the cover; any
            // other file becomes videoUrl. If both files fell into the same group, the later one
            // would overwrite the earlier.
            if (beans.get(i).getRemoteFileName().toLowerCase().contains("jpg") || beans.get(i).getRemoteFileName().toLowerCase().contains("jpeg") || beans.get(i).getRemoteFileName().toLowerCase().contains("png")) {
                map.put("cover", "https://files.example/image/" + beans.get(i).getRemoteFileName());
            } else {
                map.put("videoUrl", "https://files.example/video/" + beans.get(i).getRemoteFileName());
            }
        }

        map.put("duration", DateTimeUtils.stringForTime(localMediaVideo.getDuration()));

        map.put("videoName", localMediaVideo.getFileName());
        map.put("nikeName", UserInfoBean.getUserInfoByUser().getNickname());
        List<String> mlistLid = new ArrayList<>();
        List<String> mlistLname = new ArrayList<>();
        for (int i = 0; i < listLabel.size(); i++) {
            if (listLabel.get(i).getLabelId() != -1) {
                mlistLid.add(String.valueOf(listLabel.get(i).getLabelId()));
                mlistLname.add(listLabel.get(i).getDdName());
            }
        }
        map.put("lid", StringUtils.listToString(mlistLid));
        map.put("lname", StringUtils.listToString(mlistLname));
        map.put("linkmanUid", linkmanUid);
        map.put("linkmanName", aitMemTv.getText().toString());
        // Type 0 sends no status. A nonzero type sets isSave before the request, so
        // saveSchoolVideo already sees it when the response arrives.
        if(type!=0){
            isSave=true;
            map.put("status", type);
        }
        map.put("isBoutique", itemBoutique.isSelected() ? "1" : "0");
        map.put("isOriginal", itemOriginal.isSelected() ? "1" : "0");
        getPresenter().saveSchoolVideo(map);
    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed child activity changes nothing.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case PictureConfig.CHOOSE_REQUEST: {
                // 图片、视频、音频选择结果回调
                List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                if (selectType == 1) {
                    localMediaVideo = selectList.get(0);
                }else {
                    localMediaImg = selectList.get(0);
                    setBgImg();
                }
                break;
            }

            // Camera captures return with 909 and are routed by selectType, just like gallery
            // picks.
            case 909: {
                List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                if (selectType == 1) {
                    localMediaVideo = selectList.get(0);
                }else {
                    localMediaImg = selectList.get(0);
                    setBgImg();
                }
                Log.e("onActivityResult", "curPath1=" + selectList.get(0).getPath());
                Log.e("onActivityResult", "curPath1=" + selectList.get(0).getAndroidQToPath());
                Log.e("onActivityResult", "11=" + selectList.get(0).getDuration());
                Log.e("PublicVideoActivity", "getVideoDuration 11=" + DateTimeUtils.stringForTime(selectList.get(0).getDuration()));
                break;
            }

            case 1001: { // 标签
                // Replaces the labels with the first returned entry, keeping at most one label.
                List<MenuInfoBean> list = data.getParcelableArrayListExtra("result");
                Log.e("onActivityResult", "list=" + list.get(0).getDdName());
                listLabel.clear();
                listLabel.add(list.get(0));
                selectLabelTv.setText(listLabel.get(0).getDdName());
                break;
            }

            case 1002: {
                List<AttendBean>list= data.getParcelableArrayListExtra("result");
                delMutList(list);

                break;
            }
        }
    }

    /**
     * @ users collected across selections. It is seeded from the draft in setEditData and cleared
     * only by delAit.
     */
    List<AttendBean> listAit = new ArrayList<>();
    /**
     * Adds new entries, skipping ones contains reports as present (AttendBean.equals), then
     * rebuilds the ids and names from the whole list. Each record holds both sides of a
     * relationship, and the side that is not the current user is used: with current user 5 and a
     * record whose userId is 5 and adverseUid 8, id 8 is added.
     */
    private void delMutList(List<AttendBean> list) {
        for (int i = 0; i < list.size(); i++) {
            if (!listAit.contains(list.get(i))) {
                listAit.add(list.get(i));
            }
        }
        List<String> mLName = new ArrayList<>();
        List<String> mLId = new ArrayList<>();
        for (int i = 0; i < listAit.size(); i++) {
            if (listAit.get(i).getId() != -1) {
                if (UserInfoBean.getUserId() == listAit.get(i).getUserId()) {
                    mLId.add(String.valueOf(listAit.get(i).getAdverseUid()));
                    mLName.add(String.valueOf(listAit.get(i).getAdNickName()));
                }else {
                    mLId.add(String.valueOf(listAit.get(i).getUserId()));
                    mLName.add(String.valueOf(listAit.get(i).getNickName()));
                }
            }
        }
        linkmanUid = StringUtils.listToString(mLId);
        aitMemTv.setText(StringUtils.listToString(mLName));
        aitLayout.setVisibility(View.VISIBLE);
    }


    private void setBgImg(){
        // Shows the newly picked cover in the prepare view, using the same Android Q path rule as
        // the upload.
        prepare_view.setThumb(SdkVersionUtils.checkedAndroid_Q() ? localMediaImg.getAndroidQToPath() : localMediaImg.getPath());
    }

    /**
     * 权限管理
     */
    private void checkPermissions() {
        // Request code 100 ties the result to the @PermissionSuccess and @PermissionFail methods
        // below.
        PermissionGen.with(PublicVideoActivity.this)
                .addRequestCode(100)
                .permissions(
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.CAMERA)
                .request();
    }

    @PermissionSuccess(requestCode = 100)
    public void doSomething() {
        Log.e("MainActivity", "Contact permission is granted");
        // The picker opened depends on selectType, which was set by the button that requested
        // permission.
        if(selectType == 1){
            showSelectVideo();
        }else {
            showSelectPic();
        }
    }

    @PermissionFail(requestCode = 100)
    public void doFailSomething() {
        // On denial it only logs, and no picker opens.
        Log.e("MainActivity", "Contact permission is not granted");
    }


    /**
     * 拍摄/选择 相机：视频
     */
    private void showSelectVideo() {

        // Gallery picks return with request code 188 and camera captures with 909;
        // onActivityResult reads them by those codes.
        DialogUitl.showPicSelectDialog(this, "相册", "相机",true, new DialogUitl.StringArrayDialogCallback() {
            @Override
            public void onItemClick(String str, int pos) {
                Log.e("MineInfoActivity", "text=" + str);
                if (str.equals("相册")) {
                    PictureSelector.create(PublicVideoActivity.this)
                            .openGallery(PictureMimeType.ofVideo())
                            .imageEngine(GlideEngine.createGlideEngine())
                            .selectionMode(1)
                            .isCamera(false)
                            .isWeChatStyle(true)
                            .forResult(188);
                } else if (str.equals("相机")) {
                    PictureSelector.create(PublicVideoActivity.this)
                            .openCamera(PictureMimeType.ofVideo())
                            .imageEngine(GlideEngine.createGlideEngine())
                            .forResult(909);
                }
            }
        });
    }


    /**
     * 拍摄/选择 相机：照片
     */
    private void showSelectPic() {
        // Same dialog as showSelectVideo but limited to images; results come back through the same
        // request codes.
        DialogUitl.showPicSelectDialog(this, "相册", "相机",true, new DialogUitl.StringArrayDialogCallback() {
            @Override
            public void onItemClick(String str, int pos) {
                Log.e("MineInfoActivity", "text=" + str);
                if (str.equals("相册")) {
                    PictureSelector.create(PublicVideoActivity.this)
                            .openGallery(PictureMimeType.ofImage())
                            .imageEngine(GlideEngine.createGlideEngine())
                            .selectionMode(1)
                            .isCamera(false)
                            .isWeChatStyle(true)
                            .forResult(188);
                } else if (str.equals("相机")) {
                    PictureSelector.create(PublicVideoActivity.this)
                            .openCamera(PictureMimeType.ofImage())
                            .imageEngine(GlideEngine.createGlideEngine())
                            .forResult(909);
                }
            }
        });
    }

    @Override
    public void error(String msg) {

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Frees the player, exits fullscreen and restores portrait after the base teardown.
        releaseVideoView();
    }
}
