/*
 * A list row that shows one item's picture, promotion tag, name, model and price; its content
 * layer vgContent slides left to uncover a delete button. onInterceptTouchEvent takes over a
 * gesture only after a mostly horizontal move passes the touch slop. onTouchEvent then scrolls the
 * content between 0 and the delete button's width, and on release snaps it open or closed by fling
 * speed or position, animated through mScroller and computeScroll. The buttons and the goods area
 * only post DeleteItemEvent, AddToShoppingCartEvent or GoodsClickEvent with the bound item's goods
 * id, and they ignore clicks until setData has been called.
 */
package com.briviren.merchantsmobile.ui.mall.collection;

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
import com.briviren.merchantsmobile.bean.mall.GoodsBean;
import com.briviren.merchantsmobile.global.CEventBus;
import com.briviren.merchantsmobile.ui.common.view.SwipeRecyclerView;
import com.briviren.merchantsmobile.utils.DigitUtils;
import com.briviren.merchantsmobile.utils.ImageOptionUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ypy.eventbus.EventBus;

/**
 * 向左滑动商品项可删除的商品Item View
 *
 */
public class SwipeGoodsItemView extends FrameLayout implements SwipeRecyclerView.SwipeLayout {

    /**
     * Runs the open and close animations; computeScroll applies its current position to vgContent,
     * not to this view.
     */
    private Scroller mScroller;
    //一些常用变量
    private float mTouchSlop;
    /**
     * Together with the next field, the fling thresholds in pixels per second, used on ACTION_UP.
     */
    private int mScaledMinimumFlingVelocity;
    private int mScaledMaximumFlingVelocity;
    /**
     * Duration in milliseconds of the open and close animations, taken from the system's short
     * animation time.
     */
    private int mAnimTime;
    /**
     * Obtained on the first event in onTouchEvent and recycled on ACTION_UP, so each gesture gets
     * a new tracker.
     */
    private VelocityTracker mVelocityTracker;
    private GoodsBean mItem;
    private int mScrollVelocity;
    /**
     * Where ACTION_DOWN happened; interception measures the whole drag from this point.
     */
    private float mDownX, mDownY;
    /**
     * Position of the previous handled event; onTouchEvent scrolls by the difference from it.
     */
    private float mLastX, mLastY;

    private ImageView ivGoodsPic;
    private TextView tvPromoType;
    private TextView tvGoodsName;
    private TextView tvGoodsModel;
    private TextView tvPrice;
    private View btnCart;

    /**
     * The layer that scrolls: scrollX 0 means closed, and scrollX equal to btnDelete's width means
     * fully open.
     */
    private ViewGroup vgContent;
    private View btnDelete;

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

