/*
 * Renders each line item of a sale order detail as a list row. getView reuses the recycled row or
 * inflates item_sale_order_detail_sub, finds its child views through ViewHolder.get, and fills
 * them from the ItemBean at that position. The row shows name, unit price, discount, quantity,
 * amount and full amount.
 */
package com.briviren.merchantsmobile.ui.vehicle.order.saleorder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.bean.saleorder.OrderDetailBean;
import com.briviren.merchantsmobile.utils.DigitUtils;
import com.briviren.merchantsmobile.utils.ViewHolder;

import java.text.DecimalFormat;
import java.util.List;

public class SaleOrderInfoSubAdapter extends BaseAdapter{
    private Context mContext;
    private List<OrderDetailBean.DetailBean.ItemBean> mItems;

    /**
     * The pattern keeps at least one integer digit and exactly two decimals, so 5 formats as 5.00
     * and 0.456 as 0.46.
     */
    private DecimalFormat mMoneyFormat=new DecimalFormat("######0.00");

    public SaleOrderInfoSubAdapter(Context context, List<OrderDetailBean.DetailBean.ItemBean> items) {
        this.mContext = context;
        // The list is held by reference and must not be null, since getCount and getItem read it
        // directly.
        this.mItems = items;
    }

    @Override
    public int getCount() {
        return mItems.size();
    }

    @Override
    public OrderDetailBean.DetailBean.ItemBean getItem(int i) {
        return mItems.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so ids follow row order, not the item.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        if(view==null){
            view= LayoutInflater.from(mContext).inflate(R.layout.item_sale_order_detail_sub,viewGroup,false);
        }
        OrderDetailBean.DetailBean.ItemBean item=getItem(i);

        TextView tvContent= (TextView) ViewHolder.get(view,R.id.tvContent);
        TextView tvUnitPrice= (TextView) ViewHolder.get(view,R.id.tvUnitPrice);
        TextView tvDiscount= (TextView) ViewHolder.get(view,R.id.tvDiscount);
        TextView tvQty= (TextView) ViewHolder.get(view,R.id.tvQty);
        TextView tvFullPrice= (TextView) ViewHolder.get(view,R.id.tvFullPrice);
        TextView tvAmount= (TextView) ViewHolder.get(view,R.id.tvAmount);

        tvContent.setText(item.itemName);
        tvUnitPrice.setText(String.format("单价%s",mMoneyFormat.format(item.unitPrice)));
        // %% emits a literal percent sign after the discount value.
        tvDiscount.setText(String.format("折扣%s%%", DigitUtils.fixDouble(item.discount)));
        tvQty.setText(String.format("数量%s", DigitUtils.fixDouble(item.count)));

        // The amount goes through DigitUtils.begdecimalNumber with a currency suffix, while
        // fullAmount below is concatenated as it is.
        tvAmount.setText(DigitUtils.begdecimalNumber(item.amount)+"元");
        tvFullPrice.setText("合计"+item.fullAmount);

        return view;
    }
}
