/*
 * Detects a second launch of the same screen within 500 ms; the state is kept per instance, so one
 * instance must be shared by the callers being compared.
 */
package com.briviren.merchantsmobile.utils;

import android.content.Intent;

/**
 * 防止快速重复打开同一界面
 */
public class FastClickUtils {

    private static final long INTERVAL = 500;

    private String mLastTarget;
    private long mLastTime;

    public boolean isFastDoubleClick(Intent intent) {
        // Uses the component class name when set, otherwise the action, so implicit intents are
        // compared by action.
        String target = intent.getComponent() == null ? intent.getAction() : intent.getComponent().getClassName();
        long now = System.currentTimeMillis();
        // A null target is never reported as fast. The same target seen again 300 ms later is
        // reported as fast, and 600 ms later it is not.
        boolean fast = target != null && target.equals(mLastTarget) && now - mLastTime < INTERVAL;
        // The time is updated even when the launch is rejected, so steady repeated taps keep being
        // blocked.
        mLastTarget = target;
        mLastTime = now;
        return fast;
    }
}
