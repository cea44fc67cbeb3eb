/*
 * Lists a coupon's customers with two header rows: bean TYPE 0 and 2 are text headers showing the
 * received and used counts, and TYPE 1 is a customer row with plate, name, phone and logo. The
 * counts live in the adapter rather than in the beans, so callers pass them together with the
 * list, either in the constructor or through the notifyDataSetChanged overload.
 */
package com.briviren.merchantsmobile.ui.vehicle.order.saleorder.pay.coupon.shop;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.bean.cm.CustomerItemBean;
import com.briviren.merchantsmobile.utils.ViewHolder;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class CouponShopCustomerAdapter extends BaseAdapter {
    /**
     * TYPE must stay in 0..2; types 0 and 2 share a layout but are separate view types, so a
     * recycled header always comes back to the same header kind.
     */
    private static final int TYPE_COUNT = 3;
    private Context mContext;
    private int mReceivedCount;
    private int mUsedCount;

    /**
     * Overload that replaces the list and both counts before redrawing, keeping the header numbers
     * in step with the rows.
     */
    public void notifyDataSetChanged(List<CustomerItemBean> list,int receivedCount,int usedCount) {
        mList = list;
        mReceivedCount = receivedCount;
        mUsedCount = usedCount;
        notifyDataSetChanged();
    }

    public CouponShopCustomerAdapter(Context context, List<CustomerItemBean> list,int receivedCount,int usedCount) {
        mContext = context;
        mList = list;
        mReceivedCount = receivedCount;
        mUsedCount = usedCount;
    }
    private List<CustomerItemBean> mList;
    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public CustomerItemBean getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return TYPE_COUNT;
    }

    @Override
    public int getItemViewType(int position) {
        return getItem(position).TYPE;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CustomerItemBean bean = getItem(position);
        final int type = getItemViewType(position);

        // Inflates only when nothing is recycled; both headers use item_text_coupon, and customer
        // rows use their own layout.
        if (null == convertView) {
            if (type == 1) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_coupon_shop_customer, parent, false);
                convertView.setTag(R.id.type, 1);
            } else if (type == 0) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_text_coupon, parent, false);
                convertView.setTag(R.id.type, 0);
            } else if (type == 2) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_text_coupon, parent, false);
                convertView.setTag(R.id.type, 2);
            }

        }

        if (type == 1) {
            ImageView ivPlate = ViewHolder.get(convertView, R.id.ivPlate);
            TextView tvVehiclePlate = ViewHolder.get(convertView, R.id.tvVehiclePlate);
            TextView tvName = ViewHolder.get(convertView, R.id.tvName);
            TextView tvPhone = ViewHolder.get(convertView, R.id.tvPhone);
            tvVehiclePlate.setText(bean.getLicensePlate());
            tvName.setText(bean.getName());
            tvPhone.setText(bean.getUserPhone());
            // Universal Image Loader fetches the logo URL into the plate image asynchronously, so
            // the row is returned before the image appears.
            ImageLoader.getInstance().displayImage(bean.getLogoUrl(), ivPlate);
        } else if (type == 0) {
            TextView tvText = ViewHolder.get(convertView, R.id.tvText);
            // Example: a receivedCount of 5 shows 已领取车主（5）; the number comes from the adapter
            // field, not from the bean at this position.
            tvText.setText("已领取车主（" + mReceivedCount + "）");
        } else if (type == 2) {
            TextView tvText = ViewHolder.get(convertView, R.id.tvText);
            tvText.setText("已使用车主（" + mUsedCount + "）");
        }
        return convertView;
    }
}
