/*
 * Shows the signed-in user's drafts as a paged list and lets them select and delete drafts or open
 * one for editing. Swipe refresh, load more, every onResume and a RefreshEvent with isChange set
 * all end up in initGetData, which asks the presenter for a page. The presenter answers through
 * queryDraftsPage, deleteDrafts or error. The shared page and loadingMore fields let those
 * callbacks know which page the answer belongs to. Selection is stored on each DraftBean, so
 * select-all, delete and the removal after a successful delete all read the same flags in mList.
 */
package com.jaldalix.school.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.jaldalix.school.R;
import com.jaldalix.school.adapter.MineDraftAdapter;
import com.jaldalix.school.adapter.muti.MultiItemTypeAdapter;
import com.jaldalix.school.adapter.muti.ViewHolder;
import com.jaldalix.school.bean.DraftBean;
import com.jaldalix.school.bean.PageBean;
import com.jaldalix.school.bean.UserInfoBean;
import com.jaldalix.school.event.RefreshEvent;
import com.jaldalix.school.mvp.base.BaseMvpActivity;
import com.jaldalix.school.mvp.contract.MineDraftContract;
import com.jaldalix.school.mvp.presenter.MineDraftPresenter;
import com.jaldalix.school.net.BaseResponses;
import com.jaldalix.school.utils.DataListHelp;
import com.jaldalix.school.utils.ToastUtils;

import io.reactivex.ObservableTransformer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The activity is its own MVP view, its own click listener for the title and bottom bar buttons,
 * and its own row listener for the adapter.
 */
public class MineDraftActivity extends BaseMvpActivity<MineDraftContract.View, MineDraftContract.Presenter> implements MineDraftContract.View, View.OnClickListener, MultiItemTypeAdapter.OnItemClickListener {

    /**
     * Starts the screen with no extras, so the drafts queried are always those of
     * UserInfoBean.getUserId().
     */
    public static void forward(Context content) {
        content.startActivity(new Intent(content, MineDraftActivity.class));
    }

    boolean isFirst;

    /**
     * This list is handed to the adapter when the adapter is built; deleteDrafts removes rows from
     * it and then calls notifyDataSetChanged.
     */
    protected List<DraftBean> mList = new ArrayList<>();
    private RecyclerView mRecyclerView;
    private SmartRefreshLayout mSmartRefreshLayout;
    private MineDraftAdapter mAdapter;
    /**
     * Chooses between the list, the empty view and the failure view based on the page number and
     * whether data came back.
     */
    private DataListHelp dataListHelp = new DataListHelp();
    private TextView rightTv;
    private TextView allTv;
    private RelativeLayout bot;
    private TextView delTv;
    private View mLoadFailureView;
    private FrameLayout mEmptyLayout;

    @Override
    public MineDraftContract.Presenter createPresenter() {
        return new MineDraftPresenter(this);
    }

    @Override
    public MineDraftContract.View createView() {
        return this;
    }

    /**
     * The page currently requested, starting at 1; loadMore raises it before the request and error
     * lowers it again on failure.
     */
    private int page = 1;
    private int clickPosition = -1;
    /**
     * True only while a load-more request is pending, so error rolls back page for load-more
     * failures and not for refreshes.
     */
    private boolean loadingMore;

