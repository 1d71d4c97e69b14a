/*
 * Shows a single-column, paged list of questions from queryAttentionPage for the signed-in user,
 * together with recommended users handed to the adapter. refresh and loadMore set page and the
 * loadingMore flag, then call initData. Each page-1 reply refills mList and then requests
 * recommended users, which reach the adapter through setTopData or setTopTwoData. Follow taps flip
 * a user flag after a 200 reply, using clickPosition. Like taps send a praise toggle and, on
 * success, flip the praise flag and adjust the count, using likePosition. When a load-more fails,
 * error steps page back so the same page is requested next time.
 */
package com.jaldalix.school.ui.fragment;

import android.util.Log;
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
import com.jaldalix.school.adapter.AttendAdapter;
import com.jaldalix.school.adapter.muti.MultiItemTypeAdapter;
import com.jaldalix.school.adapter.muti.ViewHolder;
import com.jaldalix.school.bean.PageBean;
import com.jaldalix.school.bean.RecomUserBean;
import com.jaldalix.school.bean.RecommendQuestionBean;
import com.jaldalix.school.bean.UserInfo;
import com.jaldalix.school.bean.UserInfoBean;
import com.jaldalix.school.mvp.base.BaseMvpLazyFragment;
import com.jaldalix.school.mvp.contract.QuestionAttendContract;
import com.jaldalix.school.mvp.presenter.QuestionAttendPresenter;
import com.jaldalix.school.net.BaseResponses;
import com.jaldalix.school.ui.activity.QuestionDetailActivity;
import com.jaldalix.school.utils.DataListHelp;
import com.jaldalix.school.utils.ToastUtils;
import com.jaldalix.school.widget.DividerDecoration.AttendDividerDecoration;

import io.reactivex.ObservableTransformer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

