/*
 * Binds a list of SubscribeBean records to rows of the item_customer_service_record layout.
 * getView reuses a recycled row when one is offered. It fills in the name, time, status and
 * content. A customer block with a remote logo is filled only for records that have a license
 * plate. The list is held by reference, so later changes the caller makes to it appear once the
 * adapter is notified.
 */
package com.briviren.merchantsmobile.ui.customer.subscribe;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.bean.customer.SubscribeBean;
import com.briviren.merchantsmobile.utils.ViewHolder;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

class SubscribeAdapter extends BaseAdapter {

    private Context mContext;
    private List<SubscribeBean> mData;

    public SubscribeAdapter(Context context, List<SubscribeBean> data) {
        this.mContext = context;
        this.mData = data;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public SubscribeBean getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are simply positions, so an id does not stay with a record when the list
        // changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A row is inflated only when no recycled row is offered, so each field below has to be
        // set again for this record.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_customer_service_record, parent, false);
        }
        TextView tvNameLabel = ViewHolder.get(convertView, R.id.tvNameLabel);
        TextView tvName = ViewHolder.get(convertView, R.id.tvName);
        TextView tvTime = ViewHolder.get(convertView, R.id.tvTime);
        TextView tvStatus = ViewHolder.get(convertView, R.id.tvStatus);
        TextView tvContent = ViewHolder.get(convertView, R.id.tvContent);
        ViewGroup llCustomInfo = ViewHolder.get(convertView, R.id.llCustomInfo);
        ImageView ivIcon = ViewHolder.get(convertView, R.id.ivIcon);
        TextView tvLicensePlate = ViewHolder.get(convertView, R.id.tvLicensePlate);
        TextView tvCustomName = ViewHolder.get(convertView, R.id.tvCustomName);
        SubscribeBean item = getItem(position);
        tvNameLabel.setText("预约人：");
        tvName.setText(item.serviceName);
        tvTime.setText(String.format("预约时间  %s", item.date));
        // Status codes 0, 1 and 2 select three fixed labels. The detail screen sends 2 when an
        // appointment is completed and 1 when it is given up.
        switch (item.status) {
            case 0:
                tvStatus.setText("进行中");
                break;
            case 1:
                tvStatus.setText("放弃");
                break;
            case 2:
                tvStatus.setText("成功");
                break;
            default:
                break;
        }


        tvContent.setText(item.subScribeContent);

        // An empty or null plate hides the customer block with GONE. This also hides the block on
        // a recycled row that had shown one.
        if (!TextUtils.isEmpty(item.licensePlate)) {
            llCustomInfo.setVisibility(View.VISIBLE);
            // 显示用户信息
            ImageLoader.getInstance().displayImage(item.logo_url, ivIcon);
            tvLicensePlate.setText(item.licensePlate);
            tvCustomName.setText(item.customerName);
        } else {
            llCustomInfo.setVisibility(View.GONE);
        }
        return convertView;
    }
}
