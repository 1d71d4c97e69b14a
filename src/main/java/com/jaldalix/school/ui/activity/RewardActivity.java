/*
 * Lets the user pay a reward to the owner of a content item and then closes once a payment
 * succeeds. Preset amounts come from the presenter and fill a three-column grid. The reward total
 * and the avatars of recent givers show above it, and the user can also type a custom amount,
 * toggle anonymity and pick a payment method. On submit, the amount and method route to one of
 * three order builders that call the presenter. The presenter's callbacks then start the Alipay or
 * WeChat SDK or finish directly for balance pay. Each success path posts RefreshVideoRewardEvent
 * and finishes the activity.
 */
package com.jaldalix.school.ui.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.trello.rxlifecycle2.android.ActivityEvent;
import com.jaldalix.school.R;
import com.jaldalix.school.adapter.RewardAdapter;
import com.jaldalix.school.adapter.muti.MultiItemTypeAdapter;
import com.jaldalix.school.adapter.muti.ViewHolder;
import com.jaldalix.school.bean.GiveRewardUser;
import com.jaldalix.school.bean.OrderNoBean;
import com.jaldalix.school.bean.PageBean;
import com.jaldalix.school.bean.UserInfo;
import com.jaldalix.school.bean.UserInfoBean;
import com.jaldalix.school.bean.VipBean;
import com.jaldalix.school.bean.WxPayBean;
import com.jaldalix.school.event.RefreshVideoRewardEvent;
import com.jaldalix.school.event.WxPayEvent;
import com.jaldalix.school.glide.ImgLoader;
import com.jaldalix.school.mvp.base.BaseMvpActivity;
import com.jaldalix.school.mvp.contract.MineVipContract;
import com.jaldalix.school.mvp.presenter.MineVipPresenter;
import com.jaldalix.school.net.BaseResponses;
import com.jaldalix.school.utils.DialogUitl;
import com.jaldalix.school.utils.StatusBarUtil;
import com.jaldalix.school.utils.ToastUtils;
import com.jaldalix.school.utils.alipay.AliPayUtils;
import com.jaldalix.school.utils.alipay.AuthResult;
import com.jaldalix.school.widget.BotDialog;
import com.jaldalix.school.widget.FlowLayout.FlowIconLayout;
import com.jaldalix.school.widget.FlowLayout.TagFlowIconLayout;
import com.jaldalix.school.widget.FlowLayout.TagIconAdapter;
import com.jaldalix.school.wxapi.WxPayUtils;

