/*
 * Declares the MVP contract for listing VipBean options, paying through three separate requests,
 * reading user statistics, and paging a reward ranking. Every Presenter request has a same-named
 * View callback, and error(String) is the shared failure path. wxPay returns a WxPayBean, while
 * alipay and balancePay both return an OrderNoBean.
 */
package com.jaldalix.school.mvp.contract;

import com.jaldalix.school.bean.GiveRewardUser;
import com.jaldalix.school.bean.OrderNoBean;
import com.jaldalix.school.bean.PageBean;
import com.jaldalix.school.bean.UserInfo;
import com.jaldalix.school.bean.VipBean;
import com.jaldalix.school.bean.WxPayBean;
import com.jaldalix.school.mvp.base.BasePresenter;
import com.jaldalix.school.mvp.base.BaseView;
import com.jaldalix.school.net.BaseResponses;

import java.util.List;
import java.util.Map;

public interface MineVipContract {
    interface View extends BaseView{
        void querySysMoneySetList(BaseResponses<List<VipBean>> response);
        /**
         * The wxPay callback is typed with WxPayBean, unlike the other two payment callbacks.
         */
        void wxPay(BaseResponses<WxPayBean> response);
        void alipay(BaseResponses<OrderNoBean> response);
        void queryUserInfoStatistics(BaseResponses<UserInfo> response);
        /**
         * balancePay shares the OrderNoBean payload type with alipay, so one handler type can read
         * either result.
         */
        void balancePay(BaseResponses<OrderNoBean> response);
        void queryRewardRankingList(BaseResponses<PageBean<List<GiveRewardUser>>> listBaseResponses);
        void error(String msg);
    }

    abstract class Presenter extends BasePresenter<View>{
        public abstract void querySysMoneySetList(Map<String, Object> params);
        public abstract void wxPay(Map<String, Object> params);
        public abstract void alipay(Map<String, Object> params);
        public abstract void queryUserInfoStatistics(Map<String, Object> params);
        public abstract void balancePay(Map<String, Object> params);
        /**
         * This request takes a raw Map, so the compiler does not check its key and value types.
         */
        public abstract void queryRewardRankingList(Map params);
    }
}
