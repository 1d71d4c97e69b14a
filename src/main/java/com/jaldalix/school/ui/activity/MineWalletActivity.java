/*
 * Shows the user's wallet: a balance, a paged list of wallet records, a rules dialog and a
 * withdrawal entry. Each load goes through initData, which sends three presenter requests at once:
 * one page of records for the current payer, the current withdrawal process state and the wallet
 * totals. Their replies come back through the MineWalletContract.View callbacks and fill
 * balanceTv, the list adapter, withdrawResultBean and countWalletBean. The page and loadingMore
 * fields are shared by refresh, loadMore, the list callback and error, so a failed load-more can
 * be undone. The withdrawal button reads both cached beans to pick the next screen, and a
 * JudgeEvent posted over EventBus reloads everything.
 */
package com.jaldalix.school.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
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
import com.jaldalix.school.adapter.MineWalletAdapter;
import com.jaldalix.school.adapter.muti.MultiItemTypeAdapter;
import com.jaldalix.school.adapter.muti.ViewHolder;
import com.jaldalix.school.bean.CountWalletBean;
import com.jaldalix.school.bean.PageBean;
import com.jaldalix.school.bean.UserInfoBean;
import com.jaldalix.school.bean.WalletBean;
import com.jaldalix.school.bean.WithdrawResultBean;
import com.jaldalix.school.event.JudgeEvent;
import com.jaldalix.school.mvp.base.BaseMvpActivity;
import com.jaldalix.school.mvp.contract.MineWalletContract;
import com.jaldalix.school.mvp.presenter.MineWalletPresenter;
import com.jaldalix.school.net.BaseResponses;
import com.jaldalix.school.utils.DataListHelp;
import com.jaldalix.school.utils.DialogUitl;
import com.jaldalix.school.utils.SPUtil;
import com.jaldalix.school.widget.BotDialog;

import io.reactivex.ObservableTransformer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 我的钱包
 */
public class MineWalletActivity extends BaseMvpActivity<MineWalletContract.View, MineWalletContract.Presenter> implements MineWalletContract.View, MultiItemTypeAdapter.OnItemClickListener, View.OnClickListener {

    private RecyclerView mRecyclerView;
    private MineWalletAdapter mAdapter;
    protected List<WalletBean> mList = new ArrayList<>();

    private FrameLayout mEmptyLayout;
    private SmartRefreshLayout mSmartRefreshLayout;
    private View mLoadFailureView;
    private TextView balanceTv;
    /**
     * Wallet totals from the last countWallet reply. They supply the rule text for the rule dialog
     * and the cash amount list handed to the withdrawal screen, and stay null until that reply
     * arrives.
     */
    private CountWalletBean countWalletBean;
    /**
     * Withdrawal process state from the last userCurrentProcessState reply; its process status
     * picks the screen that the withdrawal button opens.
     */
    private WithdrawResultBean withdrawResultBean;
    /**
     * One-based page index. A refresh resets it to 1 and a load-more increments it before the
     * request, so it names the page that was requested last; a failed load-more takes it back.
     */
    private int page = 1;
    /**
     * True only between a load-more request and its reply or error, so error knows whether to step
     * page back.
     */
    private boolean loadingMore;
    /**
     * Manages the empty and failure views of the list; its retry click runs a full refresh.
     */
    private DataListHelp dataListHelp = new DataListHelp();

    /**
     * Starts the wallet screen with no extras; the screen loads its own data.
     */
    public static void forward(Context context) {
        context.startActivity(new Intent(context, MineWalletActivity.class));
    }

    @Override
    public MineWalletContract.Presenter createPresenter() {
        return new MineWalletPresenter(this);
    }

    @Override
    public MineWalletContract.View createView() {
        return this;
    }

