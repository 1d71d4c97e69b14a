/*
 * Shows a two-column grid of course videos and lets the user mark hot-list videos as collected.
 * Data arrives through the presenter. A refresh, or a retry from the empty/error helper, calls
 * initData, and the presenter answers with queryBoutiqueInfo or error, both of which end the
 * refresh. Collecting is a round trip. A tap on an item's collect icon stores its position in
 * clickPosition, and changeCollect sends the inverted status. saveVideoCollect then flips the
 * local flag at that same stored position. The status bar colour also follows whether the fragment
 * is visible.
 */
package com.jaldalix.school.ui.fragment;

import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.trello.rxlifecycle2.android.FragmentEvent;
import com.jaldalix.school.R;
import com.jaldalix.school.adapter.BoutiqueAdapter;
import com.jaldalix.school.adapter.muti.MultiItemTypeAdapter;
import com.jaldalix.school.adapter.muti.ViewHolder;
import com.jaldalix.school.bean.BoutiqueHomeBean;
import com.jaldalix.school.bean.ColumnCourseBean;
import com.jaldalix.school.bean.UserInfoBean;
import com.jaldalix.school.mvp.base.BaseMvpLazyFragment;
import com.jaldalix.school.mvp.contract.BoutiqueContract;
import com.jaldalix.school.mvp.presenter.BoutiquePresenter;
import com.jaldalix.school.net.BaseResponses;
import com.jaldalix.school.ui.activity.SearchActivity;
import com.jaldalix.school.ui.activity.VideoDetailActivity;
import com.jaldalix.school.utils.DataListHelp;
import com.jaldalix.school.utils.StatusBarUtil;
import com.jaldalix.school.widget.DividerDecoration.MyBouDividerDecoration;

