/*
 * Binds each WesupOrderBean to one order row: logo, plate, pay time, member badge, status label,
 * goods image and name, rebate and total amount. For orders with status code 20 it also shows a
 * confirm-receipt row. A click on that row is passed, with the row position, to the listener set
 * through setOnConfirmReceiptListener.
 */
package com.briviren.merchantsmobile.ui.wemall.order;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.bean.wechatmall.WesupOrderBean;
import com.briviren.merchantsmobile.ui.base.EAdapter;
import com.briviren.merchantsmobile.ui.base.EViewHolder;
import com.briviren.merchantsmobile.utils.DigitUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class WeOrderAdapter extends EAdapter<WesupOrderBean> {

    /**
     * Callback for the confirm-receipt button; it receives the adapter position of the order.
     */
    public interface OnConfirmReceiptListener {
        void onConfirm(int position);
    }

    private OnConfirmReceiptListener mOnConfirmReceiptListener;

    /**
     * Optional; clicks are ignored while no listener is set.
     */
    public void setOnConfirmReceiptListener(OnConfirmReceiptListener listener) {
        mOnConfirmReceiptListener = listener;
    }

    public WeOrderAdapter(List<WesupOrderBean> list, Context ctx, int layoutRecourceID) {
        super(list, ctx, layoutRecourceID);
    }

    @Override
    public void setView(EViewHolder holder, WesupOrderBean wesupOrderBean, final int position, View convertView, ViewGroup parent) {
        ImageView ivPlate = (ImageView) holder.getViewById(R.id.ivPlate);
        ImageLoader.getInstance().displayImage(wesupOrderBean.getLogoUrl(), ivPlate);

        TextView plate_no_tv = (TextView) holder.getViewById(R.id.tvPlate);
        plate_no_tv.setText(wesupOrderBean.getLicensePlate());
        TextView payDate = (TextView) holder.getViewById(R.id.tvDate);
        payDate.setText(wesupOrderBean.getPayTime());


        LinearLayout llMember = (LinearLayout) holder.getViewById(R.id.llMember);
        // INVISIBLE keeps the badge's space for non-members, so rows line up whether or not the
        // badge is shown.
        if (wesupOrderBean.isMember()) {
            llMember.setVisibility(android.view.View.VISIBLE);
        } else {
            llMember.setVisibility(View.INVISIBLE);
        }

        TextView tvStatus = (TextView) holder.getViewById(R.id.tvStatus);
        // Codes 10 and 20 use red text, and codes 30 and 40 use green; code 40 reads as completed
        // with the car owner's review.
        switch (wesupOrderBean.getOrderStatus()) {
            case 10:
                tvStatus.setText("已付款");
                tvStatus.setTextColor(mContext.getResources().getColor(R.color.colorRedText));
                break;
            case 20:
                tvStatus.setText("已发货至门店");
                tvStatus.setTextColor(mContext.getResources().getColor(R.color.colorRedText));
                break;
            case 30:
                tvStatus.setText("已完成");
                tvStatus.setTextColor(mContext.getResources().getColor(R.color.colorGreenText));
                break;
            case 40:
                tvStatus.setText("已完成 车主已评价");
                tvStatus.setTextColor(mContext.getResources().getColor(R.color.colorGreenText));
                break;
        }


        ImageView ivImage = (ImageView) holder.getViewById(R.id.ivImage);
        TextView tvGoodsName = (TextView) holder.getViewById(R.id.tvGoodsName);
        TextView tvRebateAmount = (TextView) holder.getViewById(R.id.tvRebateAmount);
        TextView tvAmount = (TextView) holder.getViewById(R.id.tvAmount);

        ImageLoader.getInstance().displayImage(wesupOrderBean.getGoodsImgUrl(), ivImage);
        tvGoodsName.setText(wesupOrderBean.getGoodsName());
        // Amounts are passed through DigitUtils.fixDouble; the total line reads as "N items, total
        // ¥amount", so a count of 2 gives "共2件，合计：￥" followed by the amount.
        tvRebateAmount.setText("返利￥" + DigitUtils.fixDouble(wesupOrderBean.getRebateAmount()));
        tvAmount.setText("共" + wesupOrderBean.getCount() + "件，合计：￥" + DigitUtils.fixDouble(wesupOrderBean.getAmount()));

        final android.view.View view = holder.getViewById(R.id.view);
        final LinearLayout llConfirm = (LinearLayout) holder.getViewById(R.id.llConfirm);
        TextView tvConfirm = (TextView) holder.getViewById(R.id.tvConfirm);
        if (wesupOrderBean.getOrderStatus() == 20) {
            // shipped to the store: offer the confirm-receipt action
            llConfirm.setVisibility(View.VISIBLE);
            view.setVisibility(android.view.View.VISIBLE);
            // A new listener is set on each bind, so the captured position matches the row this
            // recycled view currently shows.
            tvConfirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mOnConfirmReceiptListener != null) {
                        mOnConfirmReceiptListener.onConfirm(position);
                    }
                }
            });
        } else {
            // For every status other than 20, GONE removes both the confirm row and its companion
            // view from the layout.
            llConfirm.setVisibility(android.view.View.GONE);
            view.setVisibility(android.view.View.GONE);
        }
    }


}
