/*
 * A swipe-to-reveal row: the inflated layout holds a content group and a delete button, and
 * horizontal drags scroll the content group sideways by up to the button's width to uncover it.
 * onInterceptTouchEvent takes over a gesture once it is mostly horizontal and past the touch slop.
 * onTouchEvent then moves the content with the finger, clamped to the range 0 to the button width,
 * and on release snaps it open or shut. The snap runs through the Scroller: smoothOpen or
 * smoothClose starts it and invalidates, and computeScroll copies each step onto the content group
 * until it finishes. The content group's scrollX is the only open/closed state.
 */
package com.briviren.merchantsmobile.ui.member.mgr;

import android.content.Context;
import android.os.Build;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.annotation.StyleRes;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Scroller;

import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.ui.common.view.SwipeRecyclerView;

public class ProjectEntityView extends FrameLayout implements SwipeRecyclerView.SwipeLayout {

    /**
     * Scrolled horizontally to reveal the button; a scrollX of 0 means closed and the button width
     * means fully open.
     */
    private ViewGroup vgContent;
    private View btnDelete;

    private VelocityTracker mVelocityTracker;
    private Scroller mScroller;
    /**
     * Minimum finger travel, in pixels, before a horizontal drag is intercepted.
     */
    private float mTouchSlop;
    private float mDownX;
    private float mDownY;
    /**
     * Position of the previous event; each move scrolls by the distance travelled since it.
     */
    private float mLastX;
    private float mLastY;
    private int mScaledMaximumFlingVelocity;
    private int mScaledMinimumFlingVelocity;
    private int mScrollVelocity;
    /**
     * Duration in milliseconds of the open and close animations, taken from the platform short
     * animation time.
     */
    private int mAnimTime;

    public ProjectEntityView(@NonNull Context context) {
        super(context);
        initialView();
    }

    public ProjectEntityView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initialView();
    }

    public ProjectEntityView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialView();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public ProjectEntityView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr, @StyleRes int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initialView();
    }

    /**
     * Every constructor runs this, since the gesture and scroll code assume the scroller, the
     * thresholds and both child views exist.
     */
    private void initialView() {
        mScroller = new Scroller(getContext());

        ViewConfiguration vc = ViewConfiguration.get(getContext());
        mTouchSlop = vc.getScaledTouchSlop();
        mScaledMinimumFlingVelocity = vc.getScaledMinimumFlingVelocity();
        mScaledMaximumFlingVelocity = vc.getScaledMaximumFlingVelocity();
        mAnimTime = getResources().getInteger(android.R.integer.config_shortAnimTime);

        // Attached to this frame, so vgContent and btnDelete become its descendants.
        LayoutInflater.from(getContext())
                      .inflate(R.layout.item_member_card_project_entity_with_delete, this, true);

        vgContent = (ViewGroup) findViewById(R.id.vgContent);
        btnDelete = findViewById(R.id.btnDelete);
    }

    @Override
    public void smoothOpen() {
        int scrollX = vgContent.getScrollX();
        // The button's measured width is the full open offset. Before layout it is 0, so when the
        // content is also at 0 the call returns at once.
        int maxX = btnDelete.getWidth();
        if (scrollX == maxX) {
            return;
        }
        // Animates from the current offset by the remaining distance; e.g. at 50 with a 200 px
        // button it scrolls by 150 over mAnimTime. invalidate triggers the draw pass that calls
        // computeScroll.
        mScroller.startScroll(scrollX, 0, maxX - scrollX, 0, mAnimTime);
        invalidate();
    }

    @Override
    public void smoothClose() {
        int scrollX = vgContent.getScrollX();
        if (scrollX == 0) {
            return;
        }
        mScroller.startScroll(scrollX, 0, 0 - scrollX, 0, mAnimTime);
        invalidate();
    }

    @Override
    public void computeScroll() {
        // While the Scroller still has frames, this moves the content group rather than this view
        // and posts another redraw, so the next frame follows.
        if (mScroller.computeScrollOffset()) {
            vgContent.scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
            postInvalidate();
        }
    }

    @Override
    public boolean isOpen() {
        // Any non-zero offset counts as open, including a row left part way.
        return vgContent.getScrollX() != 0;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean intercepted = super.onInterceptTouchEvent(ev);
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                mLastX = mDownX;
                mLastY = mDownY;
                // A new touch stops any running snap, so the finger picks up the content from
                // where it is.
                if (!mScroller.isFinished()) {
                    mScroller.abortAnimation();
                }
                // Down is never intercepted, so children such as the delete button still receive
                // taps.
                intercepted = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float x = mDownX - ev.getX();
                float y = mDownY - ev.getY();
                // Intercept once the finger has moved further than the slop and more sideways than
                // vertically; e.g. with a slop of 8, a drag of 20 left and 5 down is taken, while
                // 10 left and 20 down is not.
                intercepted = Math.abs(x) > mTouchSlop && Math.abs(x) > Math.abs(y);
                break;
            case MotionEvent.ACTION_UP:
                intercepted = false;
                break;
            default:
                break;
        }
        return intercepted;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int scrollX = vgContent.getScrollX();
        int maxScrollX = btnDelete.getWidth();
        // The tracker is obtained lazily and recycled on up, so each gesture starts with a fresh
        // one.
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(ev);
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastX = ev.getX();
                mLastY = ev.getY();
                // fall through: clamp the content into range and consume the gesture
            case MotionEvent.ACTION_MOVE:
                // A positive tmpX means the finger moved left, which scrolls the content left and
                // uncovers more of the button.
                float tmpX = mLastX - ev.getX();
                float tmpY = mLastY - ev.getY();

                // Clamp so the offset stays within 0 to maxScrollX; e.g. at 180 with a 200 px
                // button, a 30 px move is cut to 20.
                if (scrollX + tmpX < 0) {
                    tmpX = 0 - scrollX;
                } else if (scrollX + tmpX > maxScrollX) {
                    tmpX = maxScrollX - scrollX;
                }
                vgContent.scrollBy((int) tmpX, 0);
                mLastX = ev.getX();
                mLastY = ev.getY();
                return true;
            case MotionEvent.ACTION_UP:
                // Velocity in pixels per second, capped at the platform maximum fling speed.
                mVelocityTracker.computeCurrentVelocity(1000, mScaledMaximumFlingVelocity);
                int initVelocity = (int) mVelocityTracker.getXVelocity();

                // Only a row left part way is snapped; a row at 0 or fully open stays as it is.
                if (scrollX != 0 && scrollX != maxScrollX) {
                    // A fast release follows its direction: a rightward fling closes the row and a
                    // leftward one opens it.
                    if (Math.abs(initVelocity) > mScaledMinimumFlingVelocity) {
                        if (initVelocity > 0) {
                            smoothClose();
                        } else {
                            smoothOpen();
                        }
                        invalidate();
                    } else {
                        // A slow release snaps by position: with a 200 px button, an offset below
                        // 60 closes and 60 or more opens.
                        if (scrollX < maxScrollX * 0.3) {
                            smoothClose();
                        } else {
                            smoothOpen();
                        }
                    }
                }

                mVelocityTracker.clear();
                mVelocityTracker.recycle();
                mVelocityTracker = null;
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }
}
