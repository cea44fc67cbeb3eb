/*
 * Renders package cards (TimesCardBean) into the member-card row layout used by TimesCardFragment.
 * It reads directly from the list it was given, so the owner changes that list and then calls
 * notifyDataSetChanged to refresh.
 */
package com.briviren.merchantsmobile.ui.member.mgr;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.bean.vip.TimesCardBean;
import com.briviren.merchantsmobile.utils.DigitUtils;
import com.briviren.merchantsmobile.utils.ViewHolder;

import java.util.List;

/**
 * 套餐卡适配器
 */
class TimesCardAdapter extends BaseAdapter {

    public TimesCardAdapter(Context context, List<TimesCardBean> data) {
        this.mContext = context;
        this.mData = data;
    }

    private Context mContext;
    /**
     * The caller's own list, held by reference rather than copied into a new list.
     */
    private List<TimesCardBean> mData;

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public TimesCardBean getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is simply the position, not a card id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated only when no recycled row is offered; a recycled row is rebound
        // instead.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_member_card_new,parent,false);
        }
        // Child views are fetched through ViewHolder.get on every bind.
        TextView tvAmount = ViewHolder.get(convertView, R.id.tvAmount);
        TextView tvName = ViewHolder.get(convertView, R.id.tvName);
        TextView tvLimit = ViewHolder.get(convertView, R.id.tvLimit);
        TextView tvType = ViewHolder.get(convertView, R.id.tvType);

        TimesCardBean item = getItem(position);

        tvAmount.setText(DigitUtils.fitMoney(item.salePrice));
        tvName.setText(item.name);
        // The type label is fixed to "套餐卡" (package card) for every row.
        tvType.setText("套餐卡");
        // With validityMonth 12, this shows "有效期12个月" (valid for 12 months).
        tvLimit.setText(String.format("有效期%s个月", item.validityMonth));
        return convertView;
    }
}
