/*
 * Adapts a list of consumption records to ListView rows showing bill status, project name, amount,
 * time and order number. Each getView call reads the record at its position, maps the numeric bill
 * status to a label and prefixes the formatted amount with a yuan sign. The adapter holds the
 * caller's list by reference and reads it live, so the list must be non-null.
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

class ConsumeAdapter extends BaseAdapter {
    private Context mContext;
    private List<MemberCardDetailBean.ConsumeBean> mData;

    public ConsumeAdapter(Context context, List<MemberCardDetailBean.ConsumeBean> data) {
        mContext = context;
        mData = data;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public MemberCardDetailBean.ConsumeBean getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A new row is inflated only when there is nothing to recycle; otherwise every field
            // below overwrites the reused row.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_member_stored_card_consume, parent, false);
        }
        TextView tvStatus = ViewHolder.get(convertView, R.id.tvStatus);
        TextView tvProjectName = ViewHolder.get(convertView, R.id.tvProjectName);
        TextView tvAmount = ViewHolder.get(convertView, R.id.tvAmount);
        TextView tvTime = ViewHolder.get(convertView, R.id.tvTime);
        TextView tvOrderNo = ViewHolder.get(convertView, R.id.tvOrderNo);

        MemberCardDetailBean.ConsumeBean bean = getItem(position);

        // Only the codes 10, 20, 30 and 40 have a label here; for any other code this step sets no
        // text on tvStatus.
        switch (bean.billStatus) {
            case 10:
                tvStatus.setText("挂单中");
                break;
            case 20:
                tvStatus.setText("已结算");
                break;
            case 30:
                tvStatus.setText("已提车");
                break;
            case 40:
                tvStatus.setText("已取消");
                break;
        }

        tvProjectName.setText(bean.projectName);
        // The ￥ sign is joined to whatever string DigitUtils.fixDouble returns for the amount, so
        // the number's format is decided there.
        tvAmount.setText(String.format("￥%s", DigitUtils.fixDouble(bean.amount)));
        tvTime.setText(bean.time);
        tvOrderNo.setText(bean.orderNo);

        return convertView;
    }
}
