/*
 * Hosts a screen with three tabs: a ViewPager holding three child fragments under a MagicIndicator
 * title strip, plus a search icon and a publish popup. initView fills in the tab titles, builds
 * the pager and navigator from them, then wires up the popup. The popup's video entry runs a
 * runtime permission request under code 100, then a single-video gallery pick under code 188, and
 * ends in onActivityResult, which passes the chosen media to the video publishing screen. The
 * article and question entries open their publishing screens directly.
 */
package com.jaldalix.school.ui.fragment;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.trello.rxlifecycle2.android.FragmentEvent;
import com.jaldalix.school.R;
import com.jaldalix.school.adapter.DragAdapter;
import com.jaldalix.school.adapter.ViewPagerAdapter;
import com.jaldalix.school.glide.GlideEngine;
import com.jaldalix.school.mvp.base.BaseMvpLazyFragment;
import com.jaldalix.school.mvp.contract.HomeContract;
import com.jaldalix.school.mvp.presenter.HomePresenter;
import com.jaldalix.school.net.BaseResponses;
import com.jaldalix.school.ui.activity.PublicArtActivity;
import com.jaldalix.school.ui.activity.PublicQuestionActivity;
import com.jaldalix.school.ui.activity.PublicVideoActivity;
import com.jaldalix.school.ui.activity.SearchActivity;
import com.jaldalix.school.utils.DpUtil;
import com.jaldalix.school.widget.BotDialog;
import com.jaldalix.school.widget.ScaleTransitionPagerTitleView;

import io.reactivex.ObservableTransformer;

import java.util.ArrayList;
import java.util.List;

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

import static android.app.Activity.RESULT_OK;

/**
 * Serves as its own HomeContract view, but the banner and error callbacks are empty, so presenter
 * results have no visible effect on this screen.
 */
public class QuestionFragment extends BaseMvpLazyFragment<HomeContract.View, HomeContract.Presenter> implements HomeContract.View, View.OnClickListener {

    private DragAdapter adapter;
    private BotDialog dialog;
    /**
     * Holds the tab titles. Their count sets the navigator's tab count, so this list must stay in
     * step with the three fragments in mViewList.
     */
    private List<String> items = new ArrayList<>();
    private List<String> lists = new ArrayList<>();
    private List<Fragment> mViewList;
    private ImageView searchIv;
    private ImageView publicTv;
    private ViewPager mViewPager;
    private MagicIndicator mMagicIndicator;
    private CommonNavigator commonNavigator;
    /**
     * Built on the first tap of the publish icon and reused after that.
     */
    private PopupWindow popupWindow;

    public static QuestionFragment getInstance() {
        return new QuestionFragment();
    }

    @Override
    public HomeContract.Presenter createPresenter() {
        return new HomePresenter(mContext);
    }

    @Override
    public void initView(View view) {
        mMagicIndicator = view.findViewById(R.id.mMagicIndicator);
        mViewPager = view.findViewById(R.id.mViewPager);
        searchIv = view.findViewById(R.id.searchIv);
        publicTv = view.findViewById(R.id.publicTv);
        view.findViewById(R.id.searchIv).setOnClickListener(this);
        // initTitle has to run before initViewPager, because the navigator adapter reads items for
        // both its count and its title text.
        initTitle();
        initViewPager();
        initPop();
    }