    @Override
    public void initView() {
        // Paired with the unregister call in onDestroy; without this registration JudgeEvent never
        // reaches this screen.
        EventBus.getDefault().register(this);
        setTitle(R.id.titleTv, "钱包");
        mSmartRefreshLayout = findViewById(R.id.refreshLayout);

        // Load-more is offered only once the list overflows the screen, so a short first page
        // cannot trigger a request for page 2.
        mSmartRefreshLayout.setEnableLoadMoreWhenContentNotFull(false);
        mSmartRefreshLayout.setEnableFooterFollowWhenNoMoreData(true);
        mSmartRefreshLayout.setEnableOverScrollBounce(false);

        mRecyclerView = findViewById(R.id.recyclerView);
        mRecyclerView.setHasFixedSize(true);


        balanceTv = findViewById(R.id.balanceTv);
        TextView ruleTv = findViewById(R.id.ruleTv);
        TextView withdrawalTv = findViewById(R.id.withdrawalTv);
        ruleTv.setOnClickListener(this);
        withdrawalTv.setOnClickListener(this);

        dataListHelp.bind(this, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refresh();
            }
        });
        dataListHelp.setEmpty(R.mipmap.ic_mine_wallet_empty, "~您还没有提现哦~");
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
     * Creates the adapter once over mList and attaches it with a vertical linear layout; a second
     * call keeps the same adapter.
     */
    private void initAdapter() {

        if (mAdapter == null) {
            mAdapter = new MineWalletAdapter(this, mList);
            mAdapter.setOnItemClickListener(this);
        }
        LinearLayoutManager manager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_mine_wallet;
    }

    @Override
    public void initData() {

        Map<String, Object> ordersQuery = new HashMap<>();
        Map<String, Object> query = new HashMap<>();
        ordersQuery.put("page", page);
        query.put("payerId", UserInfoBean.getUserId());
        ordersQuery.put("query", query);
        getPresenter().queryOrderRecordPageInfo(ordersQuery);


        Map<String, Object> query2 = new HashMap<>();
        query2.put("userId", UserInfoBean.getUserId());
        getPresenter().userCurrentProcessState(query2);

        Map<String, Object> query3 = new HashMap<>();
        query3.put("userId", UserInfoBean.getUserId());
        getPresenter().countWallet(query3);

    }

    /**
     * loadingMore is cleared first so that a failed first page is not treated as a failed
     * load-more and page stays at 1.
     */
    private void refresh() {
        loadingMore = false;
        page = 1;
        initData();

    }

    /**
     * The page is advanced before the request and rolled back if the request fails, so the next
     * load-more asks for the same page again.
     */
    private void loadMore() {
        loadingMore = true;
        page++;
        initData();
    }

    @Override
    public void queryOrderRecordPageInfo(BaseResponses<PageBean<List<WalletBean>>> data) {
        loadingMore = false;

        // The second argument is true only for a code-200 reply whose list is non-null and holds
        // at least one item; the helper receives it together with page.
        dataListHelp.hide(page, data != null && data.getCode() == 200 && data.getData() != null && data.getData().getList() != null &&  data.getData().getList().size() > 0);

        // A failed reply returns without touching the list. On page 1 the adapter content is
        // replaced, and on any later page it is appended. For example, a pull-to-refresh sets page
        // to 1 and replaces the rows, while two load-mores request pages 2 and 3 and append each
        // one.
        if (data == null || data.getCode() != 200 || page == 1) {
            if (data == null || data.getCode() != 200) return;
            mAdapter.refresh(data.getData().getList());
            return;
        }

        if (data != null) {
            mAdapter.loadMore(data.getData().getList());
        }
    }

    @Override
    public void userCurrentProcessState(BaseResponses<WithdrawResultBean> data) {
        if (data != null) {
            if (data.getData() != null) {
                withdrawResultBean = data.getData();
            }
        }
    }

    @Override
    public void countWallet(BaseResponses<CountWalletBean> data) {
        if (data.getData() != null) {
            balanceTv.setText("￥" + data.getData().getWallet());
            countWalletBean = data.getData();
        }
    }

    @Override
    public void error(String msg) {
        dataListHelp.showError(page);
        if (loadingMore) {
            loadingMore = false;
            page--;
        }
    }

    @Override
    public boolean onItemLongClick(View view, ViewHolder holder, int position) {
        return false;
    }

    @Override
    public <T> ObservableTransformer<T, T> bindLifecycle() {
        return bindUntilEvent(ActivityEvent.DESTROY);
    }

    @Override
    public void onItemClick(View view, ViewHolder holder, int position) {
        Log.e("----", "123");
    }

    @Override
    public void onItemChildClick(View view, ViewHolder holder, int position) {
        if (view.getId() == R.id.itemUserIcon) {
            MineOtherActivity.forward(MineWalletActivity.this, mList.get(position).getUserId());

        } else if (view.getId() == R.id.itemName) {
            AskHimDetailActivity.forward(MineWalletActivity.this, mList.get(position).getUserId());

        }

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.ruleTv:
                DialogUitl.showWalletRuleDialog(this, countWalletBean.getRule().getTitle(), countWalletBean.getRule().getContent(), true);
                break;
            case R.id.withdrawalTv:
                if (withdrawResultBean == null || countWalletBean == null) break;
                // Status "0" opens the withdrawal form with the cash amounts and "1" opens the
                // result screen. Status "2" picks between the two by the boolean stored under the
                // "wallet" preference key, which defaults to the form. Any other status does
                // nothing.
                switch (withdrawResultBean.getProcessStatus()) {
                    case "0":
                        MineWithdrawalActivity.forward(this, countWalletBean.getCashMoney());
                        break;
                    case "1":
                        MineWithdrawalResultActivity.forward(this, withdrawResultBean);
                        break;
                    case "2":
                        boolean wallet = (boolean) SPUtil.get(this, "wallet", false);
                        if (wallet) {
                            MineWithdrawalResultActivity.forward(this, withdrawResultBean);
                        } else {
                            MineWithdrawalActivity.forward(this, countWalletBean.getCashMoney());
                        }
                        break;
                }


                break;

        }

    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void JudgeEvent(JudgeEvent event) {
        // "1" is the value posted by the withdrawal screen after a submission succeeds. It reloads
        // the first page, the state and the totals.
        if (event.success.equals("1")) {
            //刷新数据
            refresh();
        }

    }

    @Override
    protected void onDestroy() {
        // Unregistering after super.onDestroy stops event delivery to the destroyed activity.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    BotDialog dialog;


}
