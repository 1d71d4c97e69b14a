/*
 * Shows a two-column, paged list of users fetched through querySpecialist, with pull-to-refresh
 * and load-more both driven by one page counter. refresh and loadMore set page and call initData,
 * and the presenter answers through the View callbacks. A page-1 reply replaces mList in place,
 * while later pages go to the adapter's loadMore. A tap on a follow button stores the row index in
 * clickPosition and sends a follow toggle, and saveUserAttention uses that index to flip the local
 * flag once the server returns 200.
 */
package com.jaldalix.school.ui.fragment;

import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.trello.rxlifecycle2.android.FragmentEvent;
import com.jaldalix.school.R;
import com.jaldalix.school.adapter.AskHimAdapter;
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
import com.jaldalix.school.ui.activity.AskHimDetailActivity;
import com.jaldalix.school.ui.activity.QuestionDetailActivity;
import com.jaldalix.school.utils.DataListHelp;
import com.jaldalix.school.utils.ToastUtils;
import com.jaldalix.school.widget.DividerDecoration.AttendDividerDecoration;

import io.reactivex.ObservableTransformer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

//订阅关注推荐用户
public class AskHimFragment extends BaseMvpLazyFragment<QuestionAttendContract.View, QuestionAttendContract.Presenter>
        implements QuestionAttendContract.View, MultiItemTypeAdapter.OnItemClickListener {

    private SmartRefreshLayout mSmartRefreshLayout;
    private RecyclerView mRecyclerView;
    protected GridLayoutManager mLinearLayoutManager;
    protected AskHimAdapter mAdapter;
    //无数据
    private FrameLayout mEmptyLayout;
    //加载失败
    private View mLoadFailureView;
    private ClassicsHeader mHeader;
    private ClassicsFooter mFooter;


    /**
     * The same list object is handed to AskHimAdapter in initAdapter. Page-1 results are written
     * into it in place and followed by notifyDataSetChanged, and item and icon taps look up rows
     * in it by adapter position.
     */
    protected List<RecomUserBean> mList = new ArrayList<>();
    /**
     * One-based page sent with every request. refresh resets it to 1, loadMore increments it, and
     * error may step it back.
     */
    protected int page = 1;
    private DataListHelp dataListHelp = new DataListHelp();


    public static AskHimFragment getInstance() {
        return new AskHimFragment();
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
        // Asks the layout to start a refresh as soon as the view is built. The refresh listener
        // registered below is what turns a refresh into a page-1 request.
        mSmartRefreshLayout.autoRefresh();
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
        mLinearLayoutManager = new GridLayoutManager(getContext(), 2);
        mRecyclerView.setLayoutManager(mLinearLayoutManager);
        mRecyclerView.addItemDecoration(new AttendDividerDecoration(getActivity()));
        mAdapter = new AskHimAdapter(getActivity(), mList);
        // With no item animator, the single-row notifyItemChanged in saveUserAttention redraws the
        // row without a change animation.
        mRecyclerView.setItemAnimator(null);
        mAdapter.setOnItemClickListener(this);
        mRecyclerView.setAdapter(mAdapter);
    }


    private void refresh() {
        page = 1;
        initData();
    }


    /**
     * Called by the load-more listener. Rows for the new page arrive in querySpecialist and are
     * passed to the adapter's loadMore.
     */
    private void loadMore() {
        // The page number goes up before the request; a failed load-more steps it back in error.
        page = page + 1;
        initData();
    }

    @Override
    protected void initData() {
        // Request body for querySpecialist: a bare Object under query and the current page number.
        Map<String, Object> map = new HashMap<>();
        map.put("query", new Object());
        map.put("page", page);
        getPresenter().querySpecialist(map);
    }

    /**
     * Requests statistics for the signed-in user id. The reply reaches the adapter through
     * queryUserInfoStatistics.
     */
    private void getAttendInfo() {
        Map<String, Object> map = new HashMap<>();
        map.put("id", UserInfoBean.getUserId());
        getPresenter().queryUserInfoStatistics(map);
    }

    /**
     * Requests recommended users for the signed-in user. The reply lands in queryRecommendUser,
     * which follows the same page-1-replaces rule as querySpecialist.
     */
    protected void initRecommData() {
        Map<String, Object> map = new HashMap<>();
        map.put("userId", UserInfoBean.getUserId());
        getPresenter().queryRecommendUser(map);

    }

    @Override
    public void queryAttentionPage(BaseResponses<PageBean<List<RecommendQuestionBean>>> basePageResponese) {

    }


    @Override
    public void queryRecommendUser(BaseResponses<List<RecomUserBean>> basePageResponese) {
        // hasData is true only for a 200 reply whose list is non-null and non-empty. It is passed
        // together with page so dataListHelp can choose what to show.
        dataListHelp.hide(page, basePageResponese != null && basePageResponese.getCode() == 200
                && basePageResponese.getData() != null && basePageResponese.getData() != null
                && basePageResponese.getData().size() > 0);
        // Page 1 replaces mList, falling back to an empty list so that a null reply clears the
        // rows. Later pages go to the adapter's loadMore, which receives null when no data came
        // back.
        if (page == 1) {
            mList.clear();
            mList.addAll(basePageResponese != null && basePageResponese.getData() != null ? basePageResponese.getData() : new ArrayList<RecomUserBean>());
            mAdapter.notifyDataSetChanged();
        } else {
            mAdapter.loadMore(basePageResponese != null && basePageResponese.getData() != null ? basePageResponese.getData() : null);
        }

    }

    @Override
    public void saveUserAttention(BaseResponses response) {
        if (response.getCode() == 200) {
            // A negative index means no follow tap is pending, so a reply without a stored row
            // changes nothing.
            if (clickPosition < 0) {
                return;
            }
            String isAtte = mAdapter.getmList().get(clickPosition).getIsAttention();
            // The local flag flips only after the server accepts: "1" becomes "0", and any other
            // value becomes "1".
            mAdapter.getmList().get(clickPosition).setIsAttention(isAtte.equals("1") ? "0" : "1");
            // Only one adapter position is redrawn: 1 when mList is empty, otherwise the tapped row.
            if (mList.size()==0){
                mAdapter.notifyItemChanged(1);
            }else {
                mAdapter.notifyItemChanged(clickPosition);
            }

            // Clearing the index makes a repeated reply for the same tap return early at the check
            // above.
            clickPosition = -1;
        } else {
            // A non-200 reply shows the server message and keeps clickPosition, so the flag stays
            // as it was.
            ToastUtils.show(response.getMsg());
        }
    }


    @Override
    public void saveQuestPraise(BaseResponses response) {
        response.getCode();
    }

    /**
     * Hands the user statistics to the adapter only on a 200 reply. Other codes are ignored.
     */
    @Override
    public void queryUserInfoStatistics(BaseResponses<UserInfo> response) {
        if (response.getCode() == 200) {
            mAdapter.setUserInfo(response.getData());
        }
    }

    @Override
    public void querySpecialist(BaseResponses<PageBean<List<RecomUserBean>>> basePageResponese) {
        // Here the record list inside the page wrapper must be non-empty. For example, a 200 reply
        // with zero records reports no data for that page.
        dataListHelp.hide(page, basePageResponese != null && basePageResponese.getCode() == 200
                && basePageResponese.getData() != null && basePageResponese.getData() != null
                && basePageResponese.getData().getRecords().size() > 0);

        // A page-1 reply replaces mList with the records, and a later page is handed to the
        // adapter's loadMore.
        if (page == 1) {
            mList.clear();
            mList.addAll(basePageResponese != null && basePageResponese.getData() != null ? basePageResponese.getData().getRecords() : new ArrayList<RecomUserBean>());
            mAdapter.notifyDataSetChanged();
        } else {
            mAdapter.loadMore(basePageResponese != null && basePageResponese.getData() != null ? basePageResponese.getData().getRecords() : null);
        }
    }

    @Override
    public void error(String str) {
        // This is computed before dataListHelp runs. It is true only when the request was for page
        // 2 or later and the layout was in its Loading state. For example, a failed request for
        // page 3 sets page back to 2, so the next load-more asks for page 3 again. A failed
        // refresh leaves page at 1.
        boolean loadMoreFailed = page > 1 && mSmartRefreshLayout.getState() == RefreshState.Loading;
        dataListHelp.showError(page, mAdapter.getDatas().size() > 0);
        if (loadMoreFailed) {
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

    /**
     * Opens the detail screen for the tapped user, looked up in mList by adapter position.
     */
    @Override
    public void onItemClick(View view, ViewHolder holder, int position) {
//        跳转详情界面
        AskHimDetailActivity.forward(mContext, mList.get(position).getId(), false);


    }

    @Override
    public void onItemChildClick(View view, ViewHolder holder, int position) {
        switch (view.getId()) {
            case R.id.itemAttend:
                // The follow button carries a row index in its view tag. That index, not the
                // holder position, selects the row in the adapter's getmList.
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
     * Row index of the pending follow tap in the adapter's getmList, or -1 when no tap is pending.
     */
    private int clickPosition = -1;

    /**
     * Only records the tapped position; no like request is sent from this screen.
     */
    private void changeLike(int position) {
        clickPosition = position;
    }

    /**
     * Sends the opposite of the current follow flag for the signed-in user following the row's id:
     * "0" sends "1", and anything else sends "0". The index is kept so saveUserAttention can flip
     * the same row.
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