    /**
     * The publish button opens the publish popup (video, article, question), as on the other tabs.
     */
    private void initPop() {
        publicTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPop();
            }
        });
    }

    private void showPop() {
        // The first tap builds the popup and shows it. Every later tap only toggles whether it is
        // showing.
        if (popupWindow == null){
            View view = getLayoutInflater().inflate(R.layout.pop_public_layout,null);
            // The size is 168 by 148 dp, converted to pixels. The -10 offset passed to
            // showAsDropDown below is raw pixels, not dp.
            popupWindow = new PopupWindow(view, DpUtil.dp2px(168),DpUtil.dp2px(148));
            popupWindow.setOutsideTouchable(true);
            popupWindow.setFocusable(true);
            // The transparent background drawable, together with the outside-touchable and
            // focusable settings, lets a tap outside the popup or the back key dismiss it.
            popupWindow.setBackgroundDrawable(new ColorDrawable(0));
            TextView videoTv = view.findViewById(R.id.videoTv);
            TextView articleTv = view.findViewById(R.id.articleTv);
            TextView questionTv = view.findViewById(R.id.questionTv);
            videoTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Publishing a video needs storage and camera access first, so this only
                    // starts the permission request. Picking the video continues in doSomething.
                    checkPermissions();
                    popupWindow.dismiss();
                }
            });
            articleTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PublicArtActivity.forward(getContext());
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
            // Anchors the popup below the publish icon, shifted up by 10 px.
            popupWindow.showAsDropDown(publicTv,0,-10);
        }else {
            if (popupWindow.isShowing()){
                popupWindow.dismiss();
            }else {
                popupWindow.showAsDropDown(publicTv,0,-10);
            }
        }
    }

    private void checkPermissions() {
        // Request code 100 links this request to the @PermissionSuccess and @PermissionFail
        // handlers below, so changing it means changing both annotations as well.
        PermissionGen.with(this)
                .addRequestCode(100)
                .permissions(
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.CAMERA)
                .request();
    }

    @PermissionSuccess(requestCode = 100)
    public void doSomething() {
        showSelectVideo();
    }

    private void showSelectVideo(){

        // Opens the gallery filtered to videos, allowing one item and no camera shortcut. The
        // result comes back to onActivityResult under code 188.
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofVideo())
                .imageEngine(GlideEngine.createGlideEngine())
                .selectionMode(PictureConfig.SINGLE)
                .isCamera(false)
                .isWeChatStyle(true)
                .forResult(188);
    }


    @PermissionFail(requestCode = 100)
    public void doFailSomething(){
        Log.e("MainActivity","Contact permission is not granted");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed picks are dropped before the request code is checked.
        if (resultCode != RESULT_OK) return;
        switch (requestCode){
            case 188:
                // With single selection the list holds the chosen video at index 0, and that entry
                // is passed to the publishing screen.
                List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                PublicVideoActivity.forward(getContext(),selectList.get(0));
                break;
        }
    }

    private void initViewPager() {
        // The order of pages fixes the indices used below: 0 is the recommend page, 1 the question
        // child page and 2 the ask page. The titles in items must follow the same order.
        mViewList = new ArrayList<>();
        mViewList.add(RecommendFragment.getInstance());
        mViewList.add(QuestionChildFragment.getInstance());
        mViewList.add(AskHimFragment.getInstance());
        mViewPager.setAdapter(new ViewPagerAdapter(getChildFragmentManager(),mViewList));

        commonNavigator = new CommonNavigator(mContext);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // The tab count comes from the titles, not from mViewList.
                return items == null ? 0 : items.size();
            }
            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                SimplePagerTitleView titleView = new ScaleTransitionPagerTitleView(context);
                // The normal and selected colors are both white, so color never marks which tab is
                // selected.
                titleView.setNormalColor(ContextCompat.getColor(mContext,R.color.white));
                titleView.setSelectedColor(ContextCompat.getColor(mContext,R.color.white));
                titleView.setText(items.get(index));
                titleView.setTextSize(18);
                // Tapping a title moves the pager to the page at the same index, which is captured
                // as final for the listener.
                titleView.setOnClickListener(new View.OnClickListener(){
                    @Override
                    public void onClick(View v) {
                        mViewPager.setCurrentItem(index);
                    }
                });
                return titleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // MODE_EXACTLY draws the line at the fixed 18 dp width rather than the width of
                // the title.
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setLineWidth(DpUtil.dp2px(18));
                indicator.setLineHeight(DpUtil.dp2px(4));
                indicator.setRoundRadius(DpUtil.dp2px(3));
                indicator.setColors(ContextCompat.getColor(mContext,R.color.white));
                return indicator;
            }
        });

        mMagicIndicator.setNavigator(commonNavigator);
        // Binding keeps the indicator's selected tab and line position in step with the pager as
        // it scrolls.
        ViewPagerHelper.bind(mMagicIndicator,mViewPager);
        // Opens on the middle tab, index 1, without a scroll animation.
        mViewPager.setCurrentItem(1,false);
    }

    private void initTitle() {
        items.add("热议");
        items.add("问答");
        items.add("问TA");
    }

    @Override
    protected void initData() {

    }

    @Override
    public HomeContract.View createView() {
        return this;
    }

    @Override
    public int getLayoutId() {
        return R.layout.frament_question;
    }

    @Override
    protected void setDefaultFragmentTitle(String title) {

    }

    @Override
    public void getBanner(BaseResponses<List<Object>> response) {

    }

    @Override
    public void error(String error) {

    }

    @Override
    public <T> ObservableTransformer<T, T> bindLifecycle() {
        return bindUntilEvent(FragmentEvent.DESTROY);
    }

    @Override
    public void onClick(View v) {
        // Only the search icon is registered with this listener; the publish icon has its own.
        if (v.getId() == R.id.searchIv){
            SearchActivity.forward(getContext());
        }

    }
}
