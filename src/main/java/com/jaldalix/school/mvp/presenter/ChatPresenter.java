/*
 * Sends one check request through ChatModel. checkUserFriend passes the caller's map, the stored
 * Context and the view's lifecycle binding. The AttendBean response or the error message is
 * delivered to the view only while it is still attached.
 */
package com.jaldalix.school.mvp.presenter;

import android.content.Context;

import com.jaldalix.school.bean.AttendBean;
import com.jaldalix.school.mvp.Observer.ExceptionHandle;
import com.jaldalix.school.mvp.Observer.ObserverResponseListener;
import com.jaldalix.school.mvp.contract.ChatContract;
import com.jaldalix.school.mvp.model.ChatModel;
import com.jaldalix.school.net.BaseResponses;

import java.util.Map;

public class ChatPresenter extends ChatContract.Presenter {

    private ChatModel model;
    private Context context;

    public ChatPresenter(Context context){
        model = new ChatModel();
        this.context = context;
    }


    @Override
    public void checkUserFriend(Map<String, Object> map) {
        // getView() must be non-null at this point, since it is dereferenced before the request
        // starts.
        model.checkUserFriend(context, map, getView().bindLifecycle(), new ObserverResponseListener<BaseResponses<AttendBean>>() {
            @Override
            public void onNext(BaseResponses<AttendBean> entity) {
                if (getView() != null) {
                    getView().checkUserFriend(entity);
                }
            }

            @Override
            public void onError(ExceptionHandle.ResponeThrowable throwable) {
                if (getView() != null) {
                    getView().error(ExceptionHandle.handleException(throwable).message);
                }
            }
        });
    }
}
