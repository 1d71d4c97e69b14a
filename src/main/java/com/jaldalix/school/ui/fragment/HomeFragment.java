/*
 * Home screen that asks the presenter for the user's ordered labels and shows one ViewPager page
 * per label, with a MagicIndicator tab strip above it, and also checks whether a newer app version
 * exists. The shared items list drives the pager adapter, the tab strip and the reorder grid. It
 * is always updated in place and never reassigned. initView starts both requests. Only a
 * successful label response builds the pager and wires the "more" button. Saving a new order posts
 * a LabelEvent that this fragment also receives, and the publish popup leads to the video, article
 * and question publishing screens.
 */
package com.jaldalix.school.ui.fragment;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.trello.rxlifecycle2.android.FragmentEvent;
import com.jaldalix.school.MyAppContext;
import com.jaldalix.school.R;
import com.jaldalix.school.adapter.DragAdapter;
import com.jaldalix.school.adapter.ViewPagerHomeAdapter;
import com.jaldalix.school.bean.MenuInfoBean;
import com.jaldalix.school.bean.SysVersionBean;
import com.jaldalix.school.bean.UserInfoBean;
import com.jaldalix.school.event.LabelEvent;
import com.jaldalix.school.glide.GlideEngine;
import com.jaldalix.school.gson.StringUtils;
import com.jaldalix.school.help.ItemDragHelperCallback;
import com.jaldalix.school.install.VersionUtil;
import com.jaldalix.school.mvp.base.BaseMvpFragment;
import com.jaldalix.school.mvp.contract.HomeLabelContract;
import com.jaldalix.school.mvp.presenter.HomeLabelPresenter;
import com.jaldalix.school.net.BaseResponses;
import com.jaldalix.school.ui.activity.PublicArticleActivity;
import com.jaldalix.school.ui.activity.PublicQuestionActivity;
import com.jaldalix.school.ui.activity.PublicVideoActivity;
import com.jaldalix.school.ui.activity.SearchActivity;
import com.jaldalix.school.utils.DialogUitl;
import com.jaldalix.school.utils.DpUtil;
import com.jaldalix.school.utils.NetUtils;
import com.jaldalix.school.utils.ProgressDialogExp;
import com.jaldalix.school.utils.ScreenDimenUtil;
import com.jaldalix.school.utils.ToastUtils;
import com.jaldalix.school.widget.BotDialog;
import com.jaldalix.school.widget.DividerDecoration.MyDividerDecoration;
import com.jaldalix.school.widget.ScaleTransitionPagerTitleView;

