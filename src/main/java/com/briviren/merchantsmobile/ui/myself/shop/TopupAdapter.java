/*
 * Binds each SMS top-up record to a list row by filling four text views, found by id, with the
 * date, amount, operator and SMS quantity.
 */
package com.briviren.merchantsmobile.ui.myself.shop;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.bean.crmnew.SmsTopupRecordBean;
import com.briviren.merchantsmobile.ui.base.EAdapter;
import com.briviren.merchantsmobile.ui.base.EViewHolder;
import com.briviren.merchantsmobile.utils.DigitUtils;

import java.util.List;

public class TopupAdapter extends EAdapter<SmsTopupRecordBean> {

    public TopupAdapter(List<SmsTopupRecordBean> datas, Context context, int resId) {
        super(datas, context, resId);
    }

    /**
     * Called for each row with the holder's views. The amount goes through DigitUtils.fixDouble
     * before 元 is appended, the operator name gets the 操作员 prefix, and the quantity gets 条
     * appended.
     */
    @Override
    public void setView(EViewHolder holder, SmsTopupRecordBean bean, int position, View convertView, ViewGroup parent) {
        ((TextView)holder.getViewById(R.id.tvDate)).setText(bean.getDate());
        ((TextView)holder.getViewById(R.id.tvAmount)).setText(DigitUtils.fixDouble(bean.getAmount()) + "元");
        ((TextView)holder.getViewById(R.id.tvPersonName)).setText("操作员 " + bean.getOperationName());
        ((TextView)holder.getViewById(R.id.tvQty)).setText(bean.getSmsQty() + "条");
    }
}
