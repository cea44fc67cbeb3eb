/*
 * An adapter for a ListView of order detail groups. Each row shows a category name, its total as
 * "合计" plus a two-decimal amount, and a nested ListView filled by SaleOrderInfoSubAdapter with
 * that group's itemList. The list passed to the constructor is kept by reference.
 */
package com.briviren.merchantsmobile.ui.vehicle.order.saleorder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.bean.saleorder.OrderDetailBean;
import com.briviren.merchantsmobile.utils.ViewHolder;

import java.text.DecimalFormat;
import java.util.List;

/**
 * 车务单，销售单详细
 */
class SaleOrderInfoGroupAdapter extends BaseAdapter {

    private Context mContext;

    private List<OrderDetailBean.DetailBean> mData;

    /**
     * The pattern keeps at least one integer digit and exactly two decimals, so 12.5 formats as
     * "12.50" and 0 as "0.00".
     */
    private DecimalFormat moneyFormat = new DecimalFormat("######0.00");

    public SaleOrderInfoGroupAdapter(Context context, List<OrderDetailBean.DetailBean> data) {
        this.mContext = context;
        this.mData = data;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public OrderDetailBean.DetailBean getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Rows are reused through convertView, but every bind builds a new SaleOrderInfoSubAdapter, so
     * the nested list always shows the items of the current position.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_sale_order_detail_group, parent, false);
        }
        TextView tvCategoryName = ViewHolder.get(convertView, R.id.tvCategoryName);
        TextView tvCategoryAmount = ViewHolder.get(convertView, R.id.tvCategoryAmount);
        ListView lvData = ViewHolder.get(convertView, R.id.lvData);
        OrderDetailBean.DetailBean item = getItem(position);
        tvCategoryName.setText(item.categoryName);
        tvCategoryAmount.setText(String.format("合计%s", moneyFormat.format(item.categoryAmount)));
        lvData.setAdapter(new SaleOrderInfoSubAdapter(mContext, item.itemList));
        return convertView;
    }
}