import io.reactivex.ObservableTransformer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kr.co.namee.permissiongen.PermissionFail;
import kr.co.namee.permissiongen.PermissionGen;
import kr.co.namee.permissiongen.PermissionSuccess;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HomeFragment extends BaseMvpFragment<HomeLabelContract.View, HomeLabelContract.Presenter> implements HomeLabelContract.View, DragAdapter.MoveListener, View.OnClickListener {
    private MagicIndicator mMagicIndicator; //导航
    private ViewPager mViewPager;//滑动切换
    private TextView searchTv;
    private TextView publicTv;
    /**
     * Ordered labels, one per page and tab. The navigator adapter reads this list directly and it
     * is handed to the pager and drag adapters, so changes are made with clear/addAll rather than
     * by assigning a new list.
     */
    private List<MenuInfoBean> items = new ArrayList<>();
    private ViewPagerHomeAdapter pagerAdapter;
    private TextView btnReload;
    private FrameLayout noDataLayout;
    private LinearLayout loadFailureLayout;
    private PopupWindow popupWindow;
    private Dialog mDialog;
    /**
     * Created once, on the first opening of the reorder dialog, and kept for the fragment's
     * lifetime.
     */
    private DragAdapter adapter;
    private CommonNavigator commonNavigator;

    /**
     * 获取实例
     */
    public static HomeFragment getInstance() {
        return new HomeFragment();
    }

    @Override
    public HomeLabelContract.Presenter createPresenter() {
        return new HomeLabelPresenter(mContext);
    }

    @Override
    public void initView(View view) {
        // Registered before the label request starts, so a LabelEvent posted while loading still
        // reaches this fragment. onDestroy unregisters it.
        EventBus.getDefault().register(this);
        mMagicIndicator = view.findViewById(R.id.mMagicIndicator);
        mViewPager = view.findViewById(R.id.mViewPager);
        moreIv = view.findViewById(R.id.moreIv);
        publicTv = view.findViewById(R.id.publicTv);
        searchTv= view.findViewById(R.id.searchTv);
        btnReload= view.findViewById(R.id.btnReload);
        noDataLayout= view.findViewById(R.id.noDataLayout);
        loadFailureLayout= view.findViewById(R.id.loadFailureLayout);
        btnReload.setOnClickListener(this);
        searchTv.setOnClickListener(this);
        // Views must be looked up before these calls, because the responses change noDataLayout,
        // loadFailureLayout, mViewPager and mMagicIndicator.
        getLabel();
        initPop();
        checkVersion();
    }

    public void showLoading() {
        // Each call replaces mDialog, so hideLoading dismisses only the most recently created
        // dialog.
        mDialog= ProgressDialogExp.createProgressDialog(getContext(),"加载中");
    }

    public void hideLoading() {
        if(mDialog!=null){
            mDialog.dismiss();
        }
    }

    private void getLabel(){
        Map<String, Object> map = new HashMap<>();
        // The label order is stored per user, so the request is keyed by the current user id.
        // changSort writes the order back under the same key.
        map.put("uid", UserInfoBean.getUserId());
        getPresenter().queryUserLabelSortList(map);
    }

    /**
     * 检测版本
     */
    private void checkVersion() {
        Map<String, Object> map = new HashMap<>();
        // The version query sends the same user id, but under the key "id" instead of "uid".
        map.put("id", UserInfoBean.getUserId());
        getPresenter().querySysVersionList(map);
    }

    @Override
    public int getLayoutId() {
        return R.layout.frament_home;
    }

    @Override
    public void querySysVersionList(final BaseResponses<List<SysVersionBean>> dataBean) {
        // Only the first entry of the version list is examined, so the server must put the newest
        // version first; an empty or null data list is ignored.
        if (dataBean.getData() == null || dataBean.getData().isEmpty()) {
            return;
        }
        // A newer version is detected by comparing the server's versionNumber with the installed
        // version code. Equal or lower numbers show no dialog at all.
        if (dataBean.getData().get(0).getVersionNumber() > VersionUtil.getVersionCode()) {  //检查是否有新版本
            // Status "1" selects the forced-update dialog variant, and any other status selects
            // the optional one. Both confirm handlers do the same thing: they open the URL stored
            // in remark.
            if ("1".equals(dataBean.getData().get(0).getStatus())) { //是否需要强制更新
                //强制更新
                DialogUitl.showSimpleTipDialog1(getContext(), dataBean.getData().get(0).getVersionTitle(), dataBean.getData().get(0).getVersionCode(), dataBean.getData().get(0).getVersionContent(), new DialogUitl.SimpleCallback() {
                    @Override
                    public void onConfirmClick(Dialog dialog, String content) {
                        //更新提示
                        if (!TextUtils.isEmpty(dataBean.getData().get(0).getRemark())) {
                            // Opening the URL goes through ACTION_VIEW. If no app can handle it,
                            // startActivity throws, and the catch turns that into a toast instead
                            // of a crash.
                            try {
                                Intent intent = new Intent();
                                intent.setAction("android.intent.action.VIEW");
                                Uri content_url = Uri.parse(dataBean.getData().get(0).getRemark());
                                intent.setData(content_url);
                                startActivity(intent);
                            } catch (Exception e) {
                                ToastUtils.show("安装失败");
                            }
                        }else{
                            ToastUtils.show("下载地址无效");
                        }

                    }
                });
            } else {
                //非强制更新
                DialogUitl.showSimpleTipDialog(getContext(), dataBean.getData().get(0).getVersionTitle(), dataBean.getData().get(0).getVersionCode(), dataBean.getData().get(0).getVersionContent(), new DialogUitl.SimpleCallback() {
                    @Override
                    public void onConfirmClick(Dialog dialog, String content) {
                        //更新提示

                            if (!TextUtils.isEmpty(dataBean.getData().get(0).getRemark())) {
                                // Same steps as the forced branch: a non-empty remark is opened as
                                // a URL, and an empty one only shows a toast.
                                try {
                                    Intent intent = new Intent();
                                    intent.setAction("android.intent.action.VIEW");
                                    Uri content_url = Uri.parse(dataBean.getData().get(0).getRemark());
                                    intent.setData(content_url);
                                    startActivity(intent);
                                } catch (Exception e) {
                                    ToastUtils.show("安装失败");
                                }
                            }else{
                                ToastUtils.show("下载地址无效");
                            }

                    }
                });
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The visibility change is passed on to the page the pager is currently showing. Before
        // the first successful label load pagerAdapter is null, so nothing is forwarded.
        if (getUserVisibleHint()) {
            onVisible();
        } else {
            onInvisible();
        }
    }

    private void onVisible() {
        if (pagerAdapter != null) {
            pagerAdapter.setUserVisibleHint(mViewPager.getCurrentItem(), true);
        }
    }

    private void onInvisible() {
        if (pagerAdapter != null) {
            pagerAdapter.setUserVisibleHint(mViewPager.getCurrentItem(), false);
        }
    }
    private ImageView moreIv;
    private BotDialog dialog;
    private void initPop() {
        // Tapping publicTv toggles the publish popup built in showPop.
        publicTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPop();
            }
        });
    }

    private void showPop() {
        // The popup is inflated and configured only on the first tap. Later taps reuse it and just
        // toggle between showing and dismissing it.
        if (popupWindow == null) {
            View popupView = getLayoutInflater().inflate(R.layout.pop_public_layout, null);
            // Fixed size of 168 by 148 dp, converted to pixels because PopupWindow takes pixel
            // sizes.
            popupWindow = new PopupWindow(popupView, DpUtil.dp2px(168), DpUtil.dp2px(148));

            popupWindow.setOutsideTouchable(true);
            popupWindow.setFocusable(true);
            // Focusable and outside-touchable with a transparent background drawable, so a tap
            // outside the popup or the back key closes it.
            popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
            TextView videoTv = popupView.findViewById(R.id.videoTv);
            TextView articleTv = popupView.findViewById(R.id.articleTv);
            TextView questionTv = popupView.findViewById(R.id.questionTv);
            videoTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // A video cannot be picked straight away. The storage and camera permissions
                    // are requested first, and the picker opens only from the success callback.
                    checkPermissions();
                    popupWindow.dismiss();
                }
            });
            articleTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //跳转文章发布页面
                    PublicArticleActivity.forward(getContext());
                    popupWindow.dismiss();
                }
            });
            questionTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //跳转傻问界面
                    PublicQuestionActivity.forward(getContext());
                    popupWindow.dismiss();
                }
            });
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    popupWindow.dismiss();
                }
            });
            //显示在下面一点
            popupWindow.showAsDropDown(publicTv, 0, -10);
        } else {
            if (popupWindow.isShowing()) {
                popupWindow.dismiss();
            } else {
                popupWindow.showAsDropDown(publicTv, 0, -10);
            }
        }

    }

    /**
     * 检查权限
     */
    private void checkPermissions() {
        // Request code 100 must match the code on the @PermissionSuccess and @PermissionFail
        // methods below. Otherwise neither callback runs.
        PermissionGen.with(this)
                .addRequestCode(100)
                .permissions(
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.CAMERA
                )
                .request();
    }


    @PermissionSuccess(requestCode = 100)
    public void doSomething() {
        // Runs only once all three requested permissions are granted.
        showSelectVideo();
    }

    /**
     * 跳转选择视频
     */
    private void showSelectVideo() {
        // The result comes back through onActivityResult under PictureConfig.CHOOSE_REQUEST,
        // because forResult is called on this fragment.
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofVideo())
                .imageEngine(GlideEngine.createGlideEngine())
                .videoMinSecond(0)
                .videoMaxSecond(900)
                .selectionMode(PictureConfig.SINGLE)// 多选 or 单选
                .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)// 设置相册Activity方向，不设置默认使用系统
                .isCamera(false)
                .isWeChatStyle(true)// 是否开启微信图片选择风格
                .forResult(PictureConfig.CHOOSE_REQUEST);
    }

    @PermissionFail(requestCode = 100)
    public void doFailSomething() {
        // A denied permission is only logged. The picker stays closed and the user is told
        // nothing.
        Log.e("MainActivity", "Contact permission is not granted");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed picker returns without doing anything.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        if (requestCode == PictureConfig.CHOOSE_REQUEST) {
            // Single selection mode was requested, so the first entry is the chosen video. It is
            // passed to the video publishing screen.
            List<LocalMedia> result = PictureSelector.obtainMultipleResult(data);
            PublicVideoActivity.forward(getContext(), result.get(0));
        }
    }


    private void initBotDialog() {
        // Wired only after labels have loaded successfully, so the reorder dialog cannot open
        // while items is still empty. A reload replaces the listener with an equivalent one.
        moreIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialog();
            }
        });
    }

    private void showDialog() {
        // The full-screen dialog and its grid are built once. Later opens just show it again, so
        // the grid keeps its adapter and drag helper.
        if (dialog == null) {
            dialog = new BotDialog(mContext, R.layout.more_layout, R.style.CustomFullDialog, true, true, ScreenDimenUtil.getInstance().getScreenWdiths(mContext), ScreenDimenUtil.getInstance().getScreenHeights(mContext));
            dialog.getView().findViewById(R.id.backBtn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Closing through the back button is what saves the order. The dialog is
                    // dismissed, then changSort sends the current order of items to the server.
                    dialog.dismiss();
                    changSort();
                }
            });

            RecyclerView mRec = dialog.getView().findViewById(R.id.mRec);
            // The labels are laid out four per row, so for example eight labels fill two rows.
            mRec.setLayoutManager(new GridLayoutManager(mContext, 4));
            mRec.addItemDecoration(new MyDividerDecoration(mContext));
            ItemDragHelperCallback callback = new ItemDragHelperCallback() {
                @Override
                public boolean isLongPressDragEnabled() {
                    // Long-press dragging is turned off. A drag starts only when the adapter uses
                    // the helper passed to it through setCallback.
                    return false;
                }
            };
            ItemTouchHelper helper = new ItemTouchHelper(callback);
            helper.attachToRecyclerView(mRec);
            if (adapter == null) {
                // The drag adapter receives the same items list that feeds the pager and tabs.
                // After a move, onItemMove refreshes both views.
                adapter = new DragAdapter(mContext, items);
                adapter.setMoveListener(this);
                adapter.setCallback(helper);
                mRec.setAdapter(adapter);
            }
            dialog.show();
        } else {
            dialog.show();
        }
    }

    //修改排序
    private void changSort(){
        Map<String, Object> map = new HashMap<>();
        // The ids follow the current tab order. For example, items ordered as labels 3, 1, 2
        // produce those three ids in that order, joined by StringUtils.listToString.
        List<String> labelId=new ArrayList<>();
        for(MenuInfoBean bean:items){
            labelId.add(String.valueOf(bean.getLabelId()));
        }
        map.put("uid", UserInfoBean.getUserId());
        map.put("labelId", StringUtils.listToString(labelId));
        getPresenter().saveUserLabelSort(map);
    }
    @Override
    public void saveUserLabelSort(BaseResponses dataBean) {
        // the other label tabs take the new order; a copy, as each handler clears its own list first
        if (dataBean.getCode() == 200) {
            EventBus.getDefault().post(new LabelEvent(true, new ArrayList<>(items)));
        }
    }

    /**
     * 初始化tabLayout布局
     */
    private void initViewPager() {
        // A new pager adapter is built on every successful label load, which replaces the pages
        // that were there before.
        pagerAdapter = new ViewPagerHomeAdapter(getFragmentManager(), items);
        //关联ViewPager的适配器
        if (mViewPager == null) {
            Log.e("111","为空");
            return;
        }
        mViewPager.setAdapter(pagerAdapter);

        commonNavigator = new CommonNavigator(mContext);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // A null list counts as zero tabs, so the strip renders empty instead of throwing.
                return items == null ? 0 : items.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                SimplePagerTitleView simplePagerTitleView = new ScaleTransitionPagerTitleView(context);
                simplePagerTitleView.setNormalColor(ContextCompat.getColor(mContext, R.color.color_333333));
                simplePagerTitleView.setSelectedColor(ContextCompat.getColor(mContext, R.color.color_4659A7));
                simplePagerTitleView.setText(items.get(index).getDdName());
                simplePagerTitleView.setTextSize(18);
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Tapping a tab moves the pager to the page at the same index.
                        // ViewPagerHelper then moves the indicator to follow.
                        mViewPager.setCurrentItem(index);
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // MODE_EXACTLY draws the indicator at the fixed 15 dp width instead of stretching
                // it to the title width. The line is 3 dp high with 2 dp rounded corners.
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setLineWidth(DpUtil.dp2px(15));
                indicator.setLineHeight(DpUtil.dp2px(3));
                indicator.setRoundRadius(DpUtil.dp2px(2));
                indicator.setColors(ContextCompat.getColor(mContext, R.color.color_4659A7));
                return indicator;
            }

        });

        mMagicIndicator.setNavigator(commonNavigator);

        //滑动切换viewpager时，mMagicIndicator与ViewPager关联起来
        ViewPagerHelper.bind(mMagicIndicator, mViewPager);
        // The second tab opens first, without a scroll animation. ViewPager clamps the index, so a
        // single label shows page 0.
        mViewPager.setCurrentItem(1,false);
    }

    /**
     * 初始标题
     */
    private void initTitle() {
        items.add(new MenuInfoBean(1, "关注"));
        items.add(new MenuInfoBean(2, "推荐"));
        items.add(new MenuInfoBean(3, "青年文学"));
        items.add(new MenuInfoBean(4, "编程语言"));
        items.add(new MenuInfoBean(5, "新概念英语"));
        items.add(new MenuInfoBean(6, "青年文学杂志"));
        items.add(new MenuInfoBean(7, "研究生留学"));
        items.add(new MenuInfoBean(8, "财会金融"));
    }

    @Override
    public void queryUserLabelSortList(BaseResponses<List<MenuInfoBean>> listBaseResponses) {
        // Only code 200 with non-null data counts as success. An empty list is still accepted and
        // produces zero tabs. Any other code changes nothing on screen.
        if(listBaseResponses.getCode()==200){
            if(listBaseResponses.getData()!=null){
                noDataLayout.setVisibility(View.GONE);
                loadFailureLayout.setVisibility(View.GONE);
                // The server order replaces the current contents of the shared list before the
                // pager, tabs and dialog wiring are rebuilt from it.
                items.clear();
                items.addAll(listBaseResponses.getData());
                initViewPager();
                initBotDialog();
            }
        }
    }

    @Override
    public void error(String message) {
        // With a network connection the failure is shown as "no data". Without one,
        // loadFailureLayout is shown. Its reload button calls getLabel again through onClick.
        if (NetUtils.isNetworkConnected(MyAppContext.instance())) {
            //有wifi或者移动数据
            noDataLayout.setVisibility(View.VISIBLE);
            loadFailureLayout.setVisibility(View.GONE);
        } else {
            //加载失败
            noDataLayout.setVisibility(View.GONE);
            loadFailureLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public <T> ObservableTransformer<T, T> bindLifecycle() {
        // Presenter requests are tied to this fragment's DESTROY event, so responses that arrive
        // after destruction are not delivered to the view methods above.
        return bindUntilEvent(FragmentEvent.DESTROY);
    }

    @Override
    public HomeLabelContract.View createView() {
        return this;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void LabelEvent(LabelEvent event) {
        // Events with isChange false are ignored. This fragment also receives its own post from
        // saveUserLabelSort and refills items from the copy carried in the event.
        if(event.isChange){
            items.clear();
            items.addAll(event.mItems);
            // The pager and navigator may not exist yet; an event that arrives before the
            // first successful label load only updates items.
            if (pagerAdapter != null && commonNavigator != null) {
                pagerAdapter.notifyDataSetChanged();
                commonNavigator.notifyDataSetChanged();
            }
        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Paired with the registration in initView, so the bus holds no reference to the fragment
        // after it is destroyed.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onItemMove(List<MenuInfoBean> mDatas) {
        // The list passed in is not used. Both views are redrawn from items, so tabs and pages
        // follow the order shown in the reorder grid. This is only reachable after initViewPager,
        // because the grid is wired after it.
        pagerAdapter.notifyDataSetChanged();
        commonNavigator.notifyDataSetChanged();
    }
    private int getToPosition(List<MenuInfoBean> mDatas) {
        MenuInfoBean tabEntityClothe = items.get(commonNavigator.getNavigatorHelper().getCurrentIndex());
        int targetPosition = 0;
        for (int i = 0; i < mDatas.size(); i++) {
            if (tabEntityClothe.getDdName().equals(mDatas.get(i).getDdName())) {
                targetPosition = i;
                break;
            }
        }
        items.clear();
        items.addAll(mDatas);
        return targetPosition;
    }
    @Override
    public void onClick(View v) {
        // btnReload repeats the label request. searchTv opens search. Any other view id is
        // ignored.
        switch (v.getId()) {
            case R.id.btnReload://重新加载
                getLabel();
                break;
            case R.id.searchTv://搜索
                SearchActivity.forward(getContext());
                break;
        }
    }
}
