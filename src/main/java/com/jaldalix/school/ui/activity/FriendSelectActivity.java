/*
 * Shows the current user's friends as a paged, searchable list and returns the chosen ones to the
 * caller as a Parcelable list under result with RESULT_OK. Pages come from the presenter's
 * queryUserFriendList; mList keeps every loaded row and mListSearch, the adapter's data, keeps
 * those whose nickname contains the search text. Pull-to-refresh sets page to 1 and load-more
 * increments it, both before the same request in initData. A header toggle switches between single
 * mode, where tapping a row returns it at once, and multi mode, where the confirm icon returns
 * every selected row.
 */
package com.jaldalix.school.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcelable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.jaldalix.school.R;
import com.jaldalix.school.adapter.FriendSelectAdapter;
import com.jaldalix.school.adapter.muti.MultiItemTypeAdapter;
import com.jaldalix.school.adapter.muti.ViewHolder;
import com.jaldalix.school.bean.AttendBean;
import com.jaldalix.school.bean.PageBean;
import com.jaldalix.school.bean.UserInfoBean;
import com.jaldalix.school.mvp.base.BaseMvpActivity;
import com.jaldalix.school.mvp.contract.MineApplyFriendContract;
import com.jaldalix.school.mvp.presenter.MineApplyFriendPresenter;
import com.jaldalix.school.net.BaseResponses;
import com.jaldalix.school.utils.DataListHelp;

