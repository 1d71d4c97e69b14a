package com.jaldalix.school.ui.fragment;

import android.os.Bundle;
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
import com.jaldalix.school.adapter.MineCommentsAdapter;
import com.jaldalix.school.adapter.muti.MultiItemTypeAdapter;
import com.jaldalix.school.adapter.muti.ViewHolder;
import com.jaldalix.school.bean.MineCommentBean;
import com.jaldalix.school.bean.PageBean;
import com.jaldalix.school.bean.UserInfoBean;
import com.jaldalix.school.mvp.base.BaseMvpLazyFragment;
import com.jaldalix.school.mvp.contract.MineCommentContract;
import com.jaldalix.school.mvp.presenter.MineCommentPresenter;
import com.jaldalix.school.net.BaseResponses;
import com.jaldalix.school.ui.activity.AnswerDetailActivity;
import com.jaldalix.school.ui.activity.ArticleDetailActivity;
import com.jaldalix.school.ui.activity.QuestionDetailActivity;
import com.jaldalix.school.ui.activity.VideoDetailActivity;
import com.jaldalix.school.utils.DataListHelp;
import com.jaldalix.school.widget.OffsetLinearLayoutManager;

import io.reactivex.ObservableTransformer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Lists the user's comments for one tab, paged through the SmartRefreshLayout. The tab's
 * "position" argument sets both the query's commentType and the adapter's mine flag.
 */
public class MineCommentsFragment extends BaseMvpLazyFragment<MineCommentContract.View, MineCommentContract.Presenter> implements MineCommentContract.View, MultiItemTypeAdapter.OnItemClickListener {
    private RecyclerView mRecyclerView;
    protected LinearLayoutManager mLinearLayoutManager;
    protected List<MineCommentBean> mList = new ArrayList<>();
    protected MineCommentsAdapter mAdapter;
    private SmartRefreshLayout mSmartRefreshLayout;
    private ClassicsFooter mFooter;
    private ClassicsHeader mHeader;
    private FrameLayout mEmptyLayout;
    private View mLoadFailureView;
    private int userId;
    private DataListHelp dataListHelp = new DataListHelp();
    private int page = 1;
    private boolean loadingMore = false;
    private int clickPosition = -1;

