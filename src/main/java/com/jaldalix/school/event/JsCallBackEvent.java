/*
 * Event wrapping one JsBean so it can be passed to listeners.
 */
package com.jaldalix.school.event;

import com.jaldalix.school.bean.JsBean;

public class JsCallBackEvent {
    public JsBean jsBean;

    public JsCallBackEvent(JsBean jsBean) {
        this.jsBean = jsBean;
    }
}
