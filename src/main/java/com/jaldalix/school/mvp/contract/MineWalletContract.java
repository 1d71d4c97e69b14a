/*
 * Declares the MVP contract for wallet data: a count summary, a process state, and a paged record
 * list. Each request takes a parameter map and is answered by the View callback of the same name.
 */
package com.jaldalix.school.mvp.contract;

import com.jaldalix.school.bean.CountWalletBean;
import com.jaldalix.school.bean.PageBean;
import com.jaldalix.school.bean.WalletBean;
import com.jaldalix.school.bean.WithdrawResultBean;
import com.jaldalix.school.mvp.base.BasePresenter;
import com.jaldalix.school.mvp.base.BaseView;
import com.jaldalix.school.net.BaseResponses;

import java.util.List;
import java.util.Map;

public interface MineWalletContract {
    interface View extends BaseView{
        void countWallet(BaseResponses<CountWalletBean> response);
        /**
         * The process state arrives as a WithdrawResultBean payload.
         */
        void userCurrentProcessState(BaseResponses<WithdrawResultBean> response);
        /**
         * The records are paged, as a PageBean wrapping WalletBean items.
         */
        void queryOrderRecordPageInfo(BaseResponses<PageBean<List<WalletBean>>> response);
        void error(String msg);
    }

    abstract class Presenter extends BasePresenter<View>{
        public abstract void countWallet(Map<String, Object> params);
        public abstract void userCurrentProcessState(Map<String, Object> params);
        public abstract void queryOrderRecordPageInfo(Map<String, Object> params);
    }
}
