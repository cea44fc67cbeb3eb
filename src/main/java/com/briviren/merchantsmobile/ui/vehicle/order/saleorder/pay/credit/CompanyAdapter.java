/*
 * Renders each company as a row with its name, a company-car marker shown only when companyCar is
 * set, and one amount line. It reads the activity's own list, so each redraw reflects whatever the
 * activity last put there.
 */
package com.briviren.merchantsmobile.ui.vehicle.order.saleorder.pay.credit;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.bean.payorder.CompanyBean;
import com.briviren.merchantsmobile.utils.ViewHolder;

import java.util.List;

class CompanyAdapter extends BaseAdapter {

    private Context mContext;

    private List<CompanyBean> mData;

    public CompanyAdapter(Context context, List<CompanyBean> data) {
        mContext = context;
        mData = data;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public CompanyBean getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null)
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_pay_company, parent, false);
        TextView tvName = ViewHolder.get(convertView, R.id.tvName);
        View vCompanyCar = ViewHolder.get(convertView, R.id.vCompanyCar);
        TextView tvAmount = ViewHolder.get(convertView, R.id.tvAmount);
        CompanyBean bean = getItem(position);
        tvName.setText(bean.name);
        // GONE rather than INVISIBLE, so the row takes no space for the marker when it is absent.
        vCompanyCar.setVisibility(bean.companyCar ? View.VISIBLE : View.GONE);
        // A positive arAmount is shown as the amount payable. Zero or below falls back to showing
        // balanceAmount as the balance.
        if (bean.arAmount > 0) {
            tvAmount.setText(String.format("应付￥%s", bean.arAmount));
        } else {
            tvAmount.setText(String.format("余额￥%s", bean.balanceAmount));
        }
        return convertView;
    }
}
