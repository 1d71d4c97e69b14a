/*
 * Loads the current user's label list through the presenter and, on a code-200 reply with data,
 * copies it into items, hides both placeholder layouts and builds the pager, the tab strip and the
 * "more" button that opens the reorder dialog. After that the labels change in place, either from
 * a LabelEvent or from a drag in the dialog, and each change hands items to the pager adapter and
 * redraws the navigator. Visibility changes of this fragment are passed to the page currently
 * shown. A failed request shows the no-data or the load-failure layout depending on the network,
 * and btnReload runs the request again.
 */
package com.jaldalix.school.ui.fragment;

import android.content.Context;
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

import com.trello.rxlifecycle2.android.FragmentEvent;
import com.jaldalix.school.MyAppContext;
import com.jaldalix.school.R;
import com.jaldalix.school.adapter.DragAdapter;
import com.jaldalix.school.adapter.ViewPagerQuestionAdapter;
import com.jaldalix.school.bean.MenuInfoBean;
import com.jaldalix.school.bean.SysVersionBean;
import com.jaldalix.school.bean.UserInfoBean;
import com.jaldalix.school.event.LabelEvent;
import com.jaldalix.school.help.ItemDragHelperCallback;
import com.jaldalix.school.mvp.base.BaseMvpLazyFragment;
import com.jaldalix.school.mvp.contract.HomeLabelContract;
import com.jaldalix.school.mvp.presenter.HomeLabelPresenter;
import com.jaldalix.school.net.BaseResponses;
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

/**
 * Hosts one ViewPager page per label in items, with a MagicIndicator tab strip above it and a
 * bottom dialog that lets the user reorder labels by drag. The navigator and DragAdapter take the
 * same items list, so it is changed in place and never replaced; the pager adapter keeps its own
 * copy, which setNewData refreshes.
 */
