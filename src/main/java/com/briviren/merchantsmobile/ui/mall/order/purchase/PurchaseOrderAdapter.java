/*
 * Binds a list of OrderBean rows into order cards. Each card shows a supplier header, the goods
 * (one picture or a horizontal strip of several), the order totals, and action buttons chosen by
 * status. getView rebinds every part of a recycled row and creates fresh listeners, so each
 * listener captures the current position and bean. When built checkable, the adapter keeps a list
 * of checked beans that the row checkboxes, checkAll, inverseAll and clearChecked change and that
 * callers read back. Clicks are forwarded to three optional listeners (checked changes, order
 * operations, item and header clicks); each forward is skipped while its listener is null.
 */
package com.briviren.merchantsmobile.ui.mall.order.purchase;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.bean.mall.OrderBean;
import com.briviren.merchantsmobile.ui.mall.ShortcutAdapter;
import com.briviren.merchantsmobile.utils.DigitUtils;
import com.briviren.merchantsmobile.utils.ImageOptionUtils;
import com.briviren.merchantsmobile.utils.ViewHolder;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class PurchaseOrderAdapter extends BaseAdapter {
    /**
     * Fixed at construction. mCheckedItem exists only when this is true, and clearChecked,
     * checkAll and inverseAll return early otherwise.
     */
    private final boolean mCheckable;
    private Context mContext;
    private List<OrderBean> mData;
    /**
     * The device's scaled touch slop in pixels: how far a finger must move before the shortcut
     * strip treats the gesture as a horizontal swipe rather than a tap.
     */
    private int mTouchSlop;

    private OnCheckedChangeListener mCheckedChangeListener;
    /**
     * Checked orders, appended as they are checked. Entries are matched with contains and remove,
     * so two beans count as the same order when OrderBean.equals says so.
     */
    private List<OrderBean> mCheckedItem;
    private OnOrderOperateListener mOnOrderOperateListener;
    private OnItemClickListener mOnItemClickListener;

    public PurchaseOrderAdapter(Context context, List<OrderBean> data, boolean checkable) {
        mContext = context;
        // Stores the caller's list itself, so changes the caller makes to it appear after
        // notifyDataSetChanged. It must not be null.
        mData = data;
        mCheckable = checkable;
        if (mCheckable) {
            mCheckedItem = new ArrayList<>();
        }
        mTouchSlop = ViewConfiguration.get(mContext).getScaledTouchSlop();
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    public void clearChecked() {
        if (mCheckable) {
            mCheckedItem.clear();
        }
    }

    @Override
    public OrderBean getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Uses the row position as the id, so ids are not tied to a particular order.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Reused rows skip inflation, so every view below must have its visibility, text and
        // listeners set again on each bind, or values from the previous order would remain.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_mall_order, parent, false);
        }
        // 供应商
        final ViewGroup supplierLayout = ViewHolder.get(convertView, R.id.llSupplier);
        CheckBox cbSelected = ViewHolder.get(convertView, R.id.cbSelected);
        ImageView ivSupplierLogo = ViewHolder.get(convertView, R.id.ivSupplierLogo);
        TextView tvSupplierName = ViewHolder.get(convertView, R.id.tvSupplierName);
        TextView tvStatus = ViewHolder.get(convertView, R.id.tvStatus);
        View tvRefundFlag = ViewHolder.get(convertView, R.id.tvRefundFlag);
        // 单商品
        ViewGroup llSingle = ViewHolder.get(convertView, R.id.llSingle);
        RecyclerView shortcutList = ViewHolder.get(convertView, R.id.lvShortcut);
        ImageView ivGoodsPic = ViewHolder.get(convertView, R.id.ivGoodsPic);
        TextView tvGoodsName = ViewHolder.get(convertView, R.id.tvGoodsName);
        // 底部
        TextView tvStatistics = ViewHolder.get(convertView, R.id.tvStatistics);
        TextView tvTotalAmount = ViewHolder.get(convertView, R.id.tvTotalAmount);
        ViewGroup vgFooter = ViewHolder.get(convertView, R.id.vgFooter); // "第二行"容器
        View btnBuyAgain = ViewHolder.get(convertView, R.id.btnBuyAgain); // 再次购买
        View btnCheckLogistics = ViewHolder.get(convertView, R.id.btnCheckLogistics); // 查看物流
        View  btnPay = ViewHolder.get(convertView, R.id.btnPay); // 付款
        View btnConfirmReceipt = ViewHolder.get(convertView, R.id.btnConfirmReceipt); // 确认收货
        View btnComment = ViewHolder.get(convertView, R.id.btnComment); // 评论
        View btnReturnInfo = ViewHolder.get(convertView, R.id.btnReturnInfo); // 退货信息

        // Captured as final, together with position, by every listener created below, so each
        // callback reports the order this row is bound to now.
        final OrderBean bean = getItem(position);

        // 供应商
        if (mCheckable) {
            cbSelected.setVisibility(View.VISIBLE);
            // 复用的View上仍挂着上一条目的监听器，先移除再设置选中状态
            cbSelected.setOnCheckedChangeListener(null);
            // The checked state comes from mCheckedItem rather than from the view, so a reused
            // checkbox shows the right state for this bean.
            cbSelected.setChecked(mCheckedItem.contains(bean));
            cbSelected.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // The checked list is updated only while a checked-change listener is set.
                    // Without one, toggling changes the box but leaves mCheckedItem unchanged.
                    if (mCheckedChangeListener != null) {
                        if (isChecked) {
                            // The contains check keeps one entry per order, even if the box
                            // reports checked twice.
                            if (!mCheckedItem.contains(bean)) {
                                mCheckedItem.add(bean);
                            }
                        } else {
                            mCheckedItem.remove(bean);
                        }
                        mCheckedChangeListener.onCheckedChange(bean, isChecked);
                    }
                }
            });
        } else {
            cbSelected.setVisibility(View.GONE);
        }
        // A null logo URL shows the built-in avatar drawable; any other value is loaded
        // asynchronously by ImageLoader.
        if (bean.supplierLogoUrl == null) {
            ivSupplierLogo.setImageResource(R.drawable.icon_avatar_style_2);
        } else {
            ImageLoader.getInstance().displayImage(bean.supplierLogoUrl, ivSupplierLogo, ImageOptionUtils.getHeaderOption());
        }
        tvSupplierName.setText(bean.supplierName);
        // The footer and status are always shown. The switch then sets the status text and exactly
        // which of the six buttons appear for each listed status code. For example, code 30 shows
        // buy-again, logistics and confirm-receipt, while code 10 shows only pay.
        vgFooter.setVisibility(View.VISIBLE);
        tvStatus.setVisibility(View.VISIBLE); // 订单状态
        switch (bean.orderStatus) { // 根据订单状态适配值"第二行"容器
            case 10: // 待付款
                tvStatus.setText("\u5f85\u4ed8\u6b3e");
                btnBuyAgain.setVisibility(View.GONE);
                btnCheckLogistics.setVisibility(View.GONE);
                btnPay.setVisibility(View.VISIBLE);
                btnConfirmReceipt.setVisibility(View.GONE);
                btnComment.setVisibility(View.GONE);
                btnReturnInfo.setVisibility(View.GONE);
                break;
            case 20: // 待发货
                tvStatus.setText("\u5f85\u53d1\u8d27");
                btnBuyAgain.setVisibility(View.VISIBLE);
                btnCheckLogistics.setVisibility(View.GONE);
                btnPay.setVisibility(View.GONE);
                btnConfirmReceipt.setVisibility(View.GONE);
                btnComment.setVisibility(View.GONE);
                btnReturnInfo.setVisibility(View.GONE);
                break;
            case 30: // 已发货
                tvStatus.setText("\u5df2\u53d1\u8d27");
                btnBuyAgain.setVisibility(View.VISIBLE);
                btnCheckLogistics.setVisibility(View.VISIBLE);
                btnPay.setVisibility(View.GONE);
                btnConfirmReceipt.setVisibility(View.VISIBLE);
                btnComment.setVisibility(View.GONE);
                btnReturnInfo.setVisibility(View.GONE);
                break;
            case 40: // 已完成
                tvStatus.setText("\u5df2\u5b8c\u6210");
                btnBuyAgain.setVisibility(View.VISIBLE);
                btnCheckLogistics.setVisibility(View.GONE);
                btnPay.setVisibility(View.GONE);
                btnConfirmReceipt.setVisibility(View.GONE);
                btnComment.setVisibility(View.VISIBLE);
                btnReturnInfo.setVisibility(View.GONE);
                break;
            case 50: // 已取消
                tvStatus.setText("\u5df2\u53d6\u6d88");
                btnBuyAgain.setVisibility(View.VISIBLE);
                btnCheckLogistics.setVisibility(View.GONE);
                btnPay.setVisibility(View.GONE);
                btnConfirmReceipt.setVisibility(View.GONE);
                btnComment.setVisibility(View.GONE);
                btnReturnInfo.setVisibility(View.GONE);
                break;
            case 60: // 已完成
                tvStatus.setText("\u5df2\u5b8c\u6210");
                btnBuyAgain.setVisibility(View.VISIBLE);
                btnCheckLogistics.setVisibility(View.GONE);
                btnPay.setVisibility(View.GONE);
                btnConfirmReceipt.setVisibility(View.GONE);
                btnComment.setVisibility(View.GONE);
                btnReturnInfo.setVisibility(View.GONE);
                break;
        }
        tvRefundFlag.setVisibility(bean.returnType == 1 ? View.VISIBLE : View.GONE); // returnType为1时显示退货标记

        // 单商品
        if (bean.imgList.size() == 1) { // 一个商品的处理
            llSingle.setVisibility(View.VISIBLE);
            shortcutList.setVisibility(View.GONE);
            ImageLoader.getInstance().displayImage(bean.imgList.get(0), ivGoodsPic, ImageOptionUtils.getBaseOption());
            tvGoodsName.setText(bean.goodsName);
        } else { // 多个商品的快照
            llSingle.setVisibility(View.GONE);
            shortcutList.setVisibility(View.VISIBLE);
            /**
             * 对RecyclerView设置Touch事件监听，未发生横向滑动时视为点击条目
             */
            shortcutList.setOnTouchListener(new View.OnTouchListener() {
                private float downX;
                private float downY;
                private boolean hasMove;
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getAction()){
                        case MotionEvent.ACTION_DOWN:
                            downX = event.getX();
                            downY = event.getY();
                            // Each new touch starts as a possible tap until a move proves
                            // otherwise.
                            hasMove = false;
                            break;
                        case MotionEvent.ACTION_MOVE:
                            float offsetX = downX - event.getX();
                            float offsetY = downY - event.getY();
                            // A move counts as a swipe only when it passes the slop horizontally
                            // and is more horizontal than vertical. Example: with a slop of 8,
                            // moving from x=100 to x=88 while y changes by 3 gives 12 > 8 and 12 >
                            // 3, so hasMove is set and the later ACTION_UP reports no click.
                            if (Math.abs(offsetX) > mTouchSlop && Math.abs(offsetX) > Math.abs(offsetY)) {
                                hasMove = true;
                            }
                            break;
                        case MotionEvent.ACTION_UP:
                            // A release with no swipe reports the same onItemClick as a tap on the
                            // row.
                            if (!hasMove && mOnItemClickListener != null) {
                                mOnItemClickListener.onItemClick(position, bean);
                            }
                            break;
                    }
                    // 不处理Touch事件，交给RecyclerView 处理
                    return false;
                }
            });
            // The reused RecyclerView keeps its layout manager, so a horizontal one is created
            // only once per view. The adapter, however, is replaced on every bind with this bean's
            // images.
            if(shortcutList.getLayoutManager() == null){
                shortcutList.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
            }
            shortcutList.setAdapter(new ShortcutAdapter(mContext, bean.imgList, true));
        }

        // 底部
        tvStatistics.setText(String.format("\u5171%d\u4ef6\u5546\u54c1\uff0c\u5408\u8ba1", bean.count));
        tvTotalAmount.setText(String.format("\uffe5%s", DigitUtils.fixDouble(bean.amount)));
        // Every button gets a listener whatever its visibility; the ones hidden by the status
        // switch simply cannot be tapped. Each listener forwards this row's bean.
        btnBuyAgain.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mOnOrderOperateListener != null){
                    mOnOrderOperateListener.onBuyAgain(bean);
                }
            }
        });
        btnCheckLogistics.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mOnOrderOperateListener != null){
                    mOnOrderOperateListener.onCheckLogistics(bean);
                }
            }
        });
        btnPay.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mOnOrderOperateListener != null){
                    mOnOrderOperateListener.onPay(bean);
                }
            }
        });
        btnConfirmReceipt.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mOnOrderOperateListener != null){
                    mOnOrderOperateListener.onConfirmReceipt(bean);
                }
            }
        });
        btnComment.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mOnOrderOperateListener != null){
                    mOnOrderOperateListener.onComment(bean);
                }
            }
        });
        btnReturnInfo.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mOnOrderOperateListener != null){
                    mOnOrderOperateListener.onReturnInfo(bean);
                }
            }
        });

        // 设置点击监听器
        supplierLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onHeaderClick(position, bean);
                }
            }
        });
        // A tap on the row reports onItemClick with the captured position and bean.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(position, bean);
                }
            }
        });

        return convertView;
    }

    /**
     * Clears first so no order appears twice, then checks every row. The rebind sets the
     * checkboxes with their listeners detached, so OnCheckedChangeListener is not called for these
     * changes.
     */
    public void checkAll() {
        if (!mCheckable) {
            return;
        }
        mCheckedItem.clear();
        mCheckedItem.addAll(mData);
        notifyDataSetChanged();
    }

    /**
     * Unchecks every row and rebinds. Like checkAll, it does not notify the checked-change
     * listener.
     */
    public void inverseAll() {
        if (!mCheckable) {
            return;
        }
        mCheckedItem.clear();
        notifyDataSetChanged();
    }

    /**
     * Requires a checkable adapter, because mCheckedItem is created only in that case.
     */
    public int getCheckedItemCount() {
        return mCheckedItem.size();
    }

    /**
     * Returns the adapter's own list rather than a copy, so it reflects later checks and changes
     * made by checkAll or inverseAll.
     */
    public List<OrderBean> getCheckedItem() {
        return mCheckedItem;
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener checkedChangeListener) {
        mCheckedChangeListener = checkedChangeListener;
    }

    public void setOnOrderOperateListener(OnOrderOperateListener orderOperateListener) {
        mOnOrderOperateListener = orderOperateListener;
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener){
        mOnItemClickListener = itemClickListener;
    }

    /**
     * Gives every operation an empty body, so a subclass overrides only the buttons it handles.
     * Being abstract, it must be subclassed even though nothing is left to implement.
     */
    public abstract static class SampleOrderOperateAdapter implements OnOrderOperateListener {

        @Override
        public void onBuyAgain(OrderBean bean) {
        }

        @Override
        public void onPay(OrderBean bean) {

        }

        @Override
        public void onCheckLogistics(OrderBean bean) {
        }

        @Override
        public void onConfirmReceipt(OrderBean bean) {
        }

        @Override
        public void onComment(OrderBean bean) {
        }

        @Override
        public void onReturnInfo(OrderBean bean) {
        }

    }

    public interface OnCheckedChangeListener {
        /**
         * Called after a row's checkbox changes and after mCheckedItem has been updated to match.
         */
        void onCheckedChange(OrderBean bean, boolean checked);
    }

    public interface OnItemClickListener {
        /**
         * Fired by a row tap, or by a tap without horizontal swipe on the multi-goods strip.
         */
        void onItemClick(int position, OrderBean orderBean);
        /**
         * Fired by a tap on the supplier header of a row.
         */
        void onHeaderClick(int position, OrderBean orderBean);
    }

    /**
     * One callback per action button. Each receives the bean of the row whose button was tapped.
     */
    public interface OnOrderOperateListener {
        void onBuyAgain(OrderBean bean);
        void onPay(OrderBean bean);
        void onCheckLogistics(OrderBean bean);
        void onConfirmReceipt(OrderBean bean);
        void onComment(OrderBean bean);
        void onReturnInfo(OrderBean bean);
    }

}
