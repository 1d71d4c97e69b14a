/*
 * Holds the signed-in user's profile, token, signatures and upload URLs, and keeps them in local
 * storage as one JSON text under Constants.USERINFO. The static methods read that text back with
 * Gson on each call. getUserInfoBean and setUserInfoInSp also share the cached sUserInfo, and
 * clearUserInfoBean resets it along with the stored text. Empty stored text means no user, so the
 * readers return blank objects or 0 instead of null.
 */
package com.jaldalix.school.bean;

import com.google.gson.Gson;
import com.jaldalix.school.MyAppContext;
import com.jaldalix.school.common.Constants;
import com.jaldalix.school.ui.activity.LoginActivity;
import com.jaldalix.school.utils.SPUtil;

import java.io.Serializable;

public class UserInfoBean implements Serializable {
    private UserInfo userInfo;
    private String token;
    private String imSignature;
    private String qiNiuSignature;
    private String qiNiuUrl;
    private String tengxunUrl;

    public String getTengxunUrl() {
        return tengxunUrl;
    }

    public void setTengxunUrl(String tengxunUrl) {
        this.tengxunUrl = tengxunUrl;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public String getImSignature() {
        return imSignature;
    }

    public void setImSignature(String imSignature) {
        this.imSignature = imSignature;
    }

    public String getQiNiuSignature() {
        return qiNiuSignature;
    }

    public void setQiNiuSignature(String qiNiuSignature) {
        this.qiNiuSignature = qiNiuSignature;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getQiNiuUrl() {
        return qiNiuUrl;
    }

    public void setQiNiuUrl(String qiNiuUrl) {
        this.qiNiuUrl = qiNiuUrl;
    }

    @Override
    public String toString() {
        return "UserInfoBean{" +
                "userInfo=" + userInfo +
                ", token='" + token + '\'' +
                ", imSignature='" + imSignature + '\'' +
                ", qiNiuSignature='" + qiNiuSignature + '\'' +
                ", qiNiuUrl='" + qiNiuUrl + '\'' +
                '}';
    }

    /**
     * setUserInfoInSp builds on this copy instead of storage whenever it is non-null, so it must
     * be cleared or refreshed when the stored text changes.
     */
    private static UserInfoBean sUserInfo;

    /**
     * Writes empty text rather than removing the key, which every reader below treats as signed
     * out. It then drops the cache so the next setUserInfoInSp starts from storage.
     */
    public static void clearUserInfoBean(){
        SPUtil.put(MyAppContext.instance(), Constants.USERINFO,"");
        sUserInfo = null;
    }
    /**
     * Re-parses storage on each call and refreshes the cache. A stored bean with no userInfo sends
     * the app to LoginActivity and caches a blank bean. Empty storage returns a new blank bean and
     * leaves the cache untouched.
     */
    public static UserInfoBean getUserInfoBean() {
        String json = (String) SPUtil.get( MyAppContext.instance(),Constants.USERINFO, "");
        if(json != null && !json.equals("")){
            Gson gson = new Gson();
            sUserInfo = gson.fromJson(json, UserInfoBean.class);
            if(sUserInfo.getUserInfo() == null){
                LoginActivity.forward(MyAppContext.instance());
                sUserInfo = new UserInfoBean();
                return sUserInfo;
            }
            return sUserInfo;
        }else{
            return new UserInfoBean();
        }
    }

    /**
     * Parses fresh each time without using the cache. A missing bean or profile gives an empty
     * UserInfo, never null.
     */
    public static UserInfo getUserInfoByUser() {
        String json = (String) SPUtil.get( MyAppContext.instance(),Constants.USERINFO, "");
        if (json != null && !json.equals("")) {
            Gson gson = new Gson();
            UserInfoBean bean = gson.fromJson(json, UserInfoBean.class);
            if (bean != null && bean.getUserInfo() != null) {
                return bean.getUserInfo();
            } else {
                return new UserInfo();
            }
        } else {
            return new UserInfo();
        }
    }

    /**
     * 0 stands for no signed-in user, for example after clearUserInfoBean has stored empty text.
     */
    public static int getUserId(){
        String json = (String) SPUtil.get(MyAppContext.instance(), Constants.USERINFO, "");
        if (json != null && !json.equals("")) {
            Gson gson = new Gson();
            UserInfoBean bean = gson.fromJson(json, UserInfoBean.class);
            if (bean != null && bean.getUserInfo() != null) {
                return bean.getUserInfo().getId();
            }
        }
        return 0;
    }

    /**
     * Replaces only the profile and writes the whole bean back, so the token, signatures and URLs
     * from the cached or stored bean are kept.
     */
    public static void setUserInfoInSp(UserInfo userInfo){
        if(sUserInfo == null){
            String json = (String) SPUtil.get( MyAppContext.instance(),Constants.USERINFO, "");
            Gson gson = new Gson();
            sUserInfo = gson.fromJson(json, UserInfoBean.class);
            // Parsing can yield null when nothing usable is stored, so a blank bean is started
            // instead.
            if(sUserInfo == null) sUserInfo = new UserInfoBean();
        }
        sUserInfo.setUserInfo(userInfo);
        SPUtil.putObject(MyAppContext.instance(), Constants.USERINFO,sUserInfo);
    }
}
