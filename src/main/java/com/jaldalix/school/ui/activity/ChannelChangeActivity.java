/*
 * Shows a hard-coded list of eight menu entries in a four-column grid whose cells can be reordered
 * by long-press drag. initView sizes the window, builds the grid, divider and touch helper, and
 * fills items before handing it to DragAdapter. initData, getBanner and error are empty, so no
 * request is issued from this class. Closing the screen plays a slide-out exit animation.
 */
package com.jaldalix.school.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dueeeke.videoplayer.player.VideoView;
import com.jaldalix.school.R;
import com.jaldalix.school.adapter.DragAdapter;
import com.jaldalix.school.bean.ChannelBean;
import com.jaldalix.school.bean.MenuInfoBean;
import com.jaldalix.school.help.ItemDragHelperCallback;
import com.jaldalix.school.mvp.base.BaseMvpActivity;
import com.jaldalix.school.mvp.contract.HomeContract;
import com.jaldalix.school.net.BaseResponses;
import com.jaldalix.school.video.MyTitleView;
import com.jaldalix.school.video.MyVideoController;
import com.jaldalix.school.widget.BotDialog;
import com.jaldalix.school.widget.DividerDecoration.MyDividerDecoration;

import io.reactivex.ObservableTransformer;

import java.util.ArrayList;
import java.util.List;

/**
 * 频道管理
 */

public class ChannelChangeActivity extends BaseMvpActivity<HomeContract.View, HomeContract.Presenter> implements HomeContract.View {

    protected LinearLayoutManager mLinearLayoutManager;
    protected MyVideoController mController;
    protected VideoView mVideoView;
    protected MyTitleView mTitleView;

    private DragAdapter adapter;
    private RecyclerView mRecyclerView;
    /**
     * Menu entries shown in the grid; initView adds to it without clearing it, so a second call
     * would append another set of eight.
     */
    private List<MenuInfoBean> items = new ArrayList<>();
    private TextView collectTv;
    private TextView sendTv, likeTv, inputTv, commentsTv;
    private LinearLayout commentsLayout;
    private EditText inputEt, editText;
    private LinearLayout inputLayout;
    private BotDialog dialog;
    private ImageView mBg;
    private View mRoot;

    /**
     * Starts the screen with no extras.
     */
    public static void forward(Context context) {
        Intent intent = new Intent(context, ChannelChangeActivity.class);
        context.startActivity(intent);
    }

    /**
     * Stores beans as a parcelable list extra under "bean_list", which requires ChannelBean to
     * implement Parcelable.
     */
    public static void forward(Context context, ArrayList<ChannelBean> beans) {
        Intent intent = new Intent(context, ChannelChangeActivity.class);
        intent.putParcelableArrayListExtra("bean_list", beans);
        context.startActivity(intent);
    }

    @Override
    public HomeContract.Presenter createPresenter() {
        return null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.more_layout;
    }

    @Override
    public HomeContract.View createView() {
        return null;
    }

    @Override
    public void initData() {
    }

    @Override
    public void initView() {
        // Forces the window to fill the screen in both directions, whatever window size the theme
        // would otherwise give it.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mRecyclerView = findViewById(R.id.mRec);
        // Four cells per row, so the eight entries fill two rows.
        GridLayoutManager mLayoutManager = new GridLayoutManager(this, 4);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.addItemDecoration(new MyDividerDecoration(this));

        //创建ItemTouchHelper，构造器里面的callback为ItemTouchHelper.Callback子类，开启长按拖动
        ItemDragHelperCallback callback = new ItemDragHelperCallback() {
            @Override
            public boolean isLongPressDragEnabled() {
                return true;
            }
        };
        ItemTouchHelper touchHelper = new ItemTouchHelper(callback);
        //通过ItemTouchHelper将RecyclerView与ItemTouchHelper.Callback回调关联起来
        touchHelper.attachToRecyclerView(mRecyclerView);

        // Entries get ids 1 to 8 in the order they appear.
        items.add(new MenuInfoBean(1, "\u5173\u6ce8"));
        items.add(new MenuInfoBean(2, "\u63a8\u8350"));
        items.add(new MenuInfoBean(3, "\u9752\u5e74\u6587\u5b66"));
        items.add(new MenuInfoBean(4, "\u7f16\u7a0b\u8bed\u8a00"));
        items.add(new MenuInfoBean(5, "\u65b0\u6982\u5ff5\u82f1\u8bed"));
        items.add(new MenuInfoBean(6, "\u9752\u5e74\u6587\u5b66\u6742\u5fd7"));
        items.add(new MenuInfoBean(7, "\u7814\u7a76\u751f\u7559\u5b66"));
        items.add(new MenuInfoBean(8, "\u8d22\u4f1a\u91d1\u878d"));

        adapter = new DragAdapter(this, items);
        mRecyclerView.setAdapter(adapter);
    }

    @Override
    public void getBanner(BaseResponses<List<Object>> data) {

    }

    @Override
    public <T> ObservableTransformer<T, T> bindLifecycle() {
        return null;
    }

    @Override
    public void finish() {
        // The transition has to be overridden right after super.finish() to replace the default. 0
        // gives the screen underneath no enter animation, and bot_dialog_out animates this one
        // out.
        super.finish();
        overridePendingTransition(0, R.anim.bot_dialog_out);
    }

    @Override
    public void error(String msg) {

    }
}
