package com.jaldalix.school.bean;

import com.google.gson.annotations.SerializedName;

/**
 * The WeChat Pay order: msg holds the PayReq fields.
 */
public class WxPayBean {
    /**
     * Null when the reply has no msg.
     */
    private MsgBean msg;

    public MsgBean getMsg() { return msg; }

    /** The signed PayReq fields; package is a Java keyword, hence packageX. */
    public static class MsgBean {
        private String appid;
        private String partnerid;
        private String prepayid;
        private String noncestr;
        private String timestamp;
        /**
         * The JSON key is "package", which the field name alone would not match.
         */
        @SerializedName("package")
        private String packageX;
        /**
         * sign covers the other values, so none of them may change before they go into PayReq.
         */
        private String sign;

        public String getAppid() { return appid; }
        public String getPartnerid() { return partnerid; }
        public String getPrepayid() { return prepayid; }
        public String getNoncestr() { return noncestr; }
        public String getTimestamp() { return timestamp; }
        public String getPackageX() { return packageX; }
        public String getSign() { return sign; }
    }
}
