/*
 * Presenter that saves an answer through PublicAnswerModel and passes the untyped reply, or an
 * error message, back to the attached view.
 */
package com.jaldalix.school.mvp.presenter;

import android.content.Context;

import com.jaldalix.school.mvp.Observer.ExceptionHandle;
import com.jaldalix.school.mvp.Observer.ObserverResponseListener;
import com.jaldalix.school.mvp.contract.PublicAnswerContract;
import com.jaldalix.school.mvp.model.PublicAnswerModel;
import com.jaldalix.school.net.BaseResponses;

import java.util.Map;

public class PublicAnswerPresenter extends PublicAnswerContract.Presenter {

    private PublicAnswerModel model = new PublicAnswerModel();
    private Context context;

    public PublicAnswerPresenter(Context context) {
        this.context = context;
    }

    @Override
    public void saveSchoolAnswer(Map<String, Object> map) {
        // The view must already be attached here, since getView() is dereferenced before sending.
        // The listener uses the raw BaseResponses type, so no typed payload is read.
        model.saveSchoolAnswer(context, map, getView().bindLifecycle(), new ObserverResponseListener<BaseResponses>() {

            @Override
            public void onNext(BaseResponses data) {
                if (getView() != null)
                    getView().saveSchoolAnswer(data);
            }

            @Override
            public void onError(ExceptionHandle.ResponeThrowable e) {
                if (getView() != null)
                    getView().error(ExceptionHandle.handleException(e).message);
            }
        });
    }
}
