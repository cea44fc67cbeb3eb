/*
 * Binds each SMS usage record to a row, showing its date and a "使用N条" count text.
 */
package com.briviren.merchantsmobile.ui.myself.shop;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.bean.crmnew.SmsUsedRecordBean;
import com.briviren.merchantsmobile.ui.base.EAdapter;
import com.briviren.merchantsmobile.ui.base.EViewHolder;

import java.util.List;

public class UsedAdapter extends EAdapter<SmsUsedRecordBean>
{

    public UsedAdapter(List<SmsUsedRecordBean> dataList, Context context, int layoutId) {
        super(dataList, context, layoutId);
    }

    @Override
    public void setView(EViewHolder holder, SmsUsedRecordBean obj, int position, View converView, ViewGroup parent) {
        TextView tvDate = (TextView) holder.getViewById(R.id.tvDate);
        TextView tvQty = (TextView) holder.getViewById(R.id.tvQty);

        tvDate.setText(obj.getDate());
        // For example, a quantity of 5 shows "使用5条".
        tvQty.setText("使用" + obj.getSmsQty() + "条");
    }
}
