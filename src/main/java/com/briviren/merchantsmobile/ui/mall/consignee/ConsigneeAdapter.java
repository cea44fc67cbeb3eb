/*
 * Builds one list row per delivery address: name, phone, the address text, a default tag and a
 * check mark on the selected row. Each row's edit, delete and set-default buttons call the
 * registered ConsigneeListener with that row's bean, leaving all actions to the owner. The data
 * list is shared with the activity, so the adapter only reads it and relies on
 * notifyDataSetChanged from outside.
 */
package com.briviren.merchantsmobile.ui.mall.consignee;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.bean.mall.ConsigneeBean;
import com.briviren.merchantsmobile.utils.ViewHolder;

import java.util.List;

class ConsigneeAdapter extends BaseAdapter {

    private Context mContext;
    private List<ConsigneeBean> mData;
    /**
     * -1 matches no position, so no row shows a check mark until setCurrentChecked is called.
     */
    private int mCurrentChecked = -1;

    public ConsigneeAdapter(Context context, List<ConsigneeBean> data) {
        this.mContext = context;
        this.mData = data;
    }

    /**
     * Takes a list index, not an id; it must be set again if the list order changes, because the
     * index is not tied to an address.
     */
    public void setCurrentChecked(int position) {
        mCurrentChecked = position;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public ConsigneeBean getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, as rows have no numeric id of their own.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled rows are reused as they are; every field and listener below is set again each
        // time, so stale values from an earlier address never remain.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_mall_consignee,
                    parent, false);
        }

        View ivCheck = ViewHolder.get(convertView, R.id.ivCheck);
        TextView tvName = ViewHolder.get(convertView, R.id.tvName);
        TextView tvPhone = ViewHolder.get(convertView, R.id.tvPhone);
        View tvDefault = ViewHolder.get(convertView, R.id.tvDefault);
        TextView tvAddress = ViewHolder.get(convertView, R.id.tvAddress);
        TextView tvEdit = ViewHolder.get(convertView, R.id.tvEdit);
        TextView tvDelete = ViewHolder.get(convertView, R.id.tvDelete);
        TextView tvSetDefault = ViewHolder.get(convertView, R.id.tvSetDefault);

        final ConsigneeBean bean = getItem(position);
        // Only the row whose index equals mCurrentChecked shows the check; with -1 none do.
        ivCheck.setVisibility(mCurrentChecked == position ? View.VISIBLE : View.GONE);
        tvName.setText(bean.customerName);
        tvPhone.setText(bean.customerPhone);
        // A defaultType of 1 shows the default tag and hides the set-default button; any other
        // value does the reverse, so the two never show together.
        tvDefault.setVisibility(bean.defaultType == 1 ? View.VISIBLE : View.GONE);
        tvSetDefault.setVisibility(bean.defaultType == 1 ? View.GONE : View.VISIBLE);
        // The three parts are joined with no separator, e.g. province "A", city "B", detail "C"
        // shows "ABC".
        tvAddress.setText(bean.provinceName + bean.cityName + bean.detailAddress);

        // New listeners are attached on each bind and capture the final bean, so a recycled row's
        // buttons always act on the address now shown.
        tvEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener may be set after the adapter is built, so a tap before then is
                // simply ignored.
                if (mConsigneeListener != null) {
                    mConsigneeListener.onEdit(bean);
                }
            }
        });

        tvSetDefault.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mConsigneeListener != null) {
                    mConsigneeListener.setDefault(bean);
                }
            }
        });

        tvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mConsigneeListener != null) {
                    mConsigneeListener.onDelete(bean);
                }
            }
        });
        return convertView;
    }

    private ConsigneeListener mConsigneeListener;

    public void setConsigneeListener(ConsigneeListener consigneeListener) {
        mConsigneeListener = consigneeListener;
    }

    /**
     * Callbacks for the three row buttons; each receives the bean bound to the tapped row.
     */
    public interface ConsigneeListener {
        void onEdit(ConsigneeBean bean);

        void onDelete(ConsigneeBean consignee);

        void setDefault(ConsigneeBean consignee);
    }

}
