/*
 * Hosts two tabs, personal authentication (个人认证) and company authentication (企业认证), each a
 * fragment in a ViewPager under a MagicIndicator title bar. initView fills the title list first
 * and then builds the pager and navigator, so the titles exist when the navigator adapter is
 * attached. Tab index i shows items[i] over mViewList[i], so the two lists must keep the same
 * order and length. The presenter and its comment-list callbacks are wired up but do nothing here,
 * and the screen reuses the comments layout.
 */
package com.jaldalix.school.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.trello.rxlifecycle2.android.ActivityEvent;
import com.jaldalix.school.R;
import com.jaldalix.school.adapter.ViewPagerAdapter;
import com.jaldalix.school.bean.MineCommentBean;
import com.jaldalix.school.bean.PageBean;
import com.jaldalix.school.mvp.base.BaseMvpActivity;
import com.jaldalix.school.mvp.contract.MineCommentContract;
import com.jaldalix.school.mvp.presenter.MineCommentPresenter;
import com.jaldalix.school.net.BaseResponses;
import com.jaldalix.school.ui.fragment.MineAuthenCompanyFragment;
import com.jaldalix.school.ui.fragment.MineAuthenFragment;
import com.jaldalix.school.utils.DpUtil;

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
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView;

/**
 * @说明: 我的认证
 */
public class MineAuthenticationActivity extends BaseMvpActivity<MineCommentContract.View, MineCommentContract.Presenter> implements MineCommentContract.View, View.OnClickListener {

    private MagicIndicator mMagicIndicator;
    private ViewPager mViewPager;
    /**
     * Tab titles, indexed like mViewList; filled by initTitle before the navigator reads it.
     */
    private List<String> items = new ArrayList<>();
    private List<Fragment> mViewList;


    public static void forward(Context context) {
        context.startActivity(new Intent(context, MineAuthenticationActivity.class));
    }

    @Override
    public MineCommentContract.Presenter createPresenter() {
        return new MineCommentPresenter(this);
    }

    @Override
    public void initView() {
        mMagicIndicator = findViewById(R.id.mMagicIndicator);
        mViewPager = findViewById(R.id.mViewPager);
        // Must run before initViewPager so getCount does not see an empty title list when the
        // navigator is set up.
        initTitle();
        initViewPager();
    }

    private void initViewPager() {
        mViewList = new ArrayList<>();
        mViewList.add(MineAuthenFragment.getInstance());
        mViewList.add(MineAuthenCompanyFragment.getInstance());

        // The order of adds above fixes the tab order: index 0 is the personal fragment, index 1
        // the company one.
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager(), mViewList);
        mViewPager.setAdapter(adapter);

        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // The tab count follows the titles, not the fragment list, so adding a fragment
                // without a title adds no tab.
                return items == null ? 0 : items.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, int index) {
                CommonPagerTitleView simplePagerTitleView = new CommonPagerTitleView(context);
                simplePagerTitleView.setContentView(R.layout.item_mine_msg_title_view);
                TextView textView = simplePagerTitleView.findViewById(R.id.titleText);
                textView.setText(items.get(index));
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // index is the position the navigator asked for, so tapping a title
                        // switches the pager to the matching fragment.
                        mViewPager.setCurrentItem(index);
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // MODE_EXACTLY draws the line at the fixed 18dp width set below instead of the
                // title's width.
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setLineWidth(DpUtil.dp2px(18));
                indicator.setLineHeight(DpUtil.dp2px(3));
                indicator.setRoundRadius(DpUtil.dp2px(2));
                indicator.setColors(ContextCompat.getColor(MineAuthenticationActivity.this, R.color.color_4659A7));
                return indicator;
            }
        });
        mMagicIndicator.setNavigator(commonNavigator);

        // Keeps the indicator's selection and scroll offset in step with pager swipes.
        ViewPagerHelper.bind(mMagicIndicator, mViewPager);
    }

    private void initTitle() {
        items.add("个人认证");
        items.add("企业认证");
    }

    @Override
    public <T> ObservableTransformer<T, T> bindLifecycle() {
        return bindUntilEvent(ActivityEvent.DESTROY);
    }

    @Override
    public void onClick(View v) {
    }
    @Override
    public MineCommentContract.View createView() {
        return this;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_mine_comments;
    }

    @Override
    public void initData() {

    }

    @Override
    public void queryAllCommentPage(BaseResponses<PageBean<List<MineCommentBean>>> responses) {

    }

    @Override
    public void updateCommentDataStatus(BaseResponses responses) {

    }

    @Override
    public void updateEssayCommentDataStatus(BaseResponses responses) {

    }

    @Override
    public void error(String msg) {

    }
}
