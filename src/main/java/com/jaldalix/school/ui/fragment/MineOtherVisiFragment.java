/*
 * Hosts two swipeable visitor tabs for one user, with a title strip above a ViewPager. initView
 * only looks up the indicator and pager. initData must follow it, because it first fills the
 * shared items list and then builds the page adapter and tab strip from that same list. The tab
 * strip sizes itself from items. Tapping a title changes the pager page. ViewPagerHelper keeps the
 * strip's selection and indicator in step with swipes. The presenter callbacks and drag callback
 * have empty bodies.
 */
package com.jaldalix.school.ui.fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.trello.rxlifecycle2.android.FragmentEvent;
import com.jaldalix.school.R;
import com.jaldalix.school.adapter.DragAdapter;
import com.jaldalix.school.adapter.ViewPagerVisiAdapter;
import com.jaldalix.school.bean.MenuInfoBean;
import com.jaldalix.school.mvp.base.BaseMvpLazyFragment;
import com.jaldalix.school.mvp.contract.HomeContract;
import com.jaldalix.school.mvp.presenter.HomePresenter;
import com.jaldalix.school.net.BaseResponses;
import com.jaldalix.school.utils.DpUtil;
import com.jaldalix.school.widget.BotDialog;

import io.reactivex.ObservableTransformer;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView;

/**
 * The HomeContract and DragAdapter listener methods are implemented with empty bodies, so nothing
 * here reacts to presenter or drag results.
 */
public class MineOtherVisiFragment extends BaseMvpLazyFragment<HomeContract.View, HomeContract.Presenter> implements HomeContract.View, DragAdapter.MoveListener {

    private MagicIndicator mMagicIndicator;
    private ViewPager mViewPager;

    /**
     * Only userId is stored; initTitle reads it back from the arguments to label both tabs with
     * the same user.
     */
    public static MineOtherVisiFragment getInstance(int userId) {
        MineOtherVisiFragment fragment = new MineOtherVisiFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("userId", userId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public HomeContract.Presenter createPresenter() {
        return new HomePresenter(mContext);
    }

    @Override
    public HomeContract.View createView() {
        return this;
    }

    @Override
    public int getLayoutId() {
        return R.layout.frament_mine_other_visi;
    }

    @Override
    public void initView(View view) {
        Log.e("MineOtherVisiFragment", "initView");
        mMagicIndicator = view.findViewById(R.id.mMagicIndicator);
        mViewPager = view.findViewById(R.id.mViewPager);
    }

    @Override
    protected void setDefaultFragmentTitle(String title) {
    }

    @Override
    protected void initData() {
        Log.e("MineOtherVisiFragment", "initData");
        // initTitle has to run first because the pager adapter and the navigator's getCount both
        // read items.
        initTitle();
        initViewPager();
    }

    private CommonNavigator commonNavigator;
    private ViewPagerVisiAdapter pageAdapter;

    private void initViewPager() {
        // The adapter receives the items list itself, so its page count comes from the entries
        // initTitle added.
        pageAdapter = new ViewPagerVisiAdapter(getChildFragmentManager(), items);
        mViewPager.setAdapter(pageAdapter);

        commonNavigator = new CommonNavigator(mContext);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // Returns 0 when items is null, so the strip draws no titles instead of throwing.
                return items == null ? 0 : items.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                CommonPagerTitleView commonPagerTitleView = new CommonPagerTitleView(context);
                commonPagerTitleView.setContentView(R.layout.item_other_visi_title_view);

                final TextView titleText = commonPagerTitleView.findViewById(R.id.titleText);
                // Each title's text comes from the MenuInfoBean at the same index as its page.
                titleText.setText(items.get(index).getDdName());

                // 选中与未选中时切换标题颜色
                commonPagerTitleView.setOnPagerTitleChangeListener(new CommonPagerTitleView.OnPagerTitleChangeListener() {

                    @Override
                    public void onSelected(int index, int totalCount) {
                        // The selected title turns darker and the others lighter, so only the
                        // current page stands out.
                        titleText.setTextColor(Color.parseColor("#333333"));
                    }

                    @Override
                    public void onDeselected(int index, int totalCount) {
                        titleText.setTextColor(Color.parseColor("#666666"));
                    }

                    @Override
                    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
                    }

                    @Override
                    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
                    }
                });

                commonPagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // index is captured final per title, so each tap jumps to that title's own
                        // page.
                        mViewPager.setCurrentItem(index);
                    }
                });

                return commonPagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // Worked example at density 2: height 60 px, margin 2 px, line height 60 - 4 = 56
                // px, radius 28 px, a pill 2 px above the bottom.
                float indicatorH = UIUtil.dip2px(context, 30);
                float indicatorBottomMargin = UIUtil.dip2px(context, 1);
                float indicatorY = indicatorH - indicatorBottomMargin * 2;
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                // MODE_EXACTLY keeps the pill at a fixed 70 dp wide whatever the title text
                // length.
                indicator.setLineWidth(DpUtil.dp2px(70));
                indicator.setLineHeight(indicatorY);
                indicator.setRoundRadius(indicatorY / 2);
                indicator.setYOffset(indicatorBottomMargin);
                indicator.setColors(Color.parseColor("#D8E0FF"));
                return indicator;
            }
        });

        mMagicIndicator.setNavigator(commonNavigator);
        // Links the strip to the pager so swipes move the indicator and update the selected title.
        ViewPagerHelper.bind(mMagicIndicator, mViewPager);
    }

    private DragAdapter adapter;
    private List<MenuInfoBean> items = new ArrayList();

    private void initTitle() {
        Log.e("MineOtherVisiFragment", "items = " + items.size());
        int userId = getArguments().getInt("userId");
        // Clearing first keeps a second initData call from adding duplicate tabs; the log above
        // shows the size before clearing.
        items.clear();
        // Both tabs carry the same userId and differ only by their display name.
        items.add(new MenuInfoBean(userId, "今日访客"));
        items.add(new MenuInfoBean(userId, "全部访客"));
    }

    @Override
    public void getBanner(BaseResponses<List<Object>> data) {

    }

    @Override
    public void error(String error) {
    }

    @Override
    public void onItemMove(List<MenuInfoBean> bean) {
    }

    @Override
    public <T> ObservableTransformer<T, T> bindLifecycle() {
        return this.bindUntilEvent(FragmentEvent.DESTROY);
    }

    private PopupWindow popupWindow;
    private BotDialog dialog;
}
