/*
 * Fetches the system label list for the school screen. querySysLabelList sends the caller's map,
 * the stored Context and the view's bindLifecycle() result to SchoolModel. It then passes the
 * paged MenuInfoBean result to the view or, on failure, the ExceptionHandle message to error.
 */
package com.jaldalix.school.mvp.presenter;

import android.content.Context;

import com.jaldalix.school.bean.MenuInfoBean;
import com.jaldalix.school.bean.PageBean;
import com.jaldalix.school.mvp.Observer.ExceptionHandle;
import com.jaldalix.school.mvp.Observer.ObserverResponseListener;
import com.jaldalix.school.mvp.contract.SchoolContract;
import com.jaldalix.school.mvp.model.SchoolModel;
import com.jaldalix.school.net.BaseResponses;

import java.util.List;
import java.util.Map;

public class SchoolPresenter extends SchoolContract.Presenter {
    /**
     * Created once per presenter in the constructor.
     */
    private SchoolModel model;
    private Context context;

    public SchoolPresenter(Context context) {
        model = new SchoolModel();
        this.context = context;
    }

    @Override
    public void querySysLabelList(Map<String, Object> map) {
        // The payload is a PageBean of MenuInfoBean, so the list sits inside a page wrapper rather
        // than directly in the response, whatever the parameter name says.
        model.querySysLabelList(context, map, getView().bindLifecycle(), new ObserverResponseListener<BaseResponses<PageBean<List<MenuInfoBean>>>>() {
            @Override
            public void onNext(BaseResponses<PageBean<List<MenuInfoBean>>> listBaseResponses) {
                // Checked because the response may arrive after the view has been detached.
                if (getView() != null) {
                    getView().querySysLabelList(listBaseResponses);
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
