// Stand-in for cn.sharesdk.wechat.moments.WechatMoments (ShareSDK): the platform's name for ShareSDK.getPlatform.
package cn.sharesdk.wechat.moments;

public class WechatMoments {
    public static final String NAME = "WechatMoments";
}
