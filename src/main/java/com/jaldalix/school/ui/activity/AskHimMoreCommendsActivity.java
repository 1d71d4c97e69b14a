/*
 * Shows a comment thread in a RecyclerView inside a pull-to-refresh layout, with a bottom bar that
 * switches between a summary row (commentsLayout) and a text input row (inputLayout). Tapping
 * inputTv swaps in the input row and opens the soft keyboard. Pressing sendTv, touching anywhere
 * outside the input row, or the keyboard closing each swap the summary row back. The two rows'
 * visibilities are always changed together, so exactly one of them is shown after any of these
 * paths. The list is filled locally in initAdapter, and load-more only ends the footer animation.
 */
package com.jaldalix.school.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.jaldalix.school.R;
import com.jaldalix.school.adapter.AskHimCommendsAdapter;
import com.jaldalix.school.adapter.muti.MultiItemTypeAdapter;
import com.jaldalix.school.adapter.muti.ViewHolder;
import com.jaldalix.school.bean.HomeBean;
import com.jaldalix.school.mvp.base.BaseMvpActivity;
import com.jaldalix.school.mvp.contract.HomeContract;
import com.jaldalix.school.net.BaseResponses;
import com.jaldalix.school.utils.KeyBoardUtils;
import com.jaldalix.school.widget.BotDialog;
import com.jaldalix.school.widget.OffsetLinearLayoutManager;

import io.reactivex.ObservableTransformer;

import java.util.ArrayList;
import java.util.List;

