/*
 * A swipe-to-reveal list row. vgContent slides left through its scrollX, from 0 (closed) up to the
 * delete button's width (fully open). onInterceptTouchEvent takes over a gesture once it turns
 * into a horizontal drag. onTouchEvent then moves the content with the finger, clamped to that
 * range, and on release settles it open or closed. Settling runs through a Scroller that
 * computeScroll advances each frame. smoothOpen, smoothClose and isOpen fulfil
 * SwipeRecyclerView.SwipeLayout so the list can drive the row from outside.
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

/**
 * 侧滑删除的item
 */
public class DiscountView extends FrameLayout implements SwipeRecyclerView.SwipeLayout {

    private ViewGroup vgContent;
    private View btnDelete;

    public DiscountView(@NonNull Context context) {
        super(context);
        initialView();
    }

    public DiscountView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initialView();
    }

    public DiscountView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialView();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public DiscountView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr, @StyleRes int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initialView();
    }

    private void initialView() {
        mScroller = new Scroller(getContext());

        ViewConfiguration vc = ViewConfiguration.get(getContext());
        mTouchSlop = vc.getScaledTouchSlop();
        mScaledMinimumFlingVelocity=vc.getScaledMinimumFlingVelocity();
        mScaledMaximumFlingVelocity=vc.getScaledMaximumFlingVelocity();
        // The platform's short animation time, used as the Scroller duration in milliseconds.
        mAnimTime = getResources().getInteger(android.R.integer.config_shortAnimTime);

        // With attachToRoot true, the layout's children become children of this FrameLayout, so
        // the lookups that follow can find vgContent and btnDelete.
        LayoutInflater.from(getContext()).inflate(R.layout.item_member_card_discount_with_delete, this,true);

        vgContent=(ViewGroup) this.findViewById(R.id.vgContent);
        btnDelete=this.findViewById(R.id.btnDelete);
    }

    private Scroller mScroller;
    //动画时长
    private int mAnimTime;

    //上一次触摸的x，y
    private float mLastX,mLastY;
    //按下x，y
    private float mDownX,mDownY;

    //touchslop
    private float mTouchSlop;
    //最小和最大的fling
    private int mScaledMinimumFlingVelocity,mScaledMaximumFlingVelocity, mScrollVelocity;
    /**
     * Obtained lazily in onTouchEvent and recycled and set to null on ACTION_UP, so each gesture
     * starts with a fresh tracker.
     */
    private VelocityTracker mVelocityTracker;

    @Override
    public void smoothOpen() {
        int startX=vgContent.getScrollX();
        // Open means the content is scrolled by the full delete-button width. For example, width
        // 200 and scrollX 60 start a scroll of 140 px.
        int finalX=btnDelete.getWidth();
        if(startX==finalX){
            return;
        }

        mScroller.startScroll(startX,0,finalX-startX,0,mAnimTime);
        // The redraw calls computeScroll, which is what actually moves the content.
        invalidate();
    }

    @Override
    public void smoothClose() {
        int startX = vgContent.getScrollX();
        int finalX = 0;
        if (startX == finalX) {
            return;
        }

        mScroller.startScroll(startX, 0, finalX - startX, 0, mAnimTime);
        invalidate();
    }

    @Override
    public void computeScroll() {
        // Returns false once the animation has ended. Until then each frame scrolls vgContent, not
        // this view, and posts another redraw.
        if (mScroller.computeScrollOffset()) {
            vgContent.scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
            postInvalidate();
        }
    }

    @Override
    public boolean isOpen() {
        // Any non-zero offset counts as open, including a partly dragged row.
        return vgContent.getScrollX()!=0;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean handled=super.onInterceptTouchEvent(ev);
        switch (ev.getAction()){
            case MotionEvent.ACTION_DOWN:
                // mLastX is not updated during intercepted moves, so the first MOVE in
                // onTouchEvent measures from the down point and includes the distance travelled
                // before interception.
                mDownX=ev.getX();
                mDownY=ev.getY();
                mLastX=mDownX;
                mLastY=mDownY;
                // Stops any settle animation so the finger takes over from the content's current
                // offset.
                if (!mScroller.isFinished()) {
                    mScroller.abortAnimation();
                }
                handled=false;
                break;
            case MotionEvent.ACTION_UP:
                handled=false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx=mDownX-ev.getX();
                float dy=mDownY-ev.getY();
                // Measured from the down point, a move is intercepted only when horizontal travel
                // passes the touch slop and is larger than vertical travel. For example, with slop
                // 16, dx 20 and dy 5 intercept, while dx 20 and dy 30 do not.
                handled=Math.abs(dx)>mTouchSlop&& Math.abs(dx)>Math.abs(dy);
                break;
            default:
                break;
        }
        return handled;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int scrollX=vgContent.getScrollX();
        int minScrollX=0;
        int maxScrollX=btnDelete.getWidth();
        float dx,dy;

        if(mVelocityTracker==null){
            mVelocityTracker=VelocityTracker.obtain();
        }

        mVelocityTracker.addMovement(event);
        switch (event.getAction()){
            case MotionEvent.ACTION_DOWN:
                mLastX = event.getX();
                mLastY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
                // Velocity in pixels per second, capped at the maximum fling velocity.
                mVelocityTracker.computeCurrentVelocity(1000,mScaledMaximumFlingVelocity);
                int initialVelocity=(int)mVelocityTracker.getXVelocity();
                //处理手指的惯性滑动
                if(scrollX!=0&&scrollX!=maxScrollX){
                    if(Math.abs(initialVelocity)>mScaledMinimumFlingVelocity){
                        // A positive x velocity means a rightward fling, which closes the row; a
                        // leftward fling opens it.
                        if(initialVelocity>0){
                            smoothClose();
                        }else{
                            smoothOpen();
                        }
                        invalidate();
                    }else{
                        // Slow releases snap by position. With a 200 px button, scrollX 50 is
                        // below 60 and closes, while 70 opens.
                        if (scrollX < maxScrollX * 0.3) {
                            smoothClose();
                        } else {
                            smoothOpen();
                        }
                    }
                }

                mVelocityTracker.clear();
                mVelocityTracker.recycle();
                mVelocityTracker=null;
                return super.onTouchEvent(event);
            case MotionEvent.ACTION_MOVE:
                // Positive dx means the finger moved left, which increases scrollX and opens the
                // row.
                dx = mLastX - event.getX();
                dy = mLastY - event.getY();
                //处理滑动过界
                if (scrollX + dx < minScrollX) {
                    dx = minScrollX - scrollX;
                } else if (scrollX + dx > maxScrollX) {
                    dx = maxScrollX - scrollX;
                }
                vgContent.scrollBy((int) dx, 0);

                mLastX = event.getX();
                mLastY = event.getY();
                break;
            default:
                return super.onTouchEvent(event);
        }

        // Returning true for DOWN and MOVE keeps this view receiving the rest of the gesture.
        return true;
    }
}
