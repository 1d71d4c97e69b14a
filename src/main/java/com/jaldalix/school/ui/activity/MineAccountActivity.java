/*
 * Shows the account-and-security screen: the login phone (or the user name when there is no
 * phone), a password change that first sends an SMS code, and WeChat and Alipay binding switches.
 * Both bindings end in postData, which sends the open id through the LoginPresenter's
 * updateSchoolUser, swaps the switch for the bound label, and then asks for the user again so
 * getSchoolUser can store it. WeChat gets its openid from ShareSDK's authorization callback.
 * Alipay first asks the server for a sign string (getAlipaySign), passes it to AliPayUtils.authV2,
 * and receives the open id in onSuccess. initView must run before initData and before any
 * callback, since it fills the view fields and registers this activity as the AliPayUtils
 * listener.
 */
package com.jaldalix.school.ui.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

import com.kyleduo.switchbutton.SwitchButton;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.jaldalix.school.R;
import com.jaldalix.school.bean.AboutUsBean;
import com.jaldalix.school.bean.UserInfo;
import com.jaldalix.school.bean.UserInfoBean;
import com.jaldalix.school.mvp.base.BaseMvpActivity;
import com.jaldalix.school.mvp.contract.LoginContract;
import com.jaldalix.school.mvp.presenter.LoginPresenter;
import com.jaldalix.school.net.BaseResponses;
import com.jaldalix.school.utils.DialogUitl;
import com.jaldalix.school.utils.alipay.AliPayUtils;
import com.jaldalix.school.utils.alipay.AuthResult;

import io.reactivex.ObservableTransformer;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 账户与安全
 */
public class MineAccountActivity extends BaseMvpActivity<LoginContract.View, LoginContract.Presenter> implements LoginContract.View, View.OnClickListener, CompoundButton.OnCheckedChangeListener, AliPayUtils.AliPayListener {
    /**
     * Label shown once Alipay is bound; initData and postData always show exactly one of this
     * label and aliPaySwBtn.
     */
    TextView aliCodeTv;
    TextView wechatTv;
    SwitchButton aliPaySwBtn;
    SwitchButton wechatSwBtn;

    /**
     * Created together with the activity; initView makes this activity its listener so that
     * onSuccess and onAliPayError reach here.
     */
    AliPayUtils payUtils=new AliPayUtils();

    public static void forward(Context context) {
        context.startActivity(new Intent(context, MineAccountActivity.class));
    }

