/*
 * Shows one cart row for a goods item, lets the user swipe its content sideways to reveal a delete
 * button, and reports taps and count edits as events on the default EventBus rather than changing
 * cart data itself. initialView inflates the layout, reads touch thresholds and wires click
 * listeners that read mItem, which setData fills; each listener does nothing until setData has
 * run. onInterceptTouchEvent claims horizontal drags for onTouchEvent, which scrolls vgContent and
 * settles it through smoothOpen, smoothClose and computeScroll, all sharing one Scroller. While
 * attached, the view also listens for keyboard events to check a typed count.
 */
package com.briviren.merchantsmobile.ui.mall.cart;

import android.content.Context;
import android.os.Build;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.annotation.StyleRes;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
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
import com.briviren.merchantsmobile.utils.Prompt;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ypy.eventbus.EventBus;

public class SwipeGoodsItemView extends FrameLayout implements SwipeRecyclerView.SwipeLayout {

    /**
     * Its scroll offset is the swipe state: scrollX 0 is closed and scrollX equal to btnDelete's
     * width is fully open.
     */
    private ViewGroup vgContent;
    private View btnDelete;
    private CheckBox cbSelected;
    private TextView tvPromoType;
    private ImageView ivGoodsPic;
    private TextView tvGoodsName;
    private TextView tvGoodsModel;
    private TextView tvPrice;
    private EditText etCount;
    private View vDivider;

    /**
     * Drives the open and close animations; computeScroll reads it every frame, and a new down
     * aborts it.
     */
    private Scroller mScroller;
    private float mTouchSlop;
    private int mAnimTime;
    private int mScrollVelocity;
    private int mScaledMinimumFlingVelocity;
    private int mScaledMaximumFlingVelocity;

    /**
     * Down position, used only by onInterceptTouchEvent to measure the drag against the touch
     * slop.
     */
    private float mDownX;
    private float mDownY;
    /**
     * Position of the previous event; onTouchEvent scrolls by the difference from it, so it is
     * reset on every down.
     */
    private float mLastX;
    private float mLastY;
    /**
     * Obtained on the first touch event and recycled on up, so it holds one gesture at a time.
     */
    private VelocityTracker mVelocityTracker;

    /**
     * Item last passed to setData; null until then, which every listener checks before posting.
     */
    private ShoppingCartBean.ListBean.ItemListBean mItem;

    public SwipeGoodsItemView(@NonNull Context context) {
        super(context);
        initialView();
    }

