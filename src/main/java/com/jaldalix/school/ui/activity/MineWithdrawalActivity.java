/*
 * Runs a withdrawal request: the user picks an amount tile and a payout method, and the screen
 * makes sure the matching account is bound before it asks for a name and phone and submits. The
 * amount tiles come from the intent, while the balance and the amount under review come from a
 * countWallet request at start. An unbound account is bound first, through a WeChat login via
 * ShareSDK or an Alipay auth sign from the server, followed by updateSchoolUser. A successful bind
 * and an already bound account both lead to the confirm dialog. A saved request is followed by a
 * state query whose success closes this screen, opens the result screen and posts JudgeEvent("1").
 */
package com.jaldalix.school.ui.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

import com.trello.rxlifecycle2.android.ActivityEvent;
import com.jaldalix.school.R;
import com.jaldalix.school.adapter.MineWithdrawAdapter;
import com.jaldalix.school.adapter.muti.MultiItemTypeAdapter;
import com.jaldalix.school.adapter.muti.ViewHolder;
import com.jaldalix.school.bean.CashMoneyBean;
import com.jaldalix.school.bean.CountWalletBean;
import com.jaldalix.school.bean.UserInfoBean;
import com.jaldalix.school.bean.WithdrawResultBean;
import com.jaldalix.school.event.JudgeEvent;
import com.jaldalix.school.mvp.base.BaseMvpActivity;
import com.jaldalix.school.mvp.contract.WithDrawContract;
import com.jaldalix.school.mvp.presenter.WithDrawPresenter;
import com.jaldalix.school.net.BaseResponses;
import com.jaldalix.school.utils.DialogUitl;
import com.jaldalix.school.utils.ToastUtils;
import com.jaldalix.school.utils.alipay.AliPayUtils;
import com.jaldalix.school.utils.alipay.AuthResult;
import com.jaldalix.school.widget.BotDialog;

import io.reactivex.ObservableTransformer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 提现
 */
public class MineWithdrawalActivity extends BaseMvpActivity<WithDrawContract.View, WithDrawContract.Presenter> implements WithDrawContract.View, MultiItemTypeAdapter.OnItemClickListener, View.OnClickListener, RadioGroup.OnCheckedChangeListener, AliPayUtils.AliPayListener {

    private RecyclerView mRecyclerView;
    private MineWithdrawAdapter mAdapter;
    /**
     * Replaced in initAdapter by the list passed under "bean_list"; each item carries its amount
     * and a selected flag.
     */
    protected ArrayList<CashMoneyBean> mList = new ArrayList<>();
    private FrameLayout mEmptyLayout;
    private View mLoadFailureView;
    /**
     * Stays -1 until a radio button is checked. radioOne sets 1 and radioTwo sets 0, and 0 is the
     * value that makes submit use the WeChat account.
     */
    private int payType = -1;
    /**
     * Set from the bound account in submit.
     */
    private String acount;

    TextView auditTv;//审核中

    TextView canWithdrawTv;//可提取

    /**
     * Totals from countWallet. They are null until the reply arrives, and submit stops while they
     * are null.
     */
    private CountWalletBean countWalletBean;

    BotDialog dialog;

    /**
     * Delivers Alipay auth results to onSuccess and onAliPayError once setListener runs in
     * initView.
     */
    AliPayUtils payUtils = new AliPayUtils();
    /**
     * Amount of the selected tile, read by submit and again by postData just before sending.
     */
    private double price = 0;


    /**
     * The list is stored as a parcelable array list under "bean_list", the key that initAdapter
     * reads.
     */
    public static void forward(Context context, ArrayList<CashMoneyBean> bean) {
        Intent intent = new Intent(context, MineWithdrawalActivity.class);
        intent.putExtra("bean_list", bean);
        context.startActivity(intent);
    }


    @Override
    public WithDrawContract.Presenter createPresenter() {
        return new WithDrawPresenter(this);
    }

    @Override
    public WithDrawContract.View createView() {
        return this;
    }

