/*
 * Shows a paged list of the signed-in user's praise records (praiseType 1), with pull-to-refresh
 * reloading page 1 and load-more fetching the next page through the presenter. The page field is
 * shared state. refresh and loadMore set it before initData builds the request, queryPraisePage
 * reads it to decide between replacing and appending rows, and error rolls it back after a failed
 * load-more. Tapping a row first marks it locally and asks the server to update its data status.
 * It then opens the article, video or answer screen chosen by the row's dataKey.
 */
package com.jaldalix.school.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.jaldalix.school.R;
import com.jaldalix.school.adapter.MineLikeAdapter;
import com.jaldalix.school.adapter.muti.MultiItemTypeAdapter;
import com.jaldalix.school.adapter.muti.ViewHolder;
import com.jaldalix.school.bean.MineLikeBean;
import com.jaldalix.school.bean.PageBean;
import com.jaldalix.school.bean.UserInfoBean;
import com.jaldalix.school.mvp.base.BaseMvpActivity;
import com.jaldalix.school.mvp.contract.MineLikeContract;
import com.jaldalix.school.mvp.presenter.MineLikePresenter;
import com.jaldalix.school.net.BaseResponses;
import com.jaldalix.school.utils.DataListHelp;
import com.jaldalix.school.widget.BotDialog;
import com.jaldalix.school.widget.OffsetLinearLayoutManager;

