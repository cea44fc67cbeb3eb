/*
 * Turns the part-price entries of a CarOePriceBean into ListView rows showing part name, OE
 * number, OE name, original price and market price. It reuses recycled rows and finds child views
 * through ViewHolder.get.
 */
package com.briviren.merchantsmobile.ui.vehicle.peijian.price;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.bean.common.CarOePriceBean;
import com.briviren.merchantsmobile.utils.ViewHolder;

import java.util.List;

class CarOePriceAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Kept by reference; its size drives getCount, so it must not be null.
     */
    private List<CarOePriceBean.PriceListBean> mData;

    public CarOePriceAdapter(Context context, List<CarOePriceBean.PriceListBean> data) {
        mContext = context;
        mData = data;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public CarOePriceBean.PriceListBean getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (null == convertView) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_car_or_price, parent, false);
        }
        TextView tvPartName = ViewHolder.get(convertView, R.id.tvPartName);
        TextView tvOENo = ViewHolder.get(convertView, R.id.tvOENo);
        TextView tvOEName = ViewHolder.get(convertView, R.id.tvOEName);
        TextView tvOriginalPrice = ViewHolder.get(convertView, R.id.tvOriginalPrice);
        TextView tvMarketPrice = ViewHolder.get(convertView, R.id.tvMarketPrice);

        CarOePriceBean.PriceListBean bean = getItem(position);
        // Unlike on the car model screens, no field is hidden when empty; each recycled row's
        // texts are overwritten for the new item. oeName is formatted through message_oe_name, and
        // the original price gets a yuan suffix, so 35 becomes 35元.
        tvPartName.setText(bean.standardPartName);
        tvOENo.setText(bean.oeNo);
        tvOEName.setText(mContext.getResources().getString(R.string.message_oe_name, bean.oeName));
        tvOriginalPrice.setText(bean.originalPrice + "元");
        tvMarketPrice.setText(bean.marketPrice);

        return convertView;
    }
}
