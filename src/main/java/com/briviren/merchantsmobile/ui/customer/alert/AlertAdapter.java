/*
 * A ListView adapter that draws each alert as one row from item_customer_service_record. getView
 * inflates a row only when the list has no recycled view to pass in, then looks up the row's
 * children and fills them from the AlertBean at that position. The numeric status becomes a fixed
 * label. The customer block with logo, plate and customer name appears only for alerts that carry
 * a license plate.
 */
package com.briviren.merchantsmobile.ui.customer.alert;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.bean.customer.AlertBean;
import com.briviren.merchantsmobile.utils.ViewHolder;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

class AlertAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Stored by reference, not copied. getCount and getItem read it directly, so a caller that
     * changes this list must also call notifyDataSetChanged.
     */
    private List<AlertBean> mData;

    public AlertAdapter(Context context, List<AlertBean> data) {
        mContext = context;
        mData = data;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public AlertBean getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids do not follow an item when the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row already has the layout, so inflation happens only for new rows. Passing
        // false leaves attaching the row to the ListView.
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(mContext);
            convertView = inflater.inflate(R.layout.item_customer_service_record, parent, false);
        }
        // Each child is looked up inside this row's view, which may be a recycled one.
        TextView tvNameLabel = ViewHolder.get(convertView, R.id.tvNameLabel);
        TextView tvName = ViewHolder.get(convertView, R.id.tvName);
        TextView tvTime = ViewHolder.get(convertView, R.id.tvTime);
        TextView tvStatus = ViewHolder.get(convertView, R.id.tvStatus);
        TextView tvContent = ViewHolder.get(convertView, R.id.tvContent);
        ViewGroup cgCustomInfo = ViewHolder.get(convertView, R.id.llCustomInfo);
        ImageView ivIcon = ViewHolder.get(convertView, R.id.ivIcon);
        TextView tvLicensePlate = ViewHolder.get(convertView, R.id.tvLicensePlate);
        TextView tvCustomName = ViewHolder.get(convertView, R.id.tvCustomName);
        // bind data
        AlertBean data = getItem(position);
        tvNameLabel.setText("跟踪人：");
        tvName.setText(data.serviceName);
        tvTime.setText(String.format("到期时间  %s", data.date));
        // Status codes 0 through 3 each map to their own label.
        switch (data.status) {
            case 0:
                tvStatus.setText("进行中");
                break;
            case 1:
                tvStatus.setText("放弃");
                break;
            case 2:
                tvStatus.setText("成功");
                break;
            case 3:
                tvStatus.setText("已过期");
                break;
        }
        tvContent.setText(data.goodsName);
        // With an empty or null plate the block is set to GONE. Otherwise a recycled row would
        // still show the previous customer's logo and plate.
        if (!TextUtils.isEmpty(data.licensePlate)) {
            cgCustomInfo.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(data.logo_url, ivIcon);
            tvLicensePlate.setText(data.licensePlate);
            tvCustomName.setText(data.customerName);
        } else {
            cgCustomInfo.setVisibility(View.GONE);
        }
        return convertView;
    }

}
