/*
 * Renders home-page CRM entries in a list. Each row is inflated from item_index_crm only when no
 * recycled view is supplied. Its icon and title are chosen from the entry's type, and its text
 * comes from the entry's content.
 */
package com.briviren.merchantsmobile.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.bean.common.HomeDataBean;
import com.briviren.merchantsmobile.utils.ViewHolder;

import java.util.List;

class CrmAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Holds the caller's list by reference, so the owner must call notifyDataSetChanged after
     * changing it.
     */
    private List<HomeDataBean.CrmListBean> mData;

    public CrmAdapter(Context context, List<HomeDataBean.CrmListBean> data) {
        mContext = context;
        mData = data;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public HomeDataBean.CrmListBean getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an item's id shifts when items before it are added or
        // removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Passing false lets the parent supply layout params without attaching the row, which
            // the list does itself.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_index_crm, parent, false);
        }
        ImageView ivLogo = ViewHolder.get(convertView, R.id.ivLogo);
        TextView tvTitle = ViewHolder.get(convertView, R.id.tvTitle);
        TextView tvContent = ViewHolder.get(convertView, R.id.tvContent);

        HomeDataBean.CrmListBean crmVo = getItem(position);

        // Type 1 shows appointment, 2 reminder and 3 sales tracking, each with its own full icon.
        switch(crmVo.type){
            case 1:
                ivLogo.setImageResource(R.drawable.icon_index_yuyue_full);
                tvTitle.setText("预约");
                break;
            case 2:
                ivLogo.setImageResource(R.drawable.icon_index_tixing_full);
                tvTitle.setText("提醒");
                break;
            case 3:
                ivLogo.setImageResource(R.drawable.icon_index_shangji_full);
                tvTitle.setText("销售跟踪");
                break;
        }

        tvContent.setText(crmVo.content);

        return convertView;
    }
}
