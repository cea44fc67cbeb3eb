/*
 * Binds each inbound or outbound document to a row with a header, a collapsible info section and a
 * more toggle. Expansion state lives in mExpandStatus keyed by list position, so a toggle flips
 * that entry and rebinds the visible rows. When a document has detail, tapping its header opens
 * SaleOrderInfoActivity with the document's orderId.
 */
package com.briviren.merchantsmobile.ui.report.inventory;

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
import com.briviren.merchantsmobile.bean.report.InventoryIOSummaryDetailBean;
import com.briviren.merchantsmobile.ui.vehicle.order.saleorder.SaleOrderInfoActivity;
import com.briviren.merchantsmobile.utils.DigitUtils;
import com.briviren.merchantsmobile.utils.ViewHolder;

import java.util.List;

class InventoryIOSummaryDetailAdapter extends BaseAdapter {

    private List<InventoryIOSummaryDetailBean> mData;
    /**
     * Positions absent from the map count as collapsed. Entries are keyed by position, not by
     * document, so they stay with a position when the list contents change.
     */
    private SparseBooleanArray mExpandStatus = new SparseBooleanArray();
    private Context mContext;

    public InventoryIOSummaryDetailAdapter(Context context, List<InventoryIOSummaryDetailBean> data) {
        mContext = context;
        mData = data;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public InventoryIOSummaryDetailBean getItem(int i) {
        return mData.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_report_inventory_io_detail, parent, false);
        }

        final ViewGroup llHeader = ViewHolder.get(convertView, R.id.llHeader);
        final View ivArrow = ViewHolder.get(convertView, R.id.ivArrow);
        final TextView tvLicensePlate = ViewHolder.get(convertView, R.id.tvLicensePlate);
        final TextView tvAmount = ViewHolder.get(convertView, R.id.tvAmount);
        final TextView tvTime = ViewHolder.get(convertView, R.id.tvTime);
        final TextView tvNumber = ViewHolder.get(convertView, R.id.tvNumber);
        final TextView tvQty = ViewHolder.get(convertView, R.id.tvQty);
        final TextView tvCreator = ViewHolder.get(convertView, R.id.tvCreator);
        final TextView tvRemark = ViewHolder.get(convertView, R.id.tvRemark);
        final ViewGroup vgInfo = ViewHolder.get(convertView, R.id.vgInfo);
        final ViewGroup vgMore = ViewHolder.get(convertView, R.id.vgMore);
        final ImageView ivMore = ViewHolder.get(convertView, R.id.ivMore);

        final InventoryIOSummaryDetailBean item = getItem(position);
        // Empty or null fields show a placeholder such as 无关联车牌, 无 or 未记录 instead of a blank.
        tvLicensePlate.setText(TextUtils.isEmpty(item.carNo) ? "无关联车牌" : item.carNo);
        tvAmount.setText(String.format("总金额%s", DigitUtils.fitMoney(item.amount)));
        tvTime.setText(item.time);
        tvNumber.setText(TextUtils.isEmpty(item.number) ? "无" : item.number);
        tvCreator.setText(TextUtils.isEmpty(item.createId) ? "未记录" : item.createId);
        tvQty.setText(item.qty + "");
        tvRemark.setText(TextUtils.isEmpty(item.remark) ? "无" : item.remark);

        // The listener is reset on every bind because convertView is recycled. Capturing the final
        // position makes a click toggle the row now shown, not the one the view held before.
        vgMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // For example, position 4 starts collapsed; the tap stores true, and after
                // notifyDataSetChanged the row shows the up arrow and the info section. A second
                // tap stores false again.
                mExpandStatus.put(position, !mExpandStatus.get(position, false));
                notifyDataSetChanged();
            }
        });

        boolean expand = mExpandStatus.get(position, false);
        // Both branches set the icon and visibility, so a recycled view never keeps another row's
        // expansion.
        if (expand) {
            ivMore.setImageResource(R.drawable.icon_more_arrow_up);
            vgInfo.setVisibility(View.VISIBLE);
        } else {
            ivMore.setImageResource(R.drawable.icon_more_arrow_down);
            vgInfo.setVisibility(View.GONE);
        }

        if (item.existDetail) {
            ivArrow.setVisibility(View.VISIBLE);
            llHeader.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(mContext, SaleOrderInfoActivity.class);
                    intent.putExtra("order_id", item.orderId);
                    mContext.startActivity(intent);
                }
            });
        } else {
            ivArrow.setVisibility(View.INVISIBLE);
            // Clearing the listener stops a recycled header from still opening the order of a row
            // it showed earlier.
            llHeader.setOnClickListener(null);
        }
        return convertView;
    }
}
