/*
 * Binds each chosen sale-order item into a row showing its name, its line total and its quantity,
 * with add and minus buttons that pass the item to an OnSaleOrderListener. Before an add is passed
 * on, the click handler checks per-item limits. For "套餐" items of tc type 2 whose remaining count
 * is tracked, it also keeps a running total per group name in tcMap, and minus and remove clicks
 * take that total back down. tcMap comes from the caller and is changed in place, so whoever holds
 * it sees the totals. With no listener set, taps do nothing.
 */
package com.briviren.merchantsmobile.ui.common.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.bean.saleorder.ProjectItemBean;
import com.briviren.merchantsmobile.ui.base.EAdapter;
import com.briviren.merchantsmobile.ui.base.EViewHolder;
import com.briviren.merchantsmobile.utils.DigitUtils;
import com.briviren.merchantsmobile.utils.Prompt;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.List;
import java.util.Map;

public class SaleOrderAdapter extends EAdapter<ProjectItemBean> {

    /**
     * Two decimals and at least one integer digit, so 25 shows as "25.00" and 0.5 as "0.50".
     */
    private DecimalFormat df = new DecimalFormat("######0.00");    //保留小數点后两位數

    private OnSaleOrderListener mOnSaleOrderListener;

    public OnSaleOrderListener getOnSaleOrderListener() {
        return mOnSaleOrderListener;
    }

    public void setOnSaleOrderListener(OnSaleOrderListener mOnSaleOrderListener) {
        this.mOnSaleOrderListener = mOnSaleOrderListener;
    }

    /**
     * Keyed by group name, this holds how many units of each "套餐" group are in the order. When it
     * is null, no group limit is checked or updated.
     */
    private Map<String, Double> tcMap;

    public SaleOrderAdapter(List<ProjectItemBean> list, Map<String, Double> tcMap, Context context, int layoutId) {
        super(list, context, layoutId);
        this.tcMap = tcMap;
    }

    @Override
    public void setView(EViewHolder holder, final ProjectItemBean item, int position, View convertView, ViewGroup parent) {
        TextView tvName = (TextView) holder.getViewById(R.id.tvName);
        if (item.isCustom()) {
            tvName.setText(item.getCustomName());
        } else {
            tvName.setText(item.getName());
        }

        TextView tvPrice = (TextView) holder.getViewById(R.id.tvPrice);
        // The line total is the unit price times the chosen count; the price string is parsed as a
        // double, so a price of "12.5" with a count of 2 shows "￥25.00".
        double total = (Double.valueOf(item.getPrice()) * item.getChoosedCount());
        tvPrice.setText("￥" + df.format(total));

        TextView tvCount = (TextView) holder.getViewById(R.id.tvCount);
        // Counts less than 0.001 above a whole number print without decimals, so 3.0 shows "3";
        // other values are formatted by DigitUtils.
        if (Math.abs(item.getChoosedCount() - (long) item.getChoosedCount()) < 0.001) {
            tvCount.setText(new BigDecimal((long) item.getChoosedCount()).toString());
        } else {
            tvCount.setText(DigitUtils.begdecimalNumber(item.getChoosedCount() + ""));
        }

        ImageView ivAdd = (ImageView) holder.getViewById(R.id.ivAdd);
        ivAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (null != mOnSaleOrderListener) {
                    // The count is read before deleteSaleOrder runs, so the amount given back to
                    // tcMap is the count the row showed.
                    double choosedCount = item.getChoosedCount();
                    // On unpacked (chaibao) rows this button removes the item, and its whole count
                    // is subtracted from its group's total.
                    if (item.isChaibao()) {
                        mOnSaleOrderListener.deleteSaleOrder(item);
                        //拆包操作时还原count
                        if ("套餐".equals(item.getParentGroupName()) && item.getTcType() == 2 && item.getLeftTcCount() != -1 && null != tcMap) {
                            tcMap.put(item.getGroupName(), tcMap.get(item.getGroupName()) - choosedCount);
                        }

                        return;
                    }

                    // An item whose quantity can't be changed stops at a count of 1.
                    if (!item.isModifyQty() && item.getChoosedCount() == 1) {
                        Prompt.showToast("该项目一单只能做一次！");
                    } else if ("套餐".equals(item.getParentGroupName()) && !"无限次".equals(item.getMaxCount()) && ((int) item.getChoosedCount() + "次").equals(item.getMaxCount())) {
                        Prompt.showToast("套餐剩余次数不足！");
                    } else {
                        if ("套餐".equals(item.getParentGroupName()) && item.getTcType() == 2 && item.getLeftTcCount() != -1 && null != tcMap) {
                            Double tcCount = tcMap.get(item.getGroupName());
                            if (null != tcCount) {
                                // For example, a group total of 2 with a left count of 2 gives 3 >
                                // 2, so the add is refused and the total stays at 2.
                                if (tcCount + 1 > item.getLeftTcCount()) {
                                    Prompt.showToast("套餐剩余次数不足！");
                                    return;
                                }
                            }

                            // A group with no entry yet is counted from 0.
                            tcMap.put(item.getGroupName(), (null == tcCount ? 0 : tcCount) + 1);
                        }
                        // The source is set to 1 before the listener sees the item, for both add
                        // and minus.
                        item.setSource(1);
                        mOnSaleOrderListener.addSaleOrder(item);
                    }
                }
            }
        });

        ImageView ivMinus = (ImageView) holder.getViewById(R.id.ivMinus);
        ivMinus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (null != mOnSaleOrderListener) {
                    item.setSource(1);
                    mOnSaleOrderListener.minusSaleOrder(item);
                    // The group total goes down by one after the listener call, undoing the
                    // increment made on add.
                    if ("套餐".equals(item.getParentGroupName()) && item.getTcType() == 2 && item.getLeftTcCount() != -1 && null != tcMap) {
                        tcMap.put(item.getGroupName(), tcMap.get(item.getGroupName()) - 1);
                    }
                }
            }
        });

        // Both branches set the icon and the minus visibility because the row view may be reused
        // from another item; INVISIBLE keeps the minus button's space in the layout.
        if (item.isChaibao()) {
            ivAdd.setImageResource(R.drawable.icon_remove_red);
            ivMinus.setVisibility(View.INVISIBLE);
        } else {
            ivAdd.setImageResource(R.drawable.add);
            ivMinus.setVisibility(View.VISIBLE);
        }
    }

    /**
     * These callbacks apply the change to the order. The adapter checks limits and updates group
     * totals before it calls them.
     */
    public interface OnSaleOrderListener {
        void addSaleOrder(ProjectItemBean item);

        void deleteSaleOrder(ProjectItemBean item);

        void minusSaleOrder(ProjectItemBean item);
    }
}
