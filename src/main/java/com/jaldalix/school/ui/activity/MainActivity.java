/*
 * Main tabbed screen shown after sign-in. initView sets up the status bar, the five-page ViewPager
 * bound to TabButtonGroup and a permission request, and initData fetches the video duration info
 * and logs in to TUIKit. MainPresenter returns the duration data through getVideoDurationInfo,
 * which saves it with SPUtil. The activity is registered with EventBus from initView until
 * onDestroy so it can receive DayNightEvent and apply the saved screen brightness. Back must be
 * pressed twice within two seconds to leave.
 */
package com.jaldalix.school.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.heytap.msp.push.HeytapPushManager;
import com.huawei.agconnect.config.AGConnectServicesConfig;
import com.huawei.hms.aaid.HmsInstanceId;
import com.huawei.hms.common.ApiException;
import com.tencent.qcloud.tim.uikit.TUIKit;
import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.vivo.push.IPushActionListener;
import com.vivo.push.PushClient;
import com.jaldalix.school.R;
import com.jaldalix.school.adapter.ViewPagerAdapter;
import com.jaldalix.school.bean.UserInfoBean;
import com.jaldalix.school.bean.VideoDurationBean;
import com.jaldalix.school.event.DayNightEvent;
import com.jaldalix.school.gson.StringUtils;
import com.jaldalix.school.im.thirdpush.BrandUtil;
import com.jaldalix.school.im.thirdpush.OPPOPushImpl;
import com.jaldalix.school.im.thirdpush.ThirdPushTokenMgr;
import com.jaldalix.school.mvp.base.BaseMvpActivity;
import com.jaldalix.school.mvp.contract.MainContract;
import com.jaldalix.school.mvp.presenter.MainPresenter;
import com.jaldalix.school.net.BaseResponses;
import com.jaldalix.school.ui.fragment.ArticleFragment;
import com.jaldalix.school.ui.fragment.BoutiqueFragment;
import com.jaldalix.school.ui.fragment.HomeFragment;
import com.jaldalix.school.ui.fragment.MineFragment;
import com.jaldalix.school.ui.fragment.QuestionFragment;
import com.jaldalix.school.utils.SPUtil;
import com.jaldalix.school.utils.ScreenDimenUtil;
import com.jaldalix.school.utils.StatusBarUtil;
import com.jaldalix.school.utils.ToastUtils;
import com.jaldalix.school.widget.TabButtonGroup;

