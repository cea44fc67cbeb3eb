/*
 * Shows each other payment option from an order's pay-type data as one row of item_pay_type, with
 * its name as the row's only text.
 */
package com.briviren.merchantsmobile.ui.vehicle.order.saleorder.pay.other;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.bean.payorder.OrderPayTypeBean;
import com.briviren.merchantsmobile.ui.base.EAdapter;
import com.briviren.merchantsmobile.ui.base.EViewHolder;

import java.util.List;

/**
 * 其他支付方式列表
 */
public class OtherPayTypeAdapter extends EAdapter<OrderPayTypeBean.PayTypeMethodBean.PayTypeBean> {

    public OtherPayTypeAdapter(Context context, List<OrderPayTypeBean.PayTypeMethodBean.PayTypeBean> list) {
        // The constructor passes the list, context and row layout to EAdapter; this class only
        // supplies the per-row binding.
        super(list, context, R.layout.item_pay_type);
    }

    @Override
    public void setView(EViewHolder holder, OrderPayTypeBean.PayTypeMethodBean.PayTypeBean bean, int position, View convertView, ViewGroup parent) {
        TextView tvPayType = (TextView) holder.getViewById(R.id.tvPayType);
        // Only the name field is bound; nothing else from the bean is shown on the row.
        tvPayType.setText(bean.name);
    }
}
