// Stand-in for com.tencent.qcloud.tim.uikit.help.CustomMessage (TUIKit, as the app customised it): the body of
// the app's custom IM messages, sent as Gson JSON.
package com.tencent.qcloud.tim.uikit.help;

public class CustomMessage {
    private int ids;
    private String dataType;
    private String role;
    private String msg;
    private String type;

    public void setIds(int ids) {
        this.ids = ids;
    }

    public void setDataType(String dataType) {
        this.dataType = dataType;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setType(String type) {
        this.type = type;
    }
}
