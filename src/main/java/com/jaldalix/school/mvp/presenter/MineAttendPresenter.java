/*
 * Passes attention requests from the view to MineAttendModel, a paged query and a save, and hands
 * each response or error back. The model is created in the instance initializer and the context in
 * the constructor. Both methods forward that context, the map and the view's bindLifecycle()
 * value. Responses reach the view only while it is attached.
 */
package com.jaldalix.school.mvp.presenter;

import android.content.Context;

import com.jaldalix.school.bean.AttendBean;
import com.jaldalix.school.bean.PageBean;
import com.jaldalix.school.mvp.Observer.ExceptionHandle;
import com.jaldalix.school.mvp.Observer.ObserverResponseListener;
import com.jaldalix.school.mvp.contract.MineAttendContract;
import com.jaldalix.school.mvp.model.MineAttendModel;
import com.jaldalix.school.net.BaseResponses;

import java.util.List;
import java.util.Map;

public class MineAttendPresenter extends MineAttendContract.Presenter {

    private MineAttendModel model;
    private Context context;

    {
        model = new MineAttendModel();
    }

    public MineAttendPresenter(Context context) {
        this.context = context;
    }

    @Override
    public void queryUserAttentionPage(Map<String, Object> map) {
        // A view must be attached before this is called, as getView() is dereferenced at once to
        // obtain bindLifecycle().
        model.queryUserAttentionPage(this.context, map, getView().bindLifecycle(), new ObserverResponseListener<BaseResponses<PageBean<List<AttendBean>>>>() {
            @Override
            public void onNext(BaseResponses<PageBean<List<AttendBean>>> model) {
                if (getView() != null) {
                    // The reply is wrapped as a PageBean of a List of AttendBean, the same type
                    // the friend presenter's paged query delivers.
                    getView().queryUserAttentionPage(model);
                }
            }

            @Override
            public void onError(ExceptionHandle.ResponeThrowable e) {
                if (getView() != null) {
                    getView().error(ExceptionHandle.handleException(e).message);
                }
            }
        });
    }


    @Override
    public void saveUserAttention(Map<String, Object> map) {
        model.saveUserAttention(this.context, map, getView().bindLifecycle(), new ObserverResponseListener<BaseResponses>() {
            @Override
            public void onNext(BaseResponses model) {
                if (getView() != null) {
                    getView().saveUserAttention(model);
                }
            }

            @Override
            public void onError(ExceptionHandle.ResponeThrowable e) {
                if (getView() != null) {
                    // handleException reduces the failure to a message string for the view.
                    getView().error(ExceptionHandle.handleException(e).message);
                }
            }
        });
    }

}
