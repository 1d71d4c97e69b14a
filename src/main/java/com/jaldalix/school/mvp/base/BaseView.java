package com.jaldalix.school.mvp.base;

import io.reactivex.ObservableTransformer;

/**
 * Every screen gives its presenter a transformer that ends pending requests with the screen.
 */
public interface BaseView {
    <T> ObservableTransformer<T, T> bindLifecycle();
}
