// Stand-in for com.mikyou's PinnedHeaderListView: written for this app; a ListView that draws the pinned header view at its
// top as its PinnedHeaderAdapter says (state 0 hidden, 1 shown, 2 pushed up by the next section's first row).
package com.mikyou.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

public class PinnedHeaderListView extends ListView {

    public static abstract class PinnedHeaderAdapter extends BaseAdapter {

        /** 0: no pinned header, 1: shown at the top, 2: pushed up by the next section. */
        public abstract int getPinnedHeaderState(int position);

        public abstract void configurePinnedHeader(View header, int position, int alpha);
    }

    private PinnedHeaderAdapter pinnedAdapter;
    private View headerView;

    public PinnedHeaderListView(Context context) {
        super(context);
    }

    public PinnedHeaderListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPinnedHeaderView(View view) {
        headerView = view;
        requestLayout();
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter);
        pinnedAdapter = adapter instanceof PinnedHeaderAdapter ? (PinnedHeaderAdapter) adapter : null;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (headerView == null || pinnedAdapter == null || getChildCount() == 0) {
            return;
        }
        int position = getFirstVisiblePosition() - getHeaderViewsCount();
        if (position < 0 || position >= pinnedAdapter.getCount()) {
            return;
        }
        int state = pinnedAdapter.getPinnedHeaderState(position);
        if (state == 0) {
            return;
        }
        pinnedAdapter.configurePinnedHeader(headerView, position, 255);
        headerView.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        int height = headerView.getMeasuredHeight();
        headerView.layout(0, 0, getWidth(), height);
        int top = 0;
        if (state == 2) {
            top = Math.min(0, getChildAt(0).getBottom() - height);
        }
        canvas.save();
        canvas.translate(0, top);
        headerView.draw(canvas);
        canvas.restore();
    }
}
