/*
 * Watches the activity window's decor view for layout changes and turns them into keyboard
 * shown/hidden events. A watcher is created and registered in one step by watch(), and unwatch()
 * removes the same listener. The last known state lives in mActive, so an event is posted only
 * when the state flips.
 */
package com.briviren.merchantsmobile.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import com.briviren.merchantsmobile.global.CEventBus;
import com.ypy.eventbus.EventBus;

/**
 * 监听软键盘的弹出与收起，通过CEventBus.KeyboardEventBus通知
 */
public class KeyboardWatcher implements ViewTreeObserver.OnGlobalLayoutListener {

    private final View mRootView;
    private boolean mActive;

    private KeyboardWatcher(Activity activity) {
        mRootView = activity.getWindow().getDecorView();
    }

    public static KeyboardWatcher watch(Activity activity) {
        KeyboardWatcher watcher = new KeyboardWatcher(activity);
        watcher.mRootView.getViewTreeObserver().addOnGlobalLayoutListener(watcher);
        return watcher;
    }

    public void unwatch() {
        mRootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
    }

    @Override
    public void onGlobalLayout() {
        Rect rect = new Rect();
        mRootView.getWindowVisibleDisplayFrame(rect);
        int height = mRootView.getRootView().getHeight();
        // 可见区域少于3/4时认为键盘弹出
        boolean active = height - rect.bottom > height / 4;
        if (active != mActive) {
            mActive = active;
            EventBus.getDefault().post(new CEventBus.KeyboardEventBus(active));
        }
    }
}
