/*
 * Binds each CustomerInfoBean to a single customer row layout showing logo, name, license plate
 * and WeChat follow state. Rows are recycled through convertView. Every field is rebound on each
 * call, so a reused row never keeps data from its previous position.
 */
package com.briviren.merchantsmobile.ui.crm;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.bean.crm.CustomerInfoBean;
import com.briviren.merchantsmobile.utils.ImageOptionUtils;
import com.briviren.merchantsmobile.utils.ViewHolder;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

class CustomerListAdapter extends BaseAdapter {
    private Context mContext;
    private List<CustomerInfoBean> mData;

    public CustomerListAdapter(Context context, List<CustomerInfoBean> data) {
        mContext = context;
        mData = data;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public CustomerInfoBean getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so they do not follow a customer when the list is refreshed or
        // extended.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // There is only one layout, so any non-null recycled view can be reused as it is.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_crm_customer, parent, false);
        }

        ImageView ivLogo = ViewHolder.get(convertView, R.id.ivLogo);
        TextView tvCustomerName = ViewHolder.get(convertView, R.id.tvCustomerName);
        TextView tvLicensePlate = ViewHolder.get(convertView, R.id.tvLicensePlate);
        TextView tvWechat = ViewHolder.get(convertView, R.id.tvWechat);

        CustomerInfoBean bean = getItem(position);

        // The logo is loaded asynchronously with the shared base display options.
        ImageLoader.getInstance().displayImage(bean.logoUrl, ivLogo, ImageOptionUtils.getBaseOption());
        tvCustomerName.setText(bean.customerName);
        tvLicensePlate.setText(bean.licensePlate);
        // Both branches set text and color, because a recycled row may still carry the other
        // state.
        if (bean.wechat) {
            tvWechat.setText("已关注微信");
            tvWechat.setTextColor(Color.parseColor("#17ba56"));
        } else {
            tvWechat.setText("未关注微信");
            tvWechat.setTextColor(Color.parseColor("#909090"));
        }
        return convertView;
    }



}
