/*
 * Binds one settlement order row for BalanceActivity. The check icon shows the bean's selected
 * flag, and the amounts are formatted with DigitUtils.fixDouble. Tapping the icon only reports the
 * row position to the OnConfirmListener, which handles the selection change and the totals.
 */
package com.briviren.merchantsmobile.ui.inventory.supplier;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.bean.inventory.BalanceItemBean;
import com.briviren.merchantsmobile.ui.base.EAdapter;
import com.briviren.merchantsmobile.ui.base.EViewHolder;
import com.briviren.merchantsmobile.ui.common.listener.OnConfirmListener;
import com.briviren.merchantsmobile.utils.DigitUtils;

import java.util.List;

public class BalanceAdapter extends EAdapter<BalanceItemBean> {
    /**
     * Optional. While it is null, taps on the check icon do nothing.
     */
    private OnConfirmListener mListener;

    public void setOnConfirmListener(OnConfirmListener listener) {
        this.mListener = listener;
    }

    public BalanceAdapter(List<BalanceItemBean> lists, Context context,int layoutId) {
        super(lists, context, layoutId);
    }

    @Override
    public void setView(EViewHolder holder, BalanceItemBean bean, final int position, View convertView, ViewGroup parent) {
        ImageView ivCheck = holder.getViewById(R.id.ivCheck);
        TextView tvGoodsDesc = holder.getViewById(R.id.tvGoodsDesc);
        TextView tvAmount = holder.getViewById(R.id.tvAmount);
        TextView tvTime = holder.getViewById(R.id.tvTime);
        TextView tvFullAmount = holder.getViewById(R.id.tvFullAmount);

        if (bean.isSelected()) ivCheck.setImageResource(R.drawable.icon_select_s);
        else ivCheck.setImageResource(R.drawable.icon_select_n);
        // A new click listener is set on every bind because row views are reused. This way the
        // click reports the position of the bean now shown, not the position of an earlier one.
        ivCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) mListener.onConfirm(position);
            }
        });

        tvGoodsDesc.setText(bean.getGoodsDesc());
        tvAmount.setText(DigitUtils.fixDouble(bean.getAmount()) + "元");
        // The payable amount and the amount already settled share one text view.
        tvFullAmount.setText("应付" + DigitUtils.fixDouble(bean.getPayableAmount()) + "，已结" + DigitUtils.fixDouble(bean.getBalanceAmount()));
        tvTime.setText(bean.getBizTime());
    }
}
