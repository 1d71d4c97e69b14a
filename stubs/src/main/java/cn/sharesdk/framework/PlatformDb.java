// Stand-in for cn.sharesdk.framework.PlatformDb (ShareSDK): the stored authorisation of a platform; nobody is
// ever authorised here.
package cn.sharesdk.framework;

public class PlatformDb {
    public String getUserId() {
        return null;
    }
}