public class AskHimMoreCommendsActivity extends BaseMvpActivity<HomeContract.View, HomeContract.Presenter>
        implements HomeContract.View, View.OnClickListener, KeyBoardUtils.OnKeyboardStateChangeListener, MultiItemTypeAdapter.OnItemClickListener {

    private SmartRefreshLayout mSmartRefreshLayout;
    private FrameLayout mEmptyLayout;
    private RecyclerView mRecyclerView;
    private View mLoadFailureView;
    private TextView inputTv, sendTv;
    private EditText inputEt;
    private LinearLayout commentsLayout;
    private LinearLayout inputLayout;
    /**
     * Shared keyboard helper; it is given this activity as its listener in initView, which is what
     * makes onKeyboardStateChange fire.
     */
    private KeyBoardUtils keyBoardUtils = KeyBoardUtils.get();

    protected LinearLayoutManager mLinearLayoutManager;
    /**
     * Backing list handed to the adapter; it is filled once, in initAdapter.
     */
    protected List<HomeBean> mList = new ArrayList<>();

    private AskHimCommendsAdapter mAdapter;

    /**
     * Share dialog, built lazily on first use and then reused.
     */
    protected BotDialog dialog;

    public static void forward(Context context) {
        context.startActivity(new Intent(context, AskHimMoreCommendsActivity.class));
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_ask_more_comments;
    }

    @Override
    public void error(String msg) {

    }

    @Override
    public void getBanner(BaseResponses<List<Object>> data) {

    }

    @Override
    public void initData() {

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
    public void initView() {

        setTitle(R.id.titleTv, "回到原话题");
        commentsLayout = findViewById(R.id.commentsLayout);
        inputLayout = findViewById(R.id.inputLayout);
        inputEt = findViewById(R.id.inputEt);
        sendTv = findViewById(R.id.sendTv);
        inputTv = findViewById(R.id.inputTv);
        inputTv.setOnClickListener(this);
        sendTv.setOnClickListener(this);

        mSmartRefreshLayout = findViewById(R.id.refreshLayout);
        mSmartRefreshLayout.setEnableLoadMoreWhenContentNotFull(false);
        mSmartRefreshLayout.setEnableFooterFollowWhenNoMoreData(true);
        mSmartRefreshLayout.setEnableOverScrollBounce(false);

        mEmptyLayout = findViewById(R.id.no_data_container);
        mLoadFailureView = findViewById(R.id.load_failure);
        mRecyclerView = findViewById(R.id.recyclerView);
        mRecyclerView.setHasFixedSize(true);
        mSmartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                refresh();
            }
        });
        mSmartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                loadMore();
            }
        });

        // Registers on the window's decor view, so keyboard show and hide changes for the whole
        // screen are reported back to this activity.
        keyBoardUtils.init(this, getWindow().getDecorView(), this);

        initAdapter();
    }

    /**
     * The null check means the list is seeded and the adapter built only on the first call. The
     * layout manager and adapter are still attached to the RecyclerView on every call.
     */
    private void initAdapter() {
        if (mAdapter == null) {
            // One item is built with 1 and seven with 2, so the adapter receives eight rows in
            // that order.
            mList.add(new HomeBean(1));
            mList.add(new HomeBean(2));
            mList.add(new HomeBean(2));
            mList.add(new HomeBean(2));
            mList.add(new HomeBean(2));
            mList.add(new HomeBean(2));
            mList.add(new HomeBean(2));
            mList.add(new HomeBean(2));
            mAdapter = new AskHimCommendsAdapter(this, mList);
            mAdapter.setOnItemClickListener(this);
        }
        // A new layout manager is created on each call, so mLinearLayoutManager always refers to
        // the one currently attached.
        mLinearLayoutManager = new OffsetLinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mLinearLayoutManager);
        mRecyclerView.setAdapter(mAdapter);


    }

    private int getDistance() {
        //LinearLayoutManager为RecyclerView.LayoutManager的子类，因此面 这样获取。
        LinearLayoutManager layoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
        //获取可视的第一个view
        View topView = mRecyclerView.getChildAt(0);


        int firstV = layoutManager.findFirstVisibleItemPosition();
        int topHeight = topView.getHeight();
        int distance = (firstV + 1) * topHeight - layoutManager.getDecoratedBottom(topView);


        return distance;
    }


    private void refresh() {
    }

    private void loadMore() {


        // Passing true ends the load-more footer as successful straight away; no items are added
        // to the list.
        mSmartRefreshLayout.finishLoadMore(true);

    }

    @Override
    public void onItemClick(View view, ViewHolder holder, int position) {

    }

    @Override
    public boolean onItemLongClick(View view, ViewHolder holder, int position) {
        return false;
    }

    @Override
    public <T> ObservableTransformer<T, T> bindLifecycle() {
        // Rx streams that use this transformer are disposed when the activity reaches DESTROY.
        return bindUntilEvent(ActivityEvent.DESTROY);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // This runs for every touch event before any view receives it. A tap on inputTv therefore
        // first resets the rows here on press, and then its click handler, which fires on release,
        // shows the input row again.
        if (!isTouchPointInView(inputLayout, ev)) {
            //在这里拦截输入框外的点击事件
            inputEt.clearFocus();
            keyBoardUtils.hideSoftInput(this, inputEt);
            commentsLayout.setVisibility(View.VISIBLE);
            inputLayout.setVisibility(View.GONE);
        }
        // The event is always passed on, so the touched view still gets it after the bar has been
        // reset.
        return super.dispatchTouchEvent(ev);

    }

    // 判断当前点击位置是否在输入框中,currentFocus是否有焦点的控件
    private boolean isTouchPointInView(View currentFocus, MotionEvent ev) {
        // A null view counts as "outside", so the caller then collapses the input row.
        if (currentFocus == null) {
            return false;
        }
        // Raw screen coordinates are compared with the view's on-screen position, so the test does
        // not depend on which parent the view sits in. For example, a view at (0,1800) measured
        // 1080×120 spans y 1800–1920, so a touch at y=1850 is inside; the edges are inclusive.
        int x = (int) ev.getRawX();

        int y = (int) ev.getRawY();
        int[] xy = new int[2];
        currentFocus.getLocationOnScreen(xy);
        int left = xy[0];
        int top = xy[1];
        int right = left + currentFocus.getMeasuredWidth();
        int bottom = top + currentFocus.getMeasuredHeight();

        boolean isInView = (y >= top && y <= bottom && x >= left && x <= right);
        return isInView;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.inputTv:
                commentsLayout.setVisibility(View.GONE);
                inputLayout.setVisibility(View.VISIBLE);
                // The input row is made visible before the keyboard is requested, so inputEt is on
                // screen when it takes input.
                keyBoardUtils.showSoftInput(AskHimMoreCommendsActivity.this, inputEt);
                break;
            case R.id.sendTv:
                // Hides the keyboard and restores the summary row. Nothing is read from inputEt
                // here.
                keyBoardUtils.hideSoftInput(AskHimMoreCommendsActivity.this, inputEt);
                commentsLayout.setVisibility(View.VISIBLE);
                inputLayout.setVisibility(View.GONE);
                break;
            case R.id.moreIv:
                showShareDialog();
                break;
        }
    }

    private void showShareDialog() {
        // The back-button listener is attached only when the dialog is first built, so later calls
        // just show the same instance again.
        if (dialog == null) {
            dialog = new BotDialog(this, R.layout.ask_share_layout, true, true);
            dialog.getView().findViewById(R.id.backBtn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.show();
        } else {
            dialog.show();
        }
    }

    @Override
    public void onKeyboardStateChange(boolean keyboardIsShow, int heightDiff) {
        // Only the hide case is handled. Closing the keyboard by any route, such as the system
        // back key, restores the summary row, and heightDiff is not used.
        if (!keyboardIsShow) {
            commentsLayout.setVisibility(View.VISIBLE);
            inputLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onItemChildClick(View view, ViewHolder holder, int position) {
        switch (view.getId()) {


        }
    }

}