    @Override
    public void initView() {
        // Registered here and unregistered in onDestroy, so RefreshEvent is received for the whole
        // life of the screen.
        EventBus.getDefault().register(this);
        setTitle(R.id.titleTv, "草稿箱");
        rightTv = findViewById(R.id.rightTv);
        allTv = findViewById(R.id.allTv);
        delTv = findViewById(R.id.delTv);
        bot = findViewById(R.id.bot);
        rightTv.setOnClickListener(this);
        delTv.setOnClickListener(this);
        allTv.setOnClickListener(this);
        // Selected means "not editing": onClick reads this state to pick the button text and the
        // adapter's edit mode.
        rightTv.setSelected(true);
        mSmartRefreshLayout = findViewById(R.id.refreshLayout);
        // Load more only triggers once the list fills the screen, and the footer stays under the
        // last row once there is no more data.
        mSmartRefreshLayout.setEnableLoadMoreWhenContentNotFull(false);
        mSmartRefreshLayout.setEnableFooterFollowWhenNoMoreData(true);
        mSmartRefreshLayout.setEnableOverScrollBounce(false);

        mEmptyLayout = findViewById(R.id.no_data_container);
        mLoadFailureView = findViewById(R.id.load_failure);
        mRecyclerView = findViewById(R.id.recyclerView);
        mRecyclerView.setHasFixedSize(true);
        // The retry action of the failure view does the same thing as a pull-to-refresh.
        dataListHelp.bind(this, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refresh();
            }
        });
        mSmartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                refresh();
            }
        });
        mSmartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                loadMore();
            }
        });
        initAdapter();
    }


    /**
     * The adapter is created only once, so calling this again reattaches the same adapter over the
     * same mList.
     */
    private void initAdapter() {
        if (mAdapter == null) {
            mAdapter = new MineDraftAdapter(this, mList);
            mAdapter.setOnItemClickListener(this);
        }
        LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mLinearLayoutManager);
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    public void onResume() {
        super.onResume();

        // The list reloads from page 1 each time the screen comes back to the front, for example
        // after returning from an editor; initData is left empty because loading starts here.
        refresh();
    }

    @Override
    public void initData() {

    }


    /**
     * Sends {"page": page, "query": {"userId": current user}} with no page size, so the server
     * decides how many drafts make up a page.
     */
    public void initGetData() {

        Map<String, Object> map = new HashMap<>();

        map.put("page", page);

        Map query = new HashMap();
        query.put("userId", UserInfoBean.getUserId());

        map.put("query", query);
        getPresenter().queryDraftsPage(map);
    }

    /**
     * 刷新
     */
    private void refresh() {
        // A refresh also clears loadingMore, so a failure after it never rolls page back.
        page = 1;
        loadingMore = false;
        initGetData();
    }

    /**
     * 加载更多
     */
    private void loadMore() {
        // The page is advanced before the request. If the request fails, the error view is chosen
        // for that page and then page is moved back so a retry asks for the same page.
        page += 1;
        loadingMore = true;
        initGetData();
    }

    /**
     * Delivered on the main thread because refresh touches views; events whose isChange is false
     * are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void RefreshEvent(RefreshEvent event) {
        if (event.isChange) {
            refresh();
        }
    }


    /**
     * Page 1 replaces the adapter's rows and later pages append to them, so the page value must
     * still be the one the request was sent with.
     */
    @Override
    public void queryDraftsPage(BaseResponses<PageBean<List<DraftBean>>> bean) {
        loadingMore = false;
        // Data counts as present only when the response, its data and its list are all non-null
        // and the list has at least one item.
        dataListHelp.hide(page, bean != null && bean.getData() != null && bean.getData().getList() != null && bean.getData().getList().size() > 0);
        if (page == 1) {
            mAdapter.refresh(bean != null && bean.getData() != null ? bean.getData().getList() : null);
        } else {
            mAdapter.loadMore(bean != null && bean.getData() != null ? bean.getData().getList() : null);
        }

    }

    /**
     * Runs after the server accepts a delete; any code other than 200 leaves the list and the
     * selection untouched.
     */
    @Override
    public void deleteDrafts(BaseResponses depart) {
        if (depart.getCode() == 200) {
            boolean hasDel = false;
            // Removing through the iterator lets rows be dropped while the loop is walking mList;
            // selected rows are dropped and the rest keep their order.
            for (Iterator<DraftBean> it = mList.iterator(); it.hasNext(); ) {
                DraftBean next = it.next();
                if (next.isSelect()) {
                    // 可以调用it.remove删除当前元素
                    it.remove();
                    hasDel = true;
                }
            }
            // The adapter and the empty view are only updated when something was actually removed,
            // and an emptied list switches to the empty view.
            if (hasDel) {
                mAdapter.notifyDataSetChanged();
                dataListHelp.hide(page, mList.size() > 0);
            }
        }
    }

    @Override
    public void error(String code) {
        dataListHelp.showError(page);
        // Page 1 is never lowered, so after a failed load of page 3 the next load-more asks for
        // page 3 again.
        if (loadingMore && page > 1) {
            page -= 1;
        }
        loadingMore = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


    @Override
    public <T> ObservableTransformer<T, T> bindLifecycle() {
        return bindUntilEvent(ActivityEvent.DESTROY);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_mine_draft;
    }


    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.rightTv:
                // Each tap flips edit mode: the first tap shows "取消" and turns editing on, the
                // next shows "管理" and turns it off.
                rightTv.setSelected(!rightTv.isSelected());
                rightTv.setText(rightTv.isSelected() ? "管理" : "取消");
                mAdapter.setEdit(!rightTv.isSelected());
                // The bottom bar with select-all and delete switches between VISIBLE and GONE on
                // every tap, together with the edit mode.
                bot.setVisibility(bot.getVisibility() == 0 ? View.GONE : View.VISIBLE);
                break;

            case R.id.delTv:
                delData();
                break;
            case R.id.allTv:
                AllData();

                break;
        }

    }


    /**
     * The first row's current flag decides the result. Example: [selected, unselected] becomes
     * [unselected, unselected], and [unselected, selected] becomes [selected, selected]. An empty
     * list is left as it is.
     */
    private void AllData() {
        boolean noneSelectedYet = true;
        boolean firstItemSelected = true;
        for (int i = 0; i < mList.size(); i++) {//第一项已选中则全部取消选中,否则全部选中
            if (noneSelectedYet) {
                if (mList.get(i).isSelect()) {
                    noneSelectedYet = false;
                } else {
                    firstItemSelected = false;
                }
            }

            if (noneSelectedYet) {
                mList.get(i).setSelect(true);
            } else if (firstItemSelected) {
                mList.get(i).setSelect(false);
            } else {
                mList.get(i).setSelect(true);
            }

        }
        // Setting the adapter and a new layout manager again makes the RecyclerView rebind every
        // row, which shows the changed selection flags.
        if (mAdapter == null) {
            mAdapter = new MineDraftAdapter(this, mList);
            mAdapter.setOnItemClickListener(this);
        }
        LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mLinearLayoutManager);
        mRecyclerView.setAdapter(mAdapter);
    }


    /**
     * Only the id and dataType of each selected draft are sent. If nothing is selected, a toast is
     * shown and no request is made.
     */
    private void delData() {
        List<DraftBean> list = new ArrayList<>();

        boolean flag = false;
        for (int i = 0; i < mList.size(); i++) {
            if (mList.get(i).isSelect()) {
                list.add(new DraftBean(mList.get(i).getId(), mList.get(i).getDataType()));
                flag = true;
            }
        }
        if (!flag) {
            ToastUtils.show("请选择要删除的草稿！");
            return;
        }
        Map<String, Object> map = new HashMap<>();
        // fastjson turns the list of beans into a JSON structure before it is placed in the
        // request map.
        map.put("paramList", JSON.toJSON(list));
        getPresenter().deleteDrafts(map);
    }


    @Override
    public void onItemClick(View view, ViewHolder holder, int position) {
        goToEdit(position);
    }

    @Override
    public boolean onItemLongClick(View view, ViewHolder holder, int position) {
        return false;
    }

    @Override
    public void onItemChildClick(View view, ViewHolder holder, int position) {

    }

    /**
     * Tapping a row does nothing in edit mode. Outside edit mode, the position indexes mList.
     */
    private void goToEdit(int position) {
        if (mAdapter.isEdit()) {
            return;
        }
        // Type 1 opens the article editor with only the draft id, types 2 and 3 pass the whole
        // bean to the video and question editors, and any other type is ignored.
        switch (mList.get(position).getDataType()) {
            case 1: {
                PublicArticleActivity.forwardEdit(this, mList.get(position).getId());
            }
            break;
            case 2: {
                PublicVideoActivity.forwardEdit(this, (mList.get(position)));
            }
            break;
            case 3: {
                PublicQuestionActivity.forwardEdit(this, (mList.get(position)));
            }
            break;
        }
    }
}
