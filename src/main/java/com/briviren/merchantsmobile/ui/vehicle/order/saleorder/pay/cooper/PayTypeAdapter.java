/*
 * Binds each pay item of a cooperating merchant to an item_pay_type row that shows only the item's
 * name.
 */
package com.briviren.merchantsmobile.ui.vehicle.order.saleorder.pay.cooper;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.bean.payorder.CooperBean;
import com.briviren.merchantsmobile.ui.base.EAdapter;
import com.briviren.merchantsmobile.ui.base.EViewHolder;

import java.util.List;

/**
 * 合作商户的支付项目列表
 */
public class PayTypeAdapter extends EAdapter<CooperBean.PayBean> {

    public PayTypeAdapter(Context context, List<CooperBean.PayBean> list) {
        // The base adapter takes the list first, then the context and row layout, so the
        // constructor arguments are reordered here.
        super(list, context, R.layout.item_pay_type);
    }

    @Override
    public void setView(EViewHolder holder, CooperBean.PayBean bean, int position, View convertView, ViewGroup parent) {
        TextView tvPayType = (TextView) holder.getViewById(R.id.tvPayType);
        // The name field is read directly from the bean.
        tvPayType.setText(bean.name);
    }
}
