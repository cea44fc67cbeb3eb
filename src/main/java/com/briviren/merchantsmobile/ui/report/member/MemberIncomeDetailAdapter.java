/*
 * Binds income detail records to expandable rows. The header shows the plate, amount, gift amount,
 * time and type. An info section with name, phone, card type, payment and balance shows only while
 * that row is expanded. Expansion is kept per position in mExpandStatus, toggled by vgMore and
 * redrawn through notifyDataSetChanged. Records with existDetail make the header open
 * SaleOrderInfoActivity with their orderId.
 */
package com.briviren.merchantsmobile.ui.report.member;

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
import com.briviren.merchantsmobile.bean.report.MemberInComeDetailBean;
import com.briviren.merchantsmobile.ui.vehicle.order.saleorder.SaleOrderInfoActivity;
import com.briviren.merchantsmobile.utils.DigitUtils;
import com.briviren.merchantsmobile.utils.ViewHolder;

import java.util.List;

class MemberIncomeDetailAdapter extends BaseAdapter {

    private Context mContext;

    private List<MemberInComeDetailBean> mData;

    /**
     * Keyed by list position rather than by record; a missing key means collapsed.
     */
    private SparseBooleanArray mExpandStatus = new SparseBooleanArray();

    public MemberIncomeDetailAdapter(Context context, List<MemberInComeDetailBean> data) {
        mContext = context;
        mData = data;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public MemberInComeDetailBean getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // One layout serves every row, so any recycled view can be reused.
        if (null == convertView) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_report_member_income_detail, parent, false);
        }
        final ViewGroup llHeader = ViewHolder.get(convertView, R.id.llHeader);
        final View ivArrow = ViewHolder.get(convertView, R.id.ivArrow);

        TextView tvLicensePlate = ViewHolder.get(convertView, R.id.tvLicensePlate);
        TextView tvAmount = ViewHolder.get(convertView, R.id.tvAmount);
        TextView tvSendAmount = ViewHolder.get(convertView, R.id.tvSendAmount);
        TextView tvTime = ViewHolder.get(convertView, R.id.tvTime);
        TextView tvType = ViewHolder.get(convertView, R.id.tvType);

        TextView tvName = ViewHolder.get(convertView, R.id.tvName);
        TextView tvMobile = ViewHolder.get(convertView, R.id.tvMobile);
        TextView tvCardType = ViewHolder.get(convertView, R.id.tvCardType);
        TextView tvPayType = ViewHolder.get(convertView, R.id.tvPayType);
        TextView tvBalance = ViewHolder.get(convertView, R.id.tvBalance);
        ViewGroup vgInfo = ViewHolder.get(convertView, R.id.vgInfo);
        ViewGroup vgMore = ViewHolder.get(convertView, R.id.vgMore);
        ImageView ivMore = ViewHolder.get(convertView, R.id.ivMore);

        final MemberInComeDetailBean entity = getItem(position);

        // A null or empty plate shows the "no linked plate" text instead.
        tvLicensePlate.setText(TextUtils.isEmpty(entity.carNo) ? "无关联车牌" : entity.carNo);
        tvAmount.setText(String.format("金额%s", DigitUtils.fitMoney(entity.amount)));
        // Only positive gift amounts are shown. INVISIBLE keeps the row layout stable, and the
        // text is cleared so a recycled row does not show an old amount.
        if (entity.sendAmount > 0) {
            tvSendAmount.setVisibility(View.VISIBLE);
            tvSendAmount.setText(String.format("赠送金额%s", DigitUtils.fitMoney(entity.sendAmount)));
        } else {
            tvSendAmount.setVisibility(View.INVISIBLE);
            tvSendAmount.setText(null);
        }
        tvTime.setText(entity.time);
        tvType.setText(entity.type);

        // A null or empty name or phone shows the "not recorded" text.
        tvName.setText(TextUtils.isEmpty(entity.name) ? "未记录" : entity.name);
        tvMobile.setText(TextUtils.isEmpty(entity.mobilePhone) ? "未记录" : entity.mobilePhone);
        tvCardType.setText(entity.cardType);
        tvPayType.setText(entity.payTypeName);
        tvBalance.setText(entity.balanceName);

        // The listener is rebound on each bind so it captures this row's final position, not the
        // position of the row the view was recycled from.
        vgMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The default of false means the first tap on a row sets it to true and expands
                // it.
                mExpandStatus.put(position, !mExpandStatus.get(position, false));
                notifyDataSetChanged();
            }
        });

        // Both branches set the arrow and visibility, because a recycled view may carry another
        // position's state.
        if (mExpandStatus.get(position, false)) {
            ivMore.setImageResource(R.drawable.icon_more_arrow_up);
            vgInfo.setVisibility(View.VISIBLE);
        } else {
            ivMore.setImageResource(R.drawable.icon_more_arrow_down);
            vgInfo.setVisibility(View.GONE);
        }

        // The header is clickable only when the record has detail. Otherwise its listener is
        // cleared, because a recycled view may still hold an earlier row's listener.
        if (entity.existDetail) {
            ivArrow.setVisibility(View.VISIBLE);
            llHeader.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 跳转到订单详情
                    Intent intent = new Intent(mContext, SaleOrderInfoActivity.class);
                    intent.putExtra("order_id", entity.orderId);
                    // Starts from the adapter's context; the detail activity passes itself when it
                    // creates this adapter.
                    mContext.startActivity(intent);
                }
            });
        } else {
            ivArrow.setVisibility(View.INVISIBLE);
            llHeader.setOnClickListener(null);
        }

        return convertView;
    }
}
