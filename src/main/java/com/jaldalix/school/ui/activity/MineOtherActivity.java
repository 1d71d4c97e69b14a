/*
 * Shows another user's profile page. It reads the target user id from the launch intent and asks
 * the presenter for profile statistics. On a 200 response it fills the header views and builds a
 * six-page pager whose tab titles are the per-section counts. Follow state lives in userInfo and
 * is kept in step with other screens through RefreshAttendEvent on EventBus; the registration in
 * initView is paired with the unregistration in onDestroy. When the viewed profile is the
 * logged-in user's own, a permission-gated picker lets them choose a background image, which is
 * uploaded and then saved through updateSchoolUser. Text typed into the bottom input bar, shown
 * only on page index 3, is posted as SendLeaveMsgEvent.
 */
package com.jaldalix.school.ui.activity;

import android.Manifest;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.google.android.material.appbar.AppBarLayout;
import com.gyf.immersionbar.ImmersionBar;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.tools.SdkVersionUtils;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.jaldalix.school.R;
import com.jaldalix.school.adapter.ViewPagerAdapter;
import com.jaldalix.school.bean.UserInfo;
import com.jaldalix.school.bean.UserInfoBean;
import com.jaldalix.school.event.RefreshAttendEvent;
import com.jaldalix.school.event.SendLeaveMsgEvent;
import com.jaldalix.school.glide.GlideEngine;
import com.jaldalix.school.glide.ImgLoader;
import com.jaldalix.school.interfaces.AppBarStateChangeListener;
import com.jaldalix.school.interfaces.MyOnTouchListener;
import com.jaldalix.school.mvp.base.BaseMvpActivity;
import com.jaldalix.school.mvp.contract.MineOtherContract;
import com.jaldalix.school.mvp.presenter.MineOtherPresenter;
import com.jaldalix.school.net.BaseResponses;
import com.jaldalix.school.ui.fragment.MineCollectArticleFragment;
import com.jaldalix.school.ui.fragment.MineCollectQuestionFragment;
import com.jaldalix.school.ui.fragment.MineOtherFootFragment;
import com.jaldalix.school.ui.fragment.MineOtherLeaveMsgFragment;
import com.jaldalix.school.ui.fragment.MineOtherVideoFragment;
import com.jaldalix.school.ui.fragment.MineOtherVisiFragment;
import com.jaldalix.school.upload.UploadBean;
import com.jaldalix.school.upload.UploadCallback;
import com.jaldalix.school.upload.UploadTxUtils;
import com.jaldalix.school.utils.DialogUitl;
import com.jaldalix.school.utils.DpUtil;
import com.jaldalix.school.utils.ShareSDKUtils;
import com.jaldalix.school.utils.ShareUtil;
import com.jaldalix.school.utils.ToastUtils;
import com.jaldalix.school.widget.BotDialog;
import com.jaldalix.school.widget.CommentSendDialog;
import com.jaldalix.school.widget.MineOtherTitleView;

import io.reactivex.ObservableTransformer;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kr.co.namee.permissiongen.PermissionFail;
import kr.co.namee.permissiongen.PermissionGen;
import kr.co.namee.permissiongen.PermissionSuccess;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 他人信息页面
 */
