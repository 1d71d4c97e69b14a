/*
 * Serves a course list screen with five paged queries and one save-collect action, all passed
 * through one HotListModel. Each query yields a PageBean of ColumnCourseBean lists. Every method
 * forwards the stored Context, the caller's map and the view's bindLifecycle() value. Its listener
 * returns a success to the view method of the same name, or a handled error message to view.error.
 * Because the five queries share one result type, the view tells them apart only by which callback
 * receives the data. No state is kept between calls besides the model and Context; the map alone
 * decides what each request asks for. The view must be attached when any method is called, as
 * getView() is dereferenced unguarded.
 */
package com.jaldalix.school.mvp.presenter;

import android.content.Context;

import com.jaldalix.school.bean.ColumnCourseBean;
import com.jaldalix.school.bean.PageBean;
import com.jaldalix.school.mvp.Observer.ExceptionHandle;
import com.jaldalix.school.mvp.Observer.ObserverResponseListener;
import com.jaldalix.school.mvp.contract.HotListContract;
import com.jaldalix.school.mvp.model.HotListModel;
import com.jaldalix.school.net.BaseResponses;

import java.util.List;
import java.util.Map;

public class HotListPresenter extends HotListContract.Presenter {

    /**
     * Created once per presenter and reused by all six requests.
     */
    private HotListModel model;
    private Context context;

    public HotListPresenter(Context context) {
        this.model = new HotListModel();
        this.context = context;
    }

    @Override
    public void queryHotListPage(Map<String, Object> map) {
        model.queryHotListPage(context, map, getView().bindLifecycle(), new ObserverResponseListener<BaseResponses<PageBean<List<ColumnCourseBean>>>>() {
            @Override
            public void onNext(BaseResponses<PageBean<List<ColumnCourseBean>>> t) {
                // The page may arrive after the screen is gone; the null check drops it in that
                // case.
                if (getView() != null) {
                    getView().queryHotListPage(t);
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
    public void saveVideoCollect(Map<String, Object> map) {
        // The collect action's response has no typed payload; only the raw envelope reaches the
        // view.
        model.saveVideoCollect(context, map, getView().bindLifecycle(), new ObserverResponseListener<BaseResponses>() {
            @Override
            public void onNext(BaseResponses t) {
                if (getView() != null) {
                    getView().saveVideoCollect(t);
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
    public void querytopTeacherAndCoursePage(Map<String, Object> map) {
        // This lowercase-t name appears in the model call, the overridden contract method and the
        // view callback alike, so a rename has to change each one together.
        model.querytopTeacherAndCoursePage(context, map, getView().bindLifecycle(), new ObserverResponseListener<BaseResponses<PageBean<List<ColumnCourseBean>>>>() {
            @Override
            public void onNext(BaseResponses<PageBean<List<ColumnCourseBean>>> t) {
                if (getView() != null) {
                    getView().querytopTeacherAndCoursePage(t);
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
    public void queryTopTeacherWorkDetails(Map<String, Object> map) {
        // Despite returning "details", this query is typed as a paged list, exactly like the other
        // four queries, not as a single item.
        model.queryTopTeacherWorkDetails(context, map, getView().bindLifecycle(), new ObserverResponseListener<BaseResponses<PageBean<List<ColumnCourseBean>>>>() {
            @Override
            public void onNext(BaseResponses<PageBean<List<ColumnCourseBean>>> t) {
                if (getView() != null) {
                    getView().queryTopTeacherWorkDetails(t);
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
    public void queryTopTeacherMore(Map<String, Object> map) {
        model.queryTopTeacherMore(context, map, getView().bindLifecycle(), new ObserverResponseListener<BaseResponses<PageBean<List<ColumnCourseBean>>>>() {
            @Override
            public void onNext(BaseResponses<PageBean<List<ColumnCourseBean>>> t) {
                if (getView() != null) {
                    // Same guard as the other queries: a null view means the page is discarded
                    // without error.
                    getView().queryTopTeacherMore(t);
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
    public void querySpecialColumnMore(Map<String, Object> map) {
        model.querySpecialColumnMore(context, map, getView().bindLifecycle(), new ObserverResponseListener<BaseResponses<PageBean<List<ColumnCourseBean>>>>() {
            @Override
            public void onNext(BaseResponses<PageBean<List<ColumnCourseBean>>> t) {
                if (getView() != null) {
                    getView().querySpecialColumnMore(t);
                }
            }

            @Override
            public void onError(ExceptionHandle.ResponeThrowable e) {
                if (getView() != null) {
                    // Failures from all six requests share this path, and the view receives only
                    // the handled message text.
                    getView().error(ExceptionHandle.handleException(e).message);
                }
            }
        });
    }

}
