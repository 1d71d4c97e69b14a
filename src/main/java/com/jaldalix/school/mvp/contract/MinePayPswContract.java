/*
 * Declares two requests, updateUserPayPassword and updatePayPasswordsendSms, each taking a
 * parameter map and answered by an untyped View callback of the same name or by error(String).
 */
package com.jaldalix.school.mvp.contract;

import com.jaldalix.school.mvp.base.BasePresenter;
import com.jaldalix.school.mvp.base.BaseView;
import com.jaldalix.school.net.BaseResponses;

import java.util.Map;

public interface MinePayPswContract  {
    interface View extends BaseView{
        void updateUserPayPassword(BaseResponses baseResponses);
        /**
         * This callback, like the one above it, takes a raw BaseResponses with no typed payload.
         */
        void updatePayPasswordsendSms(BaseResponses baseResponses);
        void error(String msg);
    }

    abstract class Presenter extends BasePresenter<View> {
        public abstract void updateUserPayPassword(Map<String, Object> params);
        public abstract void updatePayPasswordsendSms(Map<String, Object> params);
    }
}
