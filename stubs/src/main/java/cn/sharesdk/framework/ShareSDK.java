// Stand-in for cn.sharesdk.framework.ShareSDK (ShareSDK / MobSDK): every platform behaves alike here.
package cn.sharesdk.framework;

public class ShareSDK {
    /**
     * The name is ignored here; ShareSDK returns the platform registered under that name.
     */
    public static Platform getPlatform(String name) {
        return new Platform();
    }
}
