/*
 * Lets the user pick a VIP plan and a payment method, pay by Alipay, WeChat or account balance,
 * and see their VIP status. initData() loads the plan list into mList, tapping a plan marks it as
 * the only selected one, and the RadioGroup sets type. submit() combines plan and type into an
 * order map and sends it to the matching presenter call. Alipay and WeChat answers are handed to
 * their payment helpers, whose results return through onSuccess() and a WxPayEvent on the
 * EventBus; a balance payment completes in balancePay(). Every success path calls initGetData(),
 * which reloads user info, stores it and redraws the header through initViewData().
 */
package com.jaldalix.school.ui.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gyf.immersionbar.ImmersionBar;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.jaldalix.school.R;
import com.jaldalix.school.adapter.MineVipAdapter;
import com.jaldalix.school.adapter.muti.MultiItemTypeAdapter;
import com.jaldalix.school.adapter.muti.ViewHolder;
import com.jaldalix.school.bean.GiveRewardUser;
import com.jaldalix.school.bean.OrderNoBean;
import com.jaldalix.school.bean.PageBean;
import com.jaldalix.school.bean.UserInfo;
import com.jaldalix.school.bean.UserInfoBean;
import com.jaldalix.school.bean.VipBean;
import com.jaldalix.school.bean.WxPayBean;
import com.jaldalix.school.event.WxPayEvent;
import com.jaldalix.school.glide.ImgLoader;
import com.jaldalix.school.gson.StringUtils;
import com.jaldalix.school.mvp.base.BaseMvpActivity;
import com.jaldalix.school.mvp.contract.MineVipContract;
import com.jaldalix.school.mvp.presenter.MineVipPresenter;
import com.jaldalix.school.net.BaseResponses;
import com.jaldalix.school.utils.DateTimeUtils;
import com.jaldalix.school.utils.DialogUitl;
import com.jaldalix.school.utils.ToastUtils;
import com.jaldalix.school.utils.alipay.AliPayUtils;
import com.jaldalix.school.utils.alipay.AuthResult;
import com.jaldalix.school.widget.BotDialog;
import com.jaldalix.school.wxapi.WxPayUtils;

