/*
 * Gathers shared keys, request codes, the page size and fixed URLs in one place. Senders and
 * readers of the same extra or stored value then agree on one exact string.
 */
package com.jaldalix.school.common;

/**
 * Holds only static final values and no state, so any class can read them directly.
 */
public class Constants {
    /**
     * Keys are case-sensitive; for example "ScreenBrightness" below starts with a capital letter,
     * so copy them from here rather than retyping them.
     */
    public static final String USERNAME = "userName";
    public static final String USERICON = "userIcon";
    public static final String TIP = "tip";
    public static final String TITLE = "title";
    public static final String TYPE = "type";
    public static final String ID = "id";
    public static final String URL = "url";
    public static final String ICON_URL = "icon_url";
    public static final String ACCOUNT = "account";
    public static final String USERID = "userId";
    public static final String PWD = "password";
    /**
     * "isFirstLogin" here and "firstLogin" below are different strings, so a value saved under one
     * key is not found under the other.
     */
    public static final String ISFIRSTLOGIN = "isFirstLogin";
    public static final String AUTO_LOGIN = "auto_login";
    public static final String DAYNIGHT = "daynight";
    public static final String SEAMLESSPLAY = "seamlessPlay";
    public static final String SCREENBRIGHTNESS = "ScreenBrightness";
    /**
     * The two codes differ, 1001 and 1002, so results from two launched screens can be told apart.
     */
    public static final int REQUEST_CODE = 1001;
    public static final int REQUEST_CODE_TWO = 1002;
    public static final String BEAN = "bean";
    public static final String BEAN_LIST = "bean_list";
    public static final String BEAN_TWO = "bean_two";
    public static final String ISSHOW = "isShow";
    public static final String RESULT = "result";
    public static final String HISTORYSEARCH = "historySearch";
    public static final String FIRST_LOGIN = "firstLogin";
    public static final String COUNT = "count";
    /*
     * 用户信息
     */
    public static final String USERINFO = "userInfo";

    public static final String PAYLOAD = "payload";

    public static final String CHAT_INFO = "chatInfo";

    public static final String MODULE = "module";
    public static final String POSITION = "position";
    public static final String ISEDIT = "isEdit";

    /**
     * im 登录
     */
    public static final String LOGIN = "login";
    /**
     * im 退出
     */
    public static final String LOGOUT = "logout";

    /**
     * 腾讯IMAPPID
     */
    public static final int IM_APPID = 0;

    /**
     * 微信ID
     */
    public static final String WX_APPID = "YOUR_WX_APPID";

    /**
     * 一页显示数量
     */
    public static final int PAGE_SIZE = 10;

    /**
     * from参数
     */
    public static final String FROM = "from";

    /**
     * 图片上传index
     */
    public static final String UPLOAD_PATH = "https://uploads.example/";

    /**
     * 钱包
     */
    public static final String WALLET = "wallet";

    public static final String TO_UID = "toUid";
    /**
     * 是否收藏
     */
    public static final String COLLECT = "collect";

    /**
     * 视频播放时长
     */
    public static final String DURATION = "duration";

    public static final String COVER = "cover";

    /**
     * The key text matches the VideoDurationBean class name, but renaming that class does not
     * change this key.
     */
    public static final String VIDEODURATIONBEAN = "VideoDurationBean";

    /**
     * 直播间ID
     */
    public static final String ROOM = "room";

    /**
     * 分享地址 回答
     */
    public static final String SHARE_ANSWER = "http://www.share.example/answer/detail?";

    /**
     * 分享地址 文章
     */
    public static final String SHARE_ARTICLE = "http://www.share.example/article/detail?";

    /**
     * 分享地址 问题
     */
    public static final String SHARE_QUESTION = "http://www.share.example/question/detail?";

    /**
     * 分享地址 视频
     */
    public static final String SHARE_VIDEO = "http://www.share.example/video/detail?";

    /**
     * 分享图标
     */
    public static final String SHARE_IMAGE = "http://images.example/user_default_image.jpg";
}
