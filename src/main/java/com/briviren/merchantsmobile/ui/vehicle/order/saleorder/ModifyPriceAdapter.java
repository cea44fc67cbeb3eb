/*
 * Binds each VehicleDetailItem to a row of price labels and a tick box. A tick tap is reported to
 * the activity through OnChoosedListener; the adapter never changes the selection itself. The
 * box's drawable follows the item's selected flag, so a row changes only after the listener
 * updates the item and the list is redrawn.
 */
package com.briviren.merchantsmobile.ui.vehicle.order.saleorder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.bean.vehicle.VehicleDetailItem;
import com.briviren.merchantsmobile.ui.base.EAdapter;
import com.briviren.merchantsmobile.ui.base.EViewHolder;
import com.briviren.merchantsmobile.utils.DigitUtils;

import java.util.List;

public class ModifyPriceAdapter extends EAdapter<VehicleDetailItem> {

    private OnChoosedListener mOnChoosedListener;

    public void setOnChoosedListener(OnChoosedListener mOnChoosedListener) {
        this.mOnChoosedListener = mOnChoosedListener;
    }

    public ModifyPriceAdapter(List<VehicleDetailItem> list, Context context,
            int resourceId) {
        super(list, context, resourceId);
    }

    /**
     * The position passed in is captured for the click handler, so the listener receives the index
     * of the item this row was bound to.
     */
    @Override
    public void setView(EViewHolder holder, VehicleDetailItem item,
            final int position, View row, ViewGroup parent) {
        CheckBox cbSelected = holder.getViewById(R.id.cbSelected);
        cbSelected
                .setButtonDrawable(item.isSelected() ? R.drawable.icon_select_s
                        : R.drawable.icon_select_n);

        TextView tvContent = holder.getViewById(R.id.tvContent);
        TextView tvUnitPrice = holder.getViewById(R.id.tvUnitPrice);
        TextView tvDiscount = holder.getViewById(R.id.tvDiscount);
        TextView tvQty = holder.getViewById(R.id.tvQty);
        TextView tvFullPrice = holder.getViewById(R.id.tvFullPrice);
        TextView tvAmount = holder.getViewById(R.id.tvAmount);

        tvContent.setText(item.getItemName());
        tvUnitPrice.setText("单价"
                + DigitUtils.fixDouble(item.getUnitPrice()));
        // The discount is shown after fixDouble formatting, with a percent sign appended.
        tvDiscount.setText("折扣"
                + DigitUtils.fixDouble(item.getDiscount()) + "%");
        tvQty.setText("数量"
                + DigitUtils.fixDouble(item.getCount()));
        tvAmount.setText(DigitUtils.fixDouble(item.getAmount()) + "元");
        tvFullPrice.setText("合计"
                + DigitUtils.fixDouble(item.getItemFullAmount()));

        cbSelected.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a listener, taps do nothing; the box's own checked state is never read.
                if (mOnChoosedListener != null) {
                    mOnChoosedListener.choosed(position);
                }
            }
        });

    }

    /**
     * Implemented by the activity, which toggles the item at that position and refreshes the
     * screen.
     */
    public interface OnChoosedListener {
        public void choosed(int position);
    }

}