import io.reactivex.ObservableTransformer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MineLikeActivity extends BaseMvpActivity<MineLikeContract.View, MineLikeContract.Presenter> implements MineLikeContract.View, View.OnClickListener,MultiItemTypeAdapter.OnItemClickListener {
    protected BotDialog dialog;
    private SmartRefreshLayout  mSmartRefreshLayout;
    private FrameLayout         mEmptyLayout;
    private View                mLoadFailureView;
    private RecyclerView        mRecyclerView;
    /**
     * The same list instance is handed to the adapter in initAdapter; onItemClick, changeStatue
     * and updatePraiseDataStatus index into it by adapter position.
     */
    protected List<MineLikeBean> mList = new ArrayList<>();
    private MineLikeAdapter     mAdapter;
    protected LinearLayoutManager mLinearLayoutManager;
    /**
     * Holds the 1-based page number of the latest request; refresh, loadMore and error are the
     * only places that move it.
     */
    private int                   page = 1;
    private DataListHelp dataListHelp=new DataListHelp();

    public static void forward(Context context) {
        Intent intent = new Intent(context, MineLikeActivity.class);
        context.startActivity(intent);
    }


    @Override
    public MineLikeContract.Presenter createPresenter() {
        return new MineLikePresenter(this);
    }

    @Override
    public void initView() {
        setTitle(R.id.titleTv, "我的点赞");
        mSmartRefreshLayout = findViewById(R.id.refreshLayout);
        // While the rows do not fill the screen, pulling up does not trigger loadMore.
        mSmartRefreshLayout.setEnableLoadMoreWhenContentNotFull(false);
        // 刷新尾随内容
        mSmartRefreshLayout.setEnableFooterFollowWhenNoMoreData(true);
        // 取消下拉波纹
        mSmartRefreshLayout.setEnableOverScrollBounce(false);
        mEmptyLayout = findViewById(R.id.no_data_container);
        mLoadFailureView = findViewById(R.id.load_failure);
        mRecyclerView = findViewById(R.id.recyclerView);
        mRecyclerView.setHasFixedSize(true);
        //数据视图帮助类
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
    private void initAdapter() {
        // The adapter is created once and bound to mList, but the layout manager is rebuilt on
        // every call.
        if (mAdapter == null) {
            mAdapter = new MineLikeAdapter(this, mList);
            mAdapter.setOnItemClickListener(this);
            mAdapter.setMine(true);
        }
        mLinearLayoutManager = new OffsetLinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mLinearLayoutManager);
        mRecyclerView.setAdapter(mAdapter);
    }
    @Override
    public void initData() {
        // The request body is {"page": n, "query": {"userId": ..., "praiseType": 1}}, and page is
        // read at call time, so after two load-mores it sends page 3.
        Map<String,Object> map=new HashMap<>();
        Map<String,Object> query=new HashMap<>();
        map.put("page",this.page);
        query.put("userId",UserInfoBean.getUserId());
        query.put("praiseType",1);
        map.put("query",query);
        Log.e("=====", JSON.toJSONString(map));
        getPresenter().queryPraisePage(map);
    }
    private void refresh() {
        this.page = 1;
        initData();
    }

    private void loadMore() {
        this.page++;
        initData();
    }


    @Override
    public void queryPraisePage(BaseResponses<PageBean<List<MineLikeBean>>> value) {

        // The flag is true only when the code is 200 and the list is non-null and non-empty; it is
        // computed before the null check, so dataListHelp sees every response, including a null
        // one.
        dataListHelp.hide(page,value != null && value.getCode()==200 && value.getData() != null &&value.getData().getList()!= null && value.getData().getList().size() > 0);

        if (value == null || value.getData() == null) {
            return;
        }
        // Page 1 passes the list to the adapter's refresh and any later page to its loadMore, so a
        // pull-to-refresh replaces rows and a load-more appends them.
        if (page == 1) {
            mAdapter.refresh(value.getData().getList());
        } else {
            mAdapter.loadMore(value.getData().getList());
        }

    }

    /**
     * A value of -1 means no status update is waiting; changeStatue stores the tapped position and
     * a 200 reply resets it.
     */
    private int clickPosition=-1;
    @Override
    public void updatePraiseDataStatus(BaseResponses value) {
        // The row was already marked in changeStatue; on success this repeats the mark and redraws
        // only that row.
        if(value.getCode()==200&&clickPosition!=-1){
            mList.get(clickPosition).setDataStatus("1");
            mAdapter.notifyItemChanged(clickPosition);
            clickPosition=-1;
        }
    }

    @Override
    public MineLikeContract.View createView() {
        return this;
    }

    @Override
    public void error(String msg) {
        // Loading is the load-more state, so only a failed load-more undoes its increment. If page
        // 3 fails, page drops to 2 and the next pull-up asks for 3 again. A failed refresh leaves
        // page at 1.
        if (mSmartRefreshLayout.getState() == RefreshState.Loading && page > 1) {
            page--;
        }
        mSmartRefreshLayout.finishRefresh(false);
        mSmartRefreshLayout.finishLoadMore(false);
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_trading_list;
    }

    @Override
    public <T> ObservableTransformer<T, T> bindLifecycle() {
        return bindUntilEvent(ActivityEvent.DESTROY);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
        }
    }

    @Override
    public void onItemClick(View view, ViewHolder holder, int position) {
        // changeStatue runs before navigation, so the status request goes out for every dataKey.
        // Articles and videos open by cpid, answers (dataKey 3) open by aid, and any other key
        // opens nothing.
        changeStatue(position);
        switch (mList.get(position).getDataKey()){
            case 1:
                ArticleDetailActivity.forward(this, mList.get(position).getCpid());
                break;
            case 2:
                VideoDetailActivity.forward(this, mList.get(position).getCpid());
                break;

            case 3:
                AnswerDetailActivity.forward(this, mList.get(position).getAid());
                break;
        }
    }

    @Override
    public void onItemChildClick(View view, ViewHolder holder, int position) {
    }

    @Override
    public boolean onItemLongClick(View view, ViewHolder holder, int position) {
        return false;
    }
    /**
     * Marks the row with dataStatus "1" and redraws the whole list before the server replies, then
     * sends id, userId and dataKey. The reply reaches updatePraiseDataStatus, where clickPosition
     * says which row it belongs to.
     */
    private void changeStatue(int position) {
        this.clickPosition=position;
        Map<String,Object> map=new HashMap<>();
        map.put("id",mList.get(position).getId());
        map.put("userId", UserInfoBean.getUserId());
        map.put("dataKey",mList.get(position).getDataKey());
        mList.get(position).setDataStatus("1");
        mAdapter.notifyDataSetChanged();
        getPresenter().updatePraiseDataStatus(map);
    }
}