public class QuestionChildFragment extends BaseMvpLazyFragment<HomeLabelContract.View, HomeLabelContract.Presenter>
        implements HomeLabelContract.View, DragAdapter.MoveListener, View.OnClickListener {

    private MagicIndicator mMagicIndicator;
    private ViewPager mViewPager;

    /**
     * Shared with the navigator's getCount and DragAdapter; reassigning the field
     * instead of clear and addAll would leave those holding the old list.
     */
    private List<MenuInfoBean> items = new ArrayList<>();
    private ViewPagerQuestionAdapter pagerAdapter;
    private ImageView moreIv;
    private List<MenuInfoBean> mViewList;
    private List<String> lists = new ArrayList<>();
    private PopupWindow popupWindow;


    /**
     * Built on the first showDialog and kept, so later openings reuse the same dialog and its
     * RecyclerView.
     */
    private BotDialog dialog;

    /**
     * Created once, inside the first showDialog, around the shared items list.
     */
    private DragAdapter adapter;

    private FrameLayout noDataLayout;
    private LinearLayout loadFailureLayout;
    private TextView btnReload;
    private CommonNavigator commonNavigator;


    /**
     * Takes no arguments; the label list comes from the request made in initData.
     */
    public static QuestionChildFragment getInstance() {
        QuestionChildFragment fragmentHomeWork = new QuestionChildFragment();
        return fragmentHomeWork;
    }

    @Override
    public HomeLabelContract.Presenter createPresenter() {
        return new HomeLabelPresenter(getContext());
    }


    @Override
    public HomeLabelContract.View createView() {
        return this;
    }

    @Override
    public int getLayoutId() {
        return R.layout.frament_question_child;
    }

    @Override
    protected void setDefaultFragmentTitle(String title) {

    }

    @Override
    public void initView(View view) {
        // Registered here and unregistered in onDestroy, so LabelEvent reaches this fragment
        // between those two calls.
        EventBus.getDefault().register(this);
        mMagicIndicator = view.findViewById(R.id.mMagicIndicator);
        mViewPager = view.findViewById(R.id.mViewPager);
        moreIv = view.findViewById(R.id.moreIv);
        Log.e("QuestionChildFragment", "initView");
        noDataLayout = view.findViewById(R.id.noDataLayout);
        loadFailureLayout = view.findViewById(R.id.loadFailureLayout);
        btnReload = view.findViewById(R.id.btnReload);
        // The reload button routes through onClick, which repeats initData.
        btnReload.setOnClickListener(this);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Every hint change goes to onVisible or onInvisible, which forward it to the current
        // page.
        if (getUserVisibleHint()) {
            onVisible();
        } else {
            onInvisible();
        }
    }


    @Override
    protected void onVisible() {
        super.onVisible();
        // pagerAdapter stays null until the first successful label reply, so visibility changes
        // before then reach no page.
        if (pagerAdapter != null) {
            pagerAdapter.setUserVisibleHint(mViewPager.getCurrentItem(), true);
        }
    }

    @Override
    protected void onInvisible() {
        super.onInvisible();
        if (pagerAdapter != null) {
            pagerAdapter.setUserVisibleHint(mViewPager.getCurrentItem(), false);
        }
    }


    @Override
    protected void initData() {
        Log.e("QuestionChildFragment", "initData");
        // Only the user id is sent; the answer arrives in queryUserLabelSortList, or in error on
        // failure.
        Map<String, Object> map = new HashMap();
        map.put("uid", UserInfoBean.getUserId());
        getPresenter().queryUserLabelSortList(map);
    }


    private void initBotDialog() {
        // This listener is set only after labels have loaded, so tapping moreIv does nothing
        // before that.
        moreIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialog();
            }
        });
    }

    private void showDialog() {
        // The dialog and its list are built once; later calls only show it again.
        if (dialog == null) {
            dialog = new BotDialog(mContext, R.layout.more_layout, true, true,
                    ScreenDimenUtil.getInstance().getScreenWdiths(mContext), ScreenDimenUtil.getInstance().getScreenHeights(mContext));
            dialog.getView().findViewById(R.id.backBtn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
            RecyclerView recyclerView = dialog.getView().findViewById(R.id.mRec);
            recyclerView.setLayoutManager(new GridLayoutManager(mContext, 4));
            final MyDividerDecoration divider = new MyDividerDecoration(mContext);
            recyclerView.addItemDecoration(divider);

            // Long-press drag is turned off, so a drag can only start where DragAdapter uses the
            // helper it gets through setCallback.
            ItemTouchHelper.Callback callback = new ItemDragHelperCallback() {
                @Override
                public boolean isLongPressDragEnabled() {
                    return false;
                }
            };
            ItemTouchHelper helper = new ItemTouchHelper(callback);
            helper.attachToRecyclerView(recyclerView);
            // DragAdapter gets the same items list, so a drag reorders items directly and
            // onItemMove hands the new order to the pager.
            if (adapter == null) {
                adapter = new DragAdapter(mContext, items);
                adapter.setMoveListener(this);
                adapter.setCallback(helper);
                recyclerView.setAdapter(adapter);
            }

            dialog.show();
        } else {
            dialog.show();
        }
    }


    private void initViewPager() {
        // Each call makes a new pager adapter and a new navigator, so a second successful reply
        // rebuilds both around the same items list.
        pagerAdapter = new ViewPagerQuestionAdapter(getChildFragmentManager(), items);
        mViewPager.setAdapter(pagerAdapter);
        //---------------------------------导航栏设置-------------------------------//
        commonNavigator = new CommonNavigator(mContext);
        // The navigator reads items live, so after items changes it needs notifyDataSetChanged to
        // rebuild its titles.
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return items == null ? 0 : items.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                SimplePagerTitleView commonPagerTitleView = new ScaleTransitionPagerTitleView(context);
                //配置颜色
                commonPagerTitleView.setNormalColor(ContextCompat.getColor(mContext, R.color.color_333333));
                commonPagerTitleView.setSelectedColor(ContextCompat.getColor(mContext, R.color.color_4659A7));
                // The title text is read when the view is built; a reorder shows up only after the
                // navigator is told to rebuild.
                commonPagerTitleView.setText(items.get(index).getDdName());
                commonPagerTitleView.setTextSize(18);

                commonPagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // A tab tap moves the pager; the bind below carries pager moves back to
                        // the strip.
                        mViewPager.setCurrentItem(index);
                    }
                });

                return commonPagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setLineWidth(DpUtil.dp2px(15));
                indicator.setLineHeight(DpUtil.dp2px(3));
                indicator.setRoundRadius(DpUtil.dp2px(2));
                indicator.setColors(ContextCompat.getColor(mContext, R.color.color_4659A7));
                return indicator;
            }
        });

        mMagicIndicator.setNavigator(commonNavigator);
        // Forwards the pager's scroll and selection to the indicator so the line and title scaling
        // follow swipes.
        ViewPagerHelper.bind(mMagicIndicator, mViewPager);

        //默认选中第二个标签
        mViewPager.setCurrentItem(1, false);
    }

    private void initTitle() {

    }

    @Override
    public void queryUserLabelSortList(BaseResponses<List<MenuInfoBean>> httpData) {
        // Any other code, or a null data list, leaves the views and items as they were.
        if (httpData.getCode() == 200 && httpData.getData() != null) {
            items.clear();
            items.addAll(httpData.getData());
            // Clears whatever placeholder an earlier error showed.
            noDataLayout.setVisibility(View.GONE);
            loadFailureLayout.setVisibility(View.GONE);
            // items is filled before this call because the navigator's getCount and the pager
            // adapter both read it.
            initViewPager();
            initBotDialog();
        }
    }

    @Override
    public void querySysVersionList(BaseResponses<List<SysVersionBean>> httpData) {

    }

    @Override
    public void saveUserLabelSort(BaseResponses httpData) {

    }

    @Override
    public void error(String msg) {
        //判断网络
        if (NetUtils.isNetworkConnected(MyAppContext.instance())) {
            // The request failed while online, so the empty layout is shown instead of the
            // load-failure layout.
            noDataLayout.setVisibility(View.VISIBLE);
            loadFailureLayout.setVisibility(View.GONE);
        } else {
            noDataLayout.setVisibility(View.GONE);
            loadFailureLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public <T> ObservableTransformer<T, T> bindLifecycle() {
        // Requests are tied to the fragment's DESTROY event, so replies after that do not reach
        // these callbacks.
        return bindUntilEvent(FragmentEvent.DESTROY);
    }


    // Called when a LabelEvent is posted
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void LabelEvent(LabelEvent event) {
        // Replaces the labels in place and notifies both views; pagerAdapter and commonNavigator
        // are null until the first label reply, so an earlier event only updates items.
        if (event.isChange) {
            // The event's list is copied in rather than assigned, keeping the navigator and
            // DragAdapter on the same list.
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
        // Matches the registration in initView.
        EventBus.getDefault().unregister(this);
    }


    @Override
    public void onItemMove(List<MenuInfoBean> mItems) {
        // items has already been reordered by DragAdapter through the shared list; the pager
        // holds its own copy, so it is handed the new order.
        pagerAdapter.setNewData(items);
        // Titles are rebuilt from items, which the drag has already reordered.
        commonNavigator.notifyDataSetChanged();
    }

    /**
     * Finds, by label name, where the currently selected label sits in mItems and then replaces
     * items with mItems; for items [A,B,C] with B selected and mItems [B,C,A] it returns 0, and it
     * also returns 0 when no name matches.
     */
    private int getToPosition(List<MenuInfoBean> mItems) {
        //1.获取原数据中的被选中项
        int currentIndex = commonNavigator.getNavigatorHelper().getCurrentIndex();
        MenuInfoBean menuInfoBean = items.get(currentIndex);
        int to = 0;
        for (int i = 0; i < mItems.size(); i++) {
            if (menuInfoBean.getDdName().equals(mItems.get(i).getDdName())) {
                to = i;
                break;
            }
        }
        items.clear();
        items.addAll(mItems);
        return to;
    }


    @Override
    public void onClick(View view) {
        // Only btnReload is handled; other views registered here do nothing.
        switch (view.getId()) {
            case R.id.btnReload:
                initData();
                break;
        }

    }
}