import io.reactivex.ObservableTransformer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FriendSelectActivity extends BaseMvpActivity<MineApplyFriendContract.View, MineApplyFriendContract.Presenter> implements MineApplyFriendContract.View, View.OnClickListener, MultiItemTypeAdapter.OnItemClickListener {
    private FriendSelectAdapter mAdapter;
    private TextView rightTv;
    private ImageView confirmIv;
    private RecyclerView mRecyclerView;
    private SmartRefreshLayout mSmartRefreshLayout;
    /**
     * Every row loaded so far across all pages, unfiltered; the confirm action reads selections
     * from here.
     */
    protected List<AttendBean> mList = new ArrayList<>();
    /**
     * The adapter's data: rows of mList filtered by the search text.
     */
    protected List<AttendBean> mListSearch = new ArrayList<>();
    private EditText searchEt;
    private DataListHelp dataListHelp = new DataListHelp();
    /**
     * Current page; refresh sets it to 1, loadMore increments it, and queryUserFriendList uses it
     * to choose between replacing and appending.
     */
    private int page = 1;

    /**
     * Request code 1002 is the code the caller's onActivityResult receives with the result list.
     */
    public static void forward(Activity context) {
        context.startActivityForResult(new Intent(context, FriendSelectActivity.class), 1002);
    }

    /**
     * Started through the fragment so that the result is delivered to that fragment's
     * onActivityResult.
     */
    public static void forwardForFragment(Fragment context) {
        context.startActivityForResult(new Intent(context.getActivity(), FriendSelectActivity.class), 1002);
    }

    @Override
    public MineApplyFriendContract.Presenter createPresenter() {
        return new MineApplyFriendPresenter(this);
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_friend_select;
    }

    @Override
    public MineApplyFriendContract.View createView() {
        return this;
    }

    @Override
    public void initView() {
        rightTv = findViewById(R.id.rightTv);
        confirmIv = findViewById(R.id.confirmIv);
        searchEt = findViewById(R.id.searchEt);
        rightTv.setText("多选");
        rightTv.setOnClickListener(this);
        confirmIv.setOnClickListener(this);
        mSmartRefreshLayout = findViewById(R.id.refreshLayout);
        mSmartRefreshLayout.setEnableLoadMoreWhenContentNotFull(false);
        mSmartRefreshLayout.setEnableFooterFollowWhenNoMoreData(true);
        mSmartRefreshLayout.setEnableOverScrollBounce(false);
        mRecyclerView = findViewById(R.id.recyclerView);
        mRecyclerView.setHasFixedSize(true);
        // The click passed to dataListHelp reloads the list from page 1.
        dataListHelp.bind(this, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refresh();
            }
        });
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
        searchEt.addTextChangedListener(new TextWatcher() {
                                            @Override
                                            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                                            }

                                            @Override
                                            public void onTextChanged(CharSequence s, int start, int before, int count) {


                                            }

                                            @Override
                                            public void afterTextChanged(Editable s) {
                                                // Non-empty text rebuilds mListSearch from mList
                                                // rows whose nickname contains it (case-sensitive
                                                // String.contains); empty text shows every loaded
                                                // row again.
                                                if (s.length() != 0) {
                                                    mListSearch.clear();
                                                    for (int i = 0; i < mList.size(); i++) {
                                                        if (mList.get(i).getNickName().contains(s)) {
                                                            mListSearch.add(mList.get(i));
                                                        }
                                                    }
                                                    Log.e("FriendSelectActivity", "mListSearch22=" + mListSearch.size());
                                                    mAdapter.notifyDataSetChanged();
                                                } else {
                                                    mListSearch.clear();
                                                    mListSearch.addAll(mList);
                                                    Log.e("FriendSelectActivity", "mListSearch22=" + mListSearch.size());
                                                    mAdapter.notifyDataSetChanged();
                                                }
                                            }
                                        }

        );
        initAdapter();
    }

    private void initAdapter() {
        // Created only once; it holds mListSearch itself, so later changes to that list show after
        // notifyDataSetChanged.
        if (mAdapter == null) {
            mAdapter = new FriendSelectAdapter(this, mListSearch);
        }
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(this);
    }

    @Override
    public void initData() {
        Map<String, Object> queryParam = new HashMap<>();
        // Reads the page field, so refresh and loadMore only have to set it before calling here.
        queryParam.put("page", page);
        queryParam.put("userId", UserInfoBean.getUserId());
        queryParam.put("type", 1);
        getPresenter().queryUserFriendList(queryParam);
    }

    private void refresh() {
        page = 1;
        initData();
    }

    private void loadMore() {
        page++;
        initData();
    }

    @Override
    public void queryUserFriendList(BaseResponses<List<AttendBean>> data) {

        // Gets the page number and whether this response had any rows.
        dataListHelp.hide(page, data.getData() != null && data.getData().size() > 0);
        if (data.getData() != null) {
            // Page 1 replaces both lists with the full response, without applying the current
            // search text.
            if (page == 1) {
                mList.clear();
                mListSearch.clear();
                mList.addAll(data.getData());
                mListSearch.addAll(mList);
                mAdapter.notifyDataSetChanged();
            } else {
                // Later pages always go into mList, so confirm and later searches see them.
                mList.addAll(data.getData());
                // Only the new page's rows that match the current search text are passed on, and
                // the adapter appends them to mListSearch.
                List<AttendBean> matched = new ArrayList<>();
                for (AttendBean bean : data.getData()) {
                    if (bean.getNickName().contains(searchEt.getText())) {
                        matched.add(bean);
                    }
                }
                mAdapter.loadMore(matched);
            }
        }
    }

    @Override
    public void queryUserFriendPage(BaseResponses<PageBean<List<AttendBean>>> data) {

    }

    @Override
    public void saveUserFriend(BaseResponses data) {

    }

    @Override
    public void deleteUserFriend(BaseResponses data) {

    }

    @Override
    public void updateUserFriend(BaseResponses data) {

    }


    @Override
    public void error(String message) {

    }

    @Override
    public <T> ObservableTransformer<T, T> bindLifecycle() {
        return bindUntilEvent(ActivityEvent.DESTROY);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rightTv:
                // A visible confirm icon means multi mode; the label then shows 单选, the mode a
                // second tap switches back to.
                confirmIv.setVisibility(confirmIv.getVisibility() == View.GONE ? View.VISIBLE : View.GONE);
                rightTv.setText(confirmIv.getVisibility() == View.VISIBLE ? "单选" : "多选");
                mAdapter.setMut(confirmIv.getVisibility() == View.VISIBLE);
                break;
            case R.id.confirmIv:
                // Selections are gathered from mList, so rows hidden by the current search still
                // count.
                List<AttendBean> list = new ArrayList<>();
                for (int i = 0; i < mList.size(); i++) {
                    if (mList.get(i).isSelect()) {
                        list.add(mList.get(i));
                    }
                }
                Intent intent = new Intent();
                // list is built as an ArrayList, so this cast holds at runtime.
                intent.putParcelableArrayListExtra("result", (ArrayList<? extends Parcelable>) list);
                setResult(RESULT_OK, intent);
                this.finish();
                break;
        }
    }

    @Override
    public void onItemClick(View view, ViewHolder holder, int position) {
        // In multi mode a tap returns nothing here and the screen stays open.
        if (!mAdapter.isMut()) {
            List<AttendBean> list = new ArrayList<>();
            // the adapter shows mListSearch, so the position refers to it
            list.add(mListSearch.get(position));
            Intent intent = new Intent();
            intent.putParcelableArrayListExtra("result", (ArrayList<? extends Parcelable>) list);
            setResult(RESULT_OK, intent);
            this.finish();
        }
    }

    @Override
    public boolean onItemLongClick(View view, ViewHolder holder, int position) {
        return false;
    }

    @Override
    public void onItemChildClick(View view, ViewHolder holder, int position) {

    }


}
