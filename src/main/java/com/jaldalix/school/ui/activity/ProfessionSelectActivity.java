/*
 * Shows a paged server list of profession labels, lets the user narrow it with a text search and
 * returns the tapped entry to the calling activity. initView wires pull-to-refresh, load-more, the
 * retry view and the search box, and initData sends a request for the current page through the
 * presenter. The presenter answers through querySysLabelList or error. The shared page counter
 * decides whether a response replaces or extends mList. The search box rebuilds mListSearch from
 * mList, and item clicks read from mListSearch.
 */
package com.jaldalix.school.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcelable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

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

public class ProfessionSelectActivity extends BaseMvpActivity<SchoolContract.View, SchoolContract.Presenter> implements SchoolContract.View, MultiItemTypeAdapter.OnItemClickListener {

    /**
     * mList holds every record received across all loaded pages; mListSearch holds the subset
     * matching the current search text and is the list instance given to the adapter.
     */
    protected List<MenuInfoBean> mList = new ArrayList<>();
    protected List<MenuInfoBean> mListSearch = new ArrayList<>();
    private RecyclerView mRecyclerView;
    private SmartRefreshLayout mSmartRefreshLayout;
    private LabelSelectAdapter mAdapter;
    private FrameLayout mEmptyLayout;
    private View mLoadFailureView;
    /**
     * One-based index of the most recently requested page: refresh resets it to 1, loadMore
     * advances it before the request, and error steps it back after a failed load-more.
     */
    protected int page = 1;
    private DataListHelp dataListHelp = new DataListHelp();

    /**
     * Started for a result with request code 1002, so the caller receives the picked item in its
     * onActivityResult under the "result" extra.
     */
    public static void forward(Activity activity) {
        Intent i = new Intent(activity, ProfessionSelectActivity.class);
        activity.startActivityForResult(i, 1002);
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

    @Override
    public void initView() {
        setTitle(R.id.titleTv, "设置职业");
        TextView labelTv = findViewById(R.id.label);
        TextView label2Tv = findViewById(R.id.label2);
        EditText searchEt = findViewById(R.id.searchEt);
        labelTv.setText("请先选择所属职位类型");
        label2Tv.setText("选择职位信息对应的职位分类   ");
        searchEt.setHint("搜索职位类型");
        mSmartRefreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        // Load-more stays off while the list does not fill the screen, the footer follows the
        // content once there is no more data, and over-scroll bounce is disabled.
        mSmartRefreshLayout.setEnableLoadMoreWhenContentNotFull(false);
        mSmartRefreshLayout.setEnableFooterFollowWhenNoMoreData(true);
        mSmartRefreshLayout.setEnableOverScrollBounce(false);
        mEmptyLayout = (FrameLayout) findViewById(R.id.no_data_container);
        mLoadFailureView = findViewById(R.id.load_failure);
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        mRecyclerView.setHasFixedSize(true);

        // The retry view bound by dataListHelp reloads from the first page, the same as a
        // pull-to-refresh.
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
        searchEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }
            @Override
            public void afterTextChanged(Editable editable) {
                // Case-sensitive substring match of each name against the typed text; mListSearch
                // is cleared and refilled in place rather than replaced, so the adapter keeps
                // working on the same list object.
                if (editable.length() != 0) {
                    mListSearch.clear();
                    for (int n = 0; n < mList.size(); n++) {
                        if (mList.get(n).getDdName().contains(editable)) {
                            mListSearch.add(mList.get(n));
                        }
                    }
                    mAdapter.notifyDataSetChanged();
                } else {
                    // An empty query shows every loaded record again.
                    mListSearch.clear();
                    mListSearch.addAll(mList);
                    mAdapter.notifyDataSetChanged();
                }
            }
        });
        initAdapter();
    }

    private void initAdapter() {

        // The adapter is created only once, so a second call reattaches the existing instance
        // instead of dropping its data.
        if (mAdapter == null) {
            mAdapter = new LabelSelectAdapter(this, mListSearch);
            mAdapter.setOnItemClickListener(this);
        }
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    public void initData() {
        // Request body: 20 records per page, the current page number, and a nested query filtering
        // labels by the "profession" key.
        Map<String, Object> map = new HashMap<>();
        map.put("limit", 20);
        map.put("page", page);
        Map<String, Object> query = new HashMap<>();
        query.put("ddKey", "profession");
        map.put("query", query);
        getPresenter().querySysLabelList(map);
    }

    private void refresh() {
        page = 1;
        initData();
    }

    private void loadMore() {
        // page is advanced before the response arrives and is rolled back in error() on failure,
        // so a retried load-more requests the same page again.
        page++;
        initData();
    }

    @Override
    public void querySysLabelList(BaseResponses<PageBean<List<MenuInfoBean>>> data) {

        // Success needs code 200 and at least one record, so an empty page counts as unsuccessful;
        // dataListHelp.hide gets this flag together with the page number.
        boolean isSuccess = data != null && data.getCode() == 200 && data.getData() != null && data.getData().getRecords() != null && data.getData().getRecords().size() > 0;
        dataListHelp.hide(page, isSuccess);

        // The first page replaces the list, and mList is cleared even when the response carries no
        // records.
        if (page == 1) {
            mList.clear();
            if (data != null && data.getData() != null && data.getData().getRecords() != null) {
                mList.addAll(data.getData().getRecords());
                mAdapter.refresh(data.getData().getRecords());
            }
        } else {
            // Later pages append to the records already in mList.
            if (data != null && data.getData() != null && data.getData().getRecords() != null) {
                mList.addAll(data.getData().getRecords());
                mAdapter.loadMore(data.getData().getRecords());
            }
        }
    }

    @Override
    public void error(String e) {
        // Example: a load-more from page 2 sets page to 3; if it fails, page goes back to 2 and
        // the next load-more asks for 3 again. A failed first page leaves page at 1.
        dataListHelp.showError(page);
        if (page > 1) {
            page--;
        }
    }


    @Override
    public <T> ObservableTransformer<T, T> bindLifecycle() {
        // Presenter results are bound until the activity is destroyed.
        return bindUntilEvent(ActivityEvent.DESTROY);
    }


    @Override
    public void onItemClick(View view, ViewHolder holder, int position) {
        // the adapter shows the filtered list, so the position refers to it
        List<MenuInfoBean> list = new ArrayList<>();
        // The chosen entry is wrapped in a one-element list because the result is sent as a
        // parcelable array-list extra.
        list.add(mListSearch.get(position));
        final Intent intent = new Intent();
        intent.putParcelableArrayListExtra("result", (ArrayList<? extends Parcelable>) list);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onItemChildClick(View view, ViewHolder holder, int position) {

    }

    @Override
    public boolean onItemLongClick(View view, ViewHolder holder, int position) {
        // Returning false leaves long presses unconsumed.
        return false;
    }
}
