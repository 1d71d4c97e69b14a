/*
 * Receives WeChat payment results. Each intent, whether it arrives in onCreate or onNewIntent, is
 * handed to the IWXAPI, which calls back onResp. A pay response becomes a WxPayEvent on the
 * default EventBus, carrying true only for ERR_OK, and the activity then closes.
 */
package com.jaldalix.school.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.jaldalix.school.event.WxPayEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * 微信支付结果页：微信把支付结果交给这里，转成 WxPayEvent 发给等待结果的页面
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stored so that later getIntent calls return the latest intent rather than the one that
        // created the activity.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            // errCode 0 为支付成功，-1 出错，-2 用户取消
            EventBus.getDefault().post(new WxPayEvent(resp.errCode == BaseResp.ErrCode.ERR_OK));
        }
        // Called for every response type, not only for payments, so no answer leaves this screen
        // open.
        finish();
    }
}
