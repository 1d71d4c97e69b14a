/*
 * Shows a paged, searchable list of invitees for the issue whose id comes in the "id" extra, and
 * lets the user invite them. initData requests the current page, 50 rows at a time, and
 * queryInvitePage either replaces or appends the results, keeping the full loaded set in
 * mListSelect. The filter in changeList then rebuilds the displayed mList from that set. page and
 * loadingMore are shared between loadMore, the response handler and error, so a failed load-more
 * can roll the page back. A successful invite updates the tapped row and posts an UpdateByBean so
 * the other invite screen can refresh its copy.
 */
package com.jaldalix.school.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.jaldalix.school.R;
import com.jaldalix.school.adapter.PublicQuestionInviteAdapter;
import com.jaldalix.school.adapter.muti.MultiItemTypeAdapter;
import com.jaldalix.school.adapter.muti.ViewHolder;
import com.jaldalix.school.bean.InviteBean;
import com.jaldalix.school.bean.PageBean;
import com.jaldalix.school.bean.QuestionDetailBean;
import com.jaldalix.school.bean.UpdateByBean;
import com.jaldalix.school.bean.UserInfoBean;
import com.jaldalix.school.gson.StringUtils;
import com.jaldalix.school.mvp.base.BaseMvpActivity;
import com.jaldalix.school.mvp.contract.PublicQuestionInviteContract;
import com.jaldalix.school.mvp.presenter.PublicQuestionInvitePresenter;
import com.jaldalix.school.net.BaseResponses;
import com.jaldalix.school.utils.DataListHelp;
import com.jaldalix.school.utils.ToastUtils;
import com.jaldalix.school.widget.BotDialog;
import com.jaldalix.school.widget.OffsetLinearLayoutManager;

