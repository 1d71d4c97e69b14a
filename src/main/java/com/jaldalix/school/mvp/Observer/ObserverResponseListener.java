package com.jaldalix.school.mvp.Observer;

/**
 * Callback of BaseModel.subscribe, called on the main thread.
 */
public interface ObserverResponseListener<T> {
    void onNext(T t);

    /**
     * Always gets a failure already mapped by ExceptionHandle, never a raw Throwable.
     */
    void onError(ExceptionHandle.ResponeThrowable e);
}
