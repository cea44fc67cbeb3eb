/*
 * Adapter over LogisticsCompanyBean entries that gives each one a cell with the company's logo and
 * name. The logo is loaded by Universal Image Loader with the base display options from
 * ImageOptionUtils. A cell is inflated from item_mall_logistics only when none is offered for
 * reuse, and its views are found through ViewHolder.get.
 */
package com.briviren.merchantsmobile.ui.mall.comm;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.bean.mall.LogisticsCompanyBean;
import com.briviren.merchantsmobile.utils.ImageOptionUtils;
import com.briviren.merchantsmobile.utils.ViewHolder;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * Grid cells of logistics companies: logo and name.
 */
class LogisticsAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Held by reference, not copied; getCount calls size() on it directly, so it must not be null.
     */
    private List<LogisticsCompanyBean> mData;

    public LogisticsAdapter(Context context, List<LogisticsCompanyBean> data) {
        mContext = context;
        mData = data;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public LogisticsCompanyBean getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids follow list order rather than any company key.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_mall_logistics, parent, false);
        }
        ImageView ivLogo = ViewHolder.get(convertView, R.id.ivLogo);
        TextView tvName = ViewHolder.get(convertView, R.id.tvName);

        LogisticsCompanyBean bean = getItem(position);
        // Called on every bind, so a reused cell is handed this company's logo URL rather than
        // keeping the previous one.
        ImageLoader.getInstance().displayImage(bean.logoUrl, ivLogo, ImageOptionUtils.getBaseOption());
        tvName.setText(bean.name);
        return convertView;
    }
}