    /**
     * Stores the tab position; a missing argument reads as 0.
     */
    public static MineCommentsFragment getInstance(int position){
        MineCommentsFragment fragment = new MineCommentsFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("position",position);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public MineCommentContract.Presenter createPresenter() {
        return new MineCommentPresenter(mContext);
    }

    @Override
    public MineCommentContract.View createView() {
        return this;
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_refresh_default;
    }

    @Override
    public void initView(View view) {
        mSmartRefreshLayout = (SmartRefreshLayout) view.findViewById(R.id.refreshLayout);
        // Load more stays off until the rows overflow the screen, which keeps a short first page
        // from triggering page 2.
        mSmartRefreshLayout.setEnableLoadMoreWhenContentNotFull(false);
        mSmartRefreshLayout.setEnableFooterFollowWhenNoMoreData(true);
        mSmartRefreshLayout.setEnableOverScrollBounce(false);
        mEmptyLayout = view.findViewById(R.id.no_data_container);
        mLoadFailureView = view.findViewById(R.id.load_failure);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        mRecyclerView.setHasFixedSize(true);

        // Retrying from the empty or failure view restarts at page 1.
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
        int position = getArguments().getInt("position",0);
        // The adapter and mList outlive a recreated view, so loaded rows persist. The RecyclerView
        // is new each time, so the layout manager and adapter are attached again.
        if(mAdapter == null) {
            mAdapter = new MineCommentsAdapter(getActivity(),mList);
            mAdapter.setOnItemClickListener(this);
            // Position 0 gives mine=false; any other position gives true.
            mAdapter.setMine(position==0?false:true);
        }
        mLinearLayoutManager = new OffsetLinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(mLinearLayoutManager);
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    protected void initData() {
        // Request shape: {page, query:{userId, commentType}}. For example, page 2 on tab 1 sends
        // {"page":2,"query":{"userId":<id>,"commentType":1}}.
        int position = getArguments().getInt("position",0);
        Map<String,Object> map = new HashMap<>();
        Map<String,Object> map1 = new HashMap<>();
        map.put("page",page);
        map1.put("userId", UserInfoBean.getUserId());
        map1.put("commentType",position);
        map.put("query",map1);
        getPresenter().queryAllCommentPage(map);
    }
    private void refresh() {
        page = 1;
        initData();
    }

    /**
     * Advances page before the request and sets loadingMore, so error() can undo the step. For
     * example, a failed request for page 3 leaves page at 2, and the next load more asks for page
     * 3 again.
     */
    private void loadMore() {
        loadingMore = true;
        page++;
        initData();
    }

    @Override
    protected void setDefaultFragmentTitle(String title) {

    }

    /**
     * Clears loadingMore first so a later error() does not roll page back. A list is applied
     * whenever one is present: page 1 replaces the adapter contents (an empty list clears it),
     * later pages append.
     */
    @Override
    public void queryAllCommentPage(BaseResponses<PageBean<List<MineCommentBean>>> responses) {
        loadingMore = false;
        dataListHelp.hide(page,(responses!=null && responses.getCode()==200 && responses.getData()!=null &&
                responses.getData().getList()!=null && responses.getData().getList().size()>0));
        if(responses!=null && responses.getData()!=null && responses.getData().getList()!=null){
            if(page==1){
                mAdapter.refresh(responses.getData().getList());
            }else{
                mAdapter.loadMore(responses.getData().getList());
            }
        }
    }

    @Override
    public void updateCommentDataStatus(BaseResponses responses) {

    }

    @Override
    public void updateEssayCommentDataStatus(BaseResponses responses) {
        // A clickPosition of -1 means no update is pending. It is reset after use so a repeated
        // callback does nothing.
        if(responses.getCode()==200 && clickPosition!=-1){
            mList.get(clickPosition).setDataStatus("1");
            mAdapter.notifyItemChanged(clickPosition);
            clickPosition=-1;
        }
    }

    /**
     * Only a failed load more rolls page back. A failed refresh stays at page 1.
     */
    @Override
    public void error(String message) {
        dataListHelp.showError(page);
        if(loadingMore){
            loadingMore = false;
            page--;
        }
    }

    @Override
    public <T> ObservableTransformer<T, T> bindLifecycle() {
        // Responses stop being delivered once the fragment is destroyed.
        return bindUntilEvent(FragmentEvent.DESTROY);
    }

    @Override
    public void onItemClick(View view, ViewHolder holder, int position) {
        changeStatue(position);
        // dataKey picks the detail screen: 1 is an article by eid, 2 a video by vid, 3 a question
        // by iid, 4 and 5 an answer by iid. Any other value opens nothing, but the row is still
        // marked read.
        switch (mList.get(position).getDataKey()) {
            case 1:
                //文章
                ArticleDetailActivity.forward(getActivity(),mList.get(position).getEid(),true);
                break;
            case 2:
                //视频
                VideoDetailActivity.forward(getActivity(),mList.get(position).getVid(),true);
                break;
            case 3:
                //问题
                QuestionDetailActivity.forward(getActivity(),mList.get(position).getIid());
                break;
            case 4:
                //回答
                AnswerDetailActivity.forward(getActivity(),mList.get(position).getIid(),true);
                break;
            case 5:
                AnswerDetailActivity.forward(getActivity(),mList.get(position).getIid(),true);
                break;
        }
    }

    /**
     * Marks the row read locally before the server answers. clickPosition remembers the row so the
     * success callback can mark it again and redraw just that item.
     */
    private void changeStatue(int position) {
        clickPosition=position;
        Map<String,Object> map = new HashMap<>();
        map.put("id",mList.get(position).getId());
        map.put("userId",UserInfoBean.getUserId());
        map.put("dataKey",mList.get(position).getDataKey());
        mList.get(position).setDataStatus("1");
        mAdapter.notifyDataSetChanged();
        getPresenter().updateEssayCommentDataStatus(map);
    }

    @Override
    public void onItemChildClick(View view, ViewHolder holder, int position) {

    }

    @Override
    public boolean onItemLongClick(View view, ViewHolder holder, int position) {
        return false;
    }
}
