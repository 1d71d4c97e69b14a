/*
 * Sends a WeChat Pay request: getInstance builds the IWXAPI through WXAPIFactory and stores it on
 * this object, then pay copies the order fields from a WxPayBean into a PayReq and passes it to
 * the WeChat app with sendReq. getInstance must run before pay, because api is set only there.
 */
package com.jaldalix.school.wxapi;

import android.content.Context;

import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.jaldalix.school.bean.WxPayBean;

public class WxPayUtils {
    private IWXAPI api;
    private static WxPayUtils instance;


    public WxPayUtils getInstance(Context context) {
        //通过WXAPIFactory工厂获取IWXAPI的实例
        api = WXAPIFactory.createWXAPI(context, "YOUR_WX_APP_ID");
        return this;
    }

    /*
     * 微信支付
     *
     * */
    public void pay(WxPayBean wxPayBean) {
        // Returns without sending when the bean or its msg payload is missing.
        if (wxPayBean == null || wxPayBean.getMsg() == null) {//支付失败
            return;
        }
        PayReq req = new PayReq();
        req.appId = wxPayBean.getMsg().getAppid();
        req.partnerId = wxPayBean.getMsg().getPartnerid();//请求参数
        req.prepayId = wxPayBean.getMsg().getPrepayid();
        req.nonceStr = wxPayBean.getMsg().getNoncestr();
        req.timeStamp = wxPayBean.getMsg().getTimestamp();
        req.packageValue = wxPayBean.getMsg().getPackageX();
        req.sign = wxPayBean.getMsg().getSign();
        api.sendReq(req);
    }


}
