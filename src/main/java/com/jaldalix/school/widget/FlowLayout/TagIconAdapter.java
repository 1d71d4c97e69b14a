/*
 * Lets subclasses write getView against a FlowIconLayout parent. The base getView casts the parent
 * and forwards, so the adapter must be set on a FlowIconLayout or subclass, or the cast throws.
 */
package com.jaldalix.school.widget.FlowLayout;

import android.view.View;

import java.util.List;

/**
 * TagAdapter for a TagFlowIconLayout, whose getView receives the FlowIconLayout.
 */
public abstract class TagIconAdapter<T> extends TagAdapter<T> {

    public TagIconAdapter(List<T> datas) {
        super(datas);
    }

    @Override
    public View getView(FlowLayout parent, int position, T t) {
        return getView((FlowIconLayout) parent, position, t);
    }

    public abstract View getView(FlowIconLayout parent, int position, T t);
}
