/*
 * A school picker started for a result: it loads school labels page by page, lets the user filter
 * them by name and returns the tapped one. Requests go through SchoolPresenter with ddKey
 * "school". Replies land in querySysLabelList, which keeps every loaded page in mList. The adapter
 * shows mListSearch, which the search box rebuilds from mList. Tapping an item puts a one-element
 * list under "result" with RESULT_OK and finishes.
 */
package com.jaldalix.school.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.jaldalix.school.R;
import com.jaldalix.school.adapter.SchoolSelectAdapter;
import com.jaldalix.school.adapter.muti.MultiItemTypeAdapter;
import com.jaldalix.school.adapter.muti.ViewHolder;
import com.jaldalix.school.bean.MenuInfoBean;
import com.jaldalix.school.bean.PageBean;
import com.jaldalix.school.mvp.base.BaseMvpActivity;
import com.jaldalix.school.mvp.contract.SchoolContract;
import com.jaldalix.school.mvp.presenter.SchoolPresenter;
import com.jaldalix.school.net.BaseResponses;
import com.jaldalix.school.utils.DataListHelp;

import io.reactivex.ObservableTransformer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 学校选择
 */
public class SchoolSelectActivity extends BaseMvpActivity<SchoolContract.View, SchoolContract.Presenter> implements
        SchoolContract.View, MultiItemTypeAdapter.OnItemClickListener {

    private RecyclerView mRecyclerView;
    private SmartRefreshLayout mSmartRefreshLayout;
    /**
     * mList holds every loaded record; mListSearch is the list the adapter was built on and is
     * what the search watcher refills.
     */
    protected List<MenuInfoBean> mList = new ArrayList<>(), mListSearch = new ArrayList<>();

    /**
     * The page being requested: refresh sets it to 1, loadMore raises it before the request, and
     * error rolls it back.
     */
    protected int page = 1;
    private SchoolSelectAdapter mAdapter;

    public static void forward(Activity activity) {
        Intent intent = new Intent(activity, SchoolSelectActivity.class);
        // The caller must check request code 1001 in its onActivityResult to read the "result"
        // extra.
        activity.startActivityForResult(intent, 1001);
    }

    @Override
    public SchoolContract.Presenter createPresenter() {
        return new SchoolPresenter(this);
    }

    @Override
    public SchoolContract.View createView() {
        return this;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_school_select;
    }

    private DataListHelp dataListHelp = new DataListHelp();
    private EditText searchEt;

    @Override
    public void initView() {
        setTitle(R.id.titleTv, "设置学校");
        mSmartRefreshLayout = findViewById(R.id.refreshLayout);
        //关闭加载更多没填满显示
        mSmartRefreshLayout.setEnableLoadMoreWhenContentNotFull(false);
        //显示加载完毕时是否跟随刷新
        mSmartRefreshLayout.setEnableFooterFollowWhenNoMoreData(true);
        //关闭越界回弹功能
        mSmartRefreshLayout.setEnableOverScrollBounce(false);

        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        searchEt = (EditText) findViewById(R.id.searchEt);
        mRecyclerView.setHasFixedSize(true);
        // The retry action of the empty or error view reloads from page 1.
        dataListHelp.bind(SchoolSelectActivity.this, new View.OnClickListener() {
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

        searchEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // An empty box restores all loaded schools. Otherwise the match is a
                // case-sensitive substring on getDdName, so "Art" matches "Art School" but not
                // "art school".
                if (editable.length() == 0) {
                    mListSearch.clear();
                    mListSearch.addAll(mList);
                    mAdapter.notifyDataSetChanged();
                } else {
                    mListSearch.clear();
                    for (int i = 0; i < mList.size(); i++) {
                        if (mList.get(i).getDdName().contains(editable)) {
                            mListSearch.add(mList.get(i));
                        }
                    }
                    mAdapter.notifyDataSetChanged();
                }
            }
        });
        initAdapter();
    }

    private void initAdapter() {
        if (mAdapter == null) {
            // Built on mListSearch, not mList, so filtering works by refilling that list; page
            // replies go through the adapter's refresh and loadMore.
            mAdapter = new SchoolSelectAdapter(this, mListSearch);
            mAdapter.setOnItemClickListener(this);
        }
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    public void initData() {
        // Sends the current page with ddKey "school"; refresh and loadMore set page before calling
        // this.
        Map<String, Object> map = new HashMap<>();
        map.put("page", page);
        Map<String, Object> query = new HashMap<>();
        query.put("ddKey", "school");
        map.put("query", query);
        getPresenter().querySysLabelList(map);
    }

    private void refresh() {
        page = 1;
        initData();
    }

    private void loadMore() {
        // Raised before the request so the reply and error handlers both see the page just asked
        // for; for example, page 2 becomes 3 and a failure returns it to 2.
        page = page + 1;
        initData();
    }

    @Override
    public void error(String message) {
        // Rolling back lets the next load-more retry the same page; page 1 is never decremented.
        dataListHelp.showError(page);
        if (page > 1) {
            page = page - 1;
        }
    }

    @Override
    public void querySysLabelList(BaseResponses<PageBean<List<MenuInfoBean>>> data) {
        // hide receives the page and whether this reply carried at least one record, for the
        // empty-state view to decide what to show.
        dataListHelp.hide(page, data != null && data.getCode() == 200 && data.getData() != null && data.getData().getRecords() != null && data.getData().getRecords().size() > 0);
        // Page 1 replaces mList, and a null reply leaves it empty; later pages append. The search
        // list is not refilled here until the text changes.
        if (page == 1) {
            mList.clear();

            if (data == null || data.getData() == null || data.getData().getRecords() == null) {
            } else {
                mList.addAll(data.getData().getRecords());
                mAdapter.refresh(data.getData().getRecords());
            }
        } else {
            if (data == null || data.getData() == null || data.getData().getRecords() == null) {
            } else {
                mList.addAll(data.getData().getRecords());
                mAdapter.loadMore(data.getData().getRecords());
            }
        }
    }

    @Override
    public <T> ObservableTransformer<T, T> bindLifecycle() {
        return bindUntilEvent(ActivityEvent.DESTROY);
    }

    @Override
    public void onItemClick(View view, ViewHolder holder, int position) {
        // Only the tapped school goes back, wrapped in a one-element list under the "result" key.
        ArrayList<MenuInfoBean> result = new ArrayList<>();
        // the adapter shows the filtered list, so the position refers to it
        result.add(mListSearch.get(position));
        Intent intent = new Intent();
        intent.putParcelableArrayListExtra("result", result);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onItemChildClick(View view, ViewHolder holder, int position) {

    }

    @Override
    public boolean onItemLongClick(View view, ViewHolder holder, int position) {
        return false;
    }
}
