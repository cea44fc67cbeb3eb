// Stand-in for Android-PullToRefresh's PullToRefreshBase: written for this app; a vertical LinearLayout around the real
// list/grid/scroll view. Pulling the view down at its top (or up at its end) far enough calls the refresh listener;
// setRefreshing only shows the refreshing state, onRefreshComplete ends it.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    public enum Mode {
        PULL_FROM_START, PULL_FROM_END, BOTH;

        boolean allowsStart() {
            return this == PULL_FROM_START || this == BOTH;
        }

        boolean allowsEnd() {
            return this == PULL_FROM_END || this == BOTH;
        }
    }

    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    private static final float PULL_RESISTANCE = 2f;
    private static final int REFRESH_DISTANCE_DP = 40;

    private final T refreshableView;
    private final ProgressBar headerProgress;
    private final ProgressBar footerProgress;
    private final int touchSlop;
    private boolean building;

    /**
     * The default mode here is BOTH, while the library defaults to PULL_FROM_START; this enum also
     * lacks the library's DISABLED and MANUAL_REFRESH_ONLY modes.
     */
    private Mode mode = Mode.BOTH;
    private OnRefreshListener<T> onRefreshListener;
    private OnRefreshListener2<T> onRefreshListener2;
    private boolean refreshing;
    private float initialY;
    private boolean pullingFromStart;
    private boolean pullingFromEnd;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        headerProgress = new ProgressBar(context);
        footerProgress = new ProgressBar(context);
        headerProgress.setVisibility(GONE);
        footerProgress.setVisibility(GONE);
        refreshableView = createRefreshableView(context, attrs);
        building = true;
        addView(headerProgress, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        ((LayoutParams) headerProgress.getLayoutParams()).gravity = android.view.Gravity.CENTER_HORIZONTAL;
        addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        addView(footerProgress, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        ((LayoutParams) footerProgress.getLayoutParams()).gravity = android.view.Gravity.CENTER_HORIZONTAL;
        building = false;
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    protected abstract boolean isReadyForPullStart();

    protected abstract boolean isReadyForPullEnd();

    /** Told how far the view is pulled (negative when pulled down at its top, 0 when let go). */
    protected void onPullScroll(int scrollY) {
    }

    /** Views given as children in a layout go into the refreshable view. */
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        if (building || refreshableView == null || !(refreshableView instanceof ViewGroup)) {
            super.addView(child, index, params);
        } else {
            ((ViewGroup) refreshableView).addView(child, index, params);
        }
    }

    public final T getRefreshableView() {
        return refreshableView;
    }

    public final void setMode(Mode mode) {
        this.mode = mode;
    }

    public final void setOnRefreshListener(OnRefreshListener<T> listener) {
        onRefreshListener = listener;
    }

    public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
        onRefreshListener2 = listener;
    }

    /** Shows the refreshing state at the top; the listeners are not called. */
    public final void setRefreshing(boolean doScroll, boolean showProgress) {
        // Both arguments are ignored and the header progress just appears, whereas in the library
        // doScroll decides whether the header is scrolled into view.
        refreshing = true;
        headerProgress.setVisibility(VISIBLE);
    }

    public final void onRefreshComplete() {
        refreshing = false;
        headerProgress.setVisibility(GONE);
        footerProgress.setVisibility(GONE);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                initialY = event.getY();
                pullingFromStart = false;
                pullingFromEnd = false;
                return false;
            case MotionEvent.ACTION_MOVE:
                return startPull(event.getY() - initialY);
            default:
                return pullingFromStart || pullingFromEnd;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float dy = event.getY() - initialY;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                initialY = event.getY();
                pullingFromStart = false;
                pullingFromEnd = false;
                return isReadyForPullStart() || isReadyForPullEnd();
            case MotionEvent.ACTION_MOVE:
                if (!pullingFromStart && !pullingFromEnd && !startPull(dy)) {
                    return false;
                }
                float offset = pullingFromStart ? Math.max(0, dy) : Math.min(0, dy);
                refreshableView.setTranslationY(offset / PULL_RESISTANCE);
                onPullScroll((int) (-offset / PULL_RESISTANCE));
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!pullingFromStart && !pullingFromEnd) {
                    return false;
                }
                refreshableView.setTranslationY(0);
                onPullScroll(0);
                boolean fromStart = pullingFromStart;
                pullingFromStart = false;
                pullingFromEnd = false;
                float distance = REFRESH_DISTANCE_DP * getResources().getDisplayMetrics().density;
                if (event.getAction() == MotionEvent.ACTION_UP && Math.abs(dy) / PULL_RESISTANCE >= distance) {
                    pulled(fromStart);
                }
                return true;
            default:
                return false;
        }
    }

    private boolean startPull(float dy) {
        if (refreshing || Math.abs(dy) <= touchSlop) {
            return false;
        }
        if (dy > 0 && mode.allowsStart() && isReadyForPullStart()) {
            pullingFromStart = true;
        } else if (dy < 0 && mode.allowsEnd() && isReadyForPullEnd()) {
            pullingFromEnd = true;
        }
        return pullingFromStart || pullingFromEnd;
    }

    private void pulled(boolean fromStart) {
        refreshing = true;
        (fromStart ? headerProgress : footerProgress).setVisibility(VISIBLE);
        if (onRefreshListener != null) {
            onRefreshListener.onRefresh(this);
        } else if (onRefreshListener2 != null) {
            if (fromStart) {
                onRefreshListener2.onPullDownToRefresh(this);
            } else {
                onRefreshListener2.onPullUpToRefresh(this);
            }
        }
    }
}
