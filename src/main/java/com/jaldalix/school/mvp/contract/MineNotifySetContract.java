/*
 * Declares the MVP contract for reading and updating a list of NotifySetBean settings. Each
 * request takes a parameter map and is answered by the View callback of the same name.
 */
package com.jaldalix.school.mvp.contract;

import com.jaldalix.school.bean.NotifySetBean;
import com.jaldalix.school.mvp.base.BasePresenter;
import com.jaldalix.school.mvp.base.BaseView;
import com.jaldalix.school.net.BaseResponses;

import java.util.List;
import java.util.Map;

public interface MineNotifySetContract {
    interface View extends BaseView{
        /**
         * The settings come as a plain List with no PageBean, so the whole list arrives in one
         * response.
         */
        void queryUserSetList(BaseResponses<List<NotifySetBean>> baseResponses);
        void updateUserSet(BaseResponses baseResponses);
        void error(String msg);
    }

    abstract class Presenter extends BasePresenter<View>{
        public abstract void queryUserSetList(Map<String, Object> param);
        public abstract void updateUserSet(Map<String, Object> param);
    }
}
