/*
 * Binds DiscountPackageBean items to list rows, filling three text views in each row from a
 * package's quantity, amount and full amount.
 */
package com.briviren.merchantsmobile.bean.crmnew;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.ui.base.EAdapter;
import com.briviren.merchantsmobile.ui.base.EViewHolder;

import java.util.List;

public class SmsAdapter extends EAdapter<DiscountPackageBean> {
    public SmsAdapter(List<DiscountPackageBean> list, Context context, int layoutId) {
        super(list, context, layoutId);
    }

    /**
     * Fills one row for the given package. The layout passed as layoutId must hold TextViews under
     * tvSmsQty, tvAmount and tvFullAmount, because each looked-up view is cast to TextView.
     */
    @Override
    public void setView(EViewHolder holder, DiscountPackageBean discountPackageBean, int position, View convertView, ViewGroup parent) {
        ((TextView)holder.getViewById(R.id.tvSmsQty)).setText(discountPackageBean.getQty());
        ((TextView)holder.getViewById(R.id.tvAmount)).setText(discountPackageBean.getAmount());
        ((TextView)holder.getViewById(R.id.tvFullAmount)).setText(discountPackageBean.getFullAmount());
    }
}