import io.reactivex.ObservableTransformer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class PublicQuestionInviteMoreActivity extends BaseMvpActivity<PublicQuestionInviteContract.View, PublicQuestionInviteContract.Presenter> implements
        PublicQuestionInviteContract.View, View.OnClickListener, MultiItemTypeAdapter.OnItemClickListener, TextWatcher {
    private View mLoadFailureView;
    protected LinearLayoutManager mLinearLayoutManager;
    private SmartRefreshLayout mSmartRefreshLayout;
    private FrameLayout mEmptyLayout;
    private RecyclerView mRecyclerView;
    private PublicQuestionInviteAdapter mAdapter;
    protected List<InviteBean> mList = new ArrayList<>();
    /**
     * Every invitee loaded so far across all pages; changeList filters from it, while mList, which
     * is handed to the adapter, holds what is shown.
     */
    protected List<InviteBean> mListSelect = new ArrayList<>();
    protected BotDialog dialog;

    /**
     * Index into the displayed mList for the pending invite; reset to -1 after a 200 response.
     */
    protected int clickPosition;

    QuestionDetailBean questionDetailBean;
    private EditText searchEt;

    /**
     * The issue id is passed separately from the bean and is used as "issueId" in the page query
     * and "id" in the invite request.
     */
    public static void forward(Context context,int id, QuestionDetailBean questionDetailBean) {
        Intent intent = new Intent(context, PublicQuestionInviteMoreActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("bean", questionDetailBean);
        context.startActivity(intent);
    }


    @Override
    public PublicQuestionInviteContract.Presenter createPresenter() {
        return new PublicQuestionInvitePresenter(this);
    }

    @Override
    public void initView() {

        // Defaults to 0 when the extra is missing.
        this.id = getIntent().getIntExtra("id", 0);
        questionDetailBean = getIntent() != null ? (QuestionDetailBean) getIntent().getParcelableExtra("bean") : null;

        searchEt = findViewById(R.id.searchEt);

        mSmartRefreshLayout = findViewById(R.id.refreshLayout);
        // Load-more cannot trigger while the list does not fill the screen.
        mSmartRefreshLayout.setEnableLoadMoreWhenContentNotFull(false);
        mSmartRefreshLayout.setEnableFooterFollowWhenNoMoreData(true);
        mSmartRefreshLayout.setEnableOverScrollBounce(false);

        mEmptyLayout = findViewById(R.id.no_data_container);
        mLoadFailureView = findViewById(R.id.load_failure);
        mRecyclerView = findViewById(R.id.recyclerView);
        mRecyclerView.setHasFixedSize(true);

        // The retry action on the helper's failure view restarts from page 1.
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

        searchEt.addTextChangedListener(this);
        initAdapter();

    }

    private void initAdapter() {


        if (mAdapter == null) {
            mAdapter = new PublicQuestionInviteAdapter(this, mList);
            mAdapter.setOnItemClickListener(this);
        }

        mLinearLayoutManager = new OffsetLinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mLinearLayoutManager);
        mRecyclerView.setAdapter(mAdapter);


    }

    @Override
    public PublicQuestionInviteContract.View createView() {
        return this;
    }

    /**
     * One-based page counter: refresh sets it to 1, loadMore raises it before requesting, and
     * error lowers it again if a load-more fails.
     */
    protected int page = 1;
    private boolean loadingMore;

    private DataListHelp dataListHelp = new DataListHelp();

    protected int id;

    /**
     * Sends the user id and issue id as a nested "query" map with page and limit. After one
     * loadMore, this sends page 2 with limit 50.
     */
    @Override
    public void initData() {
        Map<String, Object> params = new HashMap<>();
        Map<String, Object> query = new HashMap<>();
        query.put("id", UserInfoBean.getUserId());
        query.put("issueId", id);
        params.put("query", query);
        params.put("page", page);
        params.put("limit", 50);

        getPresenter().queryInvitePage(params);
    }


    private void refresh() {
        loadingMore = false;
        page = 1;
        initData();
    }

    private void loadMore() {
        loadingMore = true;
        page++;
        initData();


    }

    @Override
    public void queryInvitePage(BaseResponses<PageBean<List<InviteBean>>> data) {
        // Cleared first so that a later error for a different request does not roll back the page.
        loadingMore = false;


        // Called before the code check with the page number and whether any records came back, so
        // the helper updates even on non-200 codes.
        dataListHelp.hide(page, data.getData() != null && data.getData().getRecords() != null && data.getData().getRecords().size() > 0);

        if (data.getCode() == 200) {
            Log.e("===12", JSON.toJSONString(data.getData()));
            if (data.getData() != null && data.getData().getRecords() != null) {
                // Page 1 replaces both the adapter data and mListSelect; later pages append to
                // both, so the search covers everything loaded.
                if (page == 1) {
                    mAdapter.refresh(data.getData().getRecords());
                    mListSelect.clear();
                    mListSelect.addAll(data.getData().getRecords());
                } else {
                    mAdapter.loadMore(data.getData().getRecords());
                    mListSelect.addAll(data.getData().getRecords());
                }
            }
        }
    }

    @Override
    public void updateSchoolIssue(BaseResponses response) {
        if (response.getCode() == 200) {

            ToastUtils.show("邀请成功");

            if (clickPosition != -1) {
                mList.get(clickPosition).setIsInvitation("0");

                StringBuffer stringBuffer = new StringBuffer();
                if (!StringUtils.isEmpty(questionDetailBean.getUpdateBy())) {
                    stringBuffer.append(questionDetailBean.getUpdateBy());
                    stringBuffer.append(",");
                }
                // Positions index mList directly with no offset, so after a search they refer to
                // the filtered rows.
                stringBuffer.append(mList.get(clickPosition).getId());
                questionDetailBean.setUpdateBy(stringBuffer.toString());
                // The joined string is stored on both the row and the bean so later invites extend
                // it.
                mList.get(clickPosition).setUpdateBy(stringBuffer.toString());
                mAdapter.notifyItemChanged(clickPosition);
                clickPosition = -1;
            }
            // Posted for every 200 response, even when clickPosition was already -1, so the
            // subscriber in PublicQuestionInviteActivity receives the latest updateBy.
            EventBus.getDefault().post(new UpdateByBean(questionDetailBean.getUpdateBy()));


        }

    }

    @Override
    public void saveQaCollect(BaseResponses response) {

    }

    @Override
    public void error(String message) {
        // The helper is told which page failed before the counter is adjusted.
        dataListHelp.showError(page);
        if (loadingMore) {
            loadingMore = false;
            // If loadMore moved the page from 2 to 3 and the request failed, page returns to 2, so
            // the next loadMore asks for 3 again.
            page--;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_public_question_invite_more;
    }


    @Override
    public void onClick(View v) {
    }

    @Override
    public void onItemClick(View view, ViewHolder holder, int position) {

    }

    @Override
    public <T> ObservableTransformer<T, T> bindLifecycle() {
        return bindUntilEvent(ActivityEvent.DESTROY);
    }


    @Override
    public boolean onItemLongClick(View view, ViewHolder holder, int position) {
        return false;
    }

    private void changeInvite(int position) {

        StringBuffer stringBuffer = new StringBuffer();
        Log.e("====", JSON.toJSONString(questionDetailBean.getUpdateBy() ));
        if (!StringUtils.isEmpty(questionDetailBean.getUpdateBy() )) {
            stringBuffer.append(questionDetailBean.getUpdateBy());
            stringBuffer.append(",");
        }
        stringBuffer.append(mList.get(position).getId());

        clickPosition = position;

        Map<String, Object> map = new HashMap<>();
        // Uses the issue id from the Intent, not the bean's id.
        map.put("id", id);
        map.put("userId", UserInfoBean.getUserId());
        map.put("updateBy", stringBuffer.toString());

        Log.e("changeInvite", "stringBuffer=" + stringBuffer.toString());
        Log.e("changeInvite", "stringBuffer=" + JSON.toJSONString(map));


        getPresenter().updateSchoolIssue(map);
    }

    @Override
    public void onItemChildClick(View view, ViewHolder holder, final int position) {

        // Only the invite button is handled here; collecting is not offered on this screen.
        switch (view.getId()) {
            case R.id.itemInvite:
                changeInvite(position);
                break;
        }

    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Clearing the box passes null, which restores every loaded invitee.
        if (s.length() > 0) {
            changeList(s.toString());
        } else {
            changeList(null);
        }
    }

    // filters the loaded invitees by nickname; null restores the full list
    private void changeList(String search) {

        if (search == null) {
            mList.clear();
            mList.addAll(mListSelect);
            mAdapter.notifyDataSetChanged();
            return;
        }
        mList.clear();

        // The match is a case-sensitive substring test, so the search "ab" keeps the nickname
        // "cabd". It runs only over pages already loaded.
        for (int i = 0; i < mListSelect.size(); i++) {
            if (mListSelect.get(i).getNickname().contains(search)) {
                mList.add(mListSelect.get(i));
            }
        }
        mAdapter.notifyDataSetChanged();

    }
}
