/*
 * Binds each detail bean to a row. The header shows the plate, income, cost and gross profit, and
 * a hidden section shows balance time, number, type label and goods name. Tapping the more area
 * flips that position's flag in mExpandStatus and rebinds the whole list. Rows whose bean sets
 * existDetail open the sale order screen from the header. The list belongs to the activity, so its
 * edits appear after notifyDataSetChanged.
 */
package com.briviren.merchantsmobile.ui.report.business.summary;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.bean.report.BusinessSummaryDetailBean;
import com.briviren.merchantsmobile.ui.vehicle.order.saleorder.SaleOrderInfoActivity;
import com.briviren.merchantsmobile.utils.DigitUtils;
import com.briviren.merchantsmobile.utils.ViewHolder;

import java.util.List;

class BusinessSummaryDetailAdapter extends BaseAdapter {

    private Context mContext;
    private List<BusinessSummaryDetailBean> mData;

    /**
     * Expanded flags keyed by list position, collapsed when absent. Nothing here clears them, so a
     * new row later bound at an expanded position also opens expanded.
     */
    private SparseBooleanArray mExpandStatus = new SparseBooleanArray();

    public BusinessSummaryDetailAdapter(Context context, List<BusinessSummaryDetailBean> data) {
        mContext = context;
        mData = data;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public BusinessSummaryDetailBean getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Uses the position as the id, so ids are not tied to a particular row across searches.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates only when no recycled view is given, so every listener and visibility below
        // must be set on each bind to overwrite a previous row's state.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_report_business_detail, parent, false);
        }
        // 折叠
        ViewGroup llHeader = ViewHolder.get(convertView, R.id.llHeader);
        View ivArrow = ViewHolder.get(convertView, R.id.ivArrow);
        TextView tvName = ViewHolder.get(convertView, R.id.tvName);
        TextView tvIncome = ViewHolder.get(convertView, R.id.tvIncome);
        TextView tvCost = ViewHolder.get(convertView, R.id.tvCost);
        TextView tvProfit = ViewHolder.get(convertView, R.id.tvProfit);
        // 展开
        ViewGroup vgInfo = ViewHolder.get(convertView, R.id.vgInfo);
        TextView tvBalanceTime = ViewHolder.get(convertView, R.id.tvBalanceTime);
        TextView tvNumber = ViewHolder.get(convertView, R.id.tvNumber);
        TextView tvType = ViewHolder.get(convertView, R.id.tvType);
        TextView tvGoodsName = ViewHolder.get(convertView, R.id.tvGoodsName);
        ViewGroup vgMore = ViewHolder.get(convertView, R.id.vgMore);
        ImageView ivMore = ViewHolder.get(convertView, R.id.ivMore);

        final BusinessSummaryDetailBean item = getItem(position);
        // TextUtils.isEmpty covers both null and empty plates, which show the no-plate label.
        tvName.setText(TextUtils.isEmpty(item.licensePlate) ? "无关联车牌" : item.licensePlate);
        tvIncome.setText(String.format("收入%s", DigitUtils.fitMoney(item.amount)));
        tvCost.setText(String.format("成本%s", DigitUtils.fitMoney(item.cost)));
        tvProfit.setText(String.format("毛利%s", DigitUtils.fitMoney(item.grossProfitAmount)));

        tvBalanceTime.setText(item.balanceTime);
        tvNumber.setText(item.number);
        switch (item.type) {
            case 0: // 默认
                tvType.setText("默认");
                break;
            case 1: // 保养
                tvType.setText("保养");
                break;
            case 2: // 机修
                tvType.setText("机修");
                break;
            case 3: // 保险理赔
                tvType.setText("保险理赔");
                break;
        }
        tvGoodsName.setText(item.goodsName);

        // 处理折叠与展开
        vgMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // get defaults to false, so the first tap on a row expands it.
                // notifyDataSetChanged then rebinds, and the branch below applies the new flag.
                mExpandStatus.put(position, !mExpandStatus.get(position, false));
                notifyDataSetChanged();
            }
        });
        if (mExpandStatus.get(position, false)) {
            ivMore.setImageResource(R.drawable.icon_more_arrow_up);
            vgInfo.setVisibility(View.VISIBLE);
        } else {
            ivMore.setImageResource(R.drawable.icon_more_arrow_down);
            // GONE removes the section's space entirely, collapsing the row to its header.
            vgInfo.setVisibility(View.GONE);
        }

        // 处理具体详情查看
        if (item.existDetail) {
            ivArrow.setVisibility(View.VISIBLE);
            llHeader.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The activity builds this adapter with itself as context, so the sale order
                    // screen starts straight from it. item is final, so the listener keeps this
                    // row's bean.
                    Intent intent = new Intent(mContext, SaleOrderInfoActivity.class);
                    intent.putExtra("order_id", item.orderId);
                    mContext.startActivity(intent);
                }
            });
        } else {
            ivArrow.setVisibility(View.INVISIBLE);
            // Clearing the listener matters because a recycled header may still carry one from a
            // row that had details.
            llHeader.setOnClickListener(null);
        }

        return convertView;
    }
}
