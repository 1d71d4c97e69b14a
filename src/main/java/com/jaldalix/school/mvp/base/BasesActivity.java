package com.jaldalix.school.mvp.base;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.RxLifecycle;
import com.trello.rxlifecycle2.android.ActivityEvent;

import io.reactivex.subjects.BehaviorSubject;

/**
 * Base of every activity that is not MVP, and of BaseMvpActivity: it records the lifecycle so
 * that bindUntilEvent can end requests with it.
 */
public class BasesActivity extends AppCompatActivity {
    /**
     * The latest event is replayed to new subscribers, so a stream bound after DESTROY ends at
     * once.
     */
    private final BehaviorSubject<ActivityEvent> lifecycleSubject = BehaviorSubject.create();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        lifecycleSubject.onNext(ActivityEvent.CREATE);
    }

    @Override
    protected void onDestroy() {
        // Pushed before super.onDestroy, so bound requests end while the activity is still intact;
        // BaseMvpActivity detaches its presenter before this runs.
        lifecycleSubject.onNext(ActivityEvent.DESTROY);
        super.onDestroy();
    }

    public <T> LifecycleTransformer<T> bindUntilEvent(ActivityEvent event) {
        return RxLifecycle.bindUntilEvent(lifecycleSubject, event);
    }
}
