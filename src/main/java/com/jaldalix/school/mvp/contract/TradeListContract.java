/*
 * Declares the transaction-record contract, which offers both a paged and an unpaged query of
 * OrderBean records. Each is answered by a View callback of the same name, plus error(String).
 */
package com.jaldalix.school.mvp.contract;

import com.jaldalix.school.bean.OrderBean;
import com.jaldalix.school.bean.PageBean;
import com.jaldalix.school.mvp.base.BasePresenter;
import com.jaldalix.school.mvp.base.BaseView;
import com.jaldalix.school.net.BaseResponses;

import java.util.List;
import java.util.Map;

public interface TradeListContract {
    /**
     * 交易记录
     */
    interface View extends BaseView {
        /**
         * This variant wraps the records in a PageBean, while queryOrderRecordList receives a
         * plain List with no paging data.
         */
        void queryOrderRecordPage(BaseResponses<PageBean<List<OrderBean>>> resBean);

        void queryOrderRecordList(BaseResponses<List<OrderBean>> resBean);

        void error(String error);
    }

    abstract class Presenter extends BasePresenter<View> {
        /**
         * 分页查询交易记录
         **/
        public abstract void queryOrderRecordPage(Map<String, Object> params);

        /**
         * 查询交易记录
         **/
        public abstract void queryOrderRecordList(Map<String, Object> params);


    }
}
