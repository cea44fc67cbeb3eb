/*
 * Binds recharge options to list rows, showing each option's month count and current cost. A tap
 * on a row's button is passed to the single registered OnRechargeListener together with that row's
 * bean. The list is the caller's own instance, so the count and items follow its current contents
 * once notifyDataSetChanged is called.
 */
package com.briviren.merchantsmobile.ui.vehicle.peijian.recharge;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.bean.common.CarOeRechargeBean;
import com.briviren.merchantsmobile.utils.ViewHolder;

import java.util.List;

class RechargeAdapter extends BaseAdapter {

    private Context mContext;
    private List<CarOeRechargeBean.RechargeListBean> mData;
    private OnRechargeListener mOnRechargeListener;

    public RechargeAdapter(Context context, List<CarOeRechargeBean.RechargeListBean> data) {
        mContext = context;
        mData = data;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public CarOeRechargeBean.RechargeListBean getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so an id names a different option after the list is reloaded.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // A recycled row is reused as it is, and only a missing row is inflated.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_recharge_car_oe, parent, false);
        }

        final CarOeRechargeBean.RechargeListBean bean = getItem(position);

        TextView tvDuration = ViewHolder.get(convertView, R.id.tvDuration);
        TextView tvCurrentPrice = ViewHolder.get(convertView, R.id.tvCurrentPrice);
        Button btnRecharge = ViewHolder.get(convertView, R.id.btnRecharge);

        // For example, a month value of 3 is shown as "3个月".
        tvDuration.setText(String.format("%s个月", bean.month));
        tvCurrentPrice.setText(bean.currentCost);
        // A new listener is set on every bind, so the button of a recycled row acts on the bean it
        // shows now, not on the one it showed before.
        btnRecharge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks do nothing until setOnRechargeListener has been called.
                if (null != mOnRechargeListener) {
                    mOnRechargeListener.onRecharge(bean);
                }
            }
        });

        return convertView;
    }

    public void setOnRechargeListener(OnRechargeListener onRechargeListener) {
        mOnRechargeListener = onRechargeListener;
    }

    public interface OnRechargeListener {
        void onRecharge(CarOeRechargeBean.RechargeListBean bean);
    }
}
