/*
 * Drives four requests through a MineOtherLeaveMsgModel: two paged queries and two saves, all
 * typed on LeaveMsgBean. Every method passes the stored Context, the caller's map unchanged and
 * the attached view's lifecycle binding. The anonymous listener sends a response to the view
 * method of the same name. Errors are turned into text by ExceptionHandle.handleException and
 * shown through the view's single error method, so that call alone does not tell the view which of
 * the four requests failed.
 */
package com.jaldalix.school.mvp.presenter;

import android.content.Context;

import com.jaldalix.school.bean.LeaveMsgBean;
import com.jaldalix.school.bean.PageBean;
import com.jaldalix.school.mvp.Observer.ExceptionHandle;
import com.jaldalix.school.mvp.Observer.ObserverResponseListener;
import com.jaldalix.school.mvp.contract.MineOtherLeaveMsgContract;
import com.jaldalix.school.mvp.model.MineOtherLeaveMsgModel;
import com.jaldalix.school.net.BaseResponses;

import java.util.List;
import java.util.Map;

public class MineOtherLeaveMsgPresenter extends MineOtherLeaveMsgContract.Presenter {
    private MineOtherLeaveMsgModel model;
    private Context context;

    public MineOtherLeaveMsgPresenter(Context context) {
        model = new MineOtherLeaveMsgModel();
        this.context = context;
    }

    @Override
    public void queryUserLeaveMessagePage(Map<String, Object> queryMap) {
        // getView() is called without a null check here, so the view must be attached before any
        // request starts.
        model.queryUserLeaveMessagePage(context, queryMap,
                getView().bindLifecycle(),
                new ObserverResponseListener<BaseResponses<PageBean<List<LeaveMsgBean>>>>(){

                    @Override
                    public void onNext(BaseResponses<PageBean<List<LeaveMsgBean>>> respone) {
                        // The view may have detached before the answer arrives; the result is then
                        // dropped.
                        if (getView() != null) {
                            getView().queryUserLeaveMessagePage(respone);
                        }
                    }

                    @Override
                    public void onError(ExceptionHandle.ResponeThrowable e) {
                        // Every failure path ends here with only the message text, so any other
                        // detail carried by the throwable is not passed to the view.
                        if (getView() != null) {
                            getView().error(ExceptionHandle.handleException(e).message);
                        }
                    }
                });
    }

    @Override
    public void queryLeaveMessageReplyPage(Map<String, Object> paraMap) {
        // Same shape as the query above; only the model method and the view callback differ.
        model.queryLeaveMessageReplyPage(context, paraMap,
                getView().bindLifecycle(),
                new ObserverResponseListener<BaseResponses<PageBean<List<LeaveMsgBean>>>>(){

                    @Override
                    public void onNext(BaseResponses<PageBean<List<LeaveMsgBean>>> respone) {
                        if (getView() != null) {
                            getView().queryLeaveMessageReplyPage(respone);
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
    public void saveUserLeaveMessage(Map<String, Object> saveMap) {
        model.saveUserLeaveMessage(context, saveMap,
                getView().bindLifecycle(),
                new ObserverResponseListener<BaseResponses<LeaveMsgBean>>(){

                    @Override
                    public void onNext(BaseResponses<LeaveMsgBean> respone) {
                        if (getView() != null) {
                            getView().saveUserLeaveMessage(respone);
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
    public void saveLeaveMessageReply(Map<String, Object> saveReplyMap) {
        // Same flow as saveUserLeaveMessage, but it reaches the view's saveLeaveMessageReply
        // instead.
        model.saveLeaveMessageReply(context, saveReplyMap,
                getView().bindLifecycle(),
                new ObserverResponseListener<BaseResponses<LeaveMsgBean>>(){

                    @Override
                    public void onNext(BaseResponses<LeaveMsgBean> respone) {
                        if (getView() != null) {
                            getView().saveLeaveMessageReply(respone);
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
