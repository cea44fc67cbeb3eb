/*
 * Feeds a ListView with the adjustment entries of a times card, one row per list element, each
 * showing content, reason, time and the person who made it. Rows are recycled through convertView
 * and refilled on every call.
 */
package com.briviren.merchantsmobile.ui.member.times.record;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.bean.vip.TimesCardDetailBean;
import com.briviren.merchantsmobile.utils.ViewHolder;

import java.util.List;

class AdjAdapter extends BaseAdapter {
    private Context mContext;
    private List<TimesCardDetailBean.AdjBean> mData;

    /**
     * The list is kept by reference and must not be null, since getCount reads its size.
     */
    public AdjAdapter(Context context, List<TimesCardDetailBean.AdjBean> data) {
        mContext = context;
        mData = data;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public TimesCardDetailBean.AdjBean getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A row layout is inflated only when the ListView offers none to recycle; a reused row has
        // every text below overwritten, so no stale values remain.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_member_times_card_adj, parent, false);
        }

        TextView tvContent = ViewHolder.get(convertView, R.id.tvContent);
        TextView tvReason = ViewHolder.get(convertView, R.id.tvReason);
        TextView tvTime = ViewHolder.get(convertView, R.id.tvTime);
        TextView tvPersonName = ViewHolder.get(convertView, R.id.tvPersonName);

        TimesCardDetailBean.AdjBean item = getItem(position);
        tvContent.setText(item.adjContent);
        // An empty or null reason falls back to the placeholder "无", so with adjReason "" the
        // label reads "原因：无".
        tvReason.setText(String.format("原因：%s", TextUtils.isEmpty(item.adjReason) ? "无" : item.adjReason));
        tvTime.setText(item.time);
        tvPersonName.setText(item.adjPersonName);
        return convertView;
    }
}
