// Stand-in for Android-PullToRefresh's PullToRefreshListView: written for this app; a ListView in the pull-to-refresh wrapper.
// As in the library, the list's first header row holds the loading layout (collapsed here; the wrapper shows the
// progress), so item positions count it.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ListView;

public class PullToRefreshListView extends PullToRefreshAdapterViewBase<ListView> {

    public PullToRefreshListView(Context context) {
        super(context);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ListView createRefreshableView(Context context, AttributeSet attrs) {
        // Unlike the library, attrs are not passed on, so list attributes from the layout are
        // lost.
        ListView listView = new ListView(context);
        FrameLayout loadingLayout = new FrameLayout(context);
        loadingLayout.setLayoutParams(new ListView.LayoutParams(ListView.LayoutParams.MATCH_PARENT, 0));
        listView.addHeaderView(loadingLayout, null, false);
        return listView;
    }
}
