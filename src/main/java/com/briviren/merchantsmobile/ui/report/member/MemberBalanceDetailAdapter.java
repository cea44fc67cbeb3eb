/*
 * Binds member balance detail rows to one of four item layouts, chosen by the member type given at
 * construction. The member type also decides which fields each row fills. Each row has a
 * collapsible info section: its open or closed state is kept per position in mExpandStatus and
 * toggled by the more button. Each row also has a header that opens the sale order screen when the
 * row has a detail. mData is the activity's own list, so changes made there show up here after
 * notifyDataSetChanged.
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
import com.briviren.merchantsmobile.bean.report.MemberBalanceDetailBean;
import com.briviren.merchantsmobile.ui.vehicle.order.saleorder.SaleOrderInfoActivity;
import com.briviren.merchantsmobile.utils.DigitUtils;
import com.briviren.merchantsmobile.utils.ViewHolder;

import java.util.List;

class MemberBalanceDetailAdapter extends BaseAdapter {

    private Context mContext;
    private List<MemberBalanceDetailBean> mData;
    /**
     * Fixed for the adapter's life, so a recycled view already has the layout this type needs and
     * getView inflates only when convertView is null. It must not be null, since a switch on a
     * null String throws NullPointerException.
     */
    private final String mMemberType;

    /**
     * Expanded flag per list position; a missing entry reads as false, meaning collapsed.
     */
    private SparseBooleanArray mExpandStatus = new SparseBooleanArray();

    public MemberBalanceDetailAdapter(Context context, List<MemberBalanceDetailBean> data, String memberType) {
        this.mContext = context;
        this.mData = data;
        this.mMemberType = memberType;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public MemberBalanceDetailBean getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id; rows have no stable ids here.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            switch (mMemberType) {
                // Any type other than the three named below, including totalCount, uses the total
                // count layout.
                default: // totalCount  总次数
                    view = LayoutInflater.from(mContext).inflate(R.layout.item_report_member_total_count_detail
                            , parent, false);
                    break;
                case "verifiCount": // verifiCount  消耗次数
                    view = LayoutInflater.from(mContext).inflate(R.layout.item_report_member_verify_count_detail
                            , parent, false);
                    break;
                case "verifiAmount": // verifiAmount  消耗金额
                    view = LayoutInflater.from(mContext).inflate(R.layout.item_report_member_verify_amount_detail
                            , parent, false);
                    break;
                case "totalBalance": // totalBalance  余额
                    view = LayoutInflater.from(mContext).inflate(R.layout.item_report_member_total_balance_detail
                            , parent, false);
                    break;
            }
        }

        final MemberBalanceDetailBean item = getItem(position);
        ViewGroup llHeader = (ViewGroup) ViewHolder.get(view, R.id.llHeader);
        View ivArrow = ViewHolder.get(view, R.id.ivArrow);
        TextView tvLicensePlate = (TextView) ViewHolder.get(view, R.id.tvLicensePlate);
        TextView tvAmount = (TextView) ViewHolder.get(view, R.id.tvAmount);
        TextView tvTime = (TextView) ViewHolder.get(view, R.id.tvTime);
        TextView tvNumber = (TextView) ViewHolder.get(view, R.id.tvNumber);
        TextView tvName = (TextView) ViewHolder.get(view, R.id.tvName);
        TextView tvPhone = (TextView) ViewHolder.get(view, R.id.tvPhone);
        TextView tvCardType = (TextView) ViewHolder.get(view, R.id.tvCardType);
        TextView tvVerifyAmount = (TextView) ViewHolder.get(view, R.id.tvVerifyAmount);
        TextView tvLeftAmount = (TextView) ViewHolder.get(view, R.id.tvLeftAmount);
        TextView tvLeftSendAmount = (TextView) ViewHolder.get(view, R.id.tvLeftSendAmount);
        TextView tvQty = (TextView) ViewHolder.get(view, R.id.tvQty);

        // Every layout shows the plate; an empty or null carNo shows the no-plate text instead.
        tvLicensePlate.setText(TextUtils.isEmpty(item.carNo) ? "无关联车牌" : item.carNo);

        switch (mMemberType) {
            default: { // totalCount 总次数
                TextView tvGoodsName = (TextView) ViewHolder.get(view, R.id.tvGoodsName);
                TextView tvVerifyCount = (TextView) ViewHolder.get(view, R.id.tvVerifyCount);

                tvTime.setText(String.format("到期时间 %s", item.endTime));
                tvName.setText(item.name);
                tvPhone.setText(item.mobilePhone);
                tvCardType.setText(item.cardType);
                tvGoodsName.setText(item.goodsName);
                // Concatenating with "" turns the number into text, because an int passed to
                // setText would be read as a string resource id; for qty 3 the view shows "3".
                tvQty.setText("" + item.qty);
                tvVerifyCount.setText("" + item.verifiCount);
            }
            break;
            case "verifiCount": { // 消耗次数
                tvTime.setText(item.time);
                tvNumber.setText(item.number);
                // For qty 3 this shows 次数3.
                tvQty.setText(String.format("次数%s", item.qty));
            }
            break;
            case "verifiAmount": { // 消耗金额
                TextView tvPayType = (TextView) ViewHolder.get(view, R.id.tvPayType);

                tvAmount.setText(String.format("金额%s", DigitUtils.fitMoney(item.amount)));
                tvTime.setText(item.time);
                tvNumber.setText(item.number);
                tvPayType.setText(item.balanceType);
            }
            break;
            case "totalBalance": { // totalBalance  余额
                tvAmount.setText(String.format("累计收入%s", DigitUtils.fitMoney(item.totalCardInAmount)));
                tvName.setText(item.name);
                tvPhone.setText(item.mobilePhone);
                tvCardType.setText(item.cardType);
                tvVerifyAmount.setText(DigitUtils.fitMoney(item.verifiAmount));
                tvLeftAmount.setText(DigitUtils.fitMoney(item.leftAmount));
                tvLeftSendAmount.setText(DigitUtils.fitMoney(item.leftsendAmount));
            }
            break;
        }

        ViewGroup vgInfo = (ViewGroup) ViewHolder.get(view, R.id.vgInfo);
        ViewGroup vgMore = (ViewGroup) ViewHolder.get(view, R.id.vgMore);
        ImageView ivMore = (ImageView) ViewHolder.get(view, R.id.ivMore);

        // Set again on every bind so the listener toggles the position this view shows now, not
        // one it showed before it was recycled.
        vgMore.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Flips the stored flag, reading an absent entry as false, then redraws the list
                // so getView applies the new state.
                mExpandStatus.put(position, !mExpandStatus.get(position, false));
                notifyDataSetChanged();
            }
        });

        // 是否展开
        if (mExpandStatus.get(position, false)) {
            ivMore.setImageResource(R.drawable.icon_more_arrow_up);
            vgInfo.setVisibility(View.VISIBLE);
        } else {
            ivMore.setImageResource(R.drawable.icon_more_arrow_down);
            vgInfo.setVisibility(View.GONE);
        }

        // 是否有跳转
        if (item.existDetail) {
            ivArrow.setVisibility(View.VISIBLE);
            // The listener captures this row's item, so the sale order opened is the one for the
            // row tapped.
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
            // Cleared so a recycled header does not keep the previous row's listener and open that
            // row's order.
            llHeader.setOnClickListener(null);
        }

        return view;
    }

}
