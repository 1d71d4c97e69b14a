/*
 * Drives a detail screen through four requests. Each one forwards the parameter map, the stored
 * Context and the view's lifecycle binding to AskHimDetailModel, then routes the result to the
 * view method of the same name. Two of them load data: the detail record and a question-and-answer
 * list wrapped in PageBean. The other two post actions whose responses are passed on untyped.
 * Every failure, whatever the request, ends in the single view.error(String) call with the message
 * from ExceptionHandle.handleException, so that call alone does not tell the view which request
 * failed.
 */
package com.jaldalix.school.mvp.presenter;

import android.content.Context;

import com.jaldalix.school.bean.AskHimDetail;
import com.jaldalix.school.bean.PageBean;
import com.jaldalix.school.bean.TaQuizAndAnswer;
import com.jaldalix.school.mvp.Observer.ExceptionHandle;
import com.jaldalix.school.mvp.Observer.ObserverResponseListener;
import com.jaldalix.school.mvp.contract.AshHimDetailContract;
import com.jaldalix.school.mvp.model.AskHimDetailModel;
import com.jaldalix.school.net.BaseResponses;

import java.util.List;
import java.util.Map;

public class AskHimDetailPresenter extends AshHimDetailContract.Presenter {

    private AskHimDetailModel model;
    private Context context;

    /**
     * The Context is kept for the life of the presenter and passed to every model call.
     */
    public AskHimDetailPresenter(Context context){
        model = new AskHimDetailModel();
        this.context = context;
    }


    @Override
    public void queryAskTaDetail(Map<String, Object> map) {
        // Calling getView().bindLifecycle() at request time needs an attached view; if getView()
        // returned null here, a NullPointerException would be thrown before any request is made.
        model.queryAskTaDetail(context, map, getView().bindLifecycle(), new ObserverResponseListener<BaseResponses<AskHimDetail>>() {
            @Override
            public void onNext(BaseResponses<AskHimDetail> entity) {
                // The null check drops the result when the view has gone by the time the response
                // arrives.
                if (getView() != null) {
                    getView().queryAskTaDetail(entity);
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

    @Override
    public void saveUserAttention(Map<String, Object> map) {
        model.saveUserAttention(context, map, getView().bindLifecycle(), new ObserverResponseListener<BaseResponses>() {
            @Override
            public void onNext(BaseResponses entity) {
                if (getView() != null) {
                    getView().saveUserAttention(entity);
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

    @Override
    public void queryAskAndAnswerList(Map<String, Object> map) {
        // The paged response is handed to the view as the PageBean wrapper, without any unpacking
        // here.
        model.queryAskAndAnswerList(context, map, getView().bindLifecycle(), new ObserverResponseListener<BaseResponses<PageBean<List<TaQuizAndAnswer>>>>() {
            @Override
            public void onNext(BaseResponses<PageBean<List<TaQuizAndAnswer>>> entity) {
                if (getView() != null) {
                    getView().queryAskAndAnswerList(entity);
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

    @Override
    public void saveQuestPraise(Map<String, Object> map) {
        model.saveQuestPraise(context, map, getView().bindLifecycle(), new ObserverResponseListener<BaseResponses>() {
            @Override
            public void onNext(BaseResponses entity) {
                if (getView() != null) {
                    getView().saveQuestPraise(entity);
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
