/*
 * Binds one customer appraisal record to a list row and routes the row's action buttons back to a
 * single listener. setView fills the plate, logo, spend, membership, rating, reply and handler
 * fields from the record, then sets click handlers that capture the row's position. The phone
 * button opens a call dialog directly. The resolve, reply and coupon buttons call
 * OnShopAppraiseListener with that position, and the host maps it back to its own data list.
 */
package com.briviren.merchantsmobile.ui.customer.appraise;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.bean.cm.AppraiseItemBean;
import com.briviren.merchantsmobile.ui.base.EAdapter;
import com.briviren.merchantsmobile.ui.base.EViewHolder;
import com.briviren.merchantsmobile.ui.common.listener.OnConfirmListener;
import com.briviren.merchantsmobile.utils.DigitUtils;
import com.briviren.merchantsmobile.utils.StringUtils;
import com.briviren.merchantsmobile.utils.UIUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class ShopAppraiseAdapter extends EAdapter<AppraiseItemBean> {

    /**
     * Stays null until setOnShopAppraiseListener is called; each callback below checks for null,
     * so taps on resolve, reply or coupon do nothing until a listener is set.
     */
    private OnShopAppraiseListener mOnShopAppraiseListener;

    public void setOnShopAppraiseListener(OnShopAppraiseListener onShopAppraiseListener) {
        this.mOnShopAppraiseListener = onShopAppraiseListener;
    }

    public ShopAppraiseAdapter(List<AppraiseItemBean> list, Context context, int resId) {
        super(list, context, resId);
    }

    /**
     * Runs for every row that is shown, including recycled views, so each visibility and click
     * handler is set again here rather than relying on a previous bind.
     */
    @Override
    public void setView(EViewHolder holder, final AppraiseItemBean item, final int position, View convertView, final ViewGroup parent) {

        ImageView ivPlate = holder.getViewById(R.id.ivPlate);
        ImageLoader.getInstance().displayImage(item.getLogoUrl(), ivPlate);

        TextView tvPlate = holder.getViewById(R.id.tvPlate);
        tvPlate.setText(item.getLicensePlate());

        TextView tvConsumptionAmount = holder.getViewById(R.id.tvConsumptionAmount);
        // The total is formatted by DigitUtils.fixDouble and follows a fixed label with two
        // spaces.
        tvConsumptionAmount.setText("总消费  " + DigitUtils.fixDouble(item.getTotalConsume()));

        LinearLayout llMember = holder.getViewById(R.id.llMember);
        if (item.isMember()) {
            llMember.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the member badge's space, so non-member rows keep
            // the same layout as member rows.
            llMember.setVisibility(View.INVISIBLE);
        }

        TextView tvType = holder.getViewById(R.id.tvType);
        TextView tvStatus = holder.getViewById(R.id.tvStatus);
        // Type 1 is the dissatisfied rating, 2 the satisfied one and 3 the not-yet-rated one; both
        // the bracketed inline label and the status text are set from it.
        switch (item.getType()) {
            case 1:
                tvType.setText("[不满意]");
                tvStatus.setText("不满意");
                break;
            case 2:
                tvType.setText("[满意]");
                tvStatus.setText("满意");
                break;
            case 3:
                tvType.setText("[未评价]");
                tvStatus.setText("未评价");
                break;
        }

        TextView tvAppraiseContent = holder.getViewById(R.id.tvAppraiseContent);
        tvAppraiseContent.setText(item.getAppraiseContent());

        LinearLayout llAnswerContent = holder.getViewById(R.id.llAnswerContent);
        TextView tvAnswerContent = holder.getViewById(R.id.tvAnswerContent);
        // The reply block is removed with GONE when there is no reply text, so rows without a
        // reply take no space for it.
        if (StringUtils.isEmptyString(item.getAnswerContent())) {
            llAnswerContent.setVisibility(View.GONE);
        } else {
            llAnswerContent.setVisibility(View.VISIBLE);
            tvAnswerContent.setText(item.getAnswerContent());
        }

        TextView tvAppraiseTime = holder.getViewById(R.id.tvBizTime);
        tvAppraiseTime.setText(item.getAppraiseTime());

        TextView tvFollowupPerson = holder.getViewById(R.id.tvFollowupPerson);
        tvFollowupPerson.setText("跟踪人  " + item.getFollowupPerson());

        LinearLayout llFinishPerson = holder.getViewById(R.id.llFinishPerson);
        TextView tvFinishPerson = holder.getViewById(R.id.tvFinishPerson);
        // The resolver row appears only when getSlovePerson is non-empty, which happens once a
        // record has been marked resolved.
        if (!StringUtils.isEmptyString(item.getSlovePerson())) {
            llFinishPerson.setVisibility(View.VISIBLE);
            tvFinishPerson.setText("解决人  " + item.getSlovePerson());
        } else {
            llFinishPerson.setVisibility(View.GONE);
        }

        ImageView ivPhone = holder.getViewById(R.id.ivPhone);
        ivPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The call dialog gets the logo, plate, phone and customer name so it can show who
                // is being called.
                UIUtils.showCallDialog(mContext, item.getLogoUrl(), item.getLicensePlate(), item.getPhone(), item.getCustomerName());
            }
        });

        TextView tvResolved = holder.getViewById(R.id.tvResolved);
        TextView tvAnswer = holder.getViewById(R.id.tvAnswer);
        TextView tvSendCoupon = holder.getViewById(R.id.tvSendCoupon);

        // Only type 1 (dissatisfied) records can be marked resolved; the button is hidden for all
        // other types.
        if (item.getType() == 1) {
            tvResolved.setVisibility(View.VISIBLE);
            tvResolved.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The resolve request goes through a confirm dialog first, and the confirm
                    // callback ignores which button value it receives.
                    UIUtils.showConfirmDialog(mContext, "提示", "确定标记此评价为解决吗？", "确定", "取消", new OnConfirmListener() {
                        @Override
                        public void onConfirm(int which) {
                            if (mOnShopAppraiseListener != null) {
                                mOnShopAppraiseListener.appraiseReSolved(position);
                            }
                        }
                    });
                }
            });
        } else {
            tvResolved.setVisibility(View.GONE);
        }

        // The reply and coupon buttons get handlers on every row whatever the type, unlike the
        // resolve button.
        tvAnswer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnShopAppraiseListener != null) {
                    mOnShopAppraiseListener.addAnswerContent(position);
                }
            }
        });

        tvSendCoupon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnShopAppraiseListener != null) {
                    mOnShopAppraiseListener.sendCoupon(position);
                }
            }
        });
    }

    /**
     * Each callback receives the adapter position of the tapped row, not the record, so the
     * implementer must index into the same list the adapter shows.
     */
    public interface OnShopAppraiseListener {
        void appraiseReSolved(int position);
        void addAnswerContent(int position);
        void sendCoupon(int position);
    }

}
