/*
 * Turns the shared list of detail beans into list rows whose layout and bound fields depend on the
 * group name fixed at construction. Four group names share the default layout, one uses a mall
 * layout with quantity, supplier and operator, and one uses a deposit layout with an open time.
 * Each of these groups reads a different amount field. Every row has a collapsible info section
 * whose open state is stored in mExpandStatus by position. Rows whose bean has existDetail open
 * the sale order screen when the header is tapped.
 */
package com.briviren.merchantsmobile.ui.report.business.other;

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
import com.briviren.merchantsmobile.bean.report.BusinessOtherDetailBean;
import com.briviren.merchantsmobile.ui.vehicle.order.saleorder.SaleOrderInfoActivity;
import com.briviren.merchantsmobile.utils.DigitUtils;
import com.briviren.merchantsmobile.utils.ViewHolder;

import java.util.List;

class BusinessOtherDetailAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Same list instance the activity fills; the adapter never copies it, so after
     * notifyDataSetChanged it reflects the activity's clear and addAll calls.
     */
    private List<BusinessOtherDetailBean> mData;
    private final String mGroupName;
    /**
     * Expanded flags keyed by list position, not by bean; missing keys read as false, so every row
     * starts collapsed, and no entry is removed here when the data is reloaded.
     */
    private SparseBooleanArray mExpandStatus = new SparseBooleanArray();

    public BusinessOtherDetailAdapter(Context context, String groupName, List<BusinessOtherDetailBean> data) {
        this.mContext = context;
        this.mGroupName = groupName;
        this.mData = data;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public BusinessOtherDetailBean getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // The layout is chosen only when inflating; a recycled view already has the right layout
        // because the group name, and so the layout, is the same for every row of this adapter.
        if (convertView == null) {
            switch (mGroupName) {
                case "保险提现":
                case "短信充值":
                case "配件充值":
                case "其他合计":
                    convertView = LayoutInflater.from(mContext).inflate(R.layout.item_report_business_other_detail, parent, false);
                    break;
                case "促销商城":
                    convertView = LayoutInflater.from(mContext).inflate(R.layout.item_report_business_other_detail_mall, parent, false);
                    break;
                case "定金余额":
                    convertView = LayoutInflater.from(mContext).inflate(R.layout.item_report_business_other_detail_dj, parent, false);
                    break;
            }
        }

        final BusinessOtherDetailBean item = getItem(position);

        // Views that several groups bind are fetched here, and the ones only a single group needs
        // are fetched inside its case below.
        ViewGroup vgHeader = ViewHolder.get(convertView, R.id.llHeader);
        View ivArrow = ViewHolder.get(convertView, R.id.ivArrow);
        TextView tvLicensePlate = ViewHolder.get(convertView, R.id.tvLicensePlate);
        TextView tvAmount = ViewHolder.get(convertView, R.id.tvAmount);
        TextView tvType = ViewHolder.get(convertView, R.id.tvType);
        TextView tvNumber = ViewHolder.get(convertView, R.id.tvNumber);
        TextView tvBizTime = ViewHolder.get(convertView, R.id.tvBizTime);
        TextView tvPayType = ViewHolder.get(convertView, R.id.tvPayType);

        switch (mGroupName) {
            case "保险提现":
            case "短信充值":
            case "配件充值":
            case "其他合计":
                TextView tvWithDrawTime = ViewHolder.get(convertView, R.id.tvWithDrawTime);
                TextView tvDrawTime = ViewHolder.get(convertView, R.id.tvDrawTime);
                TextView tvDrawPerson = ViewHolder.get(convertView, R.id.tvDrawPerson);

                // An empty or null plate shows a fixed placeholder text instead of a blank field.
                tvLicensePlate.setText(TextUtils.isEmpty(item.licensePlate) ? "无关联车牌" : item.licensePlate);
                // This group's amount comes from drawMoney, formatted by DigitUtils.fitMoney and
                // prefixed with a fixed label; the mall group uses balanceAmount and the deposit
                // group djAmount instead.
                tvAmount.setText(String.format("金额%s", DigitUtils.fitMoney(item.drawMoney)));
                tvWithDrawTime.setText(item.withdrawTime);
                tvType.setText(item.serviceType);
                tvDrawTime.setText(item.drawTime);
                tvNumber.setText(item.number);
                tvPayType.setText(item.payedType);
                tvDrawPerson.setText(item.drawPerson);
                break;
            case "促销商城":
                TextView tvQty = ViewHolder.get(convertView, R.id.tvQty);
                TextView tvSupplierName = ViewHolder.get(convertView, R.id.tvSupplierName);
                TextView tvOperPerson = ViewHolder.get(convertView, R.id.tvOperPerson);

                tvBizTime.setText(item.bizTime);
                tvAmount.setText(String.format("金额%s", DigitUtils.fitMoney(item.balanceAmount)));
                tvType.setText(item.serviceType);
                tvNumber.setText(item.number);
                // Appending an empty string turns qty into text, so setText takes the CharSequence
                // overload rather than reading a number as a resource id.
                tvQty.setText(item.qty + "");
                tvPayType.setText(item.payedType);
                tvSupplierName.setText(item.supplierName);
                tvOperPerson.setText(item.operPerson);
                break;
            case "定金余额":
                TextView tvOpenTime = ViewHolder.get(convertView, R.id.tvOpenTime);

                tvLicensePlate.setText(TextUtils.isEmpty(item.licensePlate) ? "无关联车牌" : item.licensePlate);
                tvAmount.setText(String.format("金额%s", DigitUtils.fitMoney(item.djAmount)));
                tvBizTime.setText(item.bizTime);
                tvType.setText(item.serviceType);
                tvNumber.setText(item.number);
                tvOpenTime.setText(item.openTime);
                break;
        }

        final ViewGroup vgInfo = ViewHolder.get(convertView, R.id.vgInfo);
        ViewGroup vgMore = ViewHolder.get(convertView, R.id.vgMore);
        final ImageView ivMore = ViewHolder.get(convertView, R.id.ivMore);

        // Toggle the expanded state of this row
        vgMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips the stored flag for this row's position and redraws so the branch below
                // applies it; for example, position 3 goes from false to true on the first tap and
                // back to false on the second.
                mExpandStatus.put(position, !mExpandStatus.get(position, false));
                notifyDataSetChanged();
            }
        });

        // The icon and visibility are set on every bind in both branches, so a recycled view never
        // keeps another row's expanded state.
        if (mExpandStatus.get(position, false)) {
            ivMore.setImageResource(R.drawable.icon_more_arrow_up);
            vgInfo.setVisibility(View.VISIBLE);
        } else {
            ivMore.setImageResource(R.drawable.icon_more_arrow_down);
            vgInfo.setVisibility(View.GONE);
        }

        if (item.existDetail) {
            ivArrow.setVisibility(View.VISIBLE);
            // Tapping the header opens the sale order screen with this bean's orderId as the
            // order_id extra.
            vgHeader.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(mContext, SaleOrderInfoActivity.class);
                    intent.putExtra("order_id", item.orderId);
                    mContext.startActivity(intent);
                }
            });
        } else {
            ivArrow.setVisibility(View.INVISIBLE);
            // The listener is cleared and the arrow hidden but kept in place, because a recycled
            // view may still hold the listener of an earlier row that had detail.
            vgHeader.setOnClickListener(null);
        }

        return convertView;
    }
}
