/*
 * Connects the friend screens to MineApplyFriendModel for five operations: paged and full friend
 * queries, update, delete and save. Each method passes the model four things: the context stored
 * by the constructor, the caller's parameter map, the view's bindLifecycle() value and a listener.
 * The listener's onNext sends the typed response to the view method of the same name. Its onError
 * converts the failure with ExceptionHandle.handleException and passes the message to error().
 * Both callbacks do nothing once the view is gone.
 */
package com.jaldalix.school.mvp.presenter;

import android.content.Context;

import com.jaldalix.school.bean.AttendBean;
import com.jaldalix.school.bean.PageBean;
import com.jaldalix.school.mvp.Observer.ExceptionHandle;
import com.jaldalix.school.mvp.Observer.ObserverResponseListener;
import com.jaldalix.school.mvp.contract.MineApplyFriendContract;
import com.jaldalix.school.mvp.model.MineApplyFriendModel;
import com.jaldalix.school.net.BaseResponses;

import java.util.List;
import java.util.Map;

public class MineApplyFriendPresenter extends MineApplyFriendContract.Presenter {

    private MineApplyFriendModel model;
    private Context context;

    {
        // The model is created in an initializer block, so it exists before the constructor body
        // runs, and it is not reassigned afterwards.
        model = new MineApplyFriendModel();
    }

    public MineApplyFriendPresenter(Context context) {
        this.context = context;
    }

    @Override
    public void queryUserFriendPage(Map<String, Object> map) {
        // Requires an attached view, because getView() is used unchecked here to supply
        // bindLifecycle(), unlike in the callbacks below.
        model.queryUserFriendPage(this.context, map,getView().bindLifecycle(), new ObserverResponseListener<BaseResponses<PageBean<List<AttendBean>>>>() {
            @Override
            public void onNext(BaseResponses<PageBean<List<AttendBean>>> model) {
                // Checked again because the reply arrives later and the view may have detached in
                // the meantime.
                if (getView() != null) {
                    getView().queryUserFriendPage(model);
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
    public void queryUserFriendList(Map<String, Object> map) {
         // Unlike the paged query above, this response carries a plain List rather than a PageBean
         // wrapper.
         model.queryUserFriendList(this.context, map,getView().bindLifecycle(), new ObserverResponseListener<BaseResponses<List<AttendBean>>>() {
             @Override
             public void onNext(BaseResponses<List<AttendBean>> model) {
                 if (getView() != null) {
                     getView().queryUserFriendList(model);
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
    public void updateUserFriend(Map<String, Object> map) {
        // Update, delete and save report only a raw BaseResponses, so the view receives no typed
        // payload.
        model.updateUserFriend(this.context, map,getView().bindLifecycle(), new ObserverResponseListener<BaseResponses>() {
            @Override
            public void onNext(BaseResponses model) {
                if (getView() != null) {
                    getView().updateUserFriend(model);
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
    public void deleteUserFriend(Map<String, Object> map) {
        model.deleteUserFriend(this.context, map, getView().bindLifecycle(),new ObserverResponseListener<BaseResponses>() {
            @Override
            public void onNext(BaseResponses model) {
                if (getView() != null) {
                    getView().deleteUserFriend(model);
                }
            }

            @Override
            public void onError(ExceptionHandle.ResponeThrowable e) {
                // Every method here shares this error path, so all failures reach the view through
                // the single error() callback.
                if (getView() != null) {
                    getView().error(ExceptionHandle.handleException(e).message);
                }
            }
        });
    }

    @Override
    public void saveUserFriend(Map<String, Object> map) {
        model.saveUserFriend(this.context, map, getView().bindLifecycle(),new ObserverResponseListener<BaseResponses>() {
            @Override
            public void onNext(BaseResponses model) {
                if (getView() != null) {
                    getView().saveUserFriend(model);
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
