/*
 * Submits a business-cooperation request through MineCooperationModel. The view receives either
 * the raw response or only the error message text, and a reply is skipped when getView() has
 * become null.
 */
package com.jaldalix.school.mvp.presenter;

import android.content.Context;

import com.jaldalix.school.mvp.Observer.ExceptionHandle;
import com.jaldalix.school.mvp.Observer.ObserverResponseListener;
import com.jaldalix.school.mvp.contract.MineCooperationContract;
import com.jaldalix.school.mvp.model.MineCooperationModel;
import com.jaldalix.school.net.BaseResponses;

import java.util.Map;

/**
 * 商务合作
 */
public class MineCooperationPresenter extends MineCooperationContract.Presenter {
    private MineCooperationModel model;
    private Context context;

    public MineCooperationPresenter(Context context) {
        this.model = new MineCooperationModel();
        this.context = context;
    }

    /**
     * The map is forwarded as is; the view must be attached when this is called, since
     * bindLifecycle() is read from it directly.
     */
    @Override
    public void saveResourcePartner(Map<String, Object> map) {
        model.saveResourcePartner(context, map, getView().bindLifecycle(), new ObserverResponseListener<BaseResponses>() {
            @Override
            public void onNext(BaseResponses baseResponses) {
                // Raw BaseResponses with no payload type, so the view decides from the response
                // itself whether the submission succeeded.
                if (getView() != null) {
                    getView().saveResourcePartner(baseResponses);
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
}
