/*
 * Backs a ListView of member levels, each row showing the level's buy amount as money, its name,
 * and its minimum top-up. Rows are reused through convertView and filled from the list passed to
 * the constructor. That list is read at each call, so changes made by the caller show after
 * notifyDataSetChanged.
 */
package com.briviren.merchantsmobile.ui.member.mgr;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.bean.member.MemberLevelBean;
import com.briviren.merchantsmobile.utils.DigitUtils;
import com.briviren.merchantsmobile.utils.ViewHolder;

import java.util.List;

class StoredCardAdapter extends BaseAdapter {

    private Context mContext;
    private List<MemberLevelBean> mData;

    public StoredCardAdapter(Context context, List<MemberLevelBean> data) {
        mContext = context;
        mData = data;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public MemberLevelBean getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions and shift when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_member_card_new, parent, false);
        }

        TextView tvAmount = ViewHolder.get(convertView, R.id.tvAmount);
        TextView tvName = ViewHolder.get(convertView, R.id.tvName);
        TextView tvLimit = ViewHolder.get(convertView, R.id.tvLimit);

        MemberLevelBean item = getItem(position);
        tvAmount.setText(DigitUtils.fitMoney(item.buyAmount));
        tvName.setText(item.name);
        // Both amounts go through the same money formatting; the limit is shown after a
        // minimum-top-up prefix.
        tvLimit.setText(String.format("最低充值%s", DigitUtils.fitMoney(item.minFillAmount)));

        return convertView;
    }
}