import io.reactivex.ObservableTransformer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MineVipActivity extends BaseMvpActivity<MineVipContract.View, MineVipContract.Presenter> implements MineVipContract.View, MultiItemTypeAdapter.OnItemClickListener, View.OnClickListener, AliPayUtils.AliPayListener {
    private RecyclerView mRecyclerView;
    private TextView statementTv, vipTitle;
    private ImageView userIconIv, userVip;
    private TextView userNameTv, userDetailTv, userTimeTv, payTv;
    private MineVipAdapter mAdapter;
    /**
     * Plans returned by querySysMoneySetList(); each entry's select flag marks the chosen plan.
     */
    protected List<VipBean> mList = new ArrayList<>();  //数据源
    private RadioGroup payType;
    /**
     * Stays 0 until a radio button is checked, and submit() will not pay while it is 0.
     */
    private int type = 0;   //0、未选支付方式 1、支付宝支付   2、微信支付  3、余额支付
    private AliPayUtils payUtils = new AliPayUtils();
    private WxPayUtils wxPayUtils = new WxPayUtils();
    private BotDialog dialog;

    public static void forward(Context context) {
        context.startActivity(new Intent(context, MineVipActivity.class));
    }

    @Override
    public MineVipContract.Presenter createPresenter() {
        return new MineVipPresenter(MineVipActivity.this);
    }

    @Override
    public MineVipContract.View createView() {
        return this;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_mine_vip;
    }

    public void initView() {
        // Unregistered in onDestroy(), so WxPayEvent() below only receives events between these
        // two points.
        EventBus.getDefault().register(this);
        ImmersionBar.with(this).transparentStatusBar().init();
        mRecyclerView = findViewById(R.id.mRec);
        userIconIv = findViewById(R.id.userIconIv);
        userNameTv = findViewById(R.id.userNameTv);
        userDetailTv = findViewById(R.id.userDetailTv);
        userTimeTv = findViewById(R.id.userTimeTv);

        payType = findViewById(R.id.payType);
        userVip = findViewById(R.id.userVip);

        statementTv = findViewById(R.id.statementTv);
        vipTitle = findViewById(R.id.vip_title);

        payTv = findViewById(R.id.payTv);
        payTv.setOnClickListener(this);
        mRecyclerView.setHasFixedSize(true);
        // The header is filled from the stored user info in UserInfoBean, not from a request.
        initViewData();
        initAdapter();
        // Alipay results come back to this activity's onSuccess() and onAliPayError().
        payUtils.setListener(this);
        wxPayUtils.getInstance(MineVipActivity.this);
    }

    private void initViewData() {
        ImgLoader.displayCircle(this, UserInfoBean.getUserInfoBean().getUserInfo().getImageUrl(), userIconIv);
        userNameTv.setText(UserInfoBean.getUserInfoBean().getUserInfo().getNickname());
        userDetailTv.setText(UserInfoBean.getUserInfoBean().getUserInfo().getSignature());
        // The account counts as VIP only when isvip is the string "1". Otherwise the badge is set
        // INVISIBLE, which keeps its layout space.
        if (UserInfoBean.getUserInfoBean().getUserInfo().getIsvip().equals("1")) {
            userVip.setVisibility(View.VISIBLE);
        } else {
            userVip.setVisibility(View.INVISIBLE);
        }
        if (UserInfoBean.getUserInfoBean().getUserInfo().getIsvip().equals("1")) {
            // Shows the stored expiration time, parsed by strToDate and reformatted by
            // getDateToString, followed by a note that buying extends it.
            userTimeTv.setText(DateTimeUtils.getDateToString(DateTimeUtils.strToDate(UserInfoBean.getUserInfoBean().getUserInfo().getVipExpirationTime())) + "到期，购买后有效延期");
        } else {
            userTimeTv.setText("暂未开通");
        }
    }

    private void initAdapter() {
        if (mAdapter == null) {
            mAdapter = new MineVipAdapter(this, mList);
            mAdapter.setOnItemClickListener(this);
        }
        LinearLayoutManager manager = new LinearLayoutManager(this);
        // Plans scroll horizontally.
        manager.setOrientation(RecyclerView.HORIZONTAL);
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(this);
        payType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Maps each radio id to its type code; any other id leaves type as it was.
                switch (checkedId) {
                    case R.id.aliPay:
                        type = 1;
                        break;
                    case R.id.wechatPay:
                        type = 2;
                        break;
                    case R.id.balancePay:
                        type = 3;
                        break;
                }
            }
        });
    }

    @Override
    public void initData() {
        Map<String, Object> map = new HashMap<>();
        // Requests the money settings with type 1; the answer arrives in querySysMoneySetList().
        map.put("type", 1);
        getPresenter().querySysMoneySetList(map);
    }

    private void initGetData() {
        Map<String, Object> map = new HashMap<>();
        // Requests statistics for the current user id; the answer arrives in
        // queryUserInfoStatistics().
        map.put("id", UserInfoBean.getUserId());
        getPresenter().queryUserInfoStatistics(map);
    }

    private void showDialog() {
        if (dialog == null){
            dialog = new BotDialog(this, R.layout.dialog_reward_layout,true,true);
            dialog.getView().findViewById(R.id.wechatTv).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.show();
        } else {
            dialog.show();
        }
    }

    @Override
    public void error(String error) {

    }

    @Override
    public void queryUserInfoStatistics(BaseResponses<UserInfo> responses) {
        // Only code 200 updates anything; other codes leave the header as it is.
        if (responses.getCode() == 200) {
            // The new user info is stored first, because initViewData() reads it back through
            // UserInfoBean.
            UserInfoBean.setUserInfoInSp(responses.getData());
            initViewData();
        }
    }

    @Override
    public void querySysMoneySetList(BaseResponses<List<VipBean>> responses) {
        if (responses.getCode() == 200) {
            // Appends to mList, so entries already there stay.
            mList.addAll(responses.getData());
            mAdapter.notifyDataSetChanged();
            // Statement and title come only from the first plan and are set only when non-empty.
            // An empty list or empty strings keep the layout's own texts.
            if (responses.getData().size() != 0){
                if (!StringUtils.isEmpty(responses.getData().get(0).getStatement())){
                    statementTv.setText(responses.getData().get(0).getStatement());
                }

                if (!StringUtils.isEmpty(responses.getData().get(0).getVipTitle())){
                    vipTitle.setText(responses.getData().get(0).getVipTitle());
                }
            }
        }
    }

    @Override
    public void queryRewardRankingList(BaseResponses<PageBean<List<GiveRewardUser>>> responses) {

    }

    @Override
    public void alipay(BaseResponses<OrderNoBean> responses) {
        if (responses.getCode() == 200) {
            // Hands the order's getFrom() value to payV2; the outcome arrives later through
            // onSuccess() or onAliPayError().
            payUtils.payV2(MineVipActivity.this, responses.getData().getFrom());
        }
    }

    @Override
    public void wxPay(BaseResponses<WxPayBean> responses) {
        if (responses.getCode() == 200){
            // Starts the WeChat payment with the returned data; its result comes back as a
            // WxPayEvent.
            wxPayUtils.pay(responses.getData());
        }
    }

    @Override
    public void balancePay(BaseResponses<OrderNoBean> responses) {
        if (responses.getCode() == 200) {
            // A balance payment has no third-party step, so code 200 here is treated as paid and
            // user info is reloaded.
            ToastUtils.show("支付成功");
            initGetData();
        }
    }

    @Override
    public <T> ObservableTransformer<T, T> bindLifecycle() {
        return bindUntilEvent(ActivityEvent.DESTROY);
    }


    @Override
    public void onItemClick(View view, ViewHolder holder, int position) {
        // Leaves only the clicked plan selected. For example, with three plans and position 1 the
        // flags become false, true, false.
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
    public boolean onItemLongClick(View view, ViewHolder holder, int position) {
        return false;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.payTv:
                submit();
                break;
        }
    }

    private void submit() {
        String price = null;
        int vipTypeId = 0;
        // Keeps the price and id of the last selected entry; after any onItemClick() only one
        // entry is selected.
        for (int i = 0; i < mList.size(); i++) {
            if (mList.get(i).isSelect()) {
                price = mList.get(i).getMoney();
                vipTypeId = mList.get(i).getId();
            }
        }
        // price stays null when no plan is selected or the selected plan's money is null, and
        // either case shows the choose-a-plan toast.
        if (price == null) {
            ToastUtils.show("请选择套餐");
        } else {
            if (type == 1) {
                alipay(price,vipTypeId);
            } else if (type == 2) {
                wechatpay(price,vipTypeId);
            } else if (type == 3) {
                // A balance payment first asks for a payment password in a dialog; the request is
                // sent only from the dialog's confirm callback.
                showPswDialog(price,vipTypeId);
            } else {
                ToastUtils.show("请选择支付方式");
            }
        }
    }

    private void showPswDialog(String price, int vipTypeId) {
        DialogUitl.getPayDialog(this, true, new DialogUitl.SimpleCallback3() {
            @Override
            public void onConfirmClick(Dialog dialog, String psd, String money) {
                balancePay(price, vipTypeId, psd);
            }
        });
    }

    /**
     * Sends the same fields as the Alipay and WeChat orders (payer id, price string, plan id,
     * orderType 0) plus the entered payPassword.
     */
    private void balancePay(String price, int vipTypeId, String psd) {
        Map<String, Object> map = new HashMap<>();
        map.put("payerId", UserInfoBean.getUserId());
        map.put("transactionMoney", price);
        map.put("vipTypeId", vipTypeId);
        map.put("orderType", 0);
        map.put("payPassword", psd);
        getPresenter().balancePay(map);
    }

    private void wechatpay(String price, int vipTypeId) {
        Map<String, Object> map = new HashMap<>();
        map.put("payerId", UserInfoBean.getUserId());
        map.put("transactionMoney", price);
        map.put("vipTypeId", vipTypeId);
        map.put("orderType", 0);
        getPresenter().wxPay(map);
    }

    private void alipay(String price, int vipTypeId) {
        Map<String, Object> map = new HashMap<>();
        map.put("payerId", UserInfoBean.getUserId());
        map.put("transactionMoney", price);
        map.put("vipTypeId", vipTypeId);
        map.put("orderType", 0);
        getPresenter().alipay(map);
    }

    @Override
    public void onSuccess(AuthResult result) {
        Log.e("MineVipActivity", "onSuccess  成功=");
        // After an Alipay success, user info is reloaded so the header shows the new VIP state.
        initGetData();
    }

    @Override
    public void onAliPayError() {

    }

    /**
     * Runs on the main thread, where the reload started by initGetData() ends in view updates. An
     * unsuccessful event is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void WxPayEvent(WxPayEvent event) {
        if (event.success) {
            initGetData();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register() call in initView().
        EventBus.getDefault().unregister(this);
    }
}
