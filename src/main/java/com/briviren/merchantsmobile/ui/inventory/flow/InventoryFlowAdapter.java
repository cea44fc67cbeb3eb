/*
 * Binds each inventory flow row in one item layout, switching between a record view and a month
 * heading by the bean's TYPE. Record rows show an order type label from iconMap, the goods name,
 * the amount in 元, the time, and the supplier or plate. Heading rows show only the year and month
 * taken from bizTime.
 */
package com.briviren.merchantsmobile.ui.inventory.flow;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.bean.inventory.InventoryFlowItemBean;
import com.briviren.merchantsmobile.ui.base.EAdapter;
import com.briviren.merchantsmobile.ui.base.EViewHolder;
import com.briviren.merchantsmobile.utils.DigitUtils;
import com.briviren.merchantsmobile.utils.StringUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 描述：库存流水
 */

public class InventoryFlowAdapter extends EAdapter<InventoryFlowItemBean> {
    /**
     * Maps order type codes to label drawables; codes 1 and 3 share the same label.
     */
    private Map<Integer, Integer> iconMap = new HashMap<>();

    public InventoryFlowAdapter(List<InventoryFlowItemBean> list, Context context, int itemLayoutId) {
        super(list, context, itemLayoutId);
        // The map is a fresh empty field here, so each adapter fills its own copy once.
        if (iconMap.isEmpty()) {
            iconMap.put(1, R.drawable.label_ruku);
            iconMap.put(2, R.drawable.label_chu);
            iconMap.put(3, R.drawable.label_ruku);
            iconMap.put(4, R.drawable.label_tui);
            iconMap.put(5, R.drawable.label_kui);
            iconMap.put(6, R.drawable.label_ying);
        }
    }

    @Override
    public void setView(EViewHolder holder, InventoryFlowItemBean itemBean, int position, View convertView, ViewGroup parent) {
        LinearLayout llContent = (LinearLayout) holder.getViewById(R.id.llContent);
        TextView tvDate = (TextView) holder.getViewById(R.id.tvDate);
        // 521：流水记录行，其余为月份标题行
        if (itemBean.TYPE == InventoryFlowItemBean.CONTENT) {
            // Both branches set both visibilities because a recycled view may last have shown the
            // other kind of row.
            llContent.setVisibility(View.VISIBLE);
            tvDate.setVisibility(View.GONE);

            ImageView ivOrderType = (ImageView) holder.getViewById(R.id.ivOrderType);
            TextView tvGoodsName = (TextView) holder.getViewById(R.id.tvGoodsName);
            TextView tvAmount = (TextView) holder.getViewById(R.id.tvAmount);
            TextView tvSupplierName = (TextView) holder.getViewById(R.id.tvSupplierName);
            TextView tvTime = (TextView) holder.getViewById(R.id.tvTime);
            // The row's order type has to be one of the six keys above for the lookup to give a
            // drawable.
            ivOrderType.setImageResource(iconMap.get(itemBean.getOrderType()));
            tvGoodsName.setText(itemBean.getGoodsName());
            tvAmount.setText(DigitUtils.fixDouble(itemBean.getAmount()) + "元");
            tvTime.setText(itemBean.getBizTime());
            // Falls back to the license plate when the supplier name is empty.
            tvSupplierName.setText(StringUtils.isEmptyString(itemBean.getSupplierName()) ? itemBean.getLicensePlate() : itemBean.getSupplierName());
        } else {
            llContent.setVisibility(View.GONE);
            tvDate.setVisibility(View.VISIBLE);
            // The first seven characters, in the form yyyy-MM, become yyyy年MM月.
            String date = itemBean.getBizTime().substring(0, 7).replace("-", "年") + "月";
            tvDate.setText(date);
        }
    }
}
