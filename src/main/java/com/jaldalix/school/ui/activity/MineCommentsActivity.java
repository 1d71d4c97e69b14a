/*
 * Shows the current user's comments as two swipeable tabs: a line indicator above a ViewPager.
 * initView fills the tab titles first, then passes the same items list to both the page adapter
 * and the indicator's navigator, so tab titles and pages come from one list. initData sends the
 * user id to the presenter's updateCommentDataStatus. The view callbacks for that request and the
 * other comment requests take no action here. Presenter streams are bound to the activity and end
 * at DESTROY.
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
import com.jaldalix.school.adapter.ViewPagerCommentsAdapter;
import com.jaldalix.school.bean.MineCommentBean;
import com.jaldalix.school.bean.PageBean;
import com.jaldalix.school.bean.UserInfoBean;
import com.jaldalix.school.mvp.base.BaseMvpActivity;
import com.jaldalix.school.mvp.contract.MineCommentContract;
import com.jaldalix.school.mvp.presenter.MineCommentPresenter;
import com.jaldalix.school.net.BaseResponses;
import com.jaldalix.school.utils.DpUtil;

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
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView;

/**
 * 我的评论
 */
public class MineCommentsActivity extends BaseMvpActivity<MineCommentContract.View, MineCommentContract.Presenter> implements MineCommentContract.View, View.OnClickListener {
    private MagicIndicator mMagicIndicator;
    private ViewPager mViewPager;
    private List<Fragment> mViewList;
    /**
     * Tab titles shared by the pager adapter and the indicator navigator. initTitle fills it once.
     */
    private List<String> items = new ArrayList<>();

    public static void forward(Context context) {
        Intent intent = new Intent(context, MineCommentsActivity.class);
        context.startActivity(intent);
    }

    @Override
    public MineCommentContract.Presenter createPresenter() {
        return new MineCommentPresenter(this);
    }

    @Override
    public void initData() {
        // The request carries only the current user's id, under the key userId.
        Map<String, Object> map = new HashMap<>();
        map.put("userId", UserInfoBean.getUserId());
        getPresenter().updateCommentDataStatus(map);
    }

    @Override
    public void initView() {
        mMagicIndicator = findViewById(R.id.mMagicIndicator);
        mViewPager = findViewById(R.id.mViewPager);
        // initTitle has to run first, because the adapter and navigator built in initViewPager
        // read items. With an empty list they would have no titles to show.
        initTitle();
        initViewPager();
    }

    private void initViewPager() {
        // The adapter receives the same title list that the navigator below counts.
        ViewPagerCommentsAdapter   adapter=new  ViewPagerCommentsAdapter(getSupportFragmentManager(),items);
        mViewPager.setAdapter(adapter);
        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // Returns zero for a null list. After initTitle it returns 2, so two title views
                // are built.
                return items == null ? 0 : items.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                CommonPagerTitleView commonPagerTitleView = new CommonPagerTitleView(context);
                commonPagerTitleView.setContentView(R.layout.item_mine_msg_title_view);
                TextView textTitle = commonPagerTitleView.findViewById(R.id.titleText);
                textTitle.setText(items.get(index));
                commonPagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // index is final and captured for each tab, so tapping the second title
                        // (index 1) switches the pager to page 1.
                        mViewPager.setCurrentItem(index);
                    }
                });
                return commonPagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // MODE_EXACTLY draws the line at the fixed width set next instead of spanning the
                // title. The line is 18 dp wide and 3 dp tall, with corners rounded by 2 dp, in
                // one color.
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setLineWidth(DpUtil.dp2px(18));
                indicator.setLineHeight(DpUtil.dp2px(3));
                indicator.setRoundRadius(DpUtil.dp2px(2));
                indicator.setColors(ContextCompat.getColor(MineCommentsActivity.this, R.color.color_4659A7));
                return indicator;
            }
        });
        mMagicIndicator.setNavigator(commonNavigator);
        // Binding passes pager scrolls and page changes to the indicator, so the line follows
        // swipes as well as title taps.
        ViewPagerHelper.bind(mMagicIndicator, mViewPager);
    }

    private void initTitle() {
        // Insertion order sets tab positions: index 0 is received comments and index 1 is sent
        // comments.
        items.add("收到评论");
        items.add("发出评论");
    }

    @Override
    public void error(String msg) {

    }
    @Override
    public MineCommentContract.View createView() {
        return this;
    }

    @Override
    public <T> ObservableTransformer<T, T> bindLifecycle() {
        // Rx streams composed with this transformer are disposed when the activity reaches
        // DESTROY, so later responses are not delivered to it.
        return bindUntilEvent(ActivityEvent.DESTROY);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_mine_comments;
    }




    @Override
    public void onClick(View v) {
        // The switch has no cases, so clicks routed here do nothing.
        switch (v.getId()) {
        }
    }

    @Override
    public void queryAllCommentPage(BaseResponses<PageBean<List<MineCommentBean>>> baseResponses) {

    }

    @Override
    public void updateCommentDataStatus(BaseResponses baseResponses) {

    }

    @Override
    public void updateEssayCommentDataStatus(BaseResponses baseResponses) {

    }
}
