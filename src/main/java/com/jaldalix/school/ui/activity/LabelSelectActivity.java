/*
 * Lists the user's label categories from the server and returns the one the user taps to the
 * screen that started it for a result. initData sends the user id to HomeLabelPresenter, whose
 * answer comes back through queryUserLabelSortList, which refills mList, the list the adapter
 * shows. A tap packs the chosen MenuInfoBean into the result intent and finishes. Only
 * pull-to-refresh and the retry view on dataListHelp start new requests; paging is switched off
 * and page stays 1.
 */
package com.jaldalix.school.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcelable;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.jaldalix.school.R;
import com.jaldalix.school.adapter.LabelSelectAdapter;
import com.jaldalix.school.adapter.muti.MultiItemTypeAdapter;
import com.jaldalix.school.adapter.muti.ViewHolder;
import com.jaldalix.school.bean.MenuInfoBean;
import com.jaldalix.school.bean.SysVersionBean;
import com.jaldalix.school.bean.UserInfoBean;
import com.jaldalix.school.mvp.base.BaseMvpActivity;
import com.jaldalix.school.mvp.contract.HomeLabelContract;
import com.jaldalix.school.mvp.presenter.HomeLabelPresenter;
import com.jaldalix.school.net.BaseResponses;
import com.jaldalix.school.utils.DataListHelp;

import io.reactivex.ObservableTransformer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 选择分类
 */
public class LabelSelectActivity extends BaseMvpActivity<HomeLabelContract.View, HomeLabelContract.Presenter>
        implements HomeLabelContract.View, MultiItemTypeAdapter.OnItemClickListener {
    protected List<MenuInfoBean> mList = new ArrayList<>();
    private LabelSelectAdapter mAdapter;
    private SmartRefreshLayout mSmartRefreshLayout;
    private FrameLayout mEmptyLayout;
    private View mLoadFailureView;
    private RecyclerView mRecyclerView;
    /**
     * page is never changed in this class, so dataListHelp always receives 1.
     */
    private int page = 1;

    private DataListHelp dataListHelp = new DataListHelp();

    public static void forward(Activity activity) {
        Intent intent = new Intent(activity, LabelSelectActivity.class);
        // Request code 1001 identifies this screen's answer in the caller's onActivityResult.
        activity.startActivityForResult(intent, 1001);
    }

    @Override
    public HomeLabelContract.Presenter createPresenter() {
        return new HomeLabelPresenter(this);
    }

    @Override
    public HomeLabelContract.View createView() {
        return this;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_label_select;
    }

    @Override
    public void initView() {
        //获取布局控件 
        mSmartRefreshLayout = findViewById(R.id.refreshLayout);
        // setEnableLoadMore(false) turns off pulling up to load more, so the layout never fires
        // the load-more listener below, and the first three settings only matter if it is enabled
        // again; pull-to-refresh stays on.
        mSmartRefreshLayout.setEnableLoadMoreWhenContentNotFull(false);
        mSmartRefreshLayout.setEnableFooterFollowWhenNoMoreData(true);
        mSmartRefreshLayout.setEnableOverScrollBounce(false);
        mSmartRefreshLayout.setEnableLoadMore(false);

        mEmptyLayout = findViewById(R.id.no_data_container);
        mLoadFailureView = findViewById(R.id.load_failure);
        mRecyclerView = findViewById(R.id.recyclerView);
        mRecyclerView.setHasFixedSize(true);

        // The retry listener given to dataListHelp runs the same refresh as pulling down.
        dataListHelp.bind(this, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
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
        // The adapter holds mList itself, so later changes to mList followed by
        // notifyDataSetChanged are what update the rows.
        if (mAdapter == null) {
            mAdapter = new LabelSelectAdapter(this, mList);
        }

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(this);
    }

    @Override
    public void initData() {
        Map<String, Object> map = new HashMap<>();
        map.put("uid", UserInfoBean.getUserId());
        getPresenter().queryUserLabelSortList(map);
    }

    /**
     * Refresh just asks again with no page reset; queryUserLabelSortList clears mList before
     * adding the returned labels, so each refresh replaces them.
     */
    private void refresh() {
        initData();
    }

    private void loadMore() {
    }

    @Override
    public void saveUserLabelSort(BaseResponses responses) {

    }

    @Override
    public void queryUserLabelSortList(BaseResponses<List<MenuInfoBean>> response) {
        // The second argument is true only for code 200 with a non-empty list; for example, code
        // 200 with an empty list passes false.
        dataListHelp.hide(page, response != null && response.getCode() == 200 && response.getData() != null && response.getData().size() > 0);
        if (response.getCode() == 200) {
            if (response.getData() != null) {
                mList.clear();
                for (int i = 0; i < response.getData().size(); i++) {
                    // Labels named 关注 and 推荐 are dropped, so positions in mList differ from the
                    // server list: a response of [关注, 推荐, A, B] leaves mList as [A, B], and the
                    // adapter positions used by onItemClick index this filtered list.
                    if (!(response.getData().get(i).getDdName().equals("关注") || response.getData().get(i).getDdName().equals("推荐"))) {
                        mList.add(response.getData().get(i));
                    }
                }
                mAdapter.notifyDataSetChanged();
            }
        }
    }


    @Override
    public void querySysVersionList(BaseResponses<List<SysVersionBean>> responses) {

    }

    @Override
    public void error(String msg) {
        dataListHelp.showError(page);
    }

    @Override
    public <T> ObservableTransformer<T, T> bindLifecycle() {
        // bindUntilEvent ends the presenter's streams when the activity is destroyed, so late
        // responses are not delivered to a finished screen.
        return bindUntilEvent(ActivityEvent.DESTROY);
    }

    @Override
    public void onItemClick(View view, ViewHolder holder, int postion) {
        // The answer is always a one-element list under the key result, sent with RESULT_OK; the
        // caller reads it back as a Parcelable list, so MenuInfoBean must be Parcelable for the
        // extra to be written.
        List<MenuInfoBean> list = new ArrayList<>();
        list.add(mList.get(postion));
        Intent intent = new Intent();
        intent.putParcelableArrayListExtra("result", (ArrayList<? extends Parcelable>) list);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    public void onItemChildClick(View view, ViewHolder holder, int postion) {
    }

    @Override
    public boolean onItemLongClick(View view, ViewHolder holder, int postion) {
        return false;
    }
}