import io.reactivex.ObservableTransformer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BoutiqueFragment extends BaseMvpLazyFragment<BoutiqueContract.View, BoutiqueContract.Presenter> implements BoutiqueContract.View, MultiItemTypeAdapter.OnItemClickListener, View.OnClickListener {
    private RecyclerView mRecyclerView;
    private SmartRefreshLayout mSmartRefreshLayout;
    /**
     * Backing list handed to the adapter; onItemClick looks up the tapped item's id here by grid
     * position.
     */
    private List<ColumnCourseBean> mList = new ArrayList<>();
    private BoutiqueAdapter adapter;
    /**
     * Hot-list index of the last collect tap, shared between the request in changeCollect and the
     * response in saveVideoCollect; it is -1 until the first tap.
     */
    private int clickPosition = -1;
    /**
     * Empty/error state helper bound to the root view in initView; its click listener retries by
     * calling initData.
     */
    private DataListHelp dataListHelp = new DataListHelp();

    public static BoutiqueFragment getInstance() {

        return new BoutiqueFragment();
    }

    @Override
    public BoutiqueContract.Presenter createPresenter() {
        return new BoutiquePresenter(mContext);
    }

    @Override
    public void initView(View mBaseView) {
        mRecyclerView = mBaseView.findViewById(R.id.recyclerView);
        mSmartRefreshLayout = mBaseView.findViewById(R.id.refreshLayout);
        // Starts pull-to-refresh from code; the refresh listener set below calls refresh and
        // therefore initData, so the first load comes from here.
        mSmartRefreshLayout.autoRefresh();
        mSmartRefreshLayout.setEnableLoadMoreWhenContentNotFull(false);
        mSmartRefreshLayout.setEnableFooterFollowWhenNoMoreData(true);
        mSmartRefreshLayout.setEnableOverScrollBounce(false);
        // Load-more is turned off, so the load-more listener below never fires and the empty
        // loadMore has no effect.
        mSmartRefreshLayout.setEnableLoadMore(false);
        mRecyclerView.setHasFixedSize(true);
        dataListHelp.bind(mBaseView, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                initData();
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
        GridLayoutManager manager = new GridLayoutManager(mContext, 2);
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.setHasFixedSize(true);
        adapter = new BoutiqueAdapter(getContext(), mList);
        MyBouDividerDecoration myDividerDecoration = new MyBouDividerDecoration(getContext());
        myDividerDecoration.setPosition(3);
        mRecyclerView.addItemDecoration(myDividerDecoration);
        mRecyclerView.setAdapter(adapter);
        // The fragment handles both whole-item clicks and child clicks such as the collect icon.
        adapter.setOnItemClickListener(this);
        ((TextView) mBaseView.findViewById(R.id.searchTv)).setOnClickListener(this);

    }

    private void refresh() {
        initData();
    }


    private void loadMore() {

    }

    @Override
    protected void setDefaultFragmentTitle(String title) {

    }


    /**
     * When shown, the status bar becomes white with light mode; when hidden, it takes the theme
     * colour with dark mode. This only happens once the base class reports the fragment prepared,
     * so no activity work runs before the views exist.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Log.e("BoutiqueFragment", "isVisibleToUser=" + isVisibleToUser);
        if (isPrepared()) {
            Log.e("BoutiqueFragment", "isPrepared()=" + isPrepared());
            if (isVisibleToUser) {
                StatusBarUtil.setColor2(getActivity(), Color.WHITE, 0);
                StatusBarUtil.setLightMode(getActivity());
            } else {
                StatusBarUtil.setColor2(getActivity(), getResources().getColor(R.color.color_4659A7), 0);
                StatusBarUtil.setDarkMode(getActivity());
            }
        }
    }

    @Override
    protected void initData() {
        // Request body has the shape {"query": {"userId": <current user id>}}.
        Map<String, Object> map = new HashMap<>();
        Map map1 = new HashMap<>();
        map1.put("userId", UserInfoBean.getUserId());
        map.put("query", map1);
        getPresenter().queryBoutiqueInfo(map);
    }


    @Override
    public void queryBoutiqueInfo(BaseResponses<BoutiqueHomeBean> data) {
        // Ends the refresh animation whether or not any data came back.
        mSmartRefreshLayout.finishRefresh();
        // Passes whether data is present so the helper can show or hide its empty state.
        dataListHelp.hide(1, data.getData() != null);
         if (data.getData() != null) {
            // The whole home bean goes to the adapter; the hot list that collect toggling indexes
            // comes from this bean.
            adapter.setDetailData(data.getData());
        }
    }


    @Override
    public void saveVideoCollect(BaseResponses data) {
        // Only code 200 changes the local state: "1" becomes "0", and any other value becomes "1".
        // The whole grid is then redrawn.
        if (data.getCode()==200){
            adapter.getBoutiqueHomeBean().getHotList().get(clickPosition).setIsCollect( adapter.getBoutiqueHomeBean().getHotList().get(clickPosition).getIsCollect().equals("1")?"0":"1");
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void saveEssayAttention(BaseResponses data) {

    }

    @Override
    public void error(String msg) {
        // Marks the refresh as failed and shows the error state, from which a tap retries
        // initData.
        mSmartRefreshLayout.finishRefresh(false);
        dataListHelp.showError(1);
    }

    @Override
    public <T> ObservableTransformer<T, T> bindLifecycle() {
        // Presenter subscriptions stop when the fragment is destroyed.
        return bindUntilEvent(FragmentEvent.DESTROY);
    }

    @Override
    public void onItemClick(View view, ViewHolder holder, int position) {
         VideoDetailActivity.forward(getContext(), mList.get(position).getId());
    }

    @Override
    public boolean onItemLongClick(View view, ViewHolder holder, int position) {
        return false;
    }

    @Override
    public void onItemChildClick(View view, ViewHolder holder, int position) {
        if (view.getId() == R.id.itemCollect) {
            // The hot-list position is read from the view's tag set by the adapter, not from the
            // holder; the tag must hold an Integer or the cast throws.
            clickPosition = (int) view.getTag();
            Log.e("BoutiqueFragment", "clickPosition=" + clickPosition);
            changeCollect(clickPosition);
        }
    }

    private void changeCollect(int pos) {
        Map<String, Object> map = new HashMap<>();
        map.put("collectUid", UserInfoBean.getUserId());
        // Sends the opposite of the current flag, e.g. isCollect "1" sends "0" and isCollect "0"
        // sends "1".
        map.put("status",  (adapter.getBoutiqueHomeBean().getHotList().get(pos).getIsCollect().equals("1")?"0":"1"));
        map.put("issuerId", adapter.getBoutiqueHomeBean().getHotList().get(pos).getIssuerId());
        map.put("vid", adapter.getBoutiqueHomeBean().getHotList().get(pos).getId());
        // The response returns through saveVideoCollect, which applies the same flip at
        // clickPosition.
        getPresenter().saveVideoCollect(map);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.searchTv) {
            SearchActivity.forward(getContext());
        }

    }

    @Override
    public BoutiqueContract.View createView() {
        return this;
    }

    @Override
    public int getLayoutId() {
        return R.layout.frament_boutique;
    }
}
