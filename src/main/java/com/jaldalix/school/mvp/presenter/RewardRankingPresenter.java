/*
 * Requests the reward ranking list through RewardRankingModel, then passes the view either the
 * paged list of GiveRewardUser or an error message. The stored Context, the caller's map and the
 * view's bindLifecycle() result are all handed to the model on each request.
 */
package com.jaldalix.school.mvp.presenter;

import android.content.Context;

import com.jaldalix.school.bean.GiveRewardUser;
import com.jaldalix.school.bean.PageBean;
import com.jaldalix.school.mvp.Observer.ExceptionHandle;
import com.jaldalix.school.mvp.Observer.ObserverResponseListener;
import com.jaldalix.school.mvp.contract.RewardRankingContract;
import com.jaldalix.school.mvp.model.RewardRankingModel;
import com.jaldalix.school.net.BaseResponses;

import java.util.List;
import java.util.Map;

//派生自RewardRankingContract.Presenter，
// 用于与RewardRankingContract.View交互
public class RewardRankingPresenter extends RewardRankingContract.Presenter {
     //持有一个model，为了和RewardRankingModel进行交互
    private RewardRankingModel model;
    /**
     * Only forwarded to the model; the presenter makes no other use of it.
     */
    private Context context;

    public RewardRankingPresenter(Context context) {
        //实例化model，为了和RewardRankingModel进行交互
        model = new RewardRankingModel();
        this.context = context;
    }

    /**
     * Takes a raw Map, unlike the Map<String, Object> used by the other presenters, so entries of
     * any type compile and reach the model unchanged.
     */
    @Override
    public void queryRewardRankingList(Map map) {
        //调用RewardRankingModel中定义的对应queryRewardRankingList，也就是获取悬赏金额排序列表
        //发起使用model(RewardRankingModel)调用获取悬赏金额排序列表的请求
        model.queryRewardRankingList(context, map, getView().bindLifecycle(), new ObserverResponseListener<BaseResponses<PageBean<List<GiveRewardUser>>>>() {
            //请求发送后，接受请求成功的返回结果
            @Override
            public void onNext(BaseResponses<PageBean<List<GiveRewardUser>>> pageBeanBaseResponses) {
                // Read again on arrival because the view may be detached while the request runs; a
                // view is still required when the request is issued, since getView() is used there
                // without a check.
                if (getView() != null) {
                    //调用显示层定义的回调函数(queryRewardRankingList)，传入网络线程得到的返回结果数据
                    //显示层一般是指Activity，执行queryRewardRankingList，当前的Presenter只是起到粘合显示层和数据层的作用，
                    // 真正的功能还得由其他执行单元执行，这里是指Activity层中执行
                    getView().queryRewardRankingList(pageBeanBaseResponses);
                }
            }

            //请求发送后出现网络异常问题，回调获取错误信息
            //捕获异常后调用已定义好的error显示错误信息的函数，传入错误信息
            @Override
            public void onError(ExceptionHandle.ResponeThrowable throwable) {
                if (getView() != null) {
                    // ExceptionHandle turns the throwable into an object, and only that object's
                    // message reaches the view.
                    getView().error(ExceptionHandle.handleException(throwable).message);
                }
            }
        });
    }

}