    public SwipeGoodsItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initialView();
    }

    public SwipeGoodsItemView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialView();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public SwipeGoodsItemView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr, @StyleRes int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initialView();
    }

    /**
     * Shared by all constructors, so every instance has the scroller, thresholds, child views and
     * listeners before setData is called. The thresholds come from ViewConfiguration and are
     * scaled for screen density.
     */
    private void initialView() {
        mScroller = new Scroller(getContext());
        final ViewConfiguration configuration = ViewConfiguration.get(getContext());
        mTouchSlop = configuration.getScaledTouchSlop();
        mScaledMinimumFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        mScaledMaximumFlingVelocity = configuration.getScaledMaximumFlingVelocity();
        mAnimTime = getResources().getInteger(android.R.integer.config_shortAnimTime);

        // Attaches the inflated layout to this view; the findViewById calls below depend on it.
        LayoutInflater.from(getContext()).inflate(R.layout.item_shopping_cart_goods_with_delete, this, true);

        vgContent = (ViewGroup) findViewById(R.id.vgContent);
        btnDelete = findViewById(R.id.btnDelete);
        cbSelected = (CheckBox) findViewById(R.id.cbSelected);
        ivGoodsPic = (ImageView) findViewById(R.id.ivGoodsPic);
        tvPromoType = (TextView) findViewById(R.id.tvPromoType);
        tvGoodsName = (TextView) findViewById(R.id.tvGoodsName);
        tvGoodsModel = (TextView) findViewById(R.id.tvGoodsModel);
        tvPrice = (TextView) findViewById(R.id.tvPrice);
        etCount = (EditText) findViewById(R.id.etCount);
        final View btnDecrement = findViewById(R.id.btnDecrement);
        final View btnIncrement = findViewById(R.id.btnIncrement);
        vDivider = findViewById(R.id.vDivider);

        // Posts an event chosen from the current choosed flag only; the checkbox image changes
        // only when setData runs again with an item whose flag has changed.
        cbSelected.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mItem == null) return;
                if (mItem.choosed) {
                    EventBus.getDefault().post(new CEventBus.InverseItemEvent(mItem.goodsId));
                } else {
                    EventBus.getDefault().post(new CEventBus.CheckItemEvent(mItem.goodsId));
                }
            }
        });

        // Rejects a step below zero or below the minimum order count. Example: count 3 and
        // minOrderCount 3 give 2, which is below 3, so a toast shows and no event is posted.
        btnDecrement.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mItem == null) return;
                int count = mItem.count - 1;
                if (count < 0) {
                    Prompt.showToast("商品数量不能小于等于0");
                    return;
                }
                if (count < mItem.minOrderCount) {
                    Prompt.showToast("商品数量不能小于起订量");
                    return;
                }
                EventBus.getDefault().post(new CEventBus.ModifyCountEvent(mItem.goodsId, mItem.count - 1));
            }
        });

        // Example: count 10 and inventoryCount 10 give 11, which exceeds the stock, so a toast
        // shows instead of the event.
        btnIncrement.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mItem == null) return;
                int count = mItem.count + 1;
                if (count > mItem.inventoryCount) {
                    Prompt.showToast("商品数量不能大于库存量");
                    return;
                }
                EventBus.getDefault().post(new CEventBus.ModifyCountEvent(mItem.goodsId, mItem.count + 1));
            }
        });

        btnDelete.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mItem == null) return;
                EventBus.getDefault().post(new CEventBus.DeleteItemEvent(mItem.goodsId));
            }
        });

        // Shared by the picture and the info block so a tap on either posts the same goods event.
        OnClickListener goodsClickListener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mItem != null) {
                    EventBus.getDefault().post(new CEventBus.GoodsClickEvent(mItem.goodsId));
                }
            }
        };
        ivGoodsPic.setOnClickListener(goodsClickListener);
        findViewById(R.id.llGoodsInfo).setOnClickListener(goodsClickListener);
    }

    /**
     * Binds one item, and the view may be bound again with another item. A promoType outside 0 to
     * 6 matches no case and leaves the tag's visibility and text from the previous binding.
     */
    public void setData(ShoppingCartBean.ListBean.ItemListBean item) {
        mItem = item;

        ImageLoader.getInstance().displayImage(item.imgUrl, ivGoodsPic, ImageOptionUtils.getBaseOption());
        switch (item.promoType) {
            case 0:
                tvPromoType.setVisibility(GONE);
                break;
            case 1:
                tvPromoType.setVisibility(VISIBLE);
                tvPromoType.setText("买赠");
                break;
            case 2:
                tvPromoType.setVisibility(VISIBLE);
                tvPromoType.setText("直降");
                break;
            case 3:
                tvPromoType.setVisibility(VISIBLE);
                tvPromoType.setText("打折");
                break;
            case 4:
                tvPromoType.setVisibility(VISIBLE);
                tvPromoType.setText("满赠");
                break;
            case 5:
                tvPromoType.setVisibility(VISIBLE);
                tvPromoType.setText("满减");
                break;
            case 6:
                tvPromoType.setVisibility(VISIBLE);
                tvPromoType.setText("满折");
                break;
        }
        tvGoodsName.setText(item.goodsName);
        tvGoodsModel.setText(item.goodsModel);
        tvPrice.setText(String.format("￥%s", DigitUtils.fixDouble(item.price)));
        etCount.setText(item.count + "");

        // The drawable, not the checked state, shows whether the item is chosen.
        cbSelected.setButtonDrawable(item.choosed ? R.drawable.icon_select_s : R.drawable.icon_select_n);
    }

    /**
     * Animates from the current offset to btnDelete's width over the short animation time;
     * invalidate leads to a draw that runs computeScroll. Example: width 200 and scrollX 50 give
     * dx 150.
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
     * Animates back to offset 0 and does nothing when already closed.
     */
    @Override
    public void smoothClose() {
        int startX = vgContent.getScrollX();
        if (startX == 0) return;
        mScroller.startScroll(startX, 0, -startX, 0, mAnimTime);
        invalidate();
    }

    /**
     * Called by the framework while drawing; as long as the Scroller is running it moves vgContent
     * to the current position and asks for another frame, until computeScrollOffset returns false.
     */
    @Override
    public void computeScroll() {
        if (mScroller.computeScrollOffset()) {
            vgContent.scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
            postInvalidate();
        }
    }

    public void hideDivider() {
        vDivider.setVisibility(GONE);
    }

    public void showDivider() {
        vDivider.setVisibility(VISIBLE);
    }

    /**
     * Any non-zero offset counts as open, including a partial drag.
     */
    @Override
    public boolean isOpen() {
        return vgContent.getScrollX() != 0;
    }

    /**
     * Lets children keep taps and vertical drags and claims only horizontal ones. Down records the
     * start, stops a running animation so the row stays where the finger caught it, and returns
     * false so children still get the down. A move is claimed once its horizontal distance from
     * down exceeds the touch slop and the vertical distance. Since mLastX was set on down, the
     * first move onTouchEvent receives scrolls by the whole distance since down.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean intercept = super.onInterceptTouchEvent(ev);
        int action = ev.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN: {
                mDownX = ev.getX();
                mDownY = ev.getY();
                mLastX = ev.getX();
                mLastY = ev.getY();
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
     * scrollX and useableSize are read once before the event is applied, so the up branch judges
     * the offset left by the last move.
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
            // Also reached when no child consumed the down; returning true then sends the rest of
            // the gesture here directly, without going through onInterceptTouchEvent.
            case MotionEvent.ACTION_DOWN: {
                mLastX = event.getX();
                mLastY = event.getY();
                // falls through to clamp the current scroll and consume the event
            }
            case MotionEvent.ACTION_MOVE: {
                // Clamps so the offset stays between 0 and the delete button's width. Example:
                // width 200, scrollX 180 and a 40 pixel drag left give a target of 220, so dx
                // becomes 20 and the row stops at 200.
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
                // Velocity is in pixels per second, capped at the system maximum; a positive value
                // means the finger moved right.
                mVelocityTracker.computeCurrentVelocity(1000, mScaledMaximumFlingVelocity);
                int velocity = (int) mVelocityTracker.getXVelocity();
                //手指抬起的时候如果已经是完全打开或者关闭的不用执行
                if (scrollX != 0 && scrollX != useableSize) {
                    // A fast fling decides by direction: rightward closes, leftward opens.
                    // Otherwise the offset decides, closing below 30 percent of the width.
                    // Example: width 200 gives a threshold of 60, so scrollX 50 closes and scrollX
                    // 80 opens.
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
                // The tracker is released after each up and obtained again on the next touch.
                mVelocityTracker.clear();
                mVelocityTracker.recycle();
                mVelocityTracker = null;
                break;
            }
        }
        return super.onTouchEvent(event);
    }

    /**
     * Registration follows attachment, so only rows on screen receive onEventMainThread calls from
     * the bus.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        EventBus.getDefault().unregister(this);
        super.onDetachedFromWindow();
    }

    /**
     * Checks the count typed into etCount when the bus reports the keyboard event as not active.
     * Every attached row receives the event, but only the row whose field has focus acts. Empty
     * text is reset to minOrderCount and no event is posted.
     */
    public void onEventMainThread(CEventBus.KeyboardEventBus event) {
        if (event.isActive()) return;
        if (etCount == null) return;
        if (!etCount.isFocused()) return;
        if (mItem == null) return;
        if (TextUtils.isEmpty(etCount.getText().toString())) {
            Prompt.showToast("商品数量不能小于起订量");
            etCount.setText(mItem.minOrderCount + "");
            return;
        }
        // parseInt throws on text that is not an integer or is out of int range. Such text is
        // treated as a count above the inventory.
        int count;
        try {
            count = Integer.parseInt(etCount.getText().toString());
        } catch (NumberFormatException e) {
            count = Integer.MAX_VALUE;
        }
        // Clamps in this order: below 1, below minOrderCount, above inventoryCount. Example: text
        // 0 with minOrderCount 5 becomes 5; text 35 with inventoryCount 20 becomes 20. If
        // minOrderCount exceeds inventoryCount, a low value is raised to the minimum and is not
        // then capped.
        if (count < 1) {
            Prompt.showToast("商品数量不能小于等于0");
            count = Math.max(1, mItem.minOrderCount);
            etCount.setText(count + "");
        } else if (count < mItem.minOrderCount) {
            Prompt.showToast("商品数量不能小于起订量");
            etCount.setText(mItem.minOrderCount + "");
            count = mItem.minOrderCount;
        } else if (count > mItem.inventoryCount) {
            Prompt.showToast("商品数量不能大于库存量");
            etCount.setText(mItem.inventoryCount + "");
            count = mItem.inventoryCount;
        }
        // Posts even when the typed count was valid and unchanged, so the receiver always gets the
        // final value.
        EventBus.getDefault().post(new CEventBus.ModifyCountEvent(mItem.goodsId, count));
    }
}