import io.reactivex.ObservableTransformer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RewardActivity extends BaseMvpActivity<MineVipContract.View, MineVipContract.Presenter> implements
        MineVipContract.View, MultiItemTypeAdapter.OnItemClickListener, View.OnClickListener, AliPayUtils.AliPayListener {

    private RecyclerView mRecyclerView;
    /**
     * Preset amounts shared by reference with RewardAdapter, so changes here show after
     * notifyDataSetChanged; the select flag on each item is what submit reads.
     */
    protected List<VipBean> mList = new ArrayList<>();

    private RewardAdapter mAdapter;

    /**
     * The extra keys written here must match the ones initViewData reads; id and module identify
     * the rewarded item, and userId is the person who receives the money.
     */
    public static void forward(Context activity, int businessId, int businessType, int userId, String userName, String userIcon, int count, ArrayList<GiveRewardUser> bean) {
        Intent intent = new Intent(activity, RewardActivity.class);
        intent.putExtra("id", businessId);
        intent.putExtra("module", businessType);
        intent.putExtra("userId", userId);
        intent.putExtra("userName", userName);
        intent.putExtra("userIcon", userIcon);
        intent.putExtra("bean", bean);
        intent.putExtra("count", count);
        activity.startActivity(intent);
    }

    /**
     * 0未选择
     * 1支付宝支付
     * 2微信
     * 3余额
     */
    private int type = 0;
    private TextView payTv, anonymousTv;
    private RadioGroup payType;
    private ImageView userIconIv;
    private TextView userNameTv;
    private EditText editEt;
    private TextView rewardTv;
    private TagFlowIconLayout mIconlayout;

    /**
     * Its listener is set to this activity in initView, so Alipay results come back through
     * onSuccess and onAliPayError.
     */
    private AliPayUtils payUtils = new AliPayUtils();
    private WxPayUtils wxPayUtils = new WxPayUtils();
    private int id;
    private int module;
    /**
     * Toggled between 0 and 1 by the anonymous button and sent unchanged as isAnonymity in each
     * order map.
     */
    private int isAnonymity = 0;
    private int userId;
    private String userName;
    private String userIcon;

    @Override
    public MineVipContract.Presenter createPresenter() {
        return new MineVipPresenter(this);
    }

    @Override
    public MineVipContract.View createView() {
        return this;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_reward;
    }

    @Override
    public void initView() {
        // Registration is needed for the WxPayEvent subscriber to receive WeChat results; it is
        // paired with unregister in onDestroy.
        EventBus.getDefault().register(this);
        StatusBarUtil.setLightMode(RewardActivity.this);
        mRecyclerView = findViewById(R.id.mRec);
        payTv = findViewById(R.id.payTv);
        anonymousTv = findViewById(R.id.anonymousTv);
        payType = findViewById(R.id.payType);
        userIconIv = findViewById(R.id.userIconIv);
        userNameTv = findViewById(R.id.userNameTv);
        editEt = findViewById(R.id.editEt);
        rewardTv = findViewById(R.id.rewardTv);
        mIconlayout = findViewById(R.id.mTagIconlayout);
        anonymousTv.setOnClickListener(this);
        payTv.setOnClickListener(this);
        mRecyclerView.setHasFixedSize(true);
        // initViewData installs a text watcher that uses mAdapter, which initAdapter creates on
        // the next line; the watcher only fires on later edits, so this order is enough.
        initViewData();
        initAdapter();

        payUtils.setListener(this);

        wxPayUtils.getInstance(this);
    }

    private int count;

    private void initViewData() {

        // Missing extras fall back to 0 for the int values; id and module are later sent as cpid
        // and module/type in every request.
        id = getIntent().getIntExtra("id", 0);
        module = getIntent().getIntExtra("module", 0);
        userId = getIntent().getIntExtra("userId", 0);
        count = getIntent().getIntExtra("count", 0);
        userName = getIntent().getStringExtra("userName");
        userIcon = getIntent().getStringExtra("userIcon");
        giveRewardUsers = getIntent().getParcelableArrayListExtra("bean");
        ImgLoader.displayCircle(this, userIcon, userIconIv);
        userNameTv.setText(userName);

        //用户赠送列表
        Log.e("RewardActivity", "giveRewardUsers=" + giveRewardUsers.size());

        editEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

                // Typing any custom amount clears the preset selection so the two inputs don't
                // compete; deleting the text does not restore it, so the user must tap a preset
                // again.
                if (editable.length() > 0) {
                    for (int i = 0; i < mList.size(); i++) {
                        mList.get(i).setSelect(false);
                    }
                    mAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    private void initAdapter() {
        // The adapter is created once over mList, so later addAll calls only need a notify to show
        // up.
        if (mAdapter == null) {
            mAdapter = new RewardAdapter(this, mList);
            mAdapter.setOnItemClickListener(this);
        }
        mRecyclerView.setLayoutManager(new GridLayoutManager(RewardActivity.this, 3));
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(this);
        // Maps the checked radio to type (1 Alipay, 2 WeChat, 3 balance); any other id, such as -1
        // after a clear, leaves type as it was.
        payType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                switch (i) {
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
        // Type 0 asks for the preset amount list, which arrives in querySysMoneySetList.
        Map<String, Object> map = new HashMap<>();
        map.put("type", 0);
        getPresenter().querySysMoneySetList(map);
        queryRewardRankingList();
    }

    /**
     * Always asks for page 1 of givers for this item; the reply is handled in
     * queryRewardRankingList.
     */
    private void queryRewardRankingList() {
        Map<String, Object> map = new HashMap<>();
        map.put("page", 1);
        Map<String, Object> query = new HashMap<>();
        query.put("cpid", id);
        query.put("type", module);
        map.put("query", query);
        getPresenter().queryRewardRankingList(map);
    }

    BotDialog dialog;

    /**
     * The dialog is built lazily and reused on later calls; its wechatTv button only dismisses it.
     */
    private void showDialog() {
        if (null == dialog) {
            dialog = new BotDialog(RewardActivity.this, R.layout.dialog_reward_layout, true, true);
            dialog.getView().findViewById(R.id.wechatTv).setOnClickListener(new View.OnClickListener() {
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
    public void error(String message) {

    }

    @Override
    public void querySysMoneySetList(BaseResponses<List<VipBean>> data) {
        // Only code 200 is acted on; presets are appended, not replaced, so mList grows with each
        // successful call.
        if (data.getCode() == 200) {
            mList.addAll(data.getData());
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void alipay(BaseResponses<OrderNoBean> data) {
        if (data.getCode() == 200) {
            // getFrom is the order string handed to the Alipay SDK; the outcome returns through
            // the AliPayListener callbacks.
            payUtils.payV2(this, data.getData().getFrom());
        }
    }

    /**
     * 微信支付
     *
     * @param data
     */
    @Override
    public void wxPay(BaseResponses<WxPayBean> data) {
        if (data.getCode() == 200) {
            // The WeChat outcome does not return here but arrives later as a WxPayEvent on the
            // main thread.
            wxPayUtils.pay(data.getData());
        }
    }

    /**
     * 余额支付
     *
     * @param data
     */
    @Override
    public void balancePay(BaseResponses<OrderNoBean> data) {
        // Balance payment completes on the server, so success is shown and the screen closes right
        // away without an SDK step.
        if (data.getCode() == 200) {
            ToastUtils.show("赞赏成功！");
            EventBus.getDefault().post(new RefreshVideoRewardEvent(true));

            finish();
        }
    }

    @Override
    public void queryUserInfoStatistics(BaseResponses<UserInfo> data) {

    }

    @Override
    public void queryRewardRankingList(BaseResponses<PageBean<List<GiveRewardUser>>> data) {
        if (data.getCode() == 200) {
            // The total is shown as text, and each record of the first page becomes a circular
            // avatar.
            rewardTv.setText(data.getData().getTotal() + "");
            mIconlayout.setAdapter(new TagIconAdapter<GiveRewardUser>(data.getData().getRecords()) {
                @Override
                public View getView(final FlowIconLayout parent, final int position, final GiveRewardUser data) {
                    ImageView tv = (ImageView) LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.item_flow_icon_item, mIconlayout, false);
                    // Uses imageUrl when present and falls back to userImage when it is null.
                    String imageUrl = data.getImageUrl() == null ? data.getUserImage() : data.getImageUrl();
                    ImgLoader.displayCircle(parent.getContext(), imageUrl, tv);
                    return tv;
                }
            });

            mIconlayout.setOnTagClickListener(new TagFlowIconLayout.OnTagClickListener() {
                @Override
                public boolean onTagClick(View view, int position, TagFlowIconLayout parent) {
                    // Any avatar opens the full reward list for the same item; returning false
                    // leaves tag selection handling to the layout.
                    MineRewardActivity.forward(view.getContext(),id,module);
                    return false;
                }
            });
        }
    }

    @Override
    public <T> ObservableTransformer<T, T> bindLifecycle() {
        // Presenter requests bound with this are disposed when the activity is destroyed, so late
        // replies don't touch dead views.
        return bindUntilEvent(ActivityEvent.DESTROY);
    }

    /**
     * Single selection: tapping position 1 of three presets leaves only index 1 selected. The
     * typed amount is not cleared, so if text remains it still wins in submit.
     */
    @Override
    public void onItemClick(View view, ViewHolder holder, int position) {
        for (int i = 0; i < mList.size(); i++) {
            if (position == i) {
                mList.get(i).setSelect(true);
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
            case R.id.anonymousTv:
                // The flag and the view's selected state flip together, so they stay in step from
                // their starting values of 0 and unselected.
                isAnonymity = isAnonymity == 0 ? 1 : 0;
                anonymousTv.setSelected(!anonymousTv.isSelected());
                break;
            case R.id.payTv:
                submit();
                break;
        }
    }

    /**
     * Typed text takes precedence over a preset: with "5" typed and the "10" preset selected, 5 is
     * sent. Otherwise the last selected preset is used. The amount is checked before the method,
     * so a missing amount is reported first, and the string goes out without parsing.
     */
    private void submit() {
        String money = null;
        if (editEt.getText().length() > 0) {
            money = editEt.getText().toString();
        } else {
            for (int i = 0; i < mList.size(); i++) {
                if (mList.get(i).isSelect()) {
                    money = mList.get(i).getMoney();
                }
            }
        }


        if (money != null) {
            if (type == 1) {
                alipay(money);
            } else if (type == 2) {
                wechatpay(money);
            } else if (type == 3) {
                showPswDialog(money);
            } else {
                ToastUtils.show("请选择支付方式");
            }
        } else {
            ToastUtils.show("请选择套餐");
        }

    }

    /**
     * Balance pay first asks for the pay password; the dialog's first value is passed on as
     * payPassword.
     */
    private void showPswDialog(final String price) {
        DialogUitl.getPayDialog(this, true, new DialogUitl.SimpleCallback3() {
            @Override
            public void onConfirmClick(Dialog dialog, String t1, String t2) {
                balancePay(price, t1);
            }
        });
    }

    /**
     * The three order builders send the same fields: item, payer, amount, receiver, orderType 1
     * and anonymity. Only balancePay adds the password.
     */
    private void alipay(String price) {
        Map<String, Object> map = new HashMap<>();
        map.put("cpid", id);
        map.put("module", module);
        map.put("payerId", UserInfoBean.getUserId());
        map.put("transactionMoney", price);
        map.put("possessorId", userId);
        map.put("orderType", 1);
        map.put("isAnonymity", isAnonymity);
        getPresenter().alipay(map);
    }

    private void balancePay(String price, String psw) {
        Map<String, Object> map = new HashMap<>();
        map.put("cpid", id);
        map.put("module", module);
        map.put("payerId", UserInfoBean.getUserId());
        map.put("transactionMoney", price);
        map.put("possessorId", userId);
        map.put("orderType", 1);
        map.put("isAnonymity", isAnonymity);
        map.put("payPassword", psw);
        getPresenter().balancePay(map);
    }

    private void wechatpay(String price) {
        Map<String, Object> map = new HashMap<>();
        map.put("cpid", id);
        map.put("module", module);
        map.put("payerId", UserInfoBean.getUserId());
        map.put("transactionMoney", price);
        map.put("possessorId", userId);
        map.put("orderType", 1);
        map.put("isAnonymity", isAnonymity);
        getPresenter().wxPay(map);
    }

    //微信支付回调
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void WxPayEvent(WxPayEvent messageEvent) {
        // Only a successful WeChat result closes the screen; on failure the user stays here and
        // can try again.
        if (messageEvent.success) {
            EventBus.getDefault().post(new RefreshVideoRewardEvent(true));

            finish();
        }
    }

    @Override
    public void onAliPayError() {

    }

    @Override
    public void onSuccess(AuthResult result) {
        // Reached from the Alipay listener after a successful payment; it refreshes listeners and
        // closes the screen like the other paths.
        EventBus.getDefault().post(new RefreshVideoRewardEvent(true));

        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters after the base teardown so the WeChat subscriber stops receiving events once
        // the activity is gone.
        EventBus.getDefault().unregister(this);
    }

    //用户赠送列表
    private ArrayList<GiveRewardUser> giveRewardUsers;
}
