/*
 * Shows one question and its invitees from the QuestionDetailBean passed under the "bean" extra,
 * and lets the user invite an invitee or collect the question. An invite tap builds a comma-joined
 * list of invited ids and sends it through the presenter's updateSchoolIssue; on a 200 response,
 * updateSchoolIssue rebuilds that list on the local bean and redraws the tapped row. clickPosition
 * carries the tapped row from changeInvite to that response handler. The EventBus subscription
 * keeps the bean's updateBy in step with invites made on the "more" screen, which posts
 * UpdateByBean after each successful invite.
 */
package com.jaldalix.school.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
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
import com.jaldalix.school.utils.ToastUtils;
import com.jaldalix.school.widget.BotDialog;
import com.jaldalix.school.widget.OffsetLinearLayoutManager;

import io.reactivex.ObservableTransformer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PublicQuestionInviteActivity extends BaseMvpActivity<PublicQuestionInviteContract.View, PublicQuestionInviteContract.Presenter> implements
        PublicQuestionInviteContract.View, View.OnClickListener, MultiItemTypeAdapter.OnItemClickListener {
    private View mLoadFailureView;
    protected LinearLayoutManager mLinearLayoutManager;
    private SmartRefreshLayout mSmartRefreshLayout;
    private FrameLayout mEmptyLayout;
    private RecyclerView mRecyclerView;
    private PublicQuestionInviteAdapter mAdapter;
    protected List<InviteBean> mList = new ArrayList<>();
    protected BotDialog dialog;

    /**
     * Adapter position of the row whose invite request is in flight; updateSchoolIssue resets it
     * to -1 once it has applied the result.
     */
    private int clickPosition;

    /**
     * Read from the Intent in initAdapter; null when no "bean" extra was supplied.
     */
    QuestionDetailBean questionDetailBean;

    /**
     * The bean goes under the key "bean", which initAdapter reads back with getParcelableExtra.
     */
    public static void forward(Context context, QuestionDetailBean questionDetailBean) {
        Intent intent = new Intent(context, PublicQuestionInviteActivity.class);
        intent.putExtra("bean", questionDetailBean);
        context.startActivity(intent);
    }


    @Override
    public PublicQuestionInviteContract.Presenter createPresenter() {
        return new PublicQuestionInvitePresenter(this);
    }

    @Override
    public void initView() {

        // Registration is paired with the unregister in onDestroy; without it the UpdateByBean
        // subscriber below is never called.
        EventBus.getDefault().register(this);

        mSmartRefreshLayout = findViewById(R.id.refreshLayout);
        // Pull-to-refresh and load-more are both off because this screen shows only the bean it
        // was started with, and queryInvitePage is left empty.
        mSmartRefreshLayout.setEnableRefresh(false);
        mSmartRefreshLayout.setEnableLoadMore(false);
        mSmartRefreshLayout.setEnableOverScrollBounce(false);
        mEmptyLayout = findViewById(R.id.no_data_container);
        mLoadFailureView = findViewById(R.id.load_failure);
        mRecyclerView = findViewById(R.id.recyclerView);
        mRecyclerView.setHasFixedSize(true);

        initAdapter();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void initAdapter() {
        questionDetailBean = getIntent() != null ? (QuestionDetailBean) getIntent().getParcelableExtra("bean") : null;

        // The adapter is built once and holds mList by reference, so later edits to mList are seen
        // after a notify call.
        if (mAdapter == null) {
            mAdapter = new PublicQuestionInviteAdapter(this, mList);
            mAdapter.setOnItemClickListener(this);
        }

        mLinearLayoutManager = new OffsetLinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mLinearLayoutManager);
        mRecyclerView.setAdapter(mAdapter);

        if (questionDetailBean != null) {
            mAdapter.setDetailData(questionDetailBean);
        }

        mAdapter.notifyDataSetChanged();


    }

    /**
     * Runs on the main thread when PublicQuestionInviteMoreActivity posts a new updateBy after a
     * successful invite, so both screens share the same joined id list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void UpdateByBean(UpdateByBean bean) {
        questionDetailBean.setUpdateBy(bean.updateBy);
        mAdapter.notifyItemChanged(clickPosition);
    }

    @Override
    public PublicQuestionInviteContract.View createView() {
        return this;
    }


    @Override
    public void initData() {


    }

    @Override
    public void queryInvitePage(BaseResponses<PageBean<List<InviteBean>>> data) {

    }

    @Override
    public void updateSchoolIssue(BaseResponses response) {
        // Only code 200 counts as success; any other code is ignored without feedback.
        if (response.getCode() == 200) {

            ToastUtils.show("邀请成功");

            if (clickPosition != -1) {
                // Marks the tapped row's invitation flag as "0" so the redrawn row reflects the
                // invite.
                mList.get(clickPosition).setIsInvitation("0");

                StringBuffer stringBuffer = new StringBuffer();
                if (!StringUtils.isEmpty(questionDetailBean.getUpdateBy())) {
                    stringBuffer.append(questionDetailBean.getUpdateBy());
                    stringBuffer.append(",");
                }
                // Rebuilds the same string changeInvite sent. With updateBy "12,15" and invitee id
                // 20 the result is "12,15,20"; with an empty updateBy it is just "20".
                stringBuffer.append(questionDetailBean.getInviteInfo().get(clickPosition - 1).getId());
                questionDetailBean.setUpdateBy(stringBuffer.toString());
                mAdapter.notifyItemChanged(clickPosition);
                // Clearing the position stops a later response from being applied to the same row
                // again.
                clickPosition = -1;
            }

        }

    }

    @Override
    public void saveQaCollect(BaseResponses response) {
        if (response.getCode() == 200) {

            // Flips isCollect locally: "1" becomes "0" and any other value becomes "1", matching
            // the status that changeCollect requested.
            mAdapter.getQuestionDetailBean().setIsCollect(mAdapter.getQuestionDetailBean().getIsCollect().equals("1") ? "0" : "1");
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void error(String message) {
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_public_question_invite;
    }


    @Override
    public void onClick(View v) {
    }

    @Override
    public void onItemClick(View view, ViewHolder holder, int position) {

    }

    @Override
    public <T> ObservableTransformer<T, T> bindLifecycle() {
        // Ties presenter subscriptions to this activity so they are disposed at DESTROY.
        return bindUntilEvent(ActivityEvent.DESTROY);
    }


    @Override
    public boolean onItemLongClick(View view, ViewHolder holder, int position) {
        return false;
    }

    private void changeInvite(int position) {

        // position 0 is the question itself, so invitees are offset by one
        StringBuffer stringBuffer = new StringBuffer();
        if (!StringUtils.isEmpty(questionDetailBean.getUpdateBy())) {
            stringBuffer.append(questionDetailBean.getUpdateBy());
            stringBuffer.append(",");
        }
        // The id is appended only to the outgoing string; the bean is updated after the server
        // confirms in updateSchoolIssue.
        stringBuffer.append(questionDetailBean.getInviteInfo().get(position - 1).getId());

        // Stored before the request so the asynchronous response knows which row to update.
        clickPosition = position;


        Map<String, Object> map = new HashMap<>();
        map.put("id", questionDetailBean.getId());
        map.put("userId", UserInfoBean.getUserId());
        map.put("updateBy", stringBuffer.toString());

        getPresenter().updateSchoolIssue(map);

    }

    @Override
    public void onItemChildClick(View view, ViewHolder holder, final int position) {

        Log.e("onItemChildClick", "onItemChildClick=" + +position);

        // Child clicks are routed by view id; ids other than the two below are ignored.
        switch (view.getId()) {
            case R.id.itemCollect:
                changeCollect(position);
                break;
            case R.id.itemInvite:
                changeInvite(position);
                break;
        }

    }

    private void changeCollect(int position) {
        // Only the question row at position 0 can be collected; taps at other positions do
        // nothing.
        if (position == 0) {

            Map<String, Object> map = new HashMap<>();
            map.put("collectUid", UserInfoBean.getUserId());
            map.put("qaid", questionDetailBean.getId());
            map.put("type", 0);
            // Requests the opposite of the current state: "0" asks for "1", anything else asks for
            // "0".
            map.put("status", questionDetailBean.getIsCollect().equals("0") ? "1" : "0");
            map.put("issuerId", questionDetailBean.getIssuerId());
            getPresenter().saveQaCollect(map);
        }
    }
}
