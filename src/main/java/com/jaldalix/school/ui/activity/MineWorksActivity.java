/*
 * Shows the signed-in user's published works in three swipeable tabs, video, article and Q&A, each
 * backed by a fragment in a ViewPager. A MagicIndicator tab strip is kept in step with the pager.
 * initView sets the title to the user's nickname and finds the views. initData must fill the tab
 * titles before building the pager, because the navigator adapter reads the titles for its count
 * and text. Both presenter and view factories return null, and this class makes no presenter
 * calls. The contract callbacks and the refresh and paging helpers have empty bodies.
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
import com.jaldalix.school.ui.fragment.MineWorksArticleFragment;
import com.jaldalix.school.ui.fragment.MineWorksQuestionFragment;
import com.jaldalix.school.ui.fragment.MineWorksVideoFragment;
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

/**
 * 作用：我的作品发布
 */
public class MineWorksActivity extends BaseMvpActivity<HomeContract.View, HomeContract.Presenter> implements HomeContract.View, View.OnClickListener {

    /**
     * Tab strip; it receives titles and an underline from commonNavigator and follows the pager
     * after ViewPagerHelper.bind.
     */
    private MagicIndicator mMagicIndicator;
    private CommonNavigator commonNavigator;
    private ViewPager mViewPager;
    /**
     * Page order must match items: index 0 video, 1 article, 2 Q&A.
     */
    private List<Fragment> mViewList;
    /**
     * Tab titles filled by initTitle; their count is the navigator's tab count.
     */
    private List<String> items = new ArrayList<>();

    @Override
    public HomeContract.Presenter createPresenter() {
        // No presenter is created, so this screen issues no requests of its own.
        return null;
    }

    @Override
    public HomeContract.View createView() {
        return null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_mine_works;
    }

    public static void forward(Context context) {
        Intent intent = new Intent(context, MineWorksActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void initView() {
        // Chains getUserInfoBean().getUserInfo(), so both must be non-null here or this throws.
        setTitle(R.id.titleTv, UserInfoBean.getUserInfoBean().getUserInfo().getNickname());

        mMagicIndicator = findViewById(R.id.mMagicIndicator);
        mViewPager = findViewById(R.id.mViewPager);
    }

    @Override
    public void initData() {
        // Titles first, because the navigator built in initViewPager reads items for its count and
        // labels.
        initTitle();
        initViewPager();
    }

    private void initViewPager() {
        mViewList = new ArrayList<>();
        // Each fragment gets the current user id and an empty second argument.
        mViewList.add(MineWorksVideoFragment.getInstance(UserInfoBean.getUserId(),""));
        mViewList.add(MineWorksArticleFragment.getInstance(UserInfoBean.getUserId(),""));
        mViewList.add(MineWorksQuestionFragment.getInstance(UserInfoBean.getUserId(),""));

        // Pages are managed by this activity's support FragmentManager.
        ViewPagerAdapter mAdapter = new ViewPagerAdapter(getSupportFragmentManager(), mViewList);
        mViewPager.setAdapter(mAdapter);
        commonNavigator = new CommonNavigator(this);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // Tab count equals the three titles, which matches the three fragments, so every
                // tab has a page.
                return items == null ? 0 : items.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                SimplePagerTitleView simplePagerTitleView = new ScaleTransitionPagerTitleView(context);
                simplePagerTitleView.setNormalColor(ContextCompat.getColor(MineWorksActivity.this, R.color.color_333333));
                simplePagerTitleView.setSelectedColor(ContextCompat.getColor(MineWorksActivity.this, R.color.color_4659A7));
                simplePagerTitleView.setText(items.get(index));
                simplePagerTitleView.setTextSize(18);
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mViewPager.setCurrentItem(index);
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // MODE_EXACTLY draws the underline at the fixed 15dp width below rather than the
                // title's width.
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setLineWidth(DpUtil.dp2px(15));
                indicator.setLineHeight(DpUtil.dp2px(3));
                indicator.setRoundRadius(DpUtil.dp2px(2));
                indicator.setColors( ContextCompat.getColor(MineWorksActivity.this, R.color.color_4659A7));
                return indicator;
            }
        });
        mMagicIndicator.setNavigator(commonNavigator);
        // Forwards pager scrolls and selection to the indicator so the highlighted tab follows
        // swipes.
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

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View view) {
        // Routes account, notification and privacy rows to their screens by view id; any other id
        // is ignored.
        switch (view.getId()) {
            case R.id.accountTv: //账号管理
                MineAccountActivity.forward(this);
                break;
            case R.id.notifySetTv: //通知设置
                MineNotifySetActivity.forward(this);
                break;
            case R.id.privacyTv: //隐私设置
                MinePrivacyActivity.forward(this);
                break;
        }
    }

    @Override
    public void error(String message) {

    }

    @Override
    public void getBanner(BaseResponses<List<Object>> responses) {

    }

    private void loadMore() {

    }

    private void refresh(){

    }

}
