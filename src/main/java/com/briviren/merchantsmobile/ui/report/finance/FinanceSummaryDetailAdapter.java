/*
 * Renders each FinanceSummaryDetailBean as a row with a header, showing plate and amount, and a
 * collapsible info block. The list is the one the owning fragment passes in and changes, so the
 * adapter only reads it and relies on that fragment to call notifyDataSetChanged. The group name
 * chooses, for every row, between a count-and-order-number layout and an amount-and-business-type
 * layout. Expansion is tracked per position in mExpandStatus and toggled by the more button. A
 * header tap opens SaleOrderInfoActivity for rows that report a detail.
 */
package com.briviren.merchantsmobile.ui.report.finance;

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
import com.briviren.merchantsmobile.bean.report.FinanceSummaryDetailBean;
import com.briviren.merchantsmobile.ui.vehicle.order.saleorder.SaleOrderInfoActivity;
import com.briviren.merchantsmobile.utils.DigitUtils;
import com.briviren.merchantsmobile.utils.ViewHolder;

import java.util.List;

/**
 * 财务统计光图明细列表适配器
 */
class FinanceSummaryDetailAdapter extends BaseAdapter {

    private Context mContext;
    private String mGroupName;
    private List<FinanceSummaryDetailBean> mData;
    //对应　-> true：展开,false：收缩
    private SparseBooleanArray mExpandStatus = new SparseBooleanArray();

    /**
     * groupName is the page title that reaches the fragment as its group argument.
     */
    public FinanceSummaryDetailAdapter(Context context, String groupName, List<FinanceSummaryDetailBean> data) {
        mContext = context;
        mGroupName = groupName;
        mData = data;
    }


    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public FinanceSummaryDetailBean getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_report_finance_detail, parent, false);
        }

        // The views are looked up on every bind. A recycled convertView has every field below
        // rewritten, so each branch has to set all the views it touches.
        final ViewGroup llHeader = ViewHolder.get(convertView, R.id.llHeader);
        View ivArrow = ViewHolder.get(convertView, R.id.ivArrow);
        TextView tvLicensePlate = ViewHolder.get(convertView, R.id.tvLicensePlate);
        TextView tvAmount = ViewHolder.get(convertView, R.id.tvAmount);
        ViewGroup vgInfo = ViewHolder.get(convertView, R.id.vgInfo);
        TextView tvDateLabel = ViewHolder.get(convertView, R.id.tvDateLabel);
        TextView tvDate = ViewHolder.get(convertView, R.id.tvDate);
        TextView tvBizTypeLabel = ViewHolder.get(convertView, R.id.tvBizTypeLabel);
        TextView tvBizType = ViewHolder.get(convertView, R.id.tvBizType);
        ViewGroup vgMore = ViewHolder.get(convertView, R.id.vgMore);
        ImageView ivMore = ViewHolder.get(convertView, R.id.ivMore);

        final FinanceSummaryDetailBean item = getItem(position);

        // An empty or null plate shows a fixed placeholder instead of a blank header.
        tvLicensePlate.setText(TextUtils.isEmpty(item.licensePlate) ? "无关联车牌" : item.licensePlate);

        //套餐卡核销、优惠券核销显示次数，其余显示金额
        if ("套餐卡核销".equals(mGroupName) || "优惠券核销".equals(mGroupName)) {
            tvAmount.setText(String.format("次数%s", item.qty));

            //套餐卡核销优惠券核销状态展开区域不同
            tvDateLabel.setText("结算时间");
            tvBizTypeLabel.setText("单号");
            // In this layout the business-type slot holds the order number instead.
            tvBizType.setText(item.number);
        } else {
            tvAmount.setText(String.format("金额%s", DigitUtils.fitMoney(item.amount)));

            tvDateLabel.setText("时间");
            tvBizTypeLabel.setText("业务类型");
            tvBizType.setText(item.bizType);
        }

        tvDate.setText(item.date);

        //点击收缩/展开
        vgMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips the stored state for this row's position, with collapsed as the default,
                // then redraws the whole list so getView reapplies the arrow and visibility. For
                // example, the first tap on row 3 stores true and shows its info block.
                mExpandStatus.put(position, !mExpandStatus.get(position, false));
                notifyDataSetChanged();
            }
        });

        //判断是否展开
        if (mExpandStatus.get(position, false)) {
            ivMore.setImageResource(R.drawable.icon_more_arrow_up);
            vgInfo.setVisibility(View.VISIBLE);
        } else {
            ivMore.setImageResource(R.drawable.icon_more_arrow_down);
            vgInfo.setVisibility(View.GONE);
        }

        //处理详情头指示器&点击事件
        if (item.existDetail) {
            // The arrow marks rows whose header opens an order screen.
            ivArrow.setVisibility(View.VISIBLE);
            llHeader.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, SaleOrderInfoActivity.class);
                    // The order is passed only as orderId, under the order_id key.
                    intent.putExtra("order_id", item.orderId);

                    mContext.startActivity(intent);
                }
            });
        } else {
            ivArrow.setVisibility(View.INVISIBLE);
            // Clearing the listener matters because this view may be recycled from a row that had
            // a detail, and it would otherwise still open that row's order.
            llHeader.setOnClickListener(null);
        }


        return convertView;
    }

}
