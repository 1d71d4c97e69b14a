/*
 * Loads the user's ordered article labels and shows them as tabs in a ViewPager, with a
 * MagicIndicator title bar, a drag-to-reorder dialog, search and a publish menu. getLabel asks the
 * presenter for the labels, and a successful reply fills the shared items list, builds the pager
 * and navigator and enables the reorder button. Closing the reorder dialog saves the new order. A
 * successful save posts a LabelEvent, which every registered handler, this one included, uses to
 * refresh its tabs. The publish popup opens the article or question publishers directly. The video
 * path first asks for storage and camera permissions, then opens a single-video picker and passes
 * the chosen file on.
 */
package com.jaldalix.school.ui.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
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
import com.jaldalix.school.adapter.ViewPagerArticleAdapter;
import com.jaldalix.school.bean.MenuInfoBean;
import com.jaldalix.school.bean.SysVersionBean;
import com.jaldalix.school.bean.UserInfoBean;
import com.jaldalix.school.event.LabelEvent;
import com.jaldalix.school.glide.GlideEngine;
import com.jaldalix.school.gson.StringUtils;
import com.jaldalix.school.help.ItemDragHelperCallback;
import com.jaldalix.school.mvp.base.BaseMvpFragment;
import com.jaldalix.school.mvp.contract.HomeLabelContract;
import com.jaldalix.school.mvp.presenter.HomeLabelPresenter;
import com.jaldalix.school.net.BaseResponses;
import com.jaldalix.school.ui.activity.PublicArticleActivity;
import com.jaldalix.school.ui.activity.PublicQuestionActivity;
import com.jaldalix.school.ui.activity.PublicVideoActivity;
import com.jaldalix.school.ui.activity.SearchActivity;
import com.jaldalix.school.utils.DpUtil;
import com.jaldalix.school.utils.NetUtils;
import com.jaldalix.school.utils.ScreenDimenUtil;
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

public class ArticleFragment extends BaseMvpFragment<HomeLabelContract.View, HomeLabelContract.Presenter> implements HomeLabelContract.View, DragAdapter.MoveListener, View.OnClickListener {
    private FrameLayout noDataLayout;
    private LinearLayout loadFailureLayout;
    private TextView btnReload;
    private DragAdapter adapter;
    private BotDialog dialog;
    private MagicIndicator mMagicIndicator;
    private CommonNavigator commonNavigator;
    private ViewPager mViewPager;
    private ViewPagerArticleAdapter pagerAdapter;
    /**
     * Shared by the pager adapter, the navigator callbacks, DragAdapter and changSort; it is
     * changed in place, never replaced, so each of them always sees the current order.
     */
    private List<MenuInfoBean> items = new ArrayList<>();
    private List<String> lists = new ArrayList<>();
    private ImageView moreIv;
    private TextView publicTv, searchTv;
    /**
     * Built on the first showPop call and reused after that.
     */
    private PopupWindow popupWindow;

    public static ArticleFragment getInstance() {
        ArticleFragment mFindFragment = new ArticleFragment();
        return mFindFragment;
    }

    @Override
    public HomeLabelContract.Presenter createPresenter() {
        return new HomeLabelPresenter(mContext);
    }

    @Override
    public HomeLabelContract.View createView() {
        return this;
    }

    @Override
    public int getLayoutId() {
        return R.layout.frament_article;
    }

    @Override
    public void initView(View view) {
        // Registered so this fragment receives LabelEvent, including the one it posts itself after
        // saving the order.
        EventBus.getDefault().register(this);
        mMagicIndicator = (MagicIndicator) view.findViewById(R.id.mMagicIndicator);
        mViewPager = (ViewPager) view.findViewById(R.id.mViewPager);
        moreIv = (ImageView) view.findViewById(R.id.moreIv);
        publicTv = (TextView) view.findViewById(R.id.publicTv);
        searchTv = (TextView) view.findViewById(R.id.searchTv);
        btnReload = (TextView) view.findViewById(R.id.btnReload);
        noDataLayout = (FrameLayout) view.findViewById(R.id.noDataLayout);
        loadFailureLayout = (LinearLayout) view.findViewById(R.id.loadFailureLayout);
        btnReload.setOnClickListener(this);
        searchTv.setOnClickListener(this);
        // Only the publish button is wired here; the reorder button gets its listener in
        // initBotDialog after labels arrive, so the dialog can't open on an empty list.
        initPop();
        // The reply comes to queryUserLabelSortList or error.
        getLabel();
    }

