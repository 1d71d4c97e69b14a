/*
 * Shows one person's detail screen, picked by the "id" extra stored in superiorId: a header built
 * from queryAskTaDetail and a paged list of question-and-answer items from queryAskAndAnswerList.
 * Requests go through the presenter and come back to the view callbacks of the same name. The
 * shared page and loadingMore fields decide which request initData sends, and error uses them to
 * roll back a failed load-more. clickPosition carries the tapped row from a follow or like click
 * to the server callback that updates it. EventBus events from other screens keep counts and
 * follow state in step.
 */
package com.jaldalix.school.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.jaldalix.school.R;
import com.jaldalix.school.adapter.AskHimDetailAdapter;
import com.jaldalix.school.adapter.muti.MultiItemTypeAdapter;
import com.jaldalix.school.adapter.muti.ViewHolder;
import com.jaldalix.school.bean.AskHimDetail;
import com.jaldalix.school.bean.PageBean;
import com.jaldalix.school.bean.SchoolAnswerBean;
import com.jaldalix.school.bean.TaQuizAndAnswer;
import com.jaldalix.school.bean.UserInfoBean;
import com.jaldalix.school.event.AskHimBrowerEvent;
import com.jaldalix.school.event.AskHimRefreshEvent;
import com.jaldalix.school.event.RefreshAttendEvent;
import com.jaldalix.school.event.RefreshVideoRewardEvent;
import com.jaldalix.school.glide.ImgLoader;
import com.jaldalix.school.gson.StringUtils;
import com.jaldalix.school.mvp.base.BaseMvpActivity;
import com.jaldalix.school.mvp.contract.AshHimDetailContract;
import com.jaldalix.school.mvp.presenter.AskHimDetailPresenter;
import com.jaldalix.school.net.BaseResponses;
import com.jaldalix.school.utils.DataListHelp;
import com.jaldalix.school.utils.KeyBoardUtils;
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

public class AskHimDetailActivity extends BaseMvpActivity<AshHimDetailContract.View, AshHimDetailContract.Presenter> implements AshHimDetailContract.View, View.OnClickListener, KeyBoardUtils.OnKeyboardStateChangeListener, MultiItemTypeAdapter.OnItemClickListener {
    private TextView askTv;
    private TextView worksTv;
    private TextView worksCountTv;
    private TextView askCountTv;
    private LinearLayout commentsLayout;
    private EditText inputEt;
    private TextView sendTv;
    private RelativeLayout inputLayout;
    private ImageView userIcon;
    private TextView userNameTv;
    /**
     * Read from the "id" extra with a default of 0; it is sent as "superiorId" in every request
     * and passed to the ask and works screens.
     */
    int superiorId;

    private RecyclerView mRecyclerView;
    private FrameLayout mEmptyLayout;
    private View mLoadFailureView;
    protected LinearLayoutManager mLinearLayoutManager;
    private SmartRefreshLayout mSmartRefreshLayout;
    private AskHimDetailAdapter mAdapter;
    /**
     * Backing list shared with the adapter; refresh replaces its contents in place, so the adapter
     * built in initAdapter keeps seeing the same list object.
     */
    protected List<TaQuizAndAnswer> mList = new ArrayList<>();
    private KeyBoardUtils keyBoardUtils = KeyBoardUtils.get();
    /**
     * A value of 1 makes initData request the header detail; any higher value requests that page
     * of the question-and-answer list.
     */
    private int page = 1;
    /**
     * True only between loadMore and its result, so error knows whether the page counter must be
     * stepped back.
     */
    private boolean loadingMore;
    private DataListHelp dataListHelp = new DataListHelp();
    protected BotDialog dialog;
    private ImageView userIconAuth;
    private AskHimDetail askHimDetail;
    private ImageView moreIv;
    /**
     * 点赞、关注 索引
     */
    int clickPosition = -1;

    /**
     * Without the "isShow" extra, initView reads false and keeps the ask button's layout label.
     */
    public static void forward(Context context, int id) {
        Intent intent = new Intent(context, AskHimDetailActivity.class);
        intent.putExtra("id", id);
        context.startActivity(intent);
    }