    private void initialView() {
        //创建用于平滑滚动内容的Scroller
        mScroller = new Scroller(getContext());

        final ViewConfiguration configuration = ViewConfiguration.get(getContext());//获取系统级偏好
        mTouchSlop = configuration.getScaledTouchSlop();//获取系统级偏好
        mScaledMinimumFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        mScaledMaximumFlingVelocity = configuration.getScaledMaximumFlingVelocity();

        mAnimTime = getResources().getInteger(android.R.integer.config_shortAnimTime);

        // attachToRoot is true, so the layout's views become children of this FrameLayout, which
        // the findViewById calls below depend on.
        LayoutInflater.from(getContext()).inflate(R.layout.item_collection_goods_with_delete, this, true);

        ivGoodsPic = (ImageView) findViewById(R.id.ivGoodsPic);
        tvPromoType = (TextView) findViewById(R.id.tvPromoType);
        tvGoodsName = (TextView) findViewById(R.id.tvGoodsName);
        tvGoodsModel = (TextView) findViewById(R.id.tvGoodsModel);
        tvPrice = (TextView) findViewById(R.id.tvPrice);
        btnCart = findViewById(R.id.btnCart);

        vgContent = (ViewGroup) findViewById(R.id.vgContent);
        btnDelete = findViewById(R.id.btnDelete);

        btnDelete.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mItem == null) return;
                // The row only reports the request; the subscriber decides whether to remove the
                // item.
                EventBus.getDefault().post(new CEventBus.DeleteItemEvent(mItem.goodsId));
            }
        });
        btnCart.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mItem == null) return;
                // The quantity added is the item's minimum order count.
                EventBus.getDefault().post(new CEventBus.AddToShoppingCartEvent(mItem.goodsId, mItem.minOrderCount));
            }
        });

        OnClickListener goodsClickListener = new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mItem != null) {
                    EventBus.getDefault().post(new CEventBus.GoodsClickEvent(mItem.goodsId));
                }
            }
        };
        ivGoodsPic.setOnClickListener(goodsClickListener);
        findViewById(R.id.rlGoodsInfo).setOnClickListener(goodsClickListener);

        // The divider is forced visible on every row of this kind.
        findViewById(R.id.vDivider).setVisibility(VISIBLE);
    }

    public void setData(GoodsBean item) {
        // item must not be null, because its fields are read right away; keeping it here lets the
        // click listeners report its goods id.
        mItem = item;
        //刷新商品图片
        ImageLoader.getInstance().displayImage(item.imgUrl, ivGoodsPic, ImageOptionUtils.getBaseOption());
        //刷新商品活动类型
        switch (item.promoType) {
            // A promoType outside 0 to 6 matches no case, so the tag keeps the visibility and text
            // left by the item this recycled view showed before.
            case 0://正常
                tvPromoType.setVisibility(GONE);
                break;
            case 1://买赠
                tvPromoType.setVisibility(VISIBLE);
                tvPromoType.setText("买赠");
                break;
            case 2://直降
                tvPromoType.setVisibility(VISIBLE);
                tvPromoType.setText("直降");
                break;
            case 3://打折
                tvPromoType.setVisibility(VISIBLE);
                tvPromoType.setText("打折");
                break;
            case 4://满赠
                tvPromoType.setVisibility(VISIBLE);
                tvPromoType.setText("满赠");
                break;
            case 5://满减
                tvPromoType.setVisibility(VISIBLE);
                tvPromoType.setText("满减");
                break;
            case 6://满折
                tvPromoType.setVisibility(VISIBLE);
                tvPromoType.setText("满折");
                break;
        }
        //刷新商品名称
        tvGoodsName.setText(item.goodsName);
        //刷新商品规格
        tvGoodsModel.setText(item.goodsModel);
        //刷新商品价格
        tvPrice.setText(String.format("￥%s", DigitUtils.fixDouble(item.price)));
    }

    /**
     * 打开菜单
     */
    @Override
    public void smoothOpen() {
        // Animates from the current offset to the full button width; for example, scrollX 40 with
        // a 120-pixel button scrolls by 80. Nothing happens if the row is already fully open.
        int scroolX = vgContent.getScrollX();
        int menuWidth = btnDelete.getWidth();
        if (scroolX == menuWidth) return;
        mScroller.startScroll(scroolX, 0, menuWidth - scroolX, 0, mAnimTime);
        // Invalidating leads to a redraw, which calls computeScroll and starts the animation
        // steps.
        invalidate();
    }

    /**
     * 关闭菜单
     */
    @Override
    public void smoothClose() {
        int scroolX = vgContent.getScrollX();
        if (scroolX == 0) return;
        // The distance is the negative of the current offset; for example, from 40 it scrolls by
        // -40 back to 0.
        mScroller.startScroll(scroolX, 0, 0 - scroolX, 0, mAnimTime);
        invalidate();
    }

    //复写设置滚动的方法
    @Override
    public void computeScroll() {
        // computeScrollOffset stays true while the animation runs; each step moves vgContent, and
        // postInvalidate asks for the next frame until it finishes.
        if (mScroller.computeScrollOffset()) {
            vgContent.scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
            postInvalidate();
        }
    }

    @Override
    public boolean isOpen() {
        // A partly open row also counts as open.
        return vgContent.getScrollX() != 0;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The base result is kept as the answer for actions not handled below, such as cancel.
        boolean intercept = super.onInterceptTouchEvent(ev);
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                //如果mScroller没有滑动完成，就中止滑动动画
                if (mScroller.isFinished() == false) mScroller.abortAnimation();
                // DOWN is never intercepted, so the child buttons and goods area still receive it
                // and remain clickable; any running snap animation is stopped first so the finger
                // continues from the current offset.
                return false;
            case MotionEvent.ACTION_MOVE:
                float deltaX = mDownX - ev.getX();
                float deltaY = mDownY - ev.getY();
                // Intercepts only when the horizontal drag from the down point is past the slop
                // and larger than the vertical drag; with a slop of 16, a move of 20 across and 5
                // down is taken, while 10 across is not.
                if (Math.abs(deltaX) <= mTouchSlop || Math.abs(deltaX) <= Math.abs(deltaY)) {
                    return false;
                }
                // Starting from the current point means onTouchEvent's first move does not jump by
                // the distance already travelled through the slop.
                mLastX = ev.getX();
                mLastY = ev.getY();
                intercept = true;
                break;
            case MotionEvent.ACTION_UP:
                // UP is left to the children so a plain tap still clicks.
                return false;
        }
        return intercept;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Both values are read before this event's own scroll, so ACTION_UP judges the offset left
        // by the last move.
        int scroolX = vgContent.getScrollX();
        int menuWidth = btnDelete.getWidth();

        if (mVelocityTracker == null) {
            //获取VelocityTracker
            mVelocityTracker = VelocityTracker.obtain();
        }
        //把事件逐个添加到VelocityTracker
        mVelocityTracker.addMovement(ev);

        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastX = ev.getX();
                mLastY = ev.getY();
                //继续执行移动处理（位移为0），并消费该事件

            case MotionEvent.ACTION_MOVE:
                // A positive deltaX means the finger moved left, which opens the row further.
                float deltaX = mLastX - ev.getX();
                float deltaY = mLastY - ev.getY();
                float moveX = 0.0f;
                // Clamps the offset to the range 0 to the button width; with width 120 and scrollX
                // 110, a deltaX of 30 targets 140 and moves only 10, and with scrollX 5 a deltaX
                // of -20 moves only -5.
                float targetX = scroolX + deltaX;
                if (targetX < 0) {
                    moveX = 0 - scroolX;
                } else if (targetX > menuWidth) {
                    moveX = menuWidth - scroolX;
                } else {
                    moveX = deltaX;
                }
                // The cast drops fractions of a pixel on each event, and mLastX still moves to the
                // full new position.
                vgContent.scrollBy((int) moveX, 0);

                mLastX = ev.getX();
                mLastY = ev.getY();
                // Consuming DOWN and MOVE keeps the rest of the gesture coming to this view; only
                // UP falls through to the base handling.
                return true;

            case MotionEvent.ACTION_UP:
                //求第一个触点的瞬时速率
                mVelocityTracker.computeCurrentVelocity(1000, mScaledMaximumFlingVelocity);
                int velocity = (int) mVelocityTracker.getXVelocity();
                // A fully open or fully closed row stays as it is; only a partly open row is
                // snapped.
                if (scroolX != 0 && scroolX != menuWidth) {
                    if (Math.abs(velocity) > mScaledMinimumFlingVelocity) {
                        // Positive velocity means the finger was moving right, so the row closes;
                        // for example, 800 above the minimum closes and -800 opens.
                        if (velocity > 0) {
                            smoothClose();
                        } else {
                            smoothOpen();
                        }
                        invalidate();
                    } else {
                        // A slow release closes below 30% of the button width and opens otherwise;
                        // with width 120 the threshold is 36, so scrollX 50 opens.
                        if (scroolX < menuWidth * 0.3) {
                            smoothClose();
                        } else {
                            smoothOpen();
                        }
                    }
                }

                // The tracker is released after every ACTION_UP, and the next gesture obtains a
                // new one at the top of this method.
                mVelocityTracker.clear();
                mVelocityTracker.recycle();
                mVelocityTracker = null;
                break;
        }
        // ACTION_UP's return value comes from FrameLayout's own onTouchEvent.
        return super.onTouchEvent(ev);
    }
}