    private void initPop() {
        publicTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPop();
            }
        });
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (getUserVisibleHint()) {
            onVisible();
        } else {
            onInvisible();
        }
    }

    /**
     * 通知当前页可见
     */
    private void onVisible() {
        if (pagerAdapter != null) {
            pagerAdapter.setUserVisibleHint(mViewPager.getCurrentItem(), true);
        }
    }

    private void getLabel() {
        Map<String, Object> map = new HashMap<>();
        map.put("uid", UserInfoBean.getUserId());
        // The label list is requested for the current user id only.
        getPresenter().queryUserLabelSortList(map);
    }

    /**
     * 通知当前页不可见
     */
    private void onInvisible() {
        if (pagerAdapter != null) {
            pagerAdapter.setUserVisibleHint(mViewPager.getCurrentItem(), false);
        }
    }

    private void initBotDialog() {
        moreIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialog();
            }
        });
    }

    private void showDialog() {
        // The dialog and its adapter are built once and reused; DragAdapter holds the same items
        // list, so drags reorder items, which onItemMove hands to the pager.
        if (dialog == null) {
            dialog = new BotDialog(mContext,
                    R.layout.more_layout,
                    R.style.CustomFullDialog,
                    true,
                    true,
                    ScreenDimenUtil.getInstance().getScreenWdiths(mContext),
                    ScreenDimenUtil.getInstance().getScreenHeights(mContext));

            dialog.getView().findViewById(R.id.backBtn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    changSort();
                }
            });
            RecyclerView rc = dialog.getView().findViewById(R.id.mRec);
            // Labels are laid out four to a row in the reorder dialog.
            rc.setLayoutManager(new GridLayoutManager(mContext, 4));
            rc.addItemDecoration(new MyDividerDecoration(mContext));
            // Long-press drag is switched off, so drags only start when DragAdapter uses the
            // helper it is given through setCallback.
            ItemDragHelperCallback callback = new ItemDragHelperCallback() {
                @Override
                public boolean isLongPressDragEnabled() {
                    return false;
                }
            };
            ItemTouchHelper helper = new ItemTouchHelper(callback);
            helper.attachToRecyclerView(rc);
            if (adapter == null) {
                adapter = new DragAdapter(mContext, items);
                adapter.setMoveListener(this);
                adapter.setCallback(helper);
                rc.setAdapter(adapter);
            }
            dialog.show();
        } else {
            dialog.show();
        }
    }

    /**
     * Runs when backBtn closes the dialog and sends the label ids in the current items order, e.g.
     * labels 3, 1, 2 become the list "3", "1", "2" joined by StringUtils.listToString.
     */
    private void changSort() {
        Map<String, Object> params = new HashMap<>();
        List<String> l = new ArrayList<>();
        for (MenuInfoBean m : items) {
            l.add(String.valueOf(m.getLabelId()));
        }
        params.put("uid", UserInfoBean.getUserId());
        params.put("labelId", StringUtils.listToString(l));
        getPresenter().saveUserLabelSort(params);
    }

    private void initViewPager() {
        // Each successful label load builds a new pager adapter and navigator over the same items
        // list.
        pagerAdapter = new ViewPagerArticleAdapter(getChildFragmentManager(), items);
        mViewPager.setAdapter(pagerAdapter);
        commonNavigator = new CommonNavigator(mContext);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // The navigator calls getCount and getTitleView again on each
                // notifyDataSetChanged, so reordered or replaced items show up in the title bar.
                return items == null ? 0 : items.size();
            }

            @Override
            public IPagerTitleView getTitleView(final Context context, final int index) {
                SimplePagerTitleView simplePagerTitleView = new ScaleTransitionPagerTitleView(context);
                simplePagerTitleView.setNormalColor(ContextCompat.getColor(mContext, R.color.color_333333));
                simplePagerTitleView.setSelectedColor(ContextCompat.getColor(mContext, R.color.color_4659A7));
                simplePagerTitleView.setText(items.get(index).getDdName());
                simplePagerTitleView.setTextSize(18);
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A tap on a title jumps to its page; ViewPagerHelper.bind below keeps the
                        // indicator in step with swipes.
                        mViewPager.setCurrentItem(index);
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                // Fixed line of 15 dp by 3 dp with 2 dp rounded corners, in the selected-title
                // color.
                indicator.setLineWidth(DpUtil.dp2px(15));
                indicator.setLineHeight(DpUtil.dp2px(3));
                indicator.setRoundRadius(DpUtil.dp2px(2));
                indicator.setColors(ContextCompat.getColor(mContext, R.color.color_4659A7));
                return indicator;
            }
        });
        mMagicIndicator.setNavigator(commonNavigator);
        ViewPagerHelper.bind(mMagicIndicator, mViewPager);
        // Opens on the second tab without animation; ViewPager clamps the index when there are
        // fewer tabs.
        mViewPager.setCurrentItem(1, false);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void LabelEvent(LabelEvent event) {
        // Events with isChange false are ignored.
        if (event.isChange) {
            // pagerAdapter and commonNavigator are null until labels have loaded, so an event
            // before then only updates items.
            items.clear();
            items.addAll(event.mItems);
            if (pagerAdapter != null && commonNavigator != null) {
                pagerAdapter.setNewData(items);
                commonNavigator.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void querySysVersionList(BaseResponses<List<SysVersionBean>> bean) {
    }

    @Override
    public void saveUserLabelSort(BaseResponses bean) {
        // the other label tabs take the new order; a copy, as each handler clears its own list first
        if (bean.getCode() == 200) {
            EventBus.getDefault().post(new LabelEvent(true, new ArrayList<>(items)));
        }
    }

    @Override
    public void queryUserLabelSortList(BaseResponses<List<MenuInfoBean>> bean) {
        // Only code 200 with a non-null list does anything; other replies leave the current
        // layouts as they are.
        if (bean.getCode() == 200) {
            if (bean.getData() != null) {
                items.clear();
                items.addAll(bean.getData());
                noDataLayout.setVisibility(View.GONE);
                loadFailureLayout.setVisibility(View.GONE);
                initViewPager();
                // The reorder button becomes active only now that items holds the loaded labels.
                initBotDialog();
            }
        }
    }

    @Override
    public void error(String msg) {
        // With a network connection the failure is shown as no data; without one the load-failure
        // layout with the reload button is shown.
        if (NetUtils.isNetworkConnected(MyAppContext.instance())) {
            noDataLayout.setVisibility(View.VISIBLE);
            loadFailureLayout.setVisibility(View.GONE);
        } else {
            noDataLayout.setVisibility(View.GONE);
            loadFailureLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public <T> ObservableTransformer<T, T> bindLifecycle() {
        // Presenter streams stop at DESTROY, so replies arriving later never touch the released
        // views.
        return bindUntilEvent(FragmentEvent.DESTROY);
    }

    @Override
    public void onItemMove(List<MenuInfoBean> mItems) {
        /**标签顺序变化后刷新指示器和页面*/
        commonNavigator.notifyDataSetChanged();
        pagerAdapter.setNewData(items);
    }

    private void showPop() {
        // The first tap builds and shows the popup; later taps close it if it is open or show it
        // again.
        if (popupWindow == null) {
            View view = getLayoutInflater().inflate(R.layout.pop_public_layout, null);
            // Fixed popup size of 168 by 148 dp.
            popupWindow = new PopupWindow(view, DpUtil.dp2px(168), DpUtil.dp2px(148));
            popupWindow.setOutsideTouchable(true);//点击窗口外部popWindow消失
            popupWindow.setFocusable(true);
            // A transparent background is set so the popup shows no frame of its own and touches
            // outside it close it.
            popupWindow.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            TextView videoTv = view.findViewById(R.id.videoTv);
            TextView articleTv = view.findViewById(R.id.articleTv);
            TextView questionTv = view.findViewById(R.id.questionTv);
            videoTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Picking a video needs permissions first; the picker opens only from
                    // doSomething once they are granted.
                    checkPermissions();
                    popupWindow.dismiss();
                }
            });
            articleTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PublicArticleActivity.forward(getContext());
                    popupWindow.dismiss();
                }
            });
            questionTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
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
            // Shown below the publish button, moved up by 10 pixels.
            popupWindow.showAsDropDown(publicTv, 0, -10);
        } else if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        } else {
            popupWindow.showAsDropDown(publicTv, 0, -10);
        }
    }

    /**
     * 校验权限
     */
    private void checkPermissions() {
        // Request code 100 must match the PermissionSuccess and PermissionFail annotations below,
        // or neither handler runs.
        PermissionGen.with(this)
                .addRequestCode(100)
                .permissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.CAMERA)
                .request();
    }

    @PermissionSuccess(requestCode = 100)
    public void doSomething() {
        // Called by PermissionGen when all three permissions are granted for request 100.
        showSelectVideo();
    }

    /**
     * 选择视频
     */
    private void showSelectVideo() {
        // The request code 188 set by forResult is the one onActivityResult checks.
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofVideo())
                .imageEngine(GlideEngine.createGlideEngine())// 外部传入图片加载引擎，必传项
                .selectionMode(PictureConfig.SINGLE) //PictureConfig.SINGLE：单选  PictureConfig.MULTIPLE：多选
                .isCamera(false)
                .isWeChatStyle(true)  //仿微信风格
                .forResult(188);
    }

    @PermissionFail(requestCode = 100)
    public void doFailSomething() {
        // A denial only logs; nothing is shown to the user.
        Log.e("MainActivity", "Contact permission is not granted");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are dropped before the request code is checked.
        if (resultCode != Activity.RESULT_OK) return;
        if (requestCode == 188) {
            List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
            // Single selection mode means the first entry is the one chosen video.
            PublicVideoActivity.forward(getContext(), selectList.get(0));
        }
    }

    @Override
    public void onClick(View v) {
        // Reload asks for the labels again; the search button opens SearchActivity.
        switch (v.getId()) {
            case R.id.btnReload:
                getLabel();
                break;
            case R.id.searchTv:
                SearchActivity.forward(getContext());
                break;
        }
    }
}
