/*
 * Shows the user's collected items in three tabs (video, article and question). Each tab is a
 * fragment created for the current user id, paged by a ViewPager with a MagicIndicator tab strip
 * above it. initView looks up the two views. initData then fills the tab titles before building
 * the pager, because the navigator adapter reads its count and titles from the items list. Tapping
 * a title moves the pager to that index, and ViewPagerHelper.bind keeps the strip in step with
 * swipes.
 */
package com.jaldalix.school.ui.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.trello.rxlifecycle2.android.ActivityEvent;
import com.jaldalix.school.R;
import com.jaldalix.school.adapter.ViewPagerAdapter;
import com.jaldalix.school.bean.UserInfoBean;
import com.jaldalix.school.mvp.base.BaseMvpActivity;
import com.jaldalix.school.mvp.contract.HomeContract;
import com.jaldalix.school.net.BaseResponses;
import com.jaldalix.school.ui.fragment.MineCollectArticleTwoFragment;
import com.jaldalix.school.ui.fragment.MineCollectQuestionTwoFragment;
import com.jaldalix.school.ui.fragment.MineCollectVideoFragment;
import com.jaldalix.school.utils.DpUtil;
import com.jaldalix.school.widget.ScaleTransitionPagerTitleView;

import io.reactivex.ObservableTransformer;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

public class MineCollectActivity extends BaseMvpActivity<HomeContract.View, HomeContract.Presenter> implements HomeContract.View, View.OnClickListener {

    private CommonNavigator commonNavigator;
    /**
     * Holds the tab titles. Title i selects page i, so the order must match the fragment order in
     * mViewList.
     */
    private List<String> items = new ArrayList<>();
    private MagicIndicator mMagicIndicator;
    private ViewPager mViewPager;
    private List<Fragment> mViewList;

    public static void forward(Context context) {
        context.startActivity(new Intent(context, MineCollectActivity.class));
    }

    public void initView() {
        setTitle(R.id.titleTv, "我的收藏");
        mMagicIndicator = (MagicIndicator) findViewById(R.id.mMagicIndicator);
        mViewPager = (ViewPager) findViewById(R.id.mViewPager);
    }

    @Override
    public void initData() {
        // initTitle must run first: the navigator built in initViewPager takes its tab count and
        // texts from items.
        initTitle();
        initViewPager();
    }

    private void initViewPager() {
        mViewList = new ArrayList<>();
        // Fragments are added in title order (video, article, question), each built with the
        // current user id.
        mViewList.add(MineCollectVideoFragment.getInstance(UserInfoBean.getUserId(),"0"));
        mViewList.add(MineCollectArticleTwoFragment.getInstance(UserInfoBean.getUserId(),"0"));
        mViewList.add(MineCollectQuestionTwoFragment.getInstance(UserInfoBean.getUserId(),"0"));
        mViewPager.setAdapter(new ViewPagerAdapter(getSupportFragmentManager(), mViewList));
        commonNavigator = new CommonNavigator(this);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // The tab count comes from the titles, not from mViewList; a null list yields 0
                // tabs.
                return items == null ? 0 : items.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {

                // Each title uses the color_333333 resource when unselected and color_4659A7 when
                // selected, with text size 18.
                SimplePagerTitleView simplePagerTitleView = new ScaleTransitionPagerTitleView(context);
                simplePagerTitleView.setNormalColor(ContextCompat.getColor(MineCollectActivity.this, R.color.color_333333));
                simplePagerTitleView.setSelectedColor(ContextCompat.getColor(MineCollectActivity.this, R.color.color_4659A7));
                simplePagerTitleView.setText(items.get(index));
                simplePagerTitleView.setTextSize(18);
                // The listener captures the final index, so tapping the second title, for example,
                // calls setCurrentItem(1).
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mViewPager.setCurrentItem(index);
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // MODE_EXACTLY draws the line at the fixed width set next instead of matching the
                // title width.
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                // DpUtil converts the sizes to pixels: a 15 dp wide, 3 dp high line with 2 dp
                // rounded corners.
                indicator.setLineWidth(DpUtil.dp2px(15));
                indicator.setLineHeight(DpUtil.dp2px(3));
                indicator.setRoundRadius(DpUtil.dp2px(2));
                indicator.setColors(ContextCompat.getColor(MineCollectActivity.this, R.color.color_4659A7));
                return indicator;
            }
        });
        mMagicIndicator.setNavigator(commonNavigator);
        // Binding forwards pager scroll and selection events to the indicator so both stay on the
        // same page.
        ViewPagerHelper.bind(mMagicIndicator, mViewPager);
    }

    private void initTitle() {
        items.add("视频");
        items.add("文章");
        items.add("问答");
    }


    @Override
    public <T> ObservableTransformer<T, T> bindLifecycle() {
        return bindUntilEvent(ActivityEvent.DESTROY);
    }

    @Override
    public int getLayoutId() {
        // This layout must contain the mMagicIndicator and mViewPager ids that initView looks up.
        return R.layout.activity_mine_works;
    }


    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        // Taps on the account, notification-settings and privacy rows open their screens; any
        // other id is ignored.
        switch (v.getId()) {
            case R.id.accountTv:
                MineAccountActivity.forward(this);
                break;
            case R.id.notifySetTv:
                MineNotifySetActivity.forward(this);
                break;
            case R.id.privacyTv:
                MinePrivacyActivity.forward(this);
                break;
            default:
                break;
        }
    }

    private void loadMore() {
    }

    private void refresh() {
    }



    @Override
    public HomeContract.Presenter createPresenter() {
        return null;
    }

    @Override
    public HomeContract.View createView() {
        return null;
    }

    @Override
    public void getBanner(BaseResponses<List<Object>> responses) {

    }

    @Override
    public void error(String res) {

    }






}