//订阅关注推荐问题
public class AttendFragment extends BaseMvpLazyFragment<QuestionAttendContract.View, QuestionAttendContract.Presenter>
        implements QuestionAttendContract.View, MultiItemTypeAdapter.OnItemClickListener {

    private SmartRefreshLayout mSmartRefreshLayout;
    private RecyclerView mRecyclerView;
    protected LinearLayoutManager mLinearLayoutManager;
    protected AttendAdapter mAdapter;
    //无数据
    private FrameLayout mEmptyLayout;
    //加载失败
    private View mLoadFailureView;
    private ClassicsHeader mHeader;
    private ClassicsFooter mFooter;


    /**
     * Passed to AttendAdapter through its constructor. Page-1 replies clear and refill it in place
     * before notifyDataSetChanged, and item clicks look up questions in it.
     */
    protected List<RecommendQuestionBean> mList = new ArrayList<>();
    protected int page = 1;
    /**
     * True from loadMore until the next reply or error. error uses it to decide whether the failed
     * request was a load-more whose page increment must be undone.
     */
    private boolean loadingMore = false;
    private DataListHelp dataListHelp = new DataListHelp();


    public static AttendFragment getInstance() {
        return new AttendFragment();
    }

    @Override
    public QuestionAttendContract.Presenter createPresenter() {
        return new QuestionAttendPresenter(mContext);
    }


    @Override
    public QuestionAttendContract.View createView() {
        return this;
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_refresh_default;
    }


    @Override
    public void initView(View view) {
        mSmartRefreshLayout = view.findViewById(R.id.refreshLayout);
        // Load-more stays off while the rows do not fill the screen, and the footer follows the
        // last row once no more data is flagged.
        mSmartRefreshLayout.setEnableLoadMoreWhenContentNotFull(false);
        mSmartRefreshLayout.setEnableFooterFollowWhenNoMoreData(true);
        //禁止越界回弹
        mSmartRefreshLayout.setEnableOverScrollBounce(false);

        mEmptyLayout = view.findViewById(R.id.no_data_container);
        mLoadFailureView = view.findViewById(R.id.load_failure);

        mRecyclerView = view.findViewById(R.id.recyclerView);

        mRecyclerView.setHasFixedSize(true);

        // The click listener given to dataListHelp reloads from page 1, the same as a pull-down
        // refresh.
        dataListHelp.bind(view, new View.OnClickListener() {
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
        mLinearLayoutManager = new LinearLayoutManager(getContext());
        mRecyclerView.setLayoutManager(mLinearLayoutManager);
        mRecyclerView.addItemDecoration(new AttendDividerDecoration(getActivity()));
        mAdapter = new AttendAdapter(getActivity(), mList);
        // With no item animator, notifyItemChanged in saveUserAttention redraws without a change
        // animation.
        mRecyclerView.setItemAnimator(null);
        mAdapter.setOnItemClickListener(this);
        mRecyclerView.setAdapter(mAdapter);
    }


    private void refresh() {
        // Clears any pending load-more so that a failed refresh does not step page back to 0.
        loadingMore = false;
        page = 1;
        initData();
    }


    private void loadMore() {
        loadingMore = true;
        page = page + 1;
        initData();
    }

    @Override
    protected void initData() {
        // Request body: page at the top level and a nested query map carrying the signed-in user
        // id. The reply arrives in queryAttentionPage.
        Map<String, Object> map = new HashMap<>();
        map.put("page", page);
        Map<String, Object> queryMap = new HashMap<>();
        queryMap.put("userId", UserInfoBean.getUserId());
        map.put("query",queryMap);
        getPresenter().queryAttentionPage(map);
    }

    private void getAttendInfo() {
        Map<String, Object> map = new HashMap<>();
        map.put("id", UserInfoBean.getUserId());
        getPresenter().queryUserInfoStatistics(map);
    }

    /**
     * Requests recommended users for the signed-in user. The reply lands in queryRecommendUser.
     */
    protected void initRecommData() {
        Map<String, Object> map = new HashMap<>();
        map.put("userId", UserInfoBean.getUserId());
        getPresenter().queryRecommendUser(map);

    }

    @Override
    public void queryAttentionPage(BaseResponses<PageBean<List<RecommendQuestionBean>>> basePageResponese) {
        // Any reply ends the load-more, so a later error will not roll back this page.
        loadingMore = false;
        // hasData requires a 200 code and a non-null, non-empty record list.
        dataListHelp.hide(page, basePageResponese != null && basePageResponese.getCode() == 200
                && basePageResponese.getData() != null && basePageResponese.getData().getRecords() != null
                && basePageResponese.getData().getRecords().size() > 0);
        if (page == 1) {
            mList.clear();
            if (basePageResponese != null && basePageResponese.getData() != null && basePageResponese.getData().getRecords() != null) {
                mList.addAll(basePageResponese.getData().getRecords());
            }
            // Recommended users are requested only after a page-1 reply, once mList has been
            // refilled. This lets queryRecommendUser see whether any questions came back.
            initRecommData();
            mAdapter.notifyDataSetChanged();
        } else {
            mAdapter.loadMore(basePageResponese != null && basePageResponese.getData() != null ? basePageResponese.getData().getRecords() : null);
        }
    }


    @Override
    public void queryRecommendUser(BaseResponses<List<RecomUserBean>> basePageResponese) {
        // page is read at reply time. This request is only sent from a page-1 reply.
        dataListHelp.hide(page, basePageResponese != null && basePageResponese.getCode() == 200
                && basePageResponese.getData() != null && basePageResponese.getData() != null
                && basePageResponese.getData().size() > 0);
        // With no questions, the users go to the adapter through setTopTwoData; otherwise they go
        // through setTopData. Both receive null when the reply carried no list.
        if (mList.size()==0){
            mAdapter.setTopTwoData(basePageResponese != null && basePageResponese.getData() != null ? basePageResponese.getData() : null);
        }else {
            mAdapter.setTopData(basePageResponese != null && basePageResponese.getData() != null ? basePageResponese.getData() : null);
        }
    }

    @Override
    public void saveUserAttention(BaseResponses response) {
        if (response.getCode() == 200) {
            if (clickPosition < 0) {
                return;
            }
            String isAtte = mAdapter.getmList().get(clickPosition).getIsAttention();
            mAdapter.getmList().get(clickPosition).setIsAttention(isAtte.equals("1") ? "0" : "1");
            // The row redrawn is adapter position 1 when mList is empty and position 0 otherwise,
            // not the tapped index.
            if (mList.size()==0){
                mAdapter.notifyItemChanged(1);
            }else {
                mAdapter.notifyItemChanged(0);
            }

            clickPosition = -1;
        } else {
            // A non-200 reply shows the server message and keeps clickPosition, so the follow flag
            // is unchanged.
            ToastUtils.show(response.getMsg());
        }
    }


    @Override
    public void saveQuestPraise(BaseResponses response) {
        if (response.getCode() == 200) {
            // likePosition here indexes the question data and was set by changeLike.
            String isPraise = mAdapter.getDatas().get(likePosition).getIsPraise();
            mAdapter.getDatas().get(likePosition).setIsPraise(isPraise.equals("1") ? "0" : "1");
            // The count moves with the flag. For example, isPraise "1" with 5 praises becomes "0"
            // with 4, and "0" with 5 becomes "1" with 6.
            mAdapter.getDatas().get(likePosition).setTotalPraise(isPraise.equals("1") ? (mAdapter.getDatas().get(likePosition).getTotalPraise() - 1) : (mAdapter.getDatas().get(likePosition).getTotalPraise() + 1));
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void queryUserInfoStatistics(BaseResponses<UserInfo> response) {
        // Hands the user statistics to the adapter only on a 200 reply.
        if (response.getCode() == 200) {
            mAdapter.setUserInfo(response.getData());
        }
    }

    @Override
    public void querySpecialist(BaseResponses<PageBean<List<RecomUserBean>>> basePageResponese) {

    }

    @Override
    public void error(String str) {
        dataListHelp.showError(page, mAdapter.getDatas().size() > 0);
        // Only a failed load-more is undone. For example, if page 3 fails, page returns to 2 and
        // the next load-more asks for 3 again. A failed refresh keeps page at 1.
        if (loadingMore) {
            loadingMore = false;
            page = page - 1;
        }
    }

    @Override
    protected void setDefaultFragmentTitle(String title) {

    }

    @Override
    public <T> ObservableTransformer<T, T> bindLifecycle() {
        // RxLifecycle ends the request streams this transformer is composed into when the fragment
        // reaches DESTROY.
        return bindUntilEvent(FragmentEvent.DESTROY);
    }

    @Override
    public void onItemClick(View view, ViewHolder holder, int position) {
        // Opens the question detail for the tapped row, looked up in mList by adapter position.
        QuestionDetailActivity.forward(getActivity(), mList.get(position).getId());

    }

    @Override
    public void onItemChildClick(View view, ViewHolder holder, int position) {
        switch (view.getId()) {
            case R.id.itemAttend:
                // The follow button carries a row index in its view tag. That index selects the
                // user in the adapter's getmList.
                int childPosition = (int) view.getTag();
                Log.e("AskHimFragment", "点击了关注" + position + "childPosition=" + childPosition);
                changeAttend(childPosition);
                break;
            case R.id.itemLike:
                Log.e("AskHimFragment", "点击了赞" + position);
                changeLike(position);
                break;
                case R.id.iconlayout:
                    QuestionDetailActivity.forward(mContext, mList.get(position).getId());
                    break;


        }
    }

    @Override
    public boolean onItemLongClick(View view, ViewHolder holder, int position) {
        return false;
    }

    /**
     * This is set by attention requests and decides which row the attention response changes.
     */
    private int clickPosition = -1;

    /**
     * Index into the adapter's getDatas of the pending like. It is set by changeLike, read by
     * saveQuestPraise, and not reset afterwards.
     */
    private int likePosition = -1;

    /**
     * Sends the opposite praise status ("1" sends "0", anything else sends "1") with the signed-in
     * user, the question's issuer id and the question id. type is sent as 2.
     */
    private void changeLike(int position) {
        likePosition = position;
        Map<String, Object> map = new HashMap<>();
        map.put("praiseUid", UserInfoBean.getUserId());
        map.put("type", 2);
        map.put("answerUid", mAdapter.getDatas().get(position).getIssuerId());
        map.put("aid", mAdapter.getDatas().get(position).getId());
        String isLike = mAdapter.getDatas().get(position).getIsPraise();
        map.put("status", isLike.equals("1") ? "0" : "1");
        getPresenter().saveQuestPraise(map);
    }

    /**
     * Sends the opposite of the current follow flag ("0" sends "1", anything else sends "0"). The
     * index is kept for saveUserAttention.
     */
    private void changeAttend(int position) {
        clickPosition = position;
        Map<String, Object> map = new HashMap<>();
        map.put("followerUid", UserInfoBean.getUserId());
        map.put("befocusedUid", mAdapter.getmList().get(position).getId());
        String isAttention = mAdapter.getmList().get(position).getIsAttention();
        map.put("isAttention", isAttention.equals("0") ? "1" : "0");
        getPresenter().saveUserAttention(map);
    }
}
