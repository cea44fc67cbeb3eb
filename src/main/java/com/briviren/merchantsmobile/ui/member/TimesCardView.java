/*
 * Swipeable row that shows one times card: its name, sale price, validity and a fixed type label,
 * with a delete button revealed by sliding the inner content sideways. onInterceptTouchEvent
 * claims a gesture once the finger moves sideways past the touch slop. onTouchEvent then drags
 * vgContent's scrollX between 0 and the delete button's width. On release, a fling or the 30% rule
 * decides whether smoothOpen or smoothClose finishes the slide through the shared Scroller, which
 * computeScroll steps each frame. Tapping delete posts a DeleteTimesCardEvent carrying the bound
 * card on the default EventBus.
 */
package com.briviren.merchantsmobile.ui.member;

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
import android.widget.TextView;

import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.bean.vip.TimesCardBean;
import com.briviren.merchantsmobile.global.CEventBus;
import com.briviren.merchantsmobile.ui.common.view.SwipeRecyclerView;
import com.ypy.eventbus.EventBus;

import java.text.DecimalFormat;

/**
 * 套餐卡视图
 */

public class TimesCardView extends FrameLayout implements SwipeRecyclerView.SwipeLayout {

    private ViewGroup vgContent;

    /**
     * Obtained on the first touch event that onTouchEvent sees, and recycled and cleared on
     * ACTION_UP.
     */
    private VelocityTracker mVelocityTracker;
    private Scroller mScroller;

    private float mDownX;
    private float mDownY;
    /**
     * Position of the previous touch event; each move scrolls by the difference from it, not from
     * the down point.
     */
    private float mLastX;
    private float mLastY;
    private float mTouchSlop;

    private int mScaledMaximumFlingVelocity;
    private int mScaledMinimumFlingVelocity;
    private int mScrollVelocity;
    /**
     * Duration in milliseconds of the open and close slide, taken from the platform's short
     * animation time.
     */
    private int mAnimTime;

    private TextView tvAmount;
    private TextView tvName;
    private TextView tvLimit;
    private TextView tvType;

    /**
     * Always two decimals and at least one integer digit: 12.5 becomes "12.50" and 0.5 becomes
     * "0.50".
     */
    private DecimalFormat mFormat = new DecimalFormat("######0.00");
    private TimesCardBean mTimesCard;
    private View btnDelete;