import io.reactivex.ObservableTransformer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import kr.co.namee.permissiongen.PermissionFail;
import kr.co.namee.permissiongen.PermissionGen;
import kr.co.namee.permissiongen.PermissionSuccess;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainActivity extends BaseMvpActivity<MainContract.View, MainContract.Presenter> implements MainContract.View {

    private static final String TAG = MainActivity.class.getSimpleName();
    /**
     * 再次点击退出的时间
     */
    private long mLastClickBackTime;
    private TabButtonGroup mTabButtonGroup;
    private View mBottom;
    private ViewPager mViewPager;
    private List<Fragment> mViewList;

    public static void forward(Context context) {
        forward(context, false);
    }

    /**
     * forward(Context) passes false here, so the "firstLogin" extra is always present on launches
     * through either forward method.
     */
    public static void forward(Context context, boolean isFirstLogin) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra("firstLogin", isFirstLogin);
        context.startActivity(intent);
    }

    @Override
    public MainContract.Presenter createPresenter() {
        return new MainPresenter(this);
    }

    public MainContract.View createView() {
        return this;
    }

    @Override
    public void error(String message) {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    public void initView() {
        // Registration here is paired with unregister in onDestroy; both are needed so EventBus
        // holds this activity only while it exists.
        EventBus.getDefault().register(this);
        StatusBarUtil.setColor2(this, getResources().getColor(R.color.color_4659A7), 0);
        StatusBarUtil.setDarkMode(this);
        // initViews must run before initViewPager, which calls methods on mViewPager and
        // mTabButtonGroup.
        initViews();
        mBottom = findViewById(R.id.bottom);
        initViewPager();
        checkPermissions();
    }

    @Override
    public void initData() {
            // The request is sent with an empty parameter map; the reply comes back through
            // getVideoDurationInfo.
            HashMap<String, Object> map = new HashMap<>();
            getPresenter().getVideoDurationInfo(map);
            loginIM();

    }

    private void loginIM() {
        Log.i(TAG, "loginIM= ");
        // The user id comes from the static UserInfoBean.getUserId(); a failure shows a toast with
        // the error code and description on the UI thread, while success is only logged.
        TUIKit.login(String.valueOf(UserInfoBean.getUserId()), UserInfoBean.getUserInfoBean().getImSignature(), new IUIKitCallBack() {
            @Override
            public void onError(String module, final int code, final String desc) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.toastLongMessage("登录失败, errCode = " + code + ", errInfo = " + desc);
                    }
                });
                Log.i(TAG, "imLogin errorCode = " + code + ", errorInfo = " + desc);
            }

            @Override
            public void onSuccess(Object data) {
                Log.i(TAG, "imLogin onSuccess = " + data);
            }
        });
    }


    @Override
    public <T> ObservableTransformer<T, T> bindLifecycle() {
        return bindUntilEvent(ActivityEvent.DESTROY);
    }

    private void initViews() {
        mTabButtonGroup = findViewById(R.id.tab_group);
        mViewPager = findViewById(R.id.viewPager);
    }

    private void initViewPager() {
        // With five pages and a limit of 5, every other page is within range of the current one,
        // so no page is dropped while the user switches tabs.
        mViewPager.setOffscreenPageLimit(5);
        mViewList = new ArrayList<>();
        // The order in which fragments are added fixes the page indexes: Home 0, Article 1,
        // Boutique 2, Question 3, Mine 4.
        mViewList.add(HomeFragment.getInstance());
        mViewList.add(ArticleFragment.getInstance());
        mViewList.add(BoutiqueFragment.getInstance());
        mViewList.add(QuestionFragment.getInstance());
        mViewList.add(MineFragment.getInstance());
        mViewPager.setAdapter(new ViewPagerAdapter(getSupportFragmentManager(), mViewList));
        mViewPager.setOffscreenPageLimit(5);
        mTabButtonGroup.setViewPager(mViewPager);
    }


    /**
     * Pushes any locally held token to TIM first, then uses one vendor channel chosen by device
     * brand: Huawei, then vivo, then any device where HeytapPushManager reports push support.
     */
    private void prepareThirdPushToken() {
        // 设置第三方推送，先从本地获取一下
        ThirdPushTokenMgr.getInstance().setPushTokenToTIM();
        // 厂商通道token的获取和上报
        if (BrandUtil.isBrandHuawei()) {
            // HmsInstanceId.getToken is a blocking call, so it runs on a new Thread rather than on
            // the main thread.
            new Thread() {
                @Override
                public void run() {
                    try {
                        // 从agcgw获取token
                        String appId = AGConnectServicesConfig.fromContext(MainActivity.this).getString("client/app_id");
                        String token = HmsInstanceId.getInstance(MainActivity.this).getToken(appId, "HCM");
                        Log.i(TAG, "huawei get token:" + token);
                        // 如果获取成功，设置给腾讯云
                        if (!StringUtils.isEmpty(token)) {
                            ThirdPushTokenMgr.getInstance().setThirdPushToken(token);
                            ThirdPushTokenMgr.getInstance().setPushTokenToTIM();
                        }
                    } catch (ApiException e) {
                        Log.e(TAG, "huawei get token failed, " + e);
                    }
                }
            }.start();

        } else if (BrandUtil.isBrandVivo()) {

            Log.i(TAG, "vivo support push: " + PushClient.getInstance(getApplicationContext()).isSupport());
            // 打开push开关
            PushClient.getInstance(getApplicationContext()).turnOnPush(new IPushActionListener() {
                @Override
                public void onStateChanged(int state) {
                    // A state of 0 is treated as success and its regId is reported; any other
                    // state is only logged.
                    if (state == 0) {
                        String regId = PushClient.getInstance(getApplicationContext()).getRegId();
                        Log.i(TAG, "vivopush open vivo push success regId = " + regId);
                        // 上报token
                        ThirdPushTokenMgr.getInstance().setThirdPushToken(regId);
                        ThirdPushTokenMgr.getInstance().setPushTokenToTIM();
                    } else {
                        Log.i(TAG, "vivopush open vivo push fail state = " + state);
                    }
                }
            });

        } else if (HeytapPushManager.isSupportPush()) {
            //创建要回调service
            OPPOPushImpl oppoPush = new OPPOPushImpl();
            //创建NotificationChannel
            oppoPush.createNotificationChannel(this);
            //注册接口
            HeytapPushManager.register(this, "", "", oppoPush);
        }
    }

    private void checkVersion() {
    }

    private void checkPermissions() {
        // Request code 100 links this request to the @PermissionSuccess and @PermissionFail
        // methods below, which share that code.
        PermissionGen.with(MainActivity.this).addRequestCode(100).permissions(
                android.Manifest.permission.READ_EXTERNAL_STORAGE,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                android.Manifest.permission.RECORD_AUDIO,
                android.Manifest.permission.CAMERA).request();
    }

    @PermissionSuccess(requestCode = 100)
    public void doSomething() {
        Log.e("MainActivity", "Contact permission is granted");
    }

    @PermissionFail(requestCode = 100)
    public void doFailSomething() {
        Log.e("MainActivity", "Contact permission is not granted");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // PermissionGen invokes the annotated methods for code 100 from this forwarded result.
        PermissionGen.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    /**
     * 保存视频时长信息
     */
    @Override
    public void getVideoDurationInfo(BaseResponses<VideoDurationBean> responses) {
        // Only a 200 response is saved under "VideoDurationBean"; other codes leave any earlier
        // saved value in place.
        if (responses.getCode() == 200) {
            SPUtil.putObject(this, "VideoDurationBean", responses.getData());
        }

    }

    @Override
    public void onBackPressed() {
        // Example: with mLastClickBackTime at 10000, a press at 11500 gives 1500, which is not
        // over 2000, so the activity closes; a press at 13000 gives 3000, so the time is stored
        // and the toast is shown.
        long curentTime = System.currentTimeMillis();
        if (curentTime - mLastClickBackTime > 2 * 1000) {
            mLastClickBackTime = curentTime;
            ToastUtils.show(R.string.main_click_next_exit);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * ThreadMode.MAIN delivers the event on the main thread, which the brightness change needs
     * because it touches the activity window.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void DayNightEvent(DayNightEvent event) {
        // "daynight" defaults to false and "ScreenBrightness" to 0; both branches apply the same
        // saved brightness.
        boolean daynight = (boolean) SPUtil.get(MainActivity.this, "daynight", false);
        int ScreenBrightness = (int) SPUtil.get(MainActivity.this, "ScreenBrightness", 0);
        if (daynight) {
            ScreenDimenUtil.setBrightness(MainActivity.this, ScreenBrightness);
        } else {
            ScreenDimenUtil.setBrightness(MainActivity.this, ScreenBrightness);
        }


    }

    @Override
    protected void onDestroy() {
        // This matches the register call in initView and stops further event delivery to the
        // destroyed activity.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

}