    /**
     * Passing isShow as true makes initView replace the ask button's label.
     */
    public static void forward(Context context, int id, boolean isShow) {
        Intent intent = new Intent(context, AskHimDetailActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("isShow", isShow);
        context.startActivity(intent);
    }


    @Override
    public AshHimDetailContract.Presenter createPresenter() {
        return new AskHimDetailPresenter(this);
    }

    @Override
    public AshHimDetailContract.View createView() {
        return this;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_ask_him_detail;
    }

    @Override
    public void initView() {
        // Registered here and unregistered in onDestroy, so the @Subscribe methods below only run
        // while the screen exists.
        EventBus.getDefault().register(this);
        superiorId = getIntent().getIntExtra("id", 0);
        boolean isShow = getIntent().getBooleanExtra("isShow", false);
        setBackBtn(R.id.backBtn);
        askTv = findViewById(R.id.askTv);
        worksTv = findViewById(R.id.worksTv);
        worksCountTv = findViewById(R.id.worksCountTv);
        askCountTv = findViewById(R.id.askCountTv);
        commentsLayout = findViewById(R.id.commentsLayout);
        inputEt = findViewById(R.id.inputEt);
        sendTv = findViewById(R.id.sendTv);
        inputLayout = findViewById(R.id.inputLayout);
        userIcon = findViewById(R.id.userIcon);
        userIconAuth = findViewById(R.id.userIconAuth);
        userNameTv = findViewById(R.id.userNameTv);
        askTv.setOnClickListener(this);
        worksTv.setOnClickListener(this);
        sendTv.setOnClickListener(this);
        mSmartRefreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        mSmartRefreshLayout.setEnableFooterFollowWhenNoMoreData(true);
        mSmartRefreshLayout.setEnableOverScrollBounce(false);
        mSmartRefreshLayout.setEnableLoadMore(true);
        mSmartRefreshLayout.setEnableRefresh(true);
        mRecyclerView = findViewById(R.id.recyclerView);
        mRecyclerView.setHasFixedSize(true);
        // The retry action of the empty or failure view reloads from page 1.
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
        // Closing the keyboard calls onKeyboardStateChange, which swaps the input bar back to the
        // comments bar.
        keyBoardUtils.init(this, getWindow().getDecorView(), this);
        if (isShow) {
            askTv.setText("交流");
        }
        // Runs after every view is found, because the scroll listener it installs reads userIcon,
        // userNameTv and userIconAuth.
        initAdapter();
    }

    /**
     * The adapter is created only once and keeps its item click listener, while the layout manager
     * and scroll listener are set each time this runs.
     */
    private void initAdapter() {
        if (mAdapter == null) {
            mAdapter = new AskHimDetailAdapter(this, mList);
            mAdapter.setOnItemClickListener(this);
        }
        mLinearLayoutManager = new OffsetLinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mLinearLayoutManager);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Adapter position 0 is the header row, whose tag is cast to VHOne below; a null
                // view means that row is no longer laid out on screen.
                View first = mLinearLayoutManager.findViewByPosition(0);
                if (first == null) {//为null，说明，第一个子View已经完全滑出屏幕，顶部工具栏需要完全显示
                    userIcon.setAlpha(1.0f);
                    userNameTv.setAlpha(1.0f);
                    userIcon.setVisibility(View.VISIBLE);
                    userNameTv.setVisibility(View.VISIBLE);
                    // The verified badge is shown only when the detail has loaded and its isAuth
                    // value is exactly "1".
                    if (askHimDetail != null && !StringUtils.isEmpty(askHimDetail.getTaInfo().getIsAuth()) && askHimDetail.getTaInfo().getIsAuth().equals("1")) {
                        userIconAuth.setVisibility(View.VISIBLE);
                    }
                } else {
                    AskHimDetailAdapter.VHOne vh = (AskHimDetailAdapter.VHOne) first.getTag();
                    // Fades the toolbar icon and name as a ratio of the scrolled distance to the
                    // bottom edge of the header's user block, measured as its top plus its height.
                    float alpha = getDistance() / (vh.userLayout.getTop() + vh.userLayout.getHeight());
                    userNameTv.setAlpha(alpha);
                    userIcon.setAlpha(alpha);
                    // At zero opacity the views are removed from layout with GONE, not just
                    // hidden; any other value makes them visible again.
                    if (alpha == 0) {
                        userNameTv.setVisibility(View.GONE);
                        userIcon.setVisibility(View.GONE);
                        if (askHimDetail != null && !StringUtils.isEmpty(askHimDetail.getTaInfo().getIsAuth()) && askHimDetail.getTaInfo().getIsAuth().equals("1")) {
                            userIconAuth.setVisibility(View.GONE);
                        }
                    } else {
                        userNameTv.setVisibility(View.VISIBLE);
                        userIcon.setVisibility(View.VISIBLE);
                        if (askHimDetail != null && !StringUtils.isEmpty(askHimDetail.getTaInfo().getIsAuth()) && askHimDetail.getTaInfo().getIsAuth().equals("1")) {
                            userIconAuth.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
        });
    }

    /**
     * A reward change reported by another screen reloads this one from page 1 when the event asks
     * for it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void RefreshVideoRewardEvent(RefreshVideoRewardEvent event) {
        if (event.isRefresh) {
            refresh();
        }
    }

    /**
     * Copies a follow change into the loaded detail only when the event's id matches the shown
     * person, then redraws the header row at index 0. This handler also receives the event that
     * saveUserAttention posts.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void RefreshAttendEvent(RefreshAttendEvent event) {
        if (askHimDetail != null && askHimDetail.getTaInfo().getId() == event.id) {
            askHimDetail.getTaInfo().setIsAttention(event.isAttention);
            mAdapter.notifyItemChanged(0);
        }
    }

    /**
     * Estimates the pixels scrolled by assuming every row above the first visible one has that
     * row's height. Example: first visible position 2, height 300 and decorated bottom 120 give 3
     * * 300 - 120 = 780.
     */
    private int getDistance() {
        LinearLayoutManager manager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
        View firstVisibleChildView = mRecyclerView.getChildAt(0);
        int itemHeight = firstVisibleChildView.getHeight();
        int firstItemPosition = manager.findFirstVisibleItemPosition();

        int scrollDistance = (firstItemPosition + 1) * itemHeight - manager.getDecoratedBottom(firstVisibleChildView);
        return scrollDistance;
    }

    @Override
    public void initData() {
        if (page == 1) {
            // Page 1 sends flat parameters to the detail request.
            Map<String, Object> params = new HashMap<>();
            params.put("userId", UserInfoBean.getUserId());
            params.put("superiorId", superiorId);
            getPresenter().queryAskTaDetail(params);
        } else {
            // Later pages put "page" at the top level and nest the filters under "query".
            Map<String, Object> params = new HashMap<>();
            Map<String, Object> query = new HashMap<>();
            params.put("page", page);
            query.put("userId", UserInfoBean.getUserId());
            query.put("superiorId", superiorId);
            params.put("query", query);
            getPresenter().queryAskAndAnswerList(params);
        }
    }

    private void refresh() {
        // Clearing loadingMore stops a failure of this reload from decrementing the page.
        loadingMore = false;
        page = 1;
        initData();
    }

    private void loadMore() {
        loadingMore = true;
        // The page is raised before the request is sent; error lowers it again if this load fails.
        page++;
        initData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void AskHimBrowerEvent(AskHimBrowerEvent event) {
        if (event.position != 0) {
            if (event.brower != 0) {
                for (int i = 0; i < mList.size(); i++) {
                    if (event.position == Integer.valueOf(mList.get(i).getId())) {
                        mList.get(i).setPageView(String.valueOf(event.brower));
                        mAdapter.notifyItemChanged(i);
                        break;
                    }
                }
            }
            if (event.totalPraise != 0) {
                for (int j = 0; j < mList.size(); j++) {
                    if (event.position == Integer.valueOf(mList.get(j).getId())) {
                        mList.get(j).getSchoolAnswerList().get(0).setTotalPraise(event.totalPraise);
                        mAdapter.notifyItemChanged(j);
                        return;
                    }
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void AskHimRefreshEvent(AskHimRefreshEvent event) {
        if (event.refresh) {
            refresh();
        }
    }

    /**
     * Applies a successful follow request. It flips the header's isAttention between "1" and "0",
     * adjusts the fan count, redraws the clicked row and posts RefreshAttendEvent so other screens
     * can sync.
     */
    @Override
    public void saveUserAttention(BaseResponses response) {
        if (response.getCode() == 200 && clickPosition != -1) {
            askHimDetail.getTaInfo().setIsAttention(askHimDetail.getTaInfo().getIsAttention().equals("1") ? "0" : "1");
            // An empty fan count is treated as 0 before it is adjusted.
            int count = StringUtils.isEmpty(askHimDetail.getTaInfo().getFansCount()) ? 0 : Integer.valueOf(askHimDetail.getTaInfo().getFansCount());
            askHimDetail.getTaInfo().setFansCount(askHimDetail.getTaInfo().getIsAttention().equals("0") ? String.valueOf(count += 1) : String.valueOf(count -= 1));
            mAdapter.notifyItemChanged(clickPosition);
            EventBus.getDefault().post(new RefreshAttendEvent(askHimDetail.getTaInfo().getId(), askHimDetail.getTaInfo().getIsAttention()));
            clickPosition = -1;
        }
    }

    @Override
    public void queryAskTaDetail(BaseResponses<AskHimDetail> response) {
        // The success flag given to dataListHelp needs a non-null response with code 200 and
        // non-null data.
        dataListHelp.hide(page, response != null && response.getCode() == 200 && response.getData() != null);
        if (response.getCode() == 200) {
            // Stored so that the toolbar, the scroll listener, the follow requests and
            // RefreshAttendEvent can read the person's info later.
            askHimDetail = response.getData();
            mAdapter.setDetailData(response.getData());
            initTopData();
        }
    }

    @Override
    public void queryAskAndAnswerList(BaseResponses<PageBean<List<TaQuizAndAnswer>>> response) {
        loadingMore = false;
        // For list pages, success also needs a non-empty records list.
        dataListHelp.hide(page, response != null && response.getCode() == 200 && response.getData() != null
                && response.getData().getRecords() != null && response.getData().getRecords().size() > 0);
        // Page 1 replaces the whole list; any later page is appended through the adapter.
        if (page == 1) {
            mList.clear();
            mList.addAll(response != null && response.getData() != null ? response.getData().getRecords() : null);
            mAdapter.notifyDataSetChanged();
        } else {
            mAdapter.loadMore(response != null && response.getData() != null ? response.getData().getRecords() : null);
        }
    }

    @Override
    public void saveQuestPraise(BaseResponses response) {
        // Applies a successful like request to the clicked item's first answer. It toggles
        // isPraise between "0" and "1", changes totalPraise by one and redraws that row.
        if (response.getCode() == 200 && clickPosition != -1) {
            Log.e("saveQuestPraise=", "clickPosition=" + clickPosition);
            String isPraise = mList.get(clickPosition).getSchoolAnswerList().get(0).getIsPraise();
            int totalPraise = mList.get(clickPosition).getSchoolAnswerList().get(0).getTotalPraise();
            mList.get(clickPosition).getSchoolAnswerList().get(0).setIsPraise(isPraise.equals("0") ? "1" : "0");
            mList.get(clickPosition).getSchoolAnswerList().get(0).setTotalPraise(isPraise.equals("0") ? totalPraise -= 1 : (totalPraise += 1));
            mAdapter.notifyItemChanged(clickPosition);
            clickPosition = -1;
        }
    }

    /**
     * Needs askHimDetail to be set; an empty works or ask count is shown as "0".
     */
    private void initTopData() {
        ImgLoader.displayCircle(this, askHimDetail.getTaInfo().getImageUrl(), userIcon);
        userNameTv.setText(askHimDetail.getTaInfo().getNickname());
        worksCountTv.setText(!StringUtils.isEmpty(askHimDetail.getTaInfo().getWorksCount()) ? askHimDetail.getTaInfo().getWorksCount() : "0");
        askCountTv.setText(!StringUtils.isEmpty(askHimDetail.getTaInfo().getAskCount()) ? askHimDetail.getTaInfo().getAskCount() : "0");
    }

    @Override
    public void error(String msg) {
        // The current page is passed so dataListHelp can choose how to show the failure.
        dataListHelp.showError(page);
        // Steps back a failed load-more, so the next pull asks for the same page again. Example:
        // page 3 fails, page returns to 2, and the next loadMore requests 3 again.
        if (loadingMore) {
            loadingMore = false;
            page--;
        }
    }

    @Override
    public <T> ObservableTransformer<T, T> bindLifecycle() {
        // Presenter requests are bound to end when the activity is destroyed.
        return bindUntilEvent(ActivityEvent.DESTROY);
    }

    /**
     * 关闭屏幕键盘
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        // A touch anywhere outside the input bar drops focus, hides the keyboard and brings back
        // the comments bar; the event is still passed to super, so the touch also reaches its
        // target.
        if (!isTouchPointInView(inputLayout, ev)) {
            inputEt.clearFocus();
            keyBoardUtils.hideSoftInput(this, inputEt);
            commentsLayout.setVisibility(View.VISIBLE);
            inputLayout.setVisibility(View.GONE);
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Compares the raw screen coordinates of the touch with the view's on-screen rectangle, edges
     * included. A null view counts as outside.
     */
    private boolean isTouchPointInView(View view, MotionEvent ev) {
        if (view == null) {
            return false;
        }
        int left = (int) ev.getRawX();
        int top = (int) ev.getRawY();
        int[] viewLocation = new int[2];
        view.getLocationOnScreen(viewLocation);
        int viewX = viewLocation[0];
        int viewY = viewLocation[1];
        int bottom = viewY + view.getMeasuredHeight();
        int right = viewX + view.getMeasuredWidth();
        if (top >= viewY && top <= bottom && left >= viewX && left <= right) {
            return true;
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.askTv:
                // Opens the ask screen for the same superiorId.
                PublicQuestionActivity.forward(this, superiorId);
                break;
            case R.id.worksTv:
                BoutiqueTeacherColumnDetailActivity.forward(this, superiorId);
                break;
            case R.id.moreIv:
                showShareDialog();
                break;
            case R.id.sendTv:
                // Only hides the keyboard and swaps the bars back; no request is made here.
                keyBoardUtils.hideSoftInput(this, inputEt);
                commentsLayout.setVisibility(View.VISIBLE);
                inputLayout.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * The dialog is built once and reused, and its back button only dismisses it.
     */
    private void showShareDialog() {
        if (dialog == null) {
            dialog = new BotDialog(this, R.layout.ask_share_layout, true, true);
            dialog.getView().findViewById(R.id.backBtn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
            dialog.show();
        } else {
            dialog.show();
        }

    }

    @Override
    public void onKeyboardStateChange(boolean isKeyBoardOpen, int keyBoardHeight) {
        // Only a keyboard closing is handled; opening it changes nothing here.
        if (!isKeyBoardOpen) {
            commentsLayout.setVisibility(View.VISIBLE);
            inputLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onItemClick(View view, ViewHolder holder, int position) {
        if (mList.get(position).getSchoolAnswerList() == null || mList.get(position).getSchoolAnswerList().size() == 0) {
            QuestionDetailActivity.forward(this, Integer.valueOf(mList.get(position).getId()));
        } else if (mList.get(position).getSchoolAnswerList().size() > 0) {
            AnswerDetailActivity.forward(this, mList.get(position).getSchoolAnswerList().get(0).getId());
        }
    }

    @Override
    public boolean onItemLongClick(View view, ViewHolder holder, int position) {
        // Returning false leaves long clicks unconsumed.
        return false;
    }

    @Override
    public void onItemChildClick(View view, ViewHolder holder, int position) {
        // Child clicks other than the follow button and the like button are ignored.
        switch (view.getId()) {
            case R.id.attendTv:
                changeAttend(position);
                break;
            case R.id.itemLike:
                changeLike(position);
                break;
            default:
                break;
        }
    }

    private void changeAttend(int position) {
        // The request asks for the opposite of the current isAttention value; saveUserAttention
        // applies the change only after the server succeeds. It needs the detail to have loaded
        // first.
        clickPosition = position;
        Map<String, Object> params = new HashMap<>();
        params.put("followerUid", UserInfoBean.getUserId());
        params.put("befocusedUid", askHimDetail.getTaInfo().getId());
        params.put("isAttention", askHimDetail.getTaInfo().getIsAttention().equals("0") ? "1" : "0");
        getPresenter().saveUserAttention(params);
    }

    /**
     * 点赞
     */
    private void changeLike(int position) {
        // Records the row and sends a "status" opposite to the first answer's current isPraise,
        // together with that answer's id and author; saveQuestPraise updates the row on success.
        clickPosition = position;
        Map<String, Object> params = new HashMap<>();
        params.put("praiseUid", UserInfoBean.getUserId());
        params.put("aid", mList.get(position).getSchoolAnswerList().get(0).getId());
        params.put("status", mList.get(position).getSchoolAnswerList().get(0).getIsPraise().equals("1") ? "0" : "1");
        params.put("type", 0);
        params.put("answerUid", mList.get(position).getSchoolAnswerList().get(0).getAnswerUid());
        getPresenter().saveQuestPraise(params);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Paired with the registration in initView.
        EventBus.getDefault().unregister(this);
    }
}
