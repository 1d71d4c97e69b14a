/*
 * Declares a single request, dataInfoCount, whose View callback receives a DataInfoCount payload,
 * with error(String) as the failure callback. It uses the same signature pair as the dataInfoCount
 * request in MineContract.
 */
package com.jaldalix.school.mvp.contract;

import com.jaldalix.school.bean.DataInfoCount;
import com.jaldalix.school.mvp.base.BasePresenter;
import com.jaldalix.school.mvp.base.BaseView;
import com.jaldalix.school.net.BaseResponses;

import java.util.Map;

public interface MineMsgContract {
    interface View extends BaseView{
        void dataInfoCount(BaseResponses<DataInfoCount> response);
        void error(String msg);
    }

    abstract class Presenter extends BasePresenter<View>{
        public abstract void dataInfoCount(Map<String, Object> params);
    }
}
