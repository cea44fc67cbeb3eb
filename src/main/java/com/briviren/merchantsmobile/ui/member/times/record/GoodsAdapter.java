/*
 * Lists the items on a times card with the uses left for each, one row per GoodsBean, reusing rows
 * through convertView.
 */
package com.briviren.merchantsmobile.ui.member.times.record;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.bean.vip.TimesCardDetailBean;
import com.briviren.merchantsmobile.utils.ViewHolder;

import java.util.List;

class GoodsAdapter extends BaseAdapter {
    private Context mContext;
    private List<TimesCardDetailBean.GoodsBean> mData;

    /**
     * The data list is held by reference and must be non-null, since getCount calls its size.
     */
    public GoodsAdapter(Context context, List<TimesCardDetailBean.GoodsBean> data) {
        mContext = context;
        mData = data;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public TimesCardDetailBean.GoodsBean getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A row is inflated only when no recycled one is given; both texts are rewritten below
            // either way.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_member_times_card_goods, parent, false);
        }

        TextView tvProjectName = ViewHolder.get(convertView, R.id.tvProjectName);
        TextView tvLeftCount = ViewHolder.get(convertView, R.id.tvLeftCount);

        TimesCardDetailBean.GoodsBean item = getItem(position);
        tvProjectName.setText(item.projectName);
        // A leftCount of -1 marks an unlimited item and prints "无限" in place of the number. For
        // example, 5 gives "剩余5次" while -1 gives "剩余无限次".
        tvLeftCount.setText(String.format("剩余%s次", item.leftCount == -1 ? "无限" : item.leftCount));
        return convertView;
    }
}
