/*
 * Renders member stored-value cards as rows of a ListView, each showing the formatted purchase
 * amount, the card name and a validity label. StoredCardListActivity passes in its own mData list
 * and refills that same object, so this adapter always reads the activity's current contents.
 */
package com.briviren.merchantsmobile.ui.member;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.bean.vip.MemberCardBean;
import com.briviren.merchantsmobile.utils.ViewHolder;

import java.text.DecimalFormat;
import java.util.List;

class StoredCardAdapter extends BaseAdapter {
    private Context mContext;
    private List<MemberCardBean> mData;
    /**
     * Always prints two decimals and at least one integer digit, so 12.5 prints as "12.50" and 0
     * as "0.00".
     */
    private DecimalFormat mFormat = new DecimalFormat("######0.00");

    public StoredCardAdapter(Context context, List<MemberCardBean> data){
        mContext = context;
        mData = data;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public MemberCardBean getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A row is inflated only when no recycled one is offered; the text views are then fetched
        // and set on every call, so a recycled row is fully rebound.
        if(convertView == null){
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_member_card_new, parent, false);
        }

        TextView tvAmount = ViewHolder.get(convertView, R.id.tvAmount);
        TextView tvName = ViewHolder.get(convertView, R.id.tvName);
        TextView tvLimit = ViewHolder.get(convertView, R.id.tvLimit);

        MemberCardBean bean = getItem(position);

        tvAmount.setText(mFormat.format(bean.buyAmount));
        tvName.setText(bean.name);

        // An is_limit of 0 shows the fixed no-limit label; any other value shows validityMonth
        // with the month suffix, e.g. 6 gives "6个月".
        if(bean.is_limit == 0){
            tvLimit.setText("无限期");
        } else {
            tvLimit.setText(bean.validityMonth + "个月");
        }

        return convertView;
    }
}
