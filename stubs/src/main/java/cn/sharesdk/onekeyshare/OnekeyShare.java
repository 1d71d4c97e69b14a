// Stand-in for cn.sharesdk.onekeyshare.OnekeyShare (ShareSDK's share dialog): a list of the platforms; the one
// picked shares through the Platform stand-in and reports to the callback.
package cn.sharesdk.onekeyshare;

import android.app.AlertDialog;
import android.content.Context;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

public class OnekeyShare {
    private static final String[] PLATFORMS = {Wechat.NAME, WechatMoments.NAME, QQ.NAME, SinaWeibo.NAME};
    private PlatformActionListener callback;

    public void setCallback(PlatformActionListener callback) {
        this.callback = callback;
    }

    /** Nothing is sent anywhere here, so the content is not kept. */
    public void setTitle(String title) {
    }

    public void setTitleUrl(String titleUrl) {
    }

    public void setImageUrl(String imageUrl) {
    }

    public void setUrl(String url) {
    }

    public void setSite(String site) {
    }

    public void setSiteUrl(String siteUrl) {
    }

    public void setText(String text) {
    }

    public void show(Context context) {
        new AlertDialog.Builder(context).setItems(PLATFORMS, (dialog, which) -> {
            Platform platform = ShareSDK.getPlatform(PLATFORMS[which]);
            platform.setPlatformActionListener(callback);
            // The parameters are empty here, so the title, text and links set above are dropped;
            // ShareSDK's dialog shares them.
            platform.share(new Platform.ShareParams());
        }).show();
    }
}
