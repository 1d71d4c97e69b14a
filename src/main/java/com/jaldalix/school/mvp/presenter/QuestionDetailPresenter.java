/*
 * Drives the question detail screen with five requests. Each one forwards the caller's map, the
 * stored Context and the view's bindLifecycle() result to the matching QuestionDetailModel method.
 * Success passes the full BaseResponses wrapper to the view callback of the same name. Failure is
 * reduced by ExceptionHandle to a message and passed to error. The listeners re-check getView()
 * because answers arrive asynchronously, but the request side reads getView() directly, so each
 * method may only be called while a view is attached.
 */
package com.jaldalix.school.mvp.presenter;

import android.content.Context;

import com.jaldalix.school.bean.PageBean;
import com.jaldalix.school.bean.QuestionDetailBean;
import com.jaldalix.school.bean.SchoolAnswerBean;
import com.jaldalix.school.mvp.Observer.ExceptionHandle;
import com.jaldalix.school.mvp.Observer.ObserverResponseListener;
import com.jaldalix.school.mvp.contract.QuestionDetailContract;
import com.jaldalix.school.mvp.model.QuestionDetailModel;
import com.jaldalix.school.net.BaseResponses;

import java.util.List;
import java.util.Map;

public class QuestionDetailPresenter extends QuestionDetailContract.Presenter {
    /**
     * Created once in the constructor and shared by all five requests.
     */
    private QuestionDetailModel model;
    private Context context;

    public QuestionDetailPresenter(Context context) {
        model = new QuestionDetailModel();
        this.context = context;
    }

    @Override
    public void queryAskDetail(Map<String, Object> map) {
        // Loads one question's detail; the payload is a single QuestionDetailBean, whatever the
        // listener parameter's name suggests.
        model.queryAskDetail(context, map, getView().bindLifecycle(), new ObserverResponseListener<BaseResponses<QuestionDetailBean>>() {
            @Override
            public void onNext(BaseResponses<QuestionDetailBean> recommendQuestionBeanBaseResponses) {
                // Checked on arrival rather than at request time, since the view can be detached
                // while the call is in flight.
                if (getView() != null) {
                    getView().queryAskDetail(recommendQuestionBeanBaseResponses);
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
        // The three save methods share one shape: the listener uses raw BaseResponses, and success
        // is forwarded as-is, so reading the result is left to the view.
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

    @Override
    public void saveQaCollect(Map<String, Object> map) {
        model.saveQaCollect(context, map, getView().bindLifecycle(), new ObserverResponseListener<BaseResponses>() {
            @Override
            public void onNext(BaseResponses baseResponses) {
                if (getView() != null) {
                    getView().saveQaCollect(baseResponses);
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
    public void querySchoolAnswerPage(Map<String, Object> map) {
        // The only paged query here; answers arrive as a PageBean wrapping a list of
        // SchoolAnswerBean, and any page number in the map is passed through unchanged.
        model.querySchoolAnswerPage(context, map, getView().bindLifecycle(), new ObserverResponseListener<BaseResponses<PageBean<List<SchoolAnswerBean>>>>() {
            @Override
            public void onNext(BaseResponses<PageBean<List<SchoolAnswerBean>>> schoolAnswerBeanBaseResponses) {
                if (getView() != null) {
                    getView().querySchoolAnswerPage(schoolAnswerBeanBaseResponses);
                }
            }

            @Override
            public void onError(ExceptionHandle.ResponeThrowable throwable) {
                if (getView() != null) {
                    // Only the derived message reaches the view, and every request uses the same
                    // error method, so the view cannot tell from this call which request failed.
                    getView().error(ExceptionHandle.handleException(throwable).message);
                }
            }
        });
    }
}
