/*
 * Renders each payment-type row of a list. The row's label shows the bean's name, and the same
 * name is looked up in a static name-to-drawable table to choose its icon.
 */
package com.briviren.merchantsmobile.ui.vehicle.order.saleorder.pay;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.bean.payorder.OrderPayTypeBean;
import com.briviren.merchantsmobile.ui.base.EAdapter;
import com.briviren.merchantsmobile.ui.base.EViewHolder;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

class PayTypeAdapter extends EAdapter<OrderPayTypeBean.PayTypeMethodBean.PayTypeBean> {
    public PayTypeAdapter(List<OrderPayTypeBean.PayTypeMethodBean.PayTypeBean> list, Context context, int layoutId) {
        super(list, context, layoutId);
    }

    @Override
    public void setView(EViewHolder holder, OrderPayTypeBean.PayTypeMethodBean.PayTypeBean bean, int i, View view, ViewGroup group) {
        ImageView imgPayType = (ImageView) holder.getViewById(R.id.imgPayType);
        TextView tvPayType = (TextView) holder.getViewById(R.id.tvPayType);
        tvPayType.setText(bean.name);
        // The lookup is an exact, case-sensitive string match on the name. Any name outside the
        // ten keys below, including a null name, returns null.
        Integer icon = IconRef.get(bean.name);
        if (icon == null) {
            // Unmatched names fall back to icon_pay_xianjin, the same drawable the second key maps
            // to, so every row still gets an icon.
            icon = R.drawable.icon_pay_xianjin;
        }
        imgPayType.setImageResource(icon);
    }

    /**
     * All adapter instances share this table, and it is filled once when the class loads. Its keys
     * must match the names in the beans character for character.
     */
    private static Map<String, Integer> IconRef = new HashMap<>();

    static {
        IconRef.put("银行卡", R.drawable.icon_pay_yinhang);
        IconRef.put("现金", R.drawable.icon_pay_xianjin);
        IconRef.put("微信", R.drawable.icon_pay_weixin);
        IconRef.put("会员代付", R.drawable.icon_pay_huiyuan);
        IconRef.put("其他", R.drawable.icon_pay_other);
        IconRef.put("会员卡", R.drawable.icon_pay_vipcard);
        IconRef.put("套餐(次数)", R.drawable.icon_pay_taocan);
        IconRef.put("活动卷", R.drawable.icon_pay_quan);
        IconRef.put("企业挂账", R.drawable.icon_pay_qiye);
        IconRef.put("合作商户", R.drawable.icon_pay_shanghu);
    }
}
