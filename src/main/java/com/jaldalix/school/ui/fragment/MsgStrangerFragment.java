/*
 * Hosts the "strangers" message tab: a RecyclerView inside a SmartRefreshLayout, driven by the
 * home presenter and contract. initView sets the refresh layout's scrolling rules, finds the
 * empty, failure and list views, and routes pull-down to refresh() and pull-up to loadMore()
 * before calling initAdapter. Presenter results come back through the HomeContract.View callbacks
 * this fragment implements, and lifecycle binding ends subscriptions at DESTROY.
 */
package com.jaldalix.school.ui.fragment;

import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.trello.rxlifecycle2.android.FragmentEvent;
import com.jaldalix.school.R;
import com.jaldalix.school.adapter.RecommendAdapter;
import com.jaldalix.school.adapter.muti.MultiItemTypeAdapter;
import com.jaldalix.school.adapter.muti.ViewHolder;
import com.jaldalix.school.bean.HomeBean;
import com.jaldalix.school.mvp.base.BaseMvpLazyFragment;
import com.jaldalix.school.mvp.contract.HomeContract;
import com.jaldalix.school.mvp.presenter.HomePresenter;
import com.jaldalix.school.net.BaseResponses;

import io.reactivex.ObservableTransformer;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息->搭讪的人
 */
public class MsgStrangerFragment  extends BaseMvpLazyFragment<HomeContract.View, HomeContract.Presenter> implements HomeContract.View,
        MultiItemTypeAdapter.OnItemClickListener {


    protected List<HomeBean> mList = new ArrayList<>();
    protected RecommendAdapter                mAdapter;
    protected LinearLayoutManager mLinearLayoutManager;

    private FrameLayout        mEmptyLayout;
    private View               mLoadFailureView;
    private RecyclerView       mRecyclerView;
    private SmartRefreshLayout mSmartRefreshLayout;
    private ClassicsHeader     mHeader;
    private ClassicsFooter     mFooter;

    public static MsgStrangerFragment getInstance() {
        MsgStrangerFragment homeFragment = new MsgStrangerFragment();
        return homeFragment;
    }

    @Override
    public HomeContract.Presenter createPresenter() {
        // The presenter is created with the fragment's context and talks to this fragment, which
        // createView returns.
        return new HomePresenter(mContext);
    }

    @Override
    protected void setDefaultFragmentTitle(String title) {

    }

    @Override
    public HomeContract.View createView() {
        return this;
    }

    @Override
    public void error(String message) {

    }

    @Override
    public void getBanner(BaseResponses<List<Object>> response) {

    }

    @Override
    public int getLayoutId() {
        // This shared layout must contain the refreshLayout, no_data_container, load_failure and
        // recyclerView ids that initView looks up.
        return R.layout.view_refresh_default;
    }

    @Override
    public void initView(View view) {
        mSmartRefreshLayout = (SmartRefreshLayout)  view.findViewById(R.id.refreshLayout);
        // Stops pull-up loading from starting when the items do not fill the screen.
        mSmartRefreshLayout.setEnableLoadMoreWhenContentNotFull(false);
        // Once no more data is flagged, the footer stays just below the last item instead of at
        // the screen's bottom edge.
        mSmartRefreshLayout.setEnableFooterFollowWhenNoMoreData(true);
        // Turns off the elastic bounce when the list is flung past either end.
        mSmartRefreshLayout.setEnableOverScrollBounce(false);

        // The empty-state container and the failure view are kept in fields so they can be shown
        // in place of the list.
        mEmptyLayout = (FrameLayout)  view.findViewById(R.id.no_data_container);
        mLoadFailureView =  view.findViewById(R.id.load_failure);
        mRecyclerView = (RecyclerView)  view.findViewById(R.id.recyclerView);
        // Tells RecyclerView that content changes will not change its own size, which saves it
        // from re-measuring itself.
        mRecyclerView.setHasFixedSize(true);
        // Pulling down calls refresh(), and pulling up calls loadMore(). The callbacks get the
        // layout as an argument, but these methods do not use it.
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
     * Builds three local lists holding one, two and three image address strings, named single,
     * double and multi.
     */
    private void initAdapter() {
        List<String> singleList = new ArrayList<>();
        singleList.add("https://cms-bucket.nosdn.127.net/eb411c2810f04ffa8aaafc42052b233820180418095416.jpeg");
        List<String> doubleList = new ArrayList<>();
        doubleList.add("https://cms-bucket.nosdn.127.net/eb411c2810f04ffa8aaafc42052b233820180418095416.jpeg");
        doubleList.add("https://cms-bucket.nosdn.127.net/eb411c2810f04ffa8aaafc42052b233820180418095416.jpeg");
        List<String> multiList = new ArrayList<>();
        multiList.add("https://cms-bucket.nosdn.127.net/eb411c2810f04ffa8aaafc42052b233820180418095416.jpeg");
        multiList.add("https://cms-bucket.nosdn.127.net/eb411c2810f04ffa8aaafc42052b233820180418095416.jpeg");
        multiList.add("https://cms-bucket.nosdn.127.net/eb411c2810f04ffa8aaafc42052b233820180418095416.jpeg");
    }

    @Override
    protected void initData() {
    }

    @Override
    public <T> ObservableTransformer<T, T> bindLifecycle() {
        // Subscriptions bound through this transformer end when the fragment is destroyed.
        return bindUntilEvent(FragmentEvent.DESTROY);
    }


    private void loadMore() {

    }

    private void refresh() {

    }

    @Override
    public void onItemClick(View view, ViewHolder holder, int position) {

    }

    @Override
    public void onItemChildClick(View view, ViewHolder holder, int position) {

    }

    @Override
    public boolean onItemLongClick(View view, ViewHolder holder, int position) {
        // Returning false means long presses on list items are not consumed.
        return false;
    }
}
