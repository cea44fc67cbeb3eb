// Stand-in for Android-PullToRefresh's PullToRefreshScrollView: written for this app; a ScrollView (holding the layout's
// child) in the pull-to-refresh wrapper; its scroll listener also hears the pull, as a negative scrollY.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

public class PullToRefreshScrollView extends PullToRefreshBase<ScrollView> {

    public interface OnScrollChangedListener {
        void onScrollChanged(int l, int t, int oldl, int oldt);
    }

    private OnScrollChangedListener onScrollChangedListener;
    private int lastPullY;

    public PullToRefreshScrollView(Context context) {
        super(context);
    }

    public PullToRefreshScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnScrollChangedListener(OnScrollChangedListener listener) {
        onScrollChangedListener = listener;
    }

    @Override
    protected ScrollView createRefreshableView(Context context, AttributeSet attrs) {
        return new ScrollView(context) {
            @Override
            protected void onScrollChanged(int l, int t, int oldl, int oldt) {
                super.onScrollChanged(l, t, oldl, oldt);
                if (onScrollChangedListener != null) {
                    onScrollChangedListener.onScrollChanged(l, t, oldl, oldt);
                }
            }
        };
    }

    @Override
    protected void onPullScroll(int scrollY) {
        if (onScrollChangedListener != null && scrollY != lastPullY) {
            onScrollChangedListener.onScrollChanged(0, scrollY, 0, lastPullY);
        }
        lastPullY = scrollY;
    }

    @Override
    protected boolean isReadyForPullStart() {
        return getRefreshableView().getScrollY() == 0;
    }

    @Override
    protected boolean isReadyForPullEnd() {
        ScrollView view = getRefreshableView();
        View child = view.getChildAt(0);
        // With no child this reports ready for a pull from the end, unlike the library's version,
        // which returns false when the ScrollView is empty.
        return child == null || view.getScrollY() + view.getHeight() >= child.getHeight();
    }
}
