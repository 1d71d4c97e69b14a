/*
 * Declares a single request, saveResourcePartner, with its matching untyped View callback and an
 * error(String) fallback, bound together through BasePresenter<View>.
 */
package com.jaldalix.school.mvp.contract;

import com.jaldalix.school.mvp.base.BasePresenter;
import com.jaldalix.school.mvp.base.BaseView;
import com.jaldalix.school.net.BaseResponses;

import java.util.Map;

public interface MineCooperationContract {
    interface View extends BaseView{
        void saveResourcePartner(BaseResponses baseResponses);

        void error(String msg);
    }

    abstract class Presenter extends BasePresenter<View>{
        public abstract void saveResourcePartner(Map<String, Object> param);
    }
}
