// Stand-in for Android-PullToRefresh's PullToRefreshGridView: written for this app; a GridView in the pull-to-refresh wrapper.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class PullToRefreshGridView extends PullToRefreshAdapterViewBase<GridView> {

    public PullToRefreshGridView(Context context) {
        super(context);
    }

    public PullToRefreshGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected GridView createRefreshableView(Context context, AttributeSet attrs) {
        // Unlike the library, attrs are not passed on, so grid attributes from the layout are
        // lost.
        return new GridView(context);
    }
}