public class MineOtherActivity extends BaseMvpActivity<MineOtherContract.View, MineOtherContract.Presenter>
        implements MineOtherContract.View, View.OnClickListener,CommentSendDialog.sendListener {

    /**
     * Tab strip that follows the pager only through the page-change callbacks forwarded to it in
     * initViewPager.
     */
    private MagicIndicator mMagicIndicator;
    private ViewPager mViewPager;
    /**
     * Tab title strings, one per page, in the order video, essay, ask, message, track and visitor
     * counts. They are appended in initViewData and read by the navigator adapter, whose getCount
     * uses this size, so it must stay in step with the six fragments in mViewList.
     */
    private List<String> items = new ArrayList<>();
    private CommonNavigator commonNavigator;
    /**
     * Pager fragments, created in initViewPager; their positions must match the title order in
     * items.
     */
    private List<Fragment> mViewList;
    private ImageButton backBtn, shareBtn;
    private ImageView userIcon, topBg;

    private AppBarLayout mAppBarLayout;

    /**
     * Share bottom sheet, built once on the first tap of shareBtn and reused after that.
     */
    private BotDialog dialog;


    private RelativeLayout userAuthLayout;
    private TextView userAuthTv;
    //点赞/关注/粉丝
    private TextView likesTv, attendsTv, fansTv;
    //关注
    private TextView attendTv, userNameTv, userDesTv;

    private int curIndex;
    private ImageView msgTv, selectIv;
    private LinearLayout beLikeLayout;

    /**
     * Upload helper, created lazily in submit with module name "user" and kept for later uploads.
     */
    private UploadTxUtils uploadQn;
    /**
     * Reused list of files to upload; submit clears it and adds exactly one file each time.
     */
    private List<UploadBean> mUploadList = new ArrayList<>();
    //留言输入视图
    private TextView inputTv;
    /**
     * Leave-message input dialog, created on the first tap of inputTv with this activity as its
     * send listener, then reused.
     */
    CommentSendDialog dialogSend;
    //评论视图
    private LinearLayout commentsLayout;

    /**
     * Starts the profile screen for the given user id; initData reads the "id" extra back and
     * falls back to 0 when it is missing.
     */
    public static void forward(Context context, int id) {
        Intent intent = new Intent(context, MineOtherActivity.class);
        intent.putExtra("id", id);
        context.startActivity(intent);
    }

    /**
     * Same as forward but adds FLAG_ACTIVITY_NEW_TASK, which Android requires when the caller's
     * context is not an Activity.
     */
    public static void forwardNew(Context context, int id){
        Intent intent = new Intent(context, MineOtherActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("id", id);
        context.startActivity(intent);
    }
    @Override
    public MineOtherContract.Presenter createPresenter() {
        return new MineOtherPresenter(this);
    }

    @Override
    public MineOtherContract.View createView() {
        return this;
    }

    @Override
    public void initView() {
        // Needed so the @Subscribe method below receives follow-state events; onDestroy
        // unregisters.
        EventBus.getDefault().register(this);

        // Draws the header under a transparent status bar; the app-bar listener below then
        // switches between light and dark status-bar icons.
        ImmersionBar.with(this).transparentStatusBar()
                .navigationBarDarkIcon(false).init();
        mMagicIndicator = findViewById(R.id.mMagicIndicator);
        mViewPager = findViewById(R.id.mViewPager);

        backBtn = findViewById(R.id.backBtn);
        shareBtn = findViewById(R.id.shareBtn);
        userIcon = findViewById(R.id.userIcon);
        topBg = findViewById(R.id.topBg);

        userAuthLayout = findViewById(R.id.userAuthLayout);
        userAuthTv = findViewById(R.id.userAuthTv);

        likesTv = findViewById(R.id.likesTv);
        attendsTv = findViewById(R.id.attendsTv);
        fansTv = findViewById(R.id.fansTv);
        msgTv = findViewById(R.id.msgTv);
        attendTv = findViewById(R.id.attendTv);
        userNameTv = findViewById(R.id.userNameTv);
        userDesTv = findViewById(R.id.userDesTv);
        beLikeLayout = findViewById(R.id.beLikeLayout);

        //底部视图
        inputTv = findViewById(R.id.inputTv);
        commentsLayout = findViewById(R.id.commentsLayout);
        inputTv.setOnClickListener(this);

        LinearLayout attendLayout, fansLayout;
        attendLayout = findViewById(R.id.attendLayout);
        fansLayout = findViewById(R.id.fansLayout);
        selectIv = findViewById(R.id.selectIv);

        attendLayout.setOnClickListener(this);
        fansLayout.setOnClickListener(this);
        selectIv.setOnClickListener(this);

        attendTv.setOnClickListener(this);
        msgTv.setOnClickListener(this);
        shareBtn.setOnClickListener(this);
        beLikeLayout.setOnClickListener(this);

        mAppBarLayout = (AppBarLayout) findViewById(R.id.app_bar);
        // Reacts to the collapsing header. Expanded uses light status-bar text with back and share
        // unselected; collapsed uses dark text with them selected; any in-between state uses dark
        // text but unselected buttons. The background picker icon is hidden only while collapsed,
        // and only on one's own profile.
        mAppBarLayout.addOnOffsetChangedListener(new AppBarStateChangeListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state) {
                if (state == State.EXPANDED) {
                    backBtn.setSelected(false);
                    shareBtn.setSelected(false);
                    ImmersionBar.with(MineOtherActivity.this).statusBarDarkFont(false);

                    // userInfo stays null until the profile request succeeds, so scrolling before
                    // then never touches selectIv.
                    if (userInfo != null && userInfo.getId() == UserInfoBean.getUserId()) {
                        selectIv.setVisibility(View.VISIBLE);
                    }

                } else if (state == State.COLLAPSED) {
                    ImmersionBar.with(MineOtherActivity.this).statusBarDarkFont(true);
                    backBtn.setSelected(true);
                    shareBtn.setSelected(true);
                    if (userInfo != null && userInfo.getId() == UserInfoBean.getUserId()) {
                        selectIv.setVisibility(View.GONE);
                    }

                } else {
                    backBtn.setSelected(false);
                    shareBtn.setSelected(false);
                    if (userInfo != null && userInfo.getId() == UserInfoBean.getUserId()) {
                        selectIv.setVisibility(View.VISIBLE);
                    }
                    ImmersionBar.with(MineOtherActivity.this).statusBarDarkFont(true);
                }
            }
        });
    }


    private int userId;
    private UserInfo userInfo;

    @Override
    public void initData() {
        // The profile being viewed; 0 when the intent carries no "id" extra.
        userId = getIntent().getIntExtra("id",0);
        Map<String, Object> map = new HashMap<>();
        map.put("id", userId);
        // Sends the viewer's own id with the target id, so the response can include follow state
        // relative to the viewer.
        map.put("userId", UserInfoBean.getUserId());
        // The answer arrives in queryUserInfoStatistics, which builds the views and the pager.
        getPresenter().queryUserInfoStatistics(map);
    }


    /**
     * Runs only after a successful profile load, because the tab titles come from items filled in
     * initViewData. Page index 3 must stay the leave-message fragment, since the click and
     * page-select handlers show the comment bar only at that index.
     */
    private void initViewPager() {
        mViewList = new ArrayList<>();
        mViewList.add(MineOtherVideoFragment.getInstance(userId,""));
        mViewList.add(MineCollectArticleFragment.getInstance(userId));
        mViewList.add(MineCollectQuestionFragment.getInstance(userId));
        mViewList.add(MineOtherLeaveMsgFragment.getInstance(userId));
        mViewList.add(MineOtherFootFragment.getInstance(userId,""));
        mViewList.add(MineOtherVisiFragment.getInstance(userId));

        mViewPager.setAdapter(new ViewPagerAdapter(getSupportFragmentManager(), mViewList));

        // 参数，上下文对象
        commonNavigator = new CommonNavigator(this);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // Guards against a null list, so the adapter reports zero tabs.
                return items == null ? 0 : items.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {


                MineOtherTitleView customLayout = new MineOtherTitleView(MineOtherActivity.this);
                // Each tab gets its position and its count string, e.g. index 0 shows the video
                // count.
                customLayout.setIndex(index, items.get(index));
                customLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mViewPager.setCurrentItem(index);
                        // Index 3 is the fourth fragment added, the leave-message page. The bottom
                        // input bar appears only there, and onPageSelected applies the same rule
                        // for swipes, which do not pass through this click handler.
                        if (index == 3) {
                            commentsLayout.setVisibility(View.VISIBLE);
                        } else {
                            commentsLayout.setVisibility(View.GONE);
                        }
                        ;
                    }
                });
                return customLayout;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // MODE_EXACTLY draws the line at the fixed 18dp width set below instead of the
                // tab's width.
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                //画笔粗细
                indicator.setLineWidth(DpUtil.dp2px(18));
                indicator.setLineHeight(DpUtil.dp2px(3));
                indicator.setRoundRadius(DpUtil.dp2px(2));
                //线条颜色
                indicator.setColors(ContextCompat.getColor(MineOtherActivity.this, R.color.color_4659A7));
                return null;
            }
        });

        mMagicIndicator.setNavigator(commonNavigator);
        // Forwards every pager callback to the indicator, which is how the tab underline and
        // selection keep pace with swiping.
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                mMagicIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(final int position) {
                mMagicIndicator.onPageSelected(position);
                if (position == 3) {
                    commentsLayout.setVisibility(View.VISIBLE);
                } else {
                    commentsLayout.setVisibility(View.GONE);
                }
                ;
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                mMagicIndicator.onPageScrollStateChanged(state);
            }
        });
    }

    /**
     * Handles follow changes posted by any screen, this one included, and ignores events for other
     * user ids. Because saveUserAttention posts here too, this instance receives its own event and
     * writes the same value again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void RefreshAttendEvent(RefreshAttendEvent event) {
        if (userInfo != null && userInfo.getId() == event.id) {
            userInfo.setIsAttention(event.isAttention);
            //isAttention  关注状态 (1取消关注,0关注)
            attendTv.setText(userInfo.getIsAttention().equals("0") ? "已关注" : "关注");
        }

    }

    /**
     * Any code other than 200 leaves the header empty and builds no pager; error() does nothing
     * either.
     */
    @Override
    public void queryUserInfoStatistics(BaseResponses<UserInfo> response) {
        if (response.getCode() == 200) {
            initViewData(response.getData());
            initViewPager();
        }
    }

    /**
     * On success it shows the locally picked image at once instead of reloading the profile;
     * localMedia was stored in onActivityResult before the upload started.
     */
    @Override
    public void updateSchoolUser(BaseResponses<UserInfo> response) {
        if (response.getCode() == 200) {
            ToastUtils.show("更换背景成功");

            if (localMedia != null) {
                ImgLoader.displayLocationCenterCrop(this, SdkVersionUtils.checkedAndroid_Q() ? localMedia.getAndroidQToPath()
                        : localMedia.getPath(), topBg);
            }
        }
    }

    /**
     * Flips the stored flag only after the server accepts the change: "1" becomes "0" (followed),
     * and any other value becomes "1". It then posts the new value for userId so other screens
     * update.
     */
    @Override
    public void saveUserAttention(BaseResponses response) {
        if (response.getCode() == 200) {
            //isAttention 传过来的值  : 0 已关注, 1 已取消.
            userInfo.setIsAttention(userInfo.getIsAttention().equals("1") ? "0" : "1");
            attendTv.setText(userInfo.getIsAttention().equals("0") ? "已关注" : "关注");
            EventBus.getDefault().post(new RefreshAttendEvent(userId, userInfo.getIsAttention()));
        }
    }

    /**
     * Keeps the loaded profile for later clicks and events. Null text fields show as empty
     * strings, and null counts show as "0".
     */
    private void initViewData(UserInfo userInfo) {
        this.userInfo = userInfo;
        ImgLoader.displayMineCircle(this, userInfo.getImageUrl(), userIcon);
        userNameTv.setText(userInfo.getNickname() != null ? userInfo.getNickname() : "");
        userDesTv.setText(userInfo.getSignature() != null ? userInfo.getSignature() : "");
        attendsTv.setText(userInfo.getAttentionCount() != null ? userInfo.getAttentionCount() : "0");
        fansTv.setText(userInfo.getFansCount() != null ? userInfo.getFansCount() : "0");
        // Concatenating with "" turns the praise total into a string; setText with a bare int
        // would be taken as a resource id.
        likesTv.setText("" + userInfo.getSumPraise());


        //isAttention  关注状态 (1取消关注,0关注)
        attendTv.setText(userInfo.getIsAttention().equals("0") ? "已关注" : "关注");

        // The verification badge appears only when isAuth is exactly "1"; a null value hides it.
        if (userInfo.getIsAuth() != null && userInfo.getIsAuth().equals("1")) {
            userAuthLayout.setVisibility(View.VISIBLE);
            userAuthTv.setText(userInfo.getAuthInfo());
        } else {
            userAuthLayout.setVisibility(View.GONE);
        }
        // Only the owner of the profile gets the background-change icon, and the app-bar listener
        // preserves this rule.
        if (userInfo.getId() == UserInfoBean.getUserId()) {
            selectIv.setVisibility(View.VISIBLE);
        } else {
            selectIv.setVisibility(View.GONE);
        }

        // Appends in the same order as the fragments in initViewPager; missing counts become empty
        // titles rather than "0".
        this.items.add(userInfo.getVideoCount() != null ? userInfo.getVideoCount() : "");
        this.items.add(userInfo.getEssayCount() != null ? userInfo.getEssayCount() : "");
        this.items.add(userInfo.getAskCount() != null ? userInfo.getAskCount() : "");
        this.items.add(userInfo.getByMsgCount() != null ? userInfo.getByMsgCount() : "");
        this.items.add(userInfo.getTrackCount() != null ? userInfo.getTrackCount() : "");
        this.items.add(userInfo.getVisitorCount() != null ? userInfo.getVisitorCount() : "");

        ImgLoader.displayCenterCrop(this, userInfo.getBackgroundUrl(), topBg);
    }

    @Override
    public <T> ObservableTransformer<T, T> bindLifecycle() {
        // Streams from presenter requests are ended when the activity reaches DESTROY, so late
        // responses do not reach destroyed views.
        return bindUntilEvent(ActivityEvent.DESTROY);
    }


    @Override
    public void error(String msg) {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_mine_other;
    }


    /**
     * Routes every click registered in initView; attendLayout, fansLayout and beLikeLayout open
     * lists for the viewed user, not for the viewer.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.shareBtn:
                showMoreDialog();
                break;
            case R.id.attendLayout:
                MineAttendActivity.forward(MineOtherActivity.this, userId);
                break;
            case R.id.fansLayout:
                MineFansActivity.forward(MineOtherActivity.this, userId);
                break;
            case R.id.selectIv:
                checkPermissions();
                break;
            case R.id.beLikeLayout:
                MineBePraisedActivity.forward(MineOtherActivity.this, userId);
                break;

            case R.id.attendTv:
                //关注
                changeAttend();
                break;
            case R.id.msgTv:
                //跳转到聊天
                startChat();
                break;
            case R.id.inputTv:
                // The dialog calls back into send(String) when the user submits text.
                if(dialogSend==null){
                    dialogSend = new CommentSendDialog(this);
                    dialogSend.setListener(this);
                }
                dialogSend.show();
                break;
        }
    }

    /**
     * Opens a one-to-one chat with the viewed user; it does nothing until the profile has loaded,
     * since the chat title comes from the nickname.
     */
    private void startChat() {
        if (userInfo == null) {
            return;
        }
        ChatInfo chatInfo = new ChatInfo();
        // 单聊
        chatInfo.setType(1);
        // The chat peer id is the viewed user's numeric id as a string.
        chatInfo.setId(String.valueOf(userId));
        chatInfo.setChatName(userInfo.getNickname());
        Intent intent = new Intent(this, ChatActivity.class);
        intent.putExtra("chatInfo",chatInfo);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }


    /**
     * Sends the desired new state, not the current one. For example, with the current flag "1"
     * (not followed) it sends "0"; when the server accepts, saveUserAttention flips the local flag
     * to "0" and the label reads followed.
     */
    private void changeAttend() {
        if (userInfo == null) {
            return;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("followerUid", UserInfoBean.getUserId());
        map.put("befocusedUid", userId);
        //isAttention  关注状态 (1取消关注,0关注)
        map.put("isAttention", userInfo.getIsAttention().equals("1") ? "0" : "1");
        getPresenter().saveUserAttention(map);
    }


    /**
     * Builds the sheet and wires its items only on first use; later taps just show it again. The
     * three share items pass the same fixed title, text, link and image, while the weboTv item
     * shares fixed text and, unlike the others, leaves the sheet open.
     */
    private void showMoreDialog() {
        if (dialog == null) {
            dialog = new BotDialog(this, R.layout.ask_share_layout, true, true);
            dialog.getView().findViewById(R.id.backBtn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.getView().findViewById(R.id.wechatTv).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    ShareSDKUtils.shareToWechat(Wechat.NAME,
                            4, "分享标题", "分享内容", "http://www.baidu.com", "https://cms-bucket.nosdn.127.net/eb411c2810f04ffa8aaafc42052b233820180418095416.jpeg", null, null, null);

                    dialog.dismiss();
                }
            });
            dialog.getView().findViewById(R.id.circleTv).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ShareSDKUtils.shareToWechat(WechatMoments.NAME,
                            4, "分享标题", "分享内容", "http://www.baidu.com", "https://cms-bucket.nosdn.127.net/eb411c2810f04ffa8aaafc42052b233820180418095416.jpeg", null, null, null);
                    dialog.dismiss();
                }
            });
            dialog.getView().findViewById(R.id.QQTv).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ShareSDKUtils.shareToWechat(QQ.NAME,
                            4, "分享标题", "分享内容",
                            "http://www.baidu.com", "https://cms-bucket.nosdn.127.net/eb411c2810f04ffa8aaafc42052b233820180418095416.jpeg", null, null, null);
                    dialog.dismiss();
                }
            });
            dialog.getView().findViewById(R.id.weboTv).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ShareUtil.shareText(MineOtherActivity.this, "我是分享文字");
                }
            });
            dialog.getView().findViewById(R.id.linkTv).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Copies the fixed link to the clipboard and then closes the sheet.
                    ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    cmb.setText("http://www.baidu.com");
                    ToastUtils.show("复制成功");
                    dialog.dismiss();
                }
            });
            dialog.show();
        } else {
            dialog.show();
        }

    }

    /**
     * Fragments that want raw touch events register here and should unregister when they go away.
     */
    private ArrayList<MyOnTouchListener> mFragmentTouchListeners = new ArrayList<>();

    public void registerFragmentTouchListener(MyOnTouchListener listener) {
        mFragmentTouchListeners.add(listener);
    }

    public void unRegisterFragmentTouchListener(MyOnTouchListener listener) {
        mFragmentTouchListeners.remove(listener);
    }

    /**
     * Every registered listener sees each event before normal dispatch. Their return values are
     * ignored, so they can observe touches but cannot consume them.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        for (MyOnTouchListener listener : mFragmentTouchListeners) {
            listener.onTouch(event);
        }
        return super.dispatchTouchEvent(event);
    }

    private LocalMedia localMedia;

    private void checkPermissions() {
        PermissionGen.with(this)
                .addRequestCode(100)
                .permissions(
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.CAMERA
                )
                .request();

    }

    /**
     * Once storage and camera access are granted, the picker dialog is shown.
     */
    @PermissionSuccess(requestCode = 100)
    public void doSomething() {
        showSelectPic();
    }

    /**
     * A denial is ignored, so the picker simply does not open.
     */
    @PermissionFail(requestCode = 100)
    public void doFailSomething() {
    }

    /**
     * Dialog items are matched by their label text, so these strings must equal the ones passed to
     * showPicSelectDialog. The gallery allows a single image with no camera tile, and the camera
     * option captures one photo; both results return to onActivityResult.
     */
    private void showSelectPic() {
        DialogUitl.showPicSelectDialog(this, "相册", "相机", true, new DialogUitl.StringArrayDialogCallback() {
            @Override
            public void onItemClick(String text, int position) {
                Log.e("MineInfoActivity", "text=" + text);
                if (text.equals("相册")) {
                    PictureSelector.create(MineOtherActivity.this)
                            .openGallery(PictureMimeType.ofImage())
                            .imageEngine(GlideEngine.createGlideEngine())// 外部传入图片加载引擎
                            .selectionMode(PictureConfig.SINGLE)
                            .isCamera(false)
                            .isWeChatStyle(true)
                            .forResult(PictureConfig.CHOOSE_REQUEST);
                } else if (text.equals("相机")) {
                    PictureSelector.create(MineOtherActivity.this)
                            .openCamera(PictureMimeType.ofImage())
                            .imageEngine(GlideEngine.createGlideEngine())// 外部传入图片加载引擎
                            .forResult(PictureConfig.REQUEST_CAMERA);
                }

            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int data, Intent intent) {
        super.onActivityResult(requestCode, data, intent);
        if (data == RESULT_OK) {
            switch (requestCode) {
                case PictureConfig.CHOOSE_REQUEST:
                case PictureConfig.REQUEST_CAMERA:
                    // 图片选择
                    List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(intent);
                    // Only the first picked image is used; it is kept so updateSchoolUser can show
                    // it after the upload.
                    localMedia = selectList.get(0);
                    submit(selectList.get(0));
                    break;

            }
        }
    }

    /**
     * On Android Q and above the picker's copied path is used, otherwise the plain file path. On a
     * successful upload the remote name goes on to postData; on failure the user gets a retry
     * toast and nothing is saved.
     */
    private void submit(LocalMedia media) {
        if (media != null) {
            if (uploadQn == null) {
                uploadQn = new UploadTxUtils(this);
                uploadQn.setModelName("user");
            }
            mUploadList.clear();
            mUploadList.add(new UploadBean(new File(SdkVersionUtils.checkedAndroid_Q() ? media.getAndroidQToPath()
                    : media.getPath())));
            uploadQn.upload(mUploadList, false, new UploadCallback() {
                @Override
                public void onFinish(List<UploadBean> fileList, boolean isSucceed) {
                    Log.e("PublicVideoActivity", "上传图片完成---------> " + isSucceed + "  " + fileList.size());
                    if (isSucceed) {
                        for (int i = 0; i < fileList.size(); i++) {
                            Log.e("PublicVideoActivity:", ",fileName:" + fileList.get(i).getRemoteFileName());
                        }
                        postData(fileList);
                    } else {
                        ToastUtils.show("上传失败，请重试");
                    }
                }
            });
        }
    }

    /**
     * Updates the logged-in user's record rather than the viewed userId, which matches the picker
     * being reachable only on one's own profile. The background URL is a fixed prefix plus the
     * uploaded file's remote name; with an empty list only the id is sent.
     */
    private void postData(List<UploadBean> fileList) {
        Map params = new HashMap();
        params.put("id", UserInfoBean.getUserId());
        if (fileList != null && fileList.size() > 0) {
            params.put("backgroundUrl", "https://files.cos-bucket.example/image/" + fileList.get(0).getRemoteFileName());
        }

        getPresenter().updateSchoolUser(params);
    }

    @Override
    public void send(String text) {
        sendLeaveMsg(text);
    }

    /**
     * This activity does not call the presenter to leave a message; it only posts the text, and
     * sending is left to whichever subscriber handles SendLeaveMsgEvent.
     */
    private void sendLeaveMsg(String text) {
        EventBus.getDefault().post(new SendLeaveMsgEvent(text));
    }

    /**
     * Unregisters from EventBus, the counterpart of the register call at the start of initView.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
