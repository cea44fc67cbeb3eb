/*
 * ListView that paints a copy of the current section header over the top of the list. On every
 * scroll, data change or size change, it finds the nearest pinned-type item at or above the first
 * visible row. It then builds and measures a separate view for that item from the adapter and
 * works out how far the next visible header pushes it up. dispatchDraw paints it over the rows,
 * clipped to the header band, with an optional fading shadow beneath. A caller's scroll listener
 * is wrapped rather than replacing the internal one, so pinning keeps working.
 */
package com.briviren.merchantsmobile.ui.common.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * 分组标题置顶的ListView：适配器标记为置顶类型的条目滚动到顶部时停留在列表顶部
 */
public class NestedPinnedSectionListView extends ListView {

    /**
     * 适配器实现此接口，按条目类型决定是否置顶
     */
    public interface PinnedSectionListAdapter extends ListAdapter {
        /**
         * Receives the view type of a position; every type that returns true counts as a section
         * header.
         */
        boolean isItemViewTypePinned(int viewType);
    }

    /**
     * Caller's listener; the internal mOnScrollListener stays registered and forwards each event
     * to it.
     */
    private OnScrollListener mDelegateOnScrollListener;
    private View mPinnedView;
    /**
     * Adapter position of the header held in mPinnedView, or -1 when nothing is pinned.
     */
    private int mPinnedPosition = -1;
    /**
     * Zero or negative; how far the next header has pushed the pinned one up.
     */
    private int mTranslateY;
    private boolean mShadowVisible = true;
    private GradientDrawable mShadowDrawable;
    private int mShadowHeight;

    private final OnScrollListener mOnScrollListener = new OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            if (mDelegateOnScrollListener != null)
                mDelegateOnScrollListener.onScrollStateChanged(view, scrollState);
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            if (mDelegateOnScrollListener != null)
                mDelegateOnScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
            updatePinnedView(firstVisibleItem, visibleItemCount);
        }
    };

    /**
     * Any adapter change rebuilds the pinned header, since the section or its content may have
     * changed.
     */
    private final DataSetObserver mDataSetObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            recreatePinnedView();
        }

        @Override
        public void onInvalidated() {
            recreatePinnedView();
        }
    };

    public NestedPinnedSectionListView(Context context) {
        super(context);
        init();
    }

    public NestedPinnedSectionListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public NestedPinnedSectionListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // super is used because this class's own setOnScrollListener only stores a delegate.
        super.setOnScrollListener(mOnScrollListener);
        // 4 dp in pixels, for example 8 px at density 2.0.
        mShadowHeight = (int) (4 * getResources().getDisplayMetrics().density);
        mShadowDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
                new int[]{0x33000000, 0x00000000});
    }

    public void setShadowVisible(boolean visible) {
        mShadowVisible = visible;
        invalidate();
    }

    @Override
    public void setOnScrollListener(OnScrollListener l) {
        // Does not call super, so the internal listener stays in place.
        mDelegateOnScrollListener = l;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // The observer moves from the old adapter to the new one, so changes in the old one no
        // longer rebuild the header.
        ListAdapter old = getAdapter();
        if (old != null)
            old.unregisterDataSetObserver(mDataSetObserver);
        if (adapter != null)
            adapter.registerDataSetObserver(mDataSetObserver);
        // Cleared before the new adapter is set, because the old header view came from the old
        // adapter.
        destroyPinnedView();
        super.setAdapter(adapter);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // A size change needs the header measured again to the new width.
        if (changed)
            recreatePinnedView();
    }

    private void recreatePinnedView() {
        destroyPinnedView();
        updatePinnedView(getFirstVisiblePosition(), getChildCount());
    }

    private void destroyPinnedView() {
        mPinnedView = null;
        mPinnedPosition = -1;
        mTranslateY = 0;
    }

    private boolean isPinned(ListAdapter adapter, int position) {
        // Positions outside the adapter, and adapters without the interface, never pin.
        if (!(adapter instanceof PinnedSectionListAdapter) || position < 0 || position >= adapter.getCount())
            return false;
        return ((PinnedSectionListAdapter) adapter).isItemViewTypePinned(adapter.getItemViewType(position));
    }

    private void updatePinnedView(int firstVisibleItem, int visibleItemCount) {
        ListAdapter adapter = getAdapter();
        // Nothing is pinned when there is no adapter, no item or no visible row.
        if (adapter == null || adapter.getCount() == 0 || visibleItemCount == 0) {
            destroyPinnedView();
            return;
        }
        int sectionPosition = -1;
        // Walks back from the first visible row to the section it belongs to. Headers at 0 and 5
        // with first visible 7 pin 5. The cost grows with the distance back to that header.
        for (int i = firstVisibleItem; i >= 0; i--) {
            if (isPinned(adapter, i)) {
                sectionPosition = i;
                break;
            }
        }
        if (sectionPosition < 0) {
            destroyPinnedView();
            return;
        }
        // The header view is rebuilt only when the section changes, and with a null convertView so
        // it never takes over a row the list is showing.
        if (sectionPosition != mPinnedPosition || mPinnedView == null) {
            mPinnedView = adapter.getView(sectionPosition, null, this);
            int width = getWidth() - getPaddingLeft() - getPaddingRight();
            // Before the first layout the width is zero; nothing is pinned until a changed layout
            // calls recreatePinnedView.
            if (width <= 0) {
                mPinnedView = null;
                return;
            }
            // Exact content width and unlimited height, so the header keeps its natural height.
            mPinnedView.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            mPinnedView.layout(0, 0, mPinnedView.getMeasuredWidth(), mPinnedView.getMeasuredHeight());
            mPinnedPosition = sectionPosition;
        }
        // 下一个分组标题把置顶标题推上去
        mTranslateY = 0;
        // Only the first header below the top row matters. With a 60 px pinned header and the next
        // one 40 px below the top padding, mTranslateY becomes -20, sliding the pinned one up 20
        // px.
        for (int i = firstVisibleItem + 1; i < firstVisibleItem + visibleItemCount; i++) {
            if (isPinned(adapter, i)) {
                // The child index is the adapter position minus the first visible position.
                View next = getChildAt(i - firstVisibleItem);
                if (next != null) {
                    int top = next.getTop() - getPaddingTop();
                    if (top < mPinnedView.getHeight())
                        mTranslateY = top - mPinnedView.getHeight();
                }
                break;
            }
        }
        // Redraw so dispatchDraw paints the new header or offset.
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Drawn after the rows, so the pinned header covers the row beneath it.
        super.dispatchDraw(canvas);
        if (mPinnedView != null) {
            int left = getPaddingLeft();
            int top = getPaddingTop() + mTranslateY;
            canvas.save();
            // The clip covers the band from the top padding down through the shadow, hiding any
            // part pushed above the top.
            canvas.clipRect(left, getPaddingTop(), left + mPinnedView.getWidth(),
                    getPaddingTop() + mPinnedView.getHeight() + mShadowHeight);
            canvas.translate(left, top);
            drawChild(canvas, mPinnedView, getDrawingTime());
            // The shadow sits just under the header, inside the clip, and moves up with it.
            if (mShadowVisible) {
                mShadowDrawable.setBounds(0, mPinnedView.getHeight(), mPinnedView.getWidth(),
                        mPinnedView.getHeight() + mShadowHeight);
                mShadowDrawable.draw(canvas);
            }
            canvas.restore();
        }
    }
}
