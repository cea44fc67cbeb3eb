/*
 * Binds each CouponBean in a list to an item_coupon row showing its amount, a type label, its name
 * and its expiry. The list is held by reference, so the owner changes its contents and calls
 * notifyDataSetChanged to refresh the rows; the adapter never copies or edits it. A row view is
 * inflated only when convertView is null, and every text view is set again on each bind.
 */
package com.briviren.merchantsmobile.ui.vehicle.order.saleorder.pay.coupon;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.bean.payorder.CouponBean;
import com.briviren.merchantsmobile.utils.DigitUtils;
import com.briviren.merchantsmobile.utils.ViewHolder;

import java.util.List;

class CouponAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * The same list instance the caller passes in; a null list makes getCount throw.
     */
    private List<CouponBean> mData;

    public CouponAdapter(Context context, List<CouponBean> data) {
        this.mContext = context;
        this.mData = data;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public CouponBean getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id matches the same coupon only while the list
        // order stays the same.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.item_coupon, parent, false);
        }

        TextView tvAmount = (TextView) ViewHolder.get(convertView, R.id.tvAmount);
        TextView tvCouponType = (TextView) ViewHolder.get(convertView, R.id.tvCouponType);
        TextView tvCouponName = (TextView) ViewHolder.get(convertView, R.id.tvCouponName);
        TextView tvEndTime = (TextView) ViewHolder.get(convertView, R.id.tvEndTime);

        CouponBean couponBean = getItem(position);
        tvAmount.setText(DigitUtils.fixDouble(couponBean.amount));
        // Type ids 1 to 4 each get a fixed label; any other id leaves the label as it already is.
        switch (couponBean.couponTypeId) {
            case 1:
                tvCouponType.setText("实价券");
                break;
            case 2:
                tvCouponType.setText("代金券");
                break;
            case 3:
                tvCouponType.setText("折扣券");
                break;
            case 4:
                tvCouponType.setText("礼品券");
                break;
        }
        tvCouponName.setText(couponBean.couponTypeName);
        tvEndTime.setText(String.format("有效期至 %s", couponBean.endTime));

        return convertView;
    }
}
