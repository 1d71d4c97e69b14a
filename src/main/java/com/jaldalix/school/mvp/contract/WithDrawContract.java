package com.jaldalix.school.mvp.contract;

import com.jaldalix.school.bean.CountWalletBean;
import com.jaldalix.school.bean.WithdrawResultBean;
import com.jaldalix.school.mvp.base.BasePresenter;
import com.jaldalix.school.mvp.base.BaseView;
import com.jaldalix.school.net.BaseResponses;

import java.util.Map;

public interface WithDrawContract {
    /**
     * Callbacks for the withdrawal screen: wallet totals, the account update, the cash request,
     * the process state and the Alipay signature.
     */
    interface View extends BaseView {
        /**
         * 查询钱包数据
         *
         * @param resBean 钱包数据
         */
        void countWallet(BaseResponses<CountWalletBean> resBean);

        /**
         * 更新用户账号信息
         *
         * @param resBean 用户数据
         */
        void updateSchoolUser(BaseResponses resBean);

        /**
         * 提交转账信息
         */
        void saveSchoolCash(BaseResponses resBean);

        /**
         * 获取提现状态信息
         *
         * @param resBean 提现状态
         */
        void userCurrentProcessState(BaseResponses<WithdrawResultBean> resBean);


        /**
         * 通用错误信息
         *
         * @param errorMsg 通用错误信息
         */
        void error(String errorMsg);


        /**
         * 获取支付宝签名
         **/
        void getAlipaySign(BaseResponses res);

    }

    /**
     * Most methods here are keyed by user_id, as their comments note.
     */
    abstract class Presenter extends BasePresenter<View> {

        /**
         * 查询钱包数据
         *
         * @param params user_id
         */
        public abstract void countWallet(Map<String, Object> params);

        /**
         * 更新用户账号信息
         *
         * @param params user_id
         */
        public abstract void updateSchoolUser(Map<String, Object> params);

        /**
         * 提交转账信息
         *
         * @param params user_id
         */
        public abstract void saveSchoolCash(Map<String, Object> params);


        /**
         * 获取提现状态信息
         *
         * @param params user_id
         */
        public abstract void userCurrentProcessState(Map<String, Object> params);

        /**
         * 获取支付宝签名
         *
         * @param params subject (标题) total_amount （金额）
         */
        public abstract void getAlipaySign(Map<String, Object> params);

    }
}
