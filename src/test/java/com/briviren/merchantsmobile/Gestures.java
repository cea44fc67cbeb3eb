package com.briviren.merchantsmobile;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

/**
 * Touch gestures that tests play on a screen's views.
 */
public final class Gestures {
    private Gestures() {
    }

    /** Drags a pull-to-refresh view upwards, past its bottom, so it loads the next page. */
    public static void pullUp(View refreshable) {
        long now = SystemClock.uptimeMillis();
        // All four events share one down time, so they form a single gesture: at x 50 the finger
        // goes from y 300 to 0 over 150 ms, one event every 50 ms.
        refreshable.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 50, 300, 0));
        refreshable.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, 50, 150, 0));
        refreshable.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_MOVE, 50, 0, 0));
        refreshable.dispatchTouchEvent(MotionEvent.obtain(now, now + 150, MotionEvent.ACTION_UP, 50, 0, 0));
    }
}
