/*
 * Fetches the reward ranking list by converting the params map with getParamsToJson and passing
 * the service call, listener and scheduler transformer to the inherited subscribe; MineVipModel
 * wraps the same call.
 */
package com.jaldalix.school.mvp.model;

import android.content.Context;

import com.jaldalix.school.mvp.Observer.ObserverResponseListener;
import com.jaldalix.school.mvp.base.BaseModel;
import com.jaldalix.school.net.RetrofitManager;

import io.reactivex.ObservableTransformer;

import java.util.Map;

public class RewardRankingModel<T>  extends BaseModel {

    public void queryRewardRankingList(Context context,Map params, ObservableTransformer<T, T> schedulers, ObserverResponseListener aul) {
        subscribe(context,RetrofitManager.getInstance().getRequestService().queryRewardRankingList(getParamsToJson(params)), aul, schedulers,false,false);
    }

}