    @Override
    public void initView() {
        setTitle(R.id.titleTv, "提现");
        mRecyclerView = findViewById(R.id.mRec);
        auditTv = findViewById(R.id.auditTv);
        canWithdrawTv = findViewById(R.id.canWithdrawTv);

        TextView ruleTv = findViewById(R.id.ruleTv);
        TextView withdrawalTv = findViewById(R.id.withdrawalTv);
        RadioGroup payTypeRadioGroup = findViewById(R.id.payType);
        payTypeRadioGroup.setOnCheckedChangeListener(this);
        ruleTv.setOnClickListener(this);
        withdrawalTv.setOnClickListener(this);
        mRecyclerView.setHasFixedSize(true);

        initAdapter();
        payUtils.setListener(this);

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_mine_withdrawal;
    }

    private void initAdapter() {
        // Reads the tiles before the adapter is built so the adapter wraps the passed list; the
        // grid shows three tiles per row.
        mList = getIntent().getParcelableArrayListExtra("bean_list");
        if (mAdapter == null) {
            mAdapter = new MineWithdrawAdapter(this, mList);
            mAdapter.setOnItemClickListener(this);
        }
        GridLayoutManager manager = new GridLayoutManager(this, 3);
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(this);

    }

    @Override
    public void initData() {

        Map<String, Object> query2 = new HashMap<>();
        query2.put("userId", UserInfoBean.getUserId());
        getPresenter().countWallet(query2);
    }

    @Override
    public void saveSchoolCash(BaseResponses data) {
        if (data.getCode() == 200) {
            queryData();

        }

    }

    /**
     * Requests the current process state; the reply goes to userCurrentProcessState.
     */
    public void queryData() {
        Map<String, Object> query = new HashMap<>();
        query.put("userId", UserInfoBean.getUserId());
        getPresenter().userCurrentProcessState(query);
    }

    @Override
    public void getAlipaySign(BaseResponses data) {
        if (data.getCode() == 200) {
            payUtils.authV2(MineWithdrawalActivity.this, (String) data.getData());
        }
    }

    @Override
    public void updateSchoolUser(BaseResponses data) {
        if (data.getCode() == 200) {
            showDialog();
        }
    }

    @Override
    public void countWallet(BaseResponses<CountWalletBean> data) {
        if (data.getData() != null) {
            countWalletBean = data.getData();
            canWithdrawTv.setText(data.getData().getWallet() + "");
            auditTv.setText(data.getData().getApplyMoney() + "");
        }

    }

    @Override
    public void userCurrentProcessState(BaseResponses<WithdrawResultBean> data) {
        if (data.getCode() == 200) {
            finish();
            MineWithdrawalResultActivity.forward(MineWithdrawalActivity.this, data.getData());
            EventBus.getDefault().post(new JudgeEvent("1"));
        }

    }

    @Override
    public void error(String msg) {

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

        mList.get(position).setSelect(true);
        for (int i = 0; i < mList.size(); i++) {
            if (i == position) {
                mList.get(position).setSelect(true);
            } else {
                mList.get(i).setSelect(false);
            }
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onItemChildClick(View view, ViewHolder holder, int position) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ruleTv:
                break;
            case R.id.withdrawalTv:
                Log.e("MineWithdrawalActivity", "withdrawalTv");
                submit();
                break;

        }
    }

    /**
     * The checks run in order: payout method, amount, balance, bound account. For example, with a
     * balance of 50 and a selected tile of 100, the balance check stops with a toast. An unbound
     * account starts the binding flow and returns here, and the binding callbacks open the dialog
     * themselves.
     */
    private void submit() {
        if (payType == -1) {
            ToastUtils.show("请选择提现方式");
            return;
        }
        // Takes the amount of the selected tile. If no tile has ever been selected, price is still
        // 0 and the next check stops.
        for (int i = 0; i < mList.size(); i++) {
            if (mList.get(i).isSelect()) {
                price = mList.get(i).getMoney();
            }
        }
        if (price == 0) {
            ToastUtils.show("请选择提现金额");
            return;
        }
        if (countWalletBean == null || countWalletBean.getWallet() < price) {
            ToastUtils.show("余额不足 无法提现");
            return;
        }
        // payType 0 uses the WeChat account and any other value uses the Alipay account. A field
        // that is null or equals "" counts as unbound and starts binding.
        if (payType == 0) {
            if (UserInfoBean.getUserInfoByUser() == null || UserInfoBean.getUserInfoByUser().getWechat() == null || UserInfoBean.getUserInfoByUser().getWechat().equals("") ) {
                autoWechat();
                return;
            } else {
                acount = UserInfoBean.getUserInfoByUser().getWechat();
            }
        } else {
            if (UserInfoBean.getUserInfoByUser() == null || UserInfoBean.getUserInfoByUser().getAlipay() == null || UserInfoBean.getUserInfoByUser().getAlipay().equals("") ) {
                autoAlipay();
                return;
            } else {
                acount = UserInfoBean.getUserInfoByUser().getAlipay();
            }
        }
        Log.e("MineWithdrawalActivity", "showDialog");
        showDialog();
    }

