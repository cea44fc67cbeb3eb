/*
 * Adapts a list of top-up records to ListView rows showing the type name, the top-up amount, the
 * time and the gift amount. Both amounts pass through DigitUtils.fixDouble and get their own label
 * prefix, so a row shows the amount paid in apart from the amount given. The list is held by
 * reference and read on each call, so it must be non-null.
 */
package com.briviren.merchantsmobile.ui.member.stored.record;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.bean.vip.MemberCardDetailBean;
import com.briviren.merchantsmobile.utils.DigitUtils;
import com.briviren.merchantsmobile.utils.ViewHolder;

import java.util.List;

class FillAdapter extends BaseAdapter {
    private Context mContext;
    private List<MemberCardDetailBean.FillBean> mData;

    public FillAdapter(Context context, List<MemberCardDetailBean.FillBean> data) {
        mContext = context;
        mData = data;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public MemberCardDetailBean.FillBean getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it names a list slot, not a record.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Only a null convertView triggers inflation; recycled rows are rebound by the setText
            // calls that follow.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_member_stored_card_fill, parent, false);
        }
        TextView tvTypeName = ViewHolder.get(convertView, R.id.tvTypeName);
        TextView tvFillAmount = ViewHolder.get(convertView, R.id.tvFillAmount);
        TextView tvTime = ViewHolder.get(convertView, R.id.tvTime);
        TextView tvGiftAmount = ViewHolder.get(convertView, R.id.tvGiftAmount);

        MemberCardDetailBean.FillBean fillBean = getItem(position);

        tvTypeName.setText(fillBean.tyepName);
        // The 充值￥ prefix is put before the fixDouble string; the gift line below builds its text
        // with 赠送￥ in the same way.
        tvFillAmount.setText(String.format("充值￥%s", DigitUtils.fixDouble(fillBean.fillAmount)));
        tvTime.setText(fillBean.time);
        tvGiftAmount.setText(String.format("赠送￥%s", DigitUtils.fixDouble(fillBean.giftAmount)));

        return convertView;
    }
}
