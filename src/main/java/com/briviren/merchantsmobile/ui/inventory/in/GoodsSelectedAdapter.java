/*
 * Binds the goods already chosen for an inventory order. Each row shows name, model, line total
 * and a quantity-and-price line. That price is the sale price for outbound orders and the cost
 * price for inbound orders. Tapping the icon hands the row's bean to OnRemoveGoodsListenr. Goods
 * whose remark marks them as from a sales order get placeholder text where their amounts are
 * empty.
 */
package com.briviren.merchantsmobile.ui.inventory.in;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.bean.inventory.SupplierGoodsBean;
import com.briviren.merchantsmobile.ui.base.EAdapter;
import com.briviren.merchantsmobile.ui.base.EViewHolder;
import com.briviren.merchantsmobile.utils.DigitUtils;
import com.briviren.merchantsmobile.utils.StringUtils;

import java.util.List;

public class GoodsSelectedAdapter extends EAdapter<SupplierGoodsBean> {

    private OnRemoveGoodsListenr mOnRemoveGoodsListenr;
    /**
     * Public and mutable, and read on each bind, so setting it affects rows bound afterwards.
     */
    public boolean isInventoryOut;

    public void setInventoryOut(boolean inventoryOut) {
        isInventoryOut = inventoryOut;
    }

    public void setOnRemoveGoodsListenr(OnRemoveGoodsListenr listenr) {
        mOnRemoveGoodsListenr = listenr;
    }

    public GoodsSelectedAdapter(List<SupplierGoodsBean> list, Context context, int res) {
        super(list, context, res);
    }

    @Override
    public void setView(EViewHolder viewHolder, final SupplierGoodsBean item, final int position, View convertView, ViewGroup parent) {

        ImageView ivIcon = viewHolder.getViewById(R.id.ivIcon);

        if (item.isSelected()) {
            ivIcon.setImageResource(R.drawable.icon_select_s);
        } else {
            ivIcon.setImageResource(R.drawable.icon_select_n);
        }

        // A fresh listener is set on every bind, so a reused row reports its current bean, not the
        // one it was first bound to.
        ivIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnRemoveGoodsListenr != null) {
                    mOnRemoveGoodsListenr.remove(item);
                }
            }
        });

        TextView tvName = viewHolder.getViewById(R.id.tvGoodsName);
        tvName.setText(item.getGoodsName());

        TextView tvTotalAmount = viewHolder.getViewById(R.id.tvTotalAmount);
        // A sales-order goods with no line total shows a dash rather than a formatted empty
        // amount.
        if ("来自于销售单商品".equals(item.getRemark()) && StringUtils.isEmptyString(item.getCostTotalAmount())) {
            tvTotalAmount.setText("——");
        } else {
            tvTotalAmount.setText(DigitUtils.fixDouble(item.getCostTotalAmount()) + "元");
        }

        TextView tvModel = viewHolder.getViewById(R.id.tvModel);
        tvModel.setText(item.getModel());

        TextView tvQty = viewHolder.getViewById(R.id.tvQtyCostPrice);
        String costPriceS = isInventoryOut ? DigitUtils.fixDouble(item.getSalePrice()) : DigitUtils.fixDouble(item.getCostPrice());
        String text = "数量" + DigitUtils.fixDouble(item.getQty()) + "，单价" + costPriceS + "元";

        // Only inbound rows show the prompt. An outbound sales-order goods without a cost price
        // still shows its sale-price line.
        if ("来自于销售单商品".equals(item.getRemark()) && !isInventoryOut && StringUtils.isEmptyString(item.getCostPrice())) { // 来自于销售单
            tvQty.setText("点击入库");
        } else {
            tvQty.setText(text);
        }
    }

    public interface OnRemoveGoodsListenr {
        public void remove(SupplierGoodsBean bean);
    }
}
