/*
 * Binds each member detail row: a header with the plate, amount and gift amount, and a collapsible
 * block of member and payment details. Each row expands or collapses on its own through a flag
 * keyed by position. Tapping the header opens the sale order screen, but only for items whose
 * existDetail is set. The adapter reads the list the activity owns, so callers change that list
 * and then call notifyDataSetChanged.
 */
package com.briviren.merchantsmobile.ui.report.business.member;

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
import com.briviren.merchantsmobile.bean.report.BusinessMemberDetailBean;
import com.briviren.merchantsmobile.ui.vehicle.order.saleorder.SaleOrderInfoActivity;
import com.briviren.merchantsmobile.utils.DigitUtils;
import com.briviren.merchantsmobile.utils.ViewHolder;

import java.util.List;

class BusinessMemberDetailAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * This is the activity's own list, not a copy, and the adapter never modifies it.
     */
    private List<BusinessMemberDetailBean> mData;

    /**
     * Holds an expanded flag for each row position, and a position with no entry reads as
     * collapsed. Because the flags follow the position rather than the item, they stay in place
     * when a new search replaces the rows.
     */
    private SparseBooleanArray mExpandStatus = new SparseBooleanArray();


    public BusinessMemberDetailAdapter(Context context, List<BusinessMemberDetailBean> list) {

        mContext = context;
        mData = list;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public BusinessMemberDetailBean getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {

        // Positions double as ids, so ids are not stable across a change to the list.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // Row views are recycled, so every view and listener below is set on each bind; one left
        // unset would show a previous item's state.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext)
                    .inflate(R.layout.item_report_business_member_detail, parent, false);
        }

        final ViewGroup headerLayout = ViewHolder.get(convertView, R.id.llHeader);

        final View arrowView = ViewHolder.get(convertView, R.id.ivArrow);

        final TextView tvLicensePlate = ViewHolder.get(convertView, R.id.tvLicensePlate);

        final TextView tvAmount = ViewHolder.get(convertView, R.id.tvAmount);

        final TextView tvGiftAmount = ViewHolder.get(convertView, R.id.tvGiftAmount);

        final TextView tvOpenTime = ViewHolder.get(convertView, R.id.tvOpenTime);

        final TextView tvType = ViewHolder.get(convertView, R.id.tvType);

        final TextView tvUsername = ViewHolder.get(convertView, R.id.tvUsername);

        final TextView tvPhone = ViewHolder.get(convertView, R.id.tvPhone);

        final TextView tvMemberLevel = ViewHolder.get(convertView, R.id.tvMemberLevel);

        final TextView tvPayType = ViewHolder.get(convertView, R.id.tvPayType);

        final TextView tvSaleMan = ViewHolder.get(convertView, R.id.tvSaleMan);

        final ViewGroup infoLayout = ViewHolder.get(convertView, R.id.vgInfo);

        final ViewGroup moreLayout = ViewHolder.get(convertView, R.id.vgMore);

        final ImageView ivMore = ViewHolder.get(convertView, R.id.ivMore);


        final BusinessMemberDetailBean item = getItem(position);

        // An empty or null plate shows a fixed placeholder label instead of a blank.
        tvLicensePlate.setText(TextUtils.isEmpty(item.licensePlate) ? "无关联车牌" : item.licensePlate);

        tvAmount.setText(String.format("金额%s", DigitUtils.fitMoney(item.amount)));

        tvGiftAmount.setText(String.format("赠送%s", DigitUtils.fitMoney(item.giftAmount)));

        tvOpenTime.setText(item.openCardTime);

        tvType.setText(item.type);

        tvUsername.setText(item.userName);

        tvPhone.setText(item.userPhone);

        tvMemberLevel.setText(item.memberLevel);

        tvPayType.setText(item.payType);

        tvSaleMan.setText(item.saleName);

        moreLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Flips this position's flag and redraws all rows, and the branch below then picks
                // the arrow icon and shows or hides infoLayout. Example: the first tap on row 3
                // stores true and expands it, and a second tap stores false.
                mExpandStatus.put(position, !mExpandStatus.get(position, false));
                notifyDataSetChanged();
            }
        });

        if (mExpandStatus.get(position, false)) {
            ivMore.setImageResource(R.drawable.icon_more_arrow_up);
            infoLayout.setVisibility(View.VISIBLE);
        } else {
            ivMore.setImageResource(R.drawable.icon_more_arrow_down);
            infoLayout.setVisibility(View.GONE);
        }

        // The header listener is set or cleared on every bind, so a recycled row that once had an
        // order cannot open it for an item without one. INVISIBLE keeps the arrow's space in the
        // row.
        if (item.existDetail) {
            arrowView.setVisibility(View.VISIBLE);
            headerLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, SaleOrderInfoActivity.class);
                    intent.putExtra("order_id", item.orderId);
                    mContext.startActivity(intent);
                }
            });
        } else {
            arrowView.setVisibility(View.INVISIBLE);
            headerLayout.setOnClickListener(null);
        }

        return convertView;
    }

}
