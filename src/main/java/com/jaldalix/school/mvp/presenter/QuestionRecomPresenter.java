/*
 * Backs the recommended-questions screen with four requests through QuestionRecomModel: a hot
 * question list, a paged issue list, and two writes. Each method passes the stored Context, the
 * caller's map unchanged and the view's bindLifecycle() result to the model. Success goes to the
 * view's callback of the same name with the whole BaseResponses wrapper. Failure goes to error
 * with the message ExceptionHandle derives. The view is read without a check when a request
 * starts, so one must be attached then.
 */
package com.jaldalix.school.mvp.presenter;

import android.content.Context;

import com.jaldalix.school.bean.PageBean;
import com.jaldalix.school.bean.RecommendQuestionBean;
import com.jaldalix.school.mvp.Observer.ExceptionHandle;
import com.jaldalix.school.mvp.Observer.ObserverResponseListener;
import com.jaldalix.school.mvp.contract.QuestionRecomContract;
import com.jaldalix.school.mvp.model.QuestionRecomModel;
import com.jaldalix.school.net.BaseResponses;

import java.util.List;
import java.util.Map;

//派生自QuestionRecomContract中的Presenter
public class QuestionRecomPresenter extends QuestionRecomContract.Presenter {
    /**
     * The single model instance is built in the constructor and reused by all four requests.
     */
    private QuestionRecomModel model;
    /**
     * Stored only to be forwarded to the model on each request.
     */
    private Context context;

    public QuestionRecomPresenter(Context context) {
        model = new QuestionRecomModel();
        this.context = context;
    }
    //重写四个接口
    @Override
    public void queryQaHotList(Map<String, Object> map) {
        // 调用对应的model实例的方法，传入context、map参数、生命周期，以及一个匿名的ObserverResponseListener对象，提供OnNext和OnError接口
        model.queryQaHotList(context, map, getView().bindLifecycle(), new ObserverResponseListener<BaseResponses<List<RecommendQuestionBean>>>() {
            @Override
            public void onNext(BaseResponses<List<RecommendQuestionBean>> recommendQuestionBeanBaseResponses) {
                // The view may be detached before the asynchronous answer arrives; without this
                // check the callback would dereference null.
                if (getView() != null) {
                    //OnNext成功回调后，通知视图层更新界面
                    getView().queryQaHotList(recommendQuestionBeanBaseResponses);
                }
            }

            @Override
            public void onError(ExceptionHandle.ResponeThrowable throwable) {
                if (getView() != null) {
                    // The throwable is reduced to its message, and the same error method serves
                    // all four requests.
                    getView().error(ExceptionHandle.handleException(throwable).message);
                }
            }
        });
    }

    @Override
    public void queryIssueInfoListPage(Map<String, Object> map) {
        // Returns the same RecommendQuestionBean items as queryQaHotList, but wrapped in a
        // PageBean, which makes this the paged one of the two reads.
        model.queryIssueInfoListPage(context, map, getView().bindLifecycle(), new ObserverResponseListener<BaseResponses<PageBean<List<RecommendQuestionBean>>>>() {
            @Override
            public void onNext(BaseResponses<PageBean<List<RecommendQuestionBean>>> pageBeanBaseResponses) {
                if (getView() != null) {
                    getView().queryIssueInfoListPage(pageBeanBaseResponses);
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
        // Both writes use raw BaseResponses, so the view gets the wrapper with no declared payload
        // type.
        model.saveUserAttention(context, map, getView().bindLifecycle(), new ObserverResponseListener<BaseResponses>() {
            @Override
            public void onNext(BaseResponses baseResponses) {
                if (getView() != null) {
                    getView().saveUserAttention(baseResponses);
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
            public void onNext(BaseResponses baseResponses) {
                if (getView() != null) {
                    getView().saveQuestPraise(baseResponses);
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
