/*
 * Turns a list of bank entries into list rows that show each bank's logo and name. The adapter
 * keeps the caller's list reference, so changes the owner makes appear after notifyDataSetChanged.
 * Rows are recycled: a row is inflated only when convertView is null, and its logo and name views
 * are fetched through ViewHolder.get.
 */
package com.briviren.merchantsmobile.ui.vehicle.insurance.tixian;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.bean.common.BankInfoBean;
import com.briviren.merchantsmobile.utils.ViewHolder;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 银行列表，列表由BankSelectorActivity持有
 */
class BankAdapter extends BaseAdapter {
    private Context mContext;
    private List<BankInfoBean> mData;

    public BankAdapter(Context context, List<BankInfoBean> data) {
        mContext = context;
        mData = data;
    }

    @Override
    public int getCount() {
        // The list must not be null; its size is the row count.
        return mData.size();
    }

    @Override
    public BankInfoBean getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_bank, parent, false);
        }
        ImageView ivLogo = (ImageView) ViewHolder.get(convertView, R.id.ivLogo);
        TextView tvBank = (TextView) ViewHolder.get(convertView, R.id.tvBank);

        BankInfoBean bean = getItem(position);
        // ImageLoader loads the logo by URL into the row's image view, so a recycled row gets the
        // new bank's logo.
        ImageLoader.getInstance().displayImage(bean.logo_url, ivLogo);
        tvBank.setText(bean.name);
        return convertView;
    }
}
