/*
 * Renders each line item of a withdrawal into a reused row: order number, plate, and three
 * amounts, each with a currency sign. It reads the activity's list by reference, so refills appear
 * after notifyDataSetChanged.
 */
package com.briviren.merchantsmobile.ui.vehicle.insurance.tixian;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.bean.insurance.TixianRecordDetailBean;
import com.briviren.merchantsmobile.utils.ViewHolder;

import java.util.List;

class TixianRecordDetailAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * The same list object the detail activity clears and refills.
     */
    private List<TixianRecordDetailBean> mData;

    public TixianRecordDetailAdapter(Context context, List<TixianRecordDetailBean> data) {
        mContext = context;
        mData = data;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public TixianRecordDetailBean getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // attachToRoot is false, so the row takes parent's layout params and the ListView adds
            // it itself.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_tixian_record_detail, parent, false);
        }
        TextView tvOrderNumber = (TextView) ViewHolder.get(convertView, R.id.tvOrderNumber);
        TextView tvLicensePlate = (TextView) ViewHolder.get(convertView, R.id.tvLicensePlate);
        TextView tvDrawMoney = (TextView) ViewHolder.get(convertView, R.id.tvDrawMoney);
        TextView tvBusinessMoney = (TextView) ViewHolder.get(convertView, R.id.tvBusinessMoney);
        TextView tvStrongMoney = (TextView) ViewHolder.get(convertView, R.id.tvStrongMoney);
        TixianRecordDetailBean bean = getItem(position);
        tvOrderNumber.setText(bean.orderNumber);
        // A null or empty plate shows a fixed placeholder label instead of a blank.
        tvLicensePlate.setText(TextUtils.isEmpty(bean.licensePlate) ? "无牌" : bean.licensePlate);
        // Each amount is concatenated as it is, with no rounding or formatting here.
        tvDrawMoney.setText("￥" + bean.drawMoney);
        tvBusinessMoney.setText("￥" + bean.businessMoney);
        tvStrongMoney.setText("￥" + bean.strongMoney);
        return convertView;
    }
}
