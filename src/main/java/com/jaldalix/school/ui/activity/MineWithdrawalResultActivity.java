/*
 * Shows the progress of one withdrawal handed over through the launching Intent: amount, payout
 * channel, creation time, and a headline, icon and highlighted steps that depend on the status.
 * initView reads the parcelable stored under "bean" by forward, so the screen must be started with
 * that extra. initData asks the presenter to count the current user's wallet. Only when
 * countWallet is called does the right-hand title get its click handler, which clears the "wallet"
 * preference flag and opens the wallet screen. The remaining list, radio, click, contract and
 * Alipay callbacks have empty bodies, and the long-click one returns false.
 */
package com.jaldalix.school.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.trello.rxlifecycle2.android.ActivityEvent;
import com.jaldalix.school.R;
import com.jaldalix.school.adapter.muti.MultiItemTypeAdapter;
import com.jaldalix.school.adapter.muti.ViewHolder;
import com.jaldalix.school.bean.CountWalletBean;
import com.jaldalix.school.bean.HomeBean;
import com.jaldalix.school.bean.UserInfoBean;
import com.jaldalix.school.bean.WithdrawResultBean;
import com.jaldalix.school.mvp.base.BaseMvpActivity;
import com.jaldalix.school.mvp.contract.WithDrawContract;
import com.jaldalix.school.mvp.presenter.WithDrawPresenter;
import com.jaldalix.school.net.BaseResponses;
import com.jaldalix.school.utils.SPUtil;
import com.jaldalix.school.utils.alipay.AliPayUtils;
import com.jaldalix.school.utils.alipay.AuthResult;
import com.jaldalix.school.widget.BotDialog;

import io.reactivex.ObservableTransformer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MineWithdrawalResultActivity extends BaseMvpActivity<WithDrawContract.View, WithDrawContract.Presenter> implements WithDrawContract.View, MultiItemTypeAdapter.OnItemClickListener, View.OnClickListener, RadioGroup.OnCheckedChangeListener, AliPayUtils.AliPayListener {

    /**
     * Filled once in initView from the Intent extra; every displayed field and status branch reads
     * it.
     */
    WithdrawResultBean bean; //当前数据
    BotDialog dialog;
    private TextView tvRightTitle;
    private LinearLayout proLayout;
    private TextView payTv;
    protected List<HomeBean> mList = new ArrayList<>(); //列表数据

    /**
     * Stores the bean under the same "bean" key that initView reads back with getParcelableExtra.
     */
    public static void forward(Context context, WithdrawResultBean bean) {
        Intent intent = new Intent(context, MineWithdrawalResultActivity.class);
        intent.putExtra("bean", bean);
        context.startActivity(intent);
    }

    @Override
    public WithDrawContract.Presenter createPresenter() {
        return new WithDrawPresenter(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_mine_withdrawal_result;
    }

    @Override
    public void initView() {
        // If the extra is absent, bean is null and the following getProcessStatus call throws a
        // NullPointerException.
        bean = getIntent().getParcelableExtra("bean");
        setTitle(R.id.titleTv, "提现进度");
        // Any status other than "0" sets the "wallet" preference to true, so "1" and "2" set it
        // and "0" leaves it unchanged; a null status throws here.
        if (!bean.getProcessStatus().equals("0")){
        SPUtil.put(this, "wallet", true);
        }
        proLayout = findViewById(R.id.proLayout);
        LinearLayout receLayout = findViewById(R.id.receLayout);

        TextView resultTv = findViewById(R.id.resultTv);
        ImageView resultIv = findViewById(R.id.resultIv);
        TextView receTimeTv = findViewById(R.id.receTimeTv);
        TextView priceTv = findViewById(R.id.priceTv);
        TextView typeTv = findViewById(R.id.typeTv);
        TextView timeTv = findViewById(R.id.timeTv);
        TextView receTimeTwoTv = findViewById(R.id.receTimeTwoTv);

        TextView successTwoTv = findViewById(R.id.successTwoTv);
        TextView successThreeTv = findViewById(R.id.successThreeTv);
        tvRightTitle = (TextView)findViewById(R.id.tvRightTitle);
        // The right title is visible only for status "2"; it stays inert until countWallet
        // attaches its listener.
        if (bean.getProcessStatus().equals("2")){
            tvRightTitle.setVisibility(View.VISIBLE);
        }else {
            tvRightTitle.setVisibility(View.GONE);
        }
        View lineView = findViewById(R.id.line);
        priceTv.setText(bean.getCashMoney()+"元");
        // Only type "1" maps to 支付宝; every other value, including unknown ones, shows 微信.
        typeTv.setText(bean.getType().equals("1")?"支付宝":"微信");
        timeTv.setText(bean.getCreateTime());
        // "1" shows the processing text and icon. "2" shows success, reveals the receive section,
        // swaps receTimeTv for the update time and selects the line and step views. Any other
        // status keeps the layout defaults.
        switch (bean.getProcessStatus()) {
            case "1":
                resultTv.setText("处理中");
                resultIv.setImageResource(R.mipmap.ic_withdraw_result_w);
                break;
            case "2":
                resultTv.setText("提现成功");
                resultIv.setImageResource(R.mipmap.ic_withdraw_result_ss);
                receLayout.setVisibility(View.VISIBLE);
                receTimeTv.setVisibility(View.GONE);
                receTimeTwoTv.setText(bean.getUpdateTime());
                lineView.setSelected(true);
                successTwoTv.setSelected(true);
                successThreeTv.setSelected(true);
                break;
            default:
                break;
        }
    }

    @Override
    public void initData() {
        // The wallet count request carries only the current user id.
        Map<String, Object> map = new HashMap<>();
        map.put("userId", UserInfoBean.getUserId());
        getPresenter().countWallet(map);
    }

    @Override
    public void countWallet(BaseResponses<CountWalletBean> responses) {
        tvRightTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SPUtil.put(MineWithdrawalResultActivity.this, "wallet", false);
                MineWalletActivity.forward(MineWithdrawalResultActivity.this);
                finish();
            }
        });
    }

    @Override
    public WithDrawContract.View createView() {
        return this;
    }


    @Override
    public void error(String message) {

    }

    @Override
    public void onItemClick(View view, ViewHolder holder, int position) {

    }

    @Override
    public boolean onItemLongClick(View view, ViewHolder holder, int position) {
        return false;
    }

    @Override
    public void onItemChildClick(View view, ViewHolder holder, int position) {

    }


    @Override
    public void onClick(View v) {
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {

    }

    @Override
    public void getAlipaySign(BaseResponses responses) {

    }

    @Override
    public void userCurrentProcessState(BaseResponses<WithdrawResultBean> responses) {

    }

    @Override
    public void saveSchoolCash(BaseResponses responses) {

    }

    @Override
    public void updateSchoolUser(BaseResponses responses) {

    }

    @Override
    public <T> ObservableTransformer<T, T> bindLifecycle() {
        return bindUntilEvent(ActivityEvent.DESTROY);
    }


    @Override
    public void onSuccess(AuthResult authResult) {

    }

    @Override
    public void onAliPayError() {

    }
}
