/*
 * Shows one cart row for an item without count or selection controls, lets the user swipe its
 * content sideways to reveal a delete button, and posts taps as events on the default EventBus.
 * initialView inflates the layout and wires listeners that read mItem, set by setData.
 * onInterceptTouchEvent hands horizontal drags to onTouchEvent, which scrolls vgContent and
 * settles it through smoothOpen, smoothClose and computeScroll, all sharing one Scroller.
 */
package com.briviren.merchantsmobile.ui.mall.cart;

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
import android.widget.ImageView;
import android.widget.Scroller;
import android.widget.TextView;

import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.bean.mall.ShoppingCartBean;
import com.briviren.merchantsmobile.global.CEventBus;
import com.briviren.merchantsmobile.ui.common.view.SwipeRecyclerView;
import com.briviren.merchantsmobile.utils.DigitUtils;
import com.briviren.merchantsmobile.utils.ImageOptionUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ypy.eventbus.EventBus;

public class SwipeInvalidGoodsItemView extends FrameLayout implements SwipeRecyclerView.SwipeLayout {

    /**
     * Its scroll offset is the swipe state: 0 is closed and btnDelete's width is fully open.
     */
    private ViewGroup vgContent;
    private View btnDelete;
    private ImageView ivGoodsPic;
    private TextView tvGoodsName;
    private TextView tvGoodsModel;
    private TextView tvPrice;

    private Scroller mScroller;
    private float mTouchSlop;
    private int mAnimTime;
    private int mScrollVelocity;
    private int mScaledMinimumFlingVelocity;
    private int mScaledMaximumFlingVelocity;

    private float mDownX;
    private float mDownY;
    private float mLastX;
    private float mLastY;
    private VelocityTracker mVelocityTracker;

    /**
     * Null until setData runs; both listeners check it before posting.
     */
    private ShoppingCartBean.ListBean.ItemListBean mItem;

    public SwipeInvalidGoodsItemView(@NonNull Context context) {
        super(context);
        initialView();
    }

    public SwipeInvalidGoodsItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initialView();
    }

    public SwipeInvalidGoodsItemView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialView();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public SwipeInvalidGoodsItemView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr, @StyleRes int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initialView();
    }

    /**
     * Run by every constructor so the view is ready before setData. The thresholds come from
     * ViewConfiguration and are scaled for screen density.
     */
    private void initialView() {
        mScroller = new Scroller(getContext());
        final ViewConfiguration configuration = ViewConfiguration.get(getContext());
        mTouchSlop = configuration.getScaledTouchSlop();
        mScaledMinimumFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        mScaledMaximumFlingVelocity = configuration.getScaledMaximumFlingVelocity();
        mAnimTime = getResources().getInteger(android.R.integer.config_shortAnimTime);

        LayoutInflater.from(getContext()).inflate(R.layout.item_shopping_cart_invalid_sub, this, true);

        vgContent = (ViewGroup) findViewById(R.id.vgContent);
        btnDelete = findViewById(R.id.btnDelete);
        ivGoodsPic = (ImageView) findViewById(R.id.ivGoodsPic);
        tvGoodsName = (TextView) findViewById(R.id.tvGoodsName);
        tvGoodsModel = (TextView) findViewById(R.id.tvGoodsModel);
        tvPrice = (TextView) findViewById(R.id.tvPrice);

        OnClickListener listener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mItem != null) {
                    EventBus.getDefault().post(new CEventBus.GoodsClickEvent(mItem.goodsId));
                }
            }
        };
        // The whole content is clickable, so it consumes the down of a touch; a horizontal drag
        // reaches onTouchEvent only after onInterceptTouchEvent claims it.
        vgContent.setOnClickListener(listener);

        btnDelete.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mItem != null) {
                    EventBus.getDefault().post(new CEventBus.DeleteItemEvent(mItem.goodsId));
                }
            }
        });
    }

    /**
     * Sets each displayed field from the item, so a reused view shows the new item's image, name,
     * model and price.
     */
    public void setData(ShoppingCartBean.ListBean.ItemListBean item) {
        mItem = item;

        ImageLoader.getInstance().displayImage(item.imgUrl, ivGoodsPic, ImageOptionUtils.getBaseOption());
        tvGoodsName.setText(item.goodsName);
        tvGoodsModel.setText(item.goodsModel);
        tvPrice.setText(String.format("￥%s", DigitUtils.fixDouble(item.price)));


    }

    /**
     * Animates from the current offset to btnDelete's width; invalidate leads to computeScroll,
     * which applies the frames. Example: width 150 and scrollX 30 give dx 120.
     */
    @Override
    public void smoothOpen() {
        int startX = vgContent.getScrollX();
        int dx = btnDelete.getWidth() - startX;
        if (dx == 0) return;
        mScroller.startScroll(startX, 0, dx, 0, mAnimTime);
        invalidate();
    }

    /**
     * Returns at once when closed; otherwise animates to 0.
     */
    @Override
    public void smoothClose() {
        int startX = vgContent.getScrollX();
        if (startX == 0) return;
        mScroller.startScroll(startX, 0, -startX, 0, mAnimTime);
        invalidate();
    }

    /**
     * While the Scroller runs, moves vgContent to its current position each frame and requests the
     * next frame.
     */
    @Override
    public void computeScroll() {
        if (mScroller.computeScrollOffset()) {
            vgContent.scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
            postInvalidate();
        }
    }

    /**
     * A partially open row also counts as open.
     */
    @Override
    public boolean isOpen() {
        return vgContent.getScrollX() != 0;
    }

    /**
     * Down stores the start, stops an animation in progress and returns false so the content still
     * gets the tap. A move is claimed once its horizontal distance exceeds the touch slop and the
     * vertical distance. mLastX is set on down, so the first move onTouchEvent receives scrolls by
     * everything since down.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean intercept = super.onInterceptTouchEvent(ev);
        int action = ev.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN: {
                mDownX = ev.getX();
                mDownY = ev.getY();
                mLastX = mDownX;
                mLastY = mDownY;
                if (!mScroller.isFinished()) {
                    mScroller.abortAnimation();
                }
                return false;
            }
            case MotionEvent.ACTION_MOVE: {
                float dx = mDownX - ev.getX();
                float dy = mDownY - ev.getY();
                if (Math.abs(dx) > mTouchSlop && Math.abs(dx) > Math.abs(dy)) {
                    intercept = true;
                } else {
                    return false;
                }
                break;
            }
            case MotionEvent.ACTION_UP: {
                return false;
            }
            default: {
                break;
            }
        }
        return intercept;
    }

    /**
     * scrollX and useableSize are read before this event is applied, so up judges the offset left
     * by the last move.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        final int scrollX = vgContent.getScrollX();
        final int useableSize = btnDelete.getWidth();

        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(event);

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                mLastX = event.getX();
                mLastY = event.getY();
                // falls through to clamp the current scroll and consume the event
            }
            case MotionEvent.ACTION_MOVE: {
                // Keeps the offset between 0 and the button width. Example: width 150, scrollX 20
                // and a 50 pixel drag right give a target of -30, so dx becomes -20 and the row
                // closes exactly.
                float dx = mLastX - event.getX();
                float targetScroll = scrollX + dx;
                if (targetScroll < 0) {
                    dx = 0 - scrollX;
                } else if (targetScroll > useableSize) {
                    dx = useableSize - scrollX;
                }
                vgContent.scrollBy((int) dx, 0);
                mLastX = event.getX();
                mLastY = event.getY();
                return true;
            }
            case MotionEvent.ACTION_UP: {
                // Pixels per second, capped at the system maximum; a positive value is a rightward
                // fling.
                mVelocityTracker.computeCurrentVelocity(1000, mScaledMaximumFlingVelocity);
                int velocity = (int) mVelocityTracker.getXVelocity();
                //手指抬起的时候如果已经是完全打开或者关闭的不用执行
                if (scrollX != 0 && scrollX != useableSize) {
                    // A fling above the minimum velocity follows its direction; a slow release
                    // opens only from 30 percent of the width. Example: width 150 gives 45, so
                    // scrollX 40 closes and scrollX 60 opens.
                    if (Math.abs(velocity) > mScaledMinimumFlingVelocity) {
                        if (velocity > 0) {
                            smoothClose();
                        } else {
                            smoothOpen();
                        }
                        invalidate();
                    } else {
                        if (scrollX < (useableSize * 0.3)) {
                            smoothClose();
                        } else {
                            smoothOpen();
                        }
                    }
                }
                // Released after each gesture; the next touch obtains a new tracker.
                mVelocityTracker.clear();
                mVelocityTracker.recycle();
                mVelocityTracker = null;
                break;
            }
        }
        return super.onTouchEvent(event);
    }
}