    private void initialView() {

        // ViewConfiguration scales the touch thresholds to the screen density, so the same gesture
        // counts on any device.
        mScroller = new Scroller(getContext());
        ViewConfiguration mConfiguration = ViewConfiguration.get(getContext());
        mTouchSlop = mConfiguration.getScaledTouchSlop();
        mScaledMinimumFlingVelocity = mConfiguration.getScaledMinimumFlingVelocity();
        mScaledMaximumFlingVelocity = mConfiguration.getScaledMaximumFlingVelocity();
        mAnimTime = getResources().getInteger(android.R.integer.config_shortAnimTime);

        // The layout is attached directly to this FrameLayout, so the ids found below are its own
        // children.
        LayoutInflater.from(getContext()).inflate(R.layout.item_member_card_new_with_delete, this, true);

        vgContent = findViewById(R.id.vgContent);
        btnDelete = findViewById(R.id.btnDelete);

        tvAmount = findViewById(R.id.tvAmount);
        tvName = findViewById(R.id.tvName);
        tvLimit = findViewById(R.id.tvLimit);
        tvType = findViewById(R.id.tvType);

        btnDelete.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button can be tapped before setData has run; with no card bound there is
                // nothing to delete.
                if (mTimesCard == null)
                    return;
                EventBus.getDefault().post(new CEventBus.DeleteTimesCardEvent(mTimesCard));
            }
        });

        // Every row is labelled "package card", and setData never changes this label.
        tvType.setText("套餐卡");

    }

    public TimesCardView(@NonNull Context context) {
        super(context);
        initialView();
    }

    public TimesCardView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initialView();
    }

    public TimesCardView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialView();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public TimesCardView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr, @StyleRes int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initialView();
    }

    public void setData(TimesCardBean data) {
        mTimesCard = data;
        tvAmount.setText(mFormat.format(data.salePrice));
        tvName.setText(data.name);
        // is_limit 0 means no expiry and shows "unlimited"; any other value shows the month count,
        // so 6 gives "6个月".
        if (data.is_limit == 0) {
            tvLimit.setText("无限期");
        } else {
            tvLimit.setText(data.validityMonth + "个月");
        }
    }

    @Override
    public void smoothOpen() {
        int mScrollX = vgContent.getScrollX();
        int delteWidth = btnDelete.getWidth();
        if (mScrollX == delteWidth)    //  已经完全打开，不做处理
            return;
        // The scroll runs from the current offset to the button width: from 40 with a 200-pixel
        // button, it moves 160 pixels.
        mScroller.startScroll(mScrollX, 0, delteWidth - mScrollX, 0, mAnimTime);
        invalidate();
    }

    @Override
    public void smoothClose() {
        int mScrollX = vgContent.getScrollX();
        if (mScrollX == 0) //  已经打开完全关闭，不做处理
            return;
        // A negative distance equal to the offset brings scrollX back to 0 from wherever it
        // stopped.
        mScroller.startScroll(mScrollX, 0, -mScrollX, 0, mAnimTime);
        invalidate();
    }

    @Override
    public void computeScroll() {
        // computeScrollOffset returns false once the animation ends, which stops the redraw loop
        // that invalidate started.
        if (mScroller.computeScrollOffset()) {
            vgContent.scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
            postInvalidate();
        }
    }

    @Override
    public boolean isOpen() {
        int mScrollX = vgContent.getScrollX();
        // Any nonzero offset counts as open, including a row left partly slid.
        return (mScrollX != 0);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The parent's answer is overwritten for the three handled actions; other actions keep it.
        boolean intercept = super.onInterceptTouchEvent(ev);

        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                mLastX = mDownX;
                mLastY = mDownY;
                // Stopping a running slide lets the finger take over the row from where the
                // animation had reached.
                if (!mScroller.isFinished())
                    mScroller.abortAnimation();
                intercept = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = mDownX - ev.getX();
                float dy = mDownY - ev.getY();
                // Only a mostly horizontal drag longer than the touch slop is taken from the
                // children, so vertical list scrolling and taps still reach them.
                if (Math.abs(dx) > mTouchSlop && Math.abs(dx) > Math.abs(dy))
                    intercept = true;
                else
                    intercept = false;
                break;
            case MotionEvent.ACTION_UP:
                intercept = false;
                break;
            default:
                break;
        }

        return intercept;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        int mScrollX = vgContent.getScrollX();
        int deleteWidth = btnDelete.getWidth();
        if (mVelocityTracker == null)
            mVelocityTracker = VelocityTracker.obtain();
        mVelocityTracker.addMovement(event);

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Because mLastX was just set, the shared code below gets a dx of 0 for the down
                // event and simply returns true.
                mLastX = event.getX();
                mLastY = event.getY();
                // fall through: consume the down event so later moves arrive here
            case MotionEvent.ACTION_MOVE:

                float nowX = event.getX();
                float nowY = event.getY();
                float dx = mLastX - nowX;
                float dy = mLastY - nowY;

                // The target offset is clamped to the range 0 to the delete width. With mScrollX
                // 180, width 200 and dx 50, the target 230 is cut back to dx 20, ending at 200.
                int scrollX = mScrollX + (int)dx;
                if (scrollX < 0) {
                    dx = 0 - mScrollX;
                } else if (scrollX > deleteWidth) {
                    dx = deleteWidth - mScrollX;
                }

                vgContent.scrollBy((int)dx, 0);
                mLastX = event.getX();
                mLastY = event.getY();

                return true;

            case MotionEvent.ACTION_UP:
                // Velocity is in pixels per second, capped at the maximum fling speed.
                mVelocityTracker.computeCurrentVelocity(1000, mScaledMaximumFlingVelocity);
                int mVelocityX = (int) mVelocityTracker.getXVelocity();

                // A row already fully open or fully closed is left as it is; only a partly slid
                // row is settled.
                if (mScrollX != 0 && mScrollX != deleteWidth) {
                    // A fast enough release follows the fling direction. A positive X velocity
                    // means the finger moved right, so the row closes; a leftward fling opens it.
                    if (Math.abs(mVelocityX) > mScaledMinimumFlingVelocity) {
                        if (mVelocityX > 0)
                            smoothClose();
                        else
                            smoothOpen();
                        invalidate();
                    } else if (mScrollX < deleteWidth*0.3) {
                        smoothClose();
                    } else {
                        smoothOpen();
                    }
                }

                // The tracker goes back to the pool and the field is cleared, so the next gesture
                // obtains a fresh one.
                mVelocityTracker.clear();
                mVelocityTracker.recycle();
                mVelocityTracker = null;
        }

        return super.onTouchEvent(event);

    }
}