    /**
     * The presenter answers through the LoginContract.View methods below; only sendSmsCode,
     * getAlipaySign and getSchoolUser act on their result here.
     */
    @Override
    public LoginContract.Presenter createPresenter() {
        return new LoginPresenter(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_mine_account;
    }

    @Override
    public void initView() {
        setTitle(R.id.titleTv, "账户与安全");
        aliCodeTv = findViewById(R.id.alipayTv);
        wechatTv = findViewById(R.id.wechatTv);
        aliPaySwBtn = findViewById(R.id.aliPaySwBtn);
        wechatSwBtn = findViewById(R.id.wechatSwBtn);

        TextView changePswTv = findViewById(R.id.changePswTv);
        TextView changePhoneTv = findViewById(R.id.changePhoneTv);
        changePswTv.setOnClickListener(this);
        changePhoneTv.setOnClickListener(this);

        wechatSwBtn.setOnCheckedChangeListener(this);
        aliPaySwBtn.setOnCheckedChangeListener(this);

        // Without this, results from authV2 would never reach onSuccess or onAliPayError.
        payUtils.setListener(this);
    }

    @Override
    public void initData() {
        TextView phoneTv = findViewById(R.id.phoneTv);
        // Falls back to the user name when the stored phone is null or empty.
        if (TextUtils.isEmpty(UserInfoBean.getUserInfoBean().getUserInfo().getPhone())) {
            phoneTv.setText(UserInfoBean.getUserInfoBean().getUserInfo().getUserName());
        } else {
            phoneTv.setText(UserInfoBean.getUserInfoBean().getUserInfo().getPhone());
        }



        // Binding state comes from the user stored by getUserInfoByUser; if that is null, labels
        // and switches keep the layout's default visibility.
        UserInfo userInfo = UserInfoBean.getUserInfoByUser();
        if (userInfo!= null) {

            // A null or empty alipay value means unbound, so the switch is offered; otherwise the
            // label replaces it.
            if (userInfo.getAlipay()==null||userInfo.getAlipay().equals("")){
                aliCodeTv.setVisibility(View.GONE);
                aliPaySwBtn.setVisibility(View.VISIBLE);
            }else {
                aliCodeTv.setVisibility(View.VISIBLE);
                aliPaySwBtn.setVisibility(View.GONE);
            }

            // Same rule for the wechat value and its switch.
            if (userInfo.getWechat()==null||userInfo.getWechat().equals("")){
                wechatTv.setVisibility(View.GONE);
                wechatSwBtn.setVisibility(View.VISIBLE);
            }else {
                wechatTv.setVisibility(View.VISIBLE);
                wechatSwBtn.setVisibility(View.GONE);
            }


        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.changePswTv:
                // The dialog names the stored phone; confirming only sends the code, and the
                // password screen opens later from sendSmsCode.
                DialogUitl.showSimpleDialog(MineAccountActivity.this, "修改登录密码", "将给" + UserInfoBean.getUserInfoBean().getUserInfo().getPhone() + "发送验证码", false, new DialogUitl.SimpleCallback() {
                    @Override
                    public void onConfirmClick(Dialog dialog, String content) {
                        sendCode();
                    }
                });
                break;
            case R.id.changePhoneTv:
                MineChangerPhoneActivity.forward(this);
                break;
        }
    }

    private void refresh() {

    }

    private void loadMore() {
    }

    @Override
    public void error(String errorMsg) {
    }

    @Override
    public LoginContract.View createView() {
        return this;
    }

    @Override
    public <T> ObservableTransformer<T, T> bindLifecycle() {
        // Requests bound this way end when the activity reaches DESTROY, so their results do not
        // arrive after the screen is gone.
        return bindUntilEvent(ActivityEvent.DESTROY);
    }

    //获取验证码
    private void sendCode() {
        // The code goes to the same phone number that the dialog showed.
        Map<String, Object> params = new HashMap<>();
        params.put("phone", UserInfoBean.getUserInfoBean().getUserInfo().getPhone());
        getPresenter().sendSmsCode(params);
    }

    @Override
    public void sendSmsCode(BaseResponses baseResponses) {
        // Only code 200 moves on to MineChangerPswActivity; any other code leaves the user here
        // with no message from this method.
        if (baseResponses.getCode() == 200) {
            MineChangerPswActivity.forward(MineAccountActivity.this);
        }
    }

    @Override
    public void login(BaseResponses<UserInfoBean> baseResponses) {
    }

    @Override
    public void withoutCodeLogin(BaseResponses<UserInfoBean> baseResponses) {
    }

    @Override
    public void getAuthorizationLogin(BaseResponses baseResponses) {
    }

    @Override
    public void getAlipaySign(BaseResponses baseResponses) {
        // The response data is cast to String and handed to authV2 as the authorization info; its
        // result comes back in onSuccess or onAliPayError.
        if (baseResponses.getCode() == 200){
            payUtils.authV2(this, (String) baseResponses.getData());
        }
    }

    @Override
    public void queryUserIsRegister(BaseResponses<Boolean> baseResponses) {
    }

    @Override
    public void querySysAgreementList(BaseResponses<List<AboutUsBean>> baseResponses) {
    }

    @Override
    public void updateSchoolUser(BaseResponses baseResponses) {
    }

    @Override
    public void getSchoolUser(BaseResponses<UserInfo> baseResponses) {
        // This caches the refreshed user inside the stored login after postData has updated a
        // binding.
        UserInfoBean.setUserInfoInSp(baseResponses.getData());
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The WeChat switch starts login on any change, checked or not; the Alipay switch starts
        // only when turned on, so resetting it in onAliPayError does not send a new request.
        switch (buttonView.getId()){
            case R.id.wechatSwBtn:
                wxLogin();
                break;
            case R.id.aliPaySwBtn:
                if (isChecked){
                    alipayAuto();
                }
                break;
        }
    }
    private void wxLogin() {
        final Platform authorize = ShareSDK.getPlatform(Wechat.NAME);
        //检查客户端是否可用
        authorize.isClientValid();
        //判断是否授权
        if (authorize.isAuthValid()) {
            // Dropping an existing authorization makes showUser run a fresh one, so onComplete
            // receives a current openid.
            authorize.removeAccount(true);
        }

        // The listener is set before showUser, which starts the flow and reports to it.
        authorize.setPlatformActionListener(new PlatformActionListener() {

            //登录成功回调信息
            @Override
            public void onComplete(Platform platform, int action, HashMap<String, Object> hashMap) {

                Log.d("ShareSDK", "onComplete ---->  登录成功");
                platform.getDb().getUserId();
                // The openid from the result map is stored as the WeChat binding; type 1 makes
                // postData use the wechat key.
                String openid = (String) hashMap.get("openid");
                Log.d("ShareSDK", "onComplete ---->  登录成功 openid=" + openid);
                postData(openid,1);
            }

            //登录失败回调信息
            @Override
            public void onError(Platform platform, int action, Throwable throwable) {

                Log.d("ShareSDK", "onError ---->  登录失败" + throwable.toString());
                Log.d("ShareSDK", "onError ---->  登录失败" + throwable.getStackTrace().toString());
                Log.d("ShareSDK", "onError ---->  登录失败" + throwable.getMessage());
            }

            //登录取消操作
            @Override
            public void onCancel(Platform platform, int action) {

                Log.d("ShareSDK", "onCancel ---->  登录取消");
            }
        });
        authorize.SSOSetting(false);
        // Passing null starts authorization for the current user; the outcome arrives in the
        // listener above.
        authorize.showUser(null);
    }
    private void alipayAuto() {
        Map<String, Object> paramMap = new HashMap<>();
        // The amount is the string "0"; the reply is used only as auth info in getAlipaySign.
        paramMap.put("transactionMoney", "0");
        getPresenter().getAlipaySign(paramMap);
    }

    /**
     * Type 2 stores id under alipay and any other type under wechat, so postData("abc", 1) sends
     * {id: user id, wechat: "abc"}. The label replaces the switch as soon as the request is
     * issued; the updateSchoolUser callback is empty and does not check the reply.
     */
    private void postData(String id,int type) {
        Map<String, Object> params = new HashMap<>();
        params.put("id",UserInfoBean.getUserId());
        if (type==2)
        params.put("alipay", id);
        else
            params.put("wechat", id);
        getPresenter().updateSchoolUser(params);
        if (type == 2) {
            aliCodeTv.setVisibility(View.VISIBLE);
            aliPaySwBtn.setVisibility(View.GONE);
        } else {
            wechatTv.setVisibility(View.VISIBLE);
            wechatSwBtn.setVisibility(View.GONE);
        }
        // Issued right after updateSchoolUser without waiting for its reply.
        getSchoolUser();
    }

    /**
     * Fetches the current user by id; the reply arrives in getSchoolUser(BaseResponses), which
     * stores it.
     */
    private void getSchoolUser() {
        //初始化参数Map
        Map<String, Object> getParams = new HashMap<>();
        //封装参数
        getParams.put("id", UserInfoBean.getUserId());
        //发送请求
        getPresenter().getSchoolUser(getParams);
    }

    @Override
    public void onSuccess(AuthResult result) {
        // Type 2 makes postData store this open id as the Alipay binding.
        postData(result.getAlipayOpenId(),2);
    }

    @Override
    public void onAliPayError() {
        // Unchecking lets the user try again; the resulting onCheckedChanged call carries false,
        // so alipayAuto is not called.
        aliPaySwBtn.setChecked(false);
    }
}