    private void showDialog() {
        // The dialog returns the entered name and phone, which postData sends with the chosen
        // amount.
        DialogUitl.getWithDrawDialog(this, true, new DialogUitl.SimpleCallback3() {
            @Override
            public void onConfirmClick(Dialog dialog, String name, String phone) {
                postData(name, phone);
            }
        });
    }

    /**
     * Requests an Alipay auth sign with the transaction amount sent as "0"; the reply goes to
     * getAlipaySign.
     */
    private void autoAlipay() {
        Map<String, Object> query = new HashMap<>();
        query.put("transactionMoney", "0");
        getPresenter().getAlipaySign(query);
    }

    private void autoWechat() {
        // 创建Platform对象，db可以获取到用户的用户名、ID、头像等
        Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
        wechat.isClientValid();
        // Removing a valid stored authorization makes showUser run a new login instead of reusing
        // the old one.
        if (wechat.isAuthValid()) {
            wechat.removeAccount(true);
        }
        wechat.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                Log.d("ShareSDK", "onComplete ---->  登录成功");
                platform.getDb().getUserId();
                String openid = (String) hashMap.get("openid");
                Log.d("ShareSDK", "onComplete ---->  登录成功 openid=" + openid);

                postBindData(openid, 1);

            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                Log.d("ShareSDK", "onError ---->  登录失败" + throwable.toString());
                Log.d("ShareSDK", "onError ---->  登录失败" + throwable.getStackTrace().toString());
                Log.d("ShareSDK", "onError ---->  登录失败" + throwable.getMessage());
            }

            @Override
            public void onCancel(Platform platform, int i) {
                Log.d("ShareSDK", "onCancel ---->  登录取消");
            }
        });
        wechat.SSOSetting(false);
        wechat.showUser(null);
    }

    /**
     * 绑定账户信息
     *
     * @param account 账户
     * @param type    类型1：微信 2：支付宝
     */
    private void postBindData(String account, int type) {
        // Any type other than 2 stores the account under "wechat"; the reply goes to
        // updateSchoolUser.
        Map<String, Object> query = new HashMap<>();
        query.put("id", UserInfoBean.getUserId());
        if (type == 2) {
            query.put("alipay", account);
        } else {
            query.put("wechat", account);
        }
        getPresenter().updateSchoolUser(query);
    }


    /**
     * Recomputes price from the selected tile, then sends the payout type, the user id, both
     * dialog values and the amount; the reply goes to saveSchoolCash.
     */
    private void postData(String name, String phone) {
        Map<String, Object> query = new HashMap<>();
        for (int i = 0; i < mList.size(); i++) {
            if (mList.get(i).isSelect()) {
                price = mList.get(i).getMoney();
            }
        }
        query.put("type", payType);
        query.put("userId", UserInfoBean.getUserId());
        query.put("userName", name);
        query.put("name", phone);
        query.put("cashMoney", price);
        getPresenter().saveSchoolCash(query);
    }


    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.radioOne:
                payType = 1;
                break;
            case R.id.radioTwo:
                payType = 0;
                break;
        }
    }

    @Override
    public void onSuccess(AuthResult bean) {
        postBindData(bean.getAlipayOpenId(), 2);
    }

    @Override
    public void onAliPayError() {

    }
}
