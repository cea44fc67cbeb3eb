/*
 * Binds payment-type rows on the order payment screen through the EAdapter base. EAdapter calls
 * setView with a holder and the SalePayTypeInfoBean for each position. setView sets the type name,
 * an icon looked up by that name, and either the chosen project text or the chosen amount.
 */
package com.briviren.merchantsmobile.ui.vehicle.order.saleorder.pay;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.bean.payorder.SalePayTypeInfoBean;
import com.briviren.merchantsmobile.ui.base.EAdapter;
import com.briviren.merchantsmobile.ui.base.EViewHolder;
import com.briviren.merchantsmobile.utils.DigitUtils;
import com.briviren.merchantsmobile.utils.StringUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PayOrderAdapter extends EAdapter<SalePayTypeInfoBean> {
    /**
     * Maps a display name to its icon drawable. Keys must equal getName exactly; any name not
     * found falls back to icon_pay_xianjin in setView.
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
        // 合作商户代付
        IconRef.put("合作商户", R.drawable.icon_pay_shanghu);
    }

    public PayOrderAdapter(List<SalePayTypeInfoBean> list, Context context, int layoutId) {
        super(list, context, layoutId);
    }

    @Override
    public void setView(EViewHolder holder, SalePayTypeInfoBean item, int position, View convertView, ViewGroup parent) {
        ImageView imgPayType = (ImageView) holder.getViewById(R.id.imgPayType);
        TextView tvPayType = (TextView) holder.getViewById(R.id.tvPayType);
        TextView tvAmount = (TextView) holder.getViewById(R.id.tvAmount);

        tvPayType.setText(item.getName());
        Integer resId = IconRef.get(item.getName());
        // An unmatched name gives null from the map, which is why the null check is needed before
        // setImageResource.
        imgPayType.setImageResource(resId == null ? R.drawable.icon_pay_xianjin: resId);

        if (!StringUtils.isEmptyString(item.getChoosedProject())) {
            // 有已选项目时显示项目
            tvAmount.setText(item.getChoosedProject());
        } else {
            // With no project, an amount above zero shows with a ￥ prefix through
            // begdecimalNumber. Zero or less clears the text, so a recycled row never keeps an old
            // value.
            if (item.getChoosedAmount() > 0)
                tvAmount.setText("￥" + DigitUtils.begdecimalNumber("" + item.getChoosedAmount()));
            else
                tvAmount.setText("");
        }
    }
}
