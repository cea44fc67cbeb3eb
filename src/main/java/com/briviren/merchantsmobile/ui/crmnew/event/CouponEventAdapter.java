/*
 * Binds CouponBean items into list rows through the base EAdapter's view-holder callback. Each row
 * shows an amount, a price or voucher label, a name and a description. The check and go icons
 * appear only while showIconCheck is true. Tapping the check icon reports the row position to an
 * optional OnCouponSelectedListener and does not change the selection itself.
 */
package com.briviren.merchantsmobile.ui.crmnew.event;

import android.content.Context;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.bean.crmnew.CouponBean;
import com.briviren.merchantsmobile.ui.base.EAdapter;
import com.briviren.merchantsmobile.ui.base.EViewHolder;
import com.briviren.merchantsmobile.utils.DigitUtils;

import java.util.List;

public class CouponEventAdapter extends EAdapter<CouponBean> {

    /**
     * setView reads this on every bind. True shows a selectable check icon; false hides both the
     * check icon and the go icon.
     */
    private boolean showIconCheck = true;

    public CouponEventAdapter(List<CouponBean> mData, Context mContext, int layoutId) {
        super(mData, mContext, layoutId);
    }

    public void setShowIconCheck(boolean showIconCheck) {
        this.showIconCheck = showIconCheck;
    }

    public void setOnCouponSelectedListener(OnCouponSelectedListener onCouponSelectedListener) {
        mOnCouponSelectedListener = onCouponSelectedListener;
    }

    private OnCouponSelectedListener mOnCouponSelectedListener;

    /**
     * The adapter never flips isSelected. The listener gets the position and must update the bean
     * and refresh the list before the check icon changes.
     */
    public interface OnCouponSelectedListener {
        void select(int position);
    }

    @Override
    public void setView(EViewHolder vh, CouponBean o, final int position, View convertView, ViewGroup parent) {
        ImageView ivCheck = (ImageView) vh.getViewById(R.id.ivCheck);
        ImageView ivGo = (ImageView) vh.getViewById(R.id.ivGo);

        if (showIconCheck) {
            if (o.isSelected()) {
                ivCheck.setImageResource(R.drawable.icon_select_s);
            } else {
                ivCheck.setImageResource(R.drawable.icon_select_n);
            }
            ivCheck.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnCouponSelectedListener != null) {
                        mOnCouponSelectedListener.select(position);
                    }
                }
            });
        } else {
            ivCheck.setVisibility(View.GONE);
            ivGo.setVisibility(View.GONE);
        }

        TextView tvAmount = (TextView) vh.getViewById(R.id.tvAmount);
        tvAmount.setText(DigitUtils.fixDouble(o.getAmount()) + "元");
        TextView tvFullAmount = (TextView) vh.getViewById(R.id.tvFullAmount);
        // Type 1 is a discounted item: its full price is shown with a strike-through, for example
        // 原价, then the fixDouble-formatted 50, then 元. Any other type shows the voucher label
        // instead.
        if (o.getType() == 1) {
            tvFullAmount.setText("原价" + DigitUtils.fixDouble(o.getFullAmount()) + "元");
            tvFullAmount.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        } else {
            tvFullAmount.setText("代金券");
            // Rows are recycled, so the paint flags must be reset here. Otherwise a view last used
            // for a type 1 coupon would keep its strike-through. Passing 0 also clears
            // anti-aliasing.
            tvFullAmount.getPaint().setFlags(0);
        }
        TextView tvCouponName = (TextView) vh.getViewById(R.id.tvCouponName);
        tvCouponName.setText(o.getCouponName());

        TextView tvDesc = (TextView) vh.getViewById(R.id.tvDesc);
        tvDesc.setText(o.getDesc());
    }
}
