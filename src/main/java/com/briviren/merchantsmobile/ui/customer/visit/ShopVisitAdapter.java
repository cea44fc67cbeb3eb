/*
 * Binds one visit record to a list row: logo, plate, total spend, member badge, type label, visit
 * and answer text, time, follower and resolver. Row actions go out through OnShopVisitListener
 * with the row's position: resolve (after a confirm dialog), answer, and send coupon. The phone
 * icon opens a call dialog directly. Each listener call is skipped when no listener is set.
 */
package com.briviren.merchantsmobile.ui.customer.visit;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.bean.cm.VisitItemBean;
import com.briviren.merchantsmobile.ui.base.EAdapter;
import com.briviren.merchantsmobile.ui.base.EViewHolder;
import com.briviren.merchantsmobile.ui.common.listener.OnConfirmListener;
import com.briviren.merchantsmobile.utils.DigitUtils;
import com.briviren.merchantsmobile.utils.StringUtils;
import com.briviren.merchantsmobile.utils.UIUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class ShopVisitAdapter extends EAdapter<VisitItemBean> {
    /**
     * Each method receives the row position captured when that row was bound, not the item itself.
     */
    public interface OnShopVisitListener {
        void visitReSolved(int position);

        void addAnswerContent(int position);

        void sendCoupon(int position);
    }

    private OnShopVisitListener mOnShopVisitListener;

    public void setOnShopVisitListener(OnShopVisitListener onShopVisitListener) {
        mOnShopVisitListener = onShopVisitListener;
    }

    public ShopVisitAdapter(List<VisitItemBean> datas, Context context, int layoutID) {
        super(datas, context, layoutID);
    }

    @Override
    public void setView(EViewHolder holder, final VisitItemBean item, final int position, View contentView, ViewGroup parent) {
        ImageView ivPlate = (ImageView) holder.getViewById(R.id.ivPlate);
        ImageLoader.getInstance().displayImage(item.getLogoUrl(), ivPlate);

        TextView tvPlate = (TextView) holder.getViewById(R.id.tvPlate);
        tvPlate.setText(item.getLicensePlate());

        TextView tvConsumptionAmount = (TextView) holder.getViewById(R.id.tvConsumptionAmount);
        // The total spend goes through DigitUtils.fixDouble before it is shown after the 总消费
        // label.
        tvConsumptionAmount.setText("总消费  " + DigitUtils.fixDouble(item.getTotalConsume()));

        LinearLayout llMember = (LinearLayout) holder.getViewById(R.id.llMember);
        // INVISIBLE rather than GONE keeps the badge's space reserved, so the row layout does not
        // shift between members and non-members.
        if (item.isMember()) {
            llMember.setVisibility(View.VISIBLE);
        } else {
            llMember.setVisibility(View.INVISIBLE);
        }

        TextView tvType = (TextView) holder.getViewById(R.id.tvType);
        TextView tvStatus = (TextView) holder.getViewById(R.id.tvStatus);
        // Type codes 1, 2 and 3 map to 有问题, 没问题 and 未确认. The same word fills the bracketed type
        // label and the status label.
        switch (item.getType()) {
            case 1:
                tvType.setText("[有问题]");
                tvStatus.setText("有问题");
                break;
            case 2:
                tvType.setText("[没问题]");
                tvStatus.setText("没问题");
                break;
            case 3:
                tvType.setText("[未确认]");
                tvStatus.setText("未确认");
                break;
            default:
                break;
        }

        TextView tvVisitContent = (TextView) holder.getViewById(R.id.tvVisitContent);
        tvVisitContent.setText(item.getVisitContent());

        LinearLayout llAnswerContent = (LinearLayout) holder.getViewById(R.id.llAnswerContent);
        TextView tvAnswerContent = (TextView) holder.getViewById(R.id.tvAnswerContent);
        // The answer block is set to GONE when there is no answer text, so it takes no space in
        // the row.
        if (StringUtils.isEmptyString(item.getAnswerContent())) {
            llAnswerContent.setVisibility(View.GONE);
        } else {
            llAnswerContent.setVisibility(View.VISIBLE);
            tvAnswerContent.setText(item.getAnswerContent());
        }

        TextView tvBizTime = (TextView) holder.getViewById(R.id.tvBizTime);
        tvBizTime.setText(item.getVisitTime());

        TextView tvFollowupPerson = (TextView) holder.getViewById(R.id.tvFollowupPerson);
        tvFollowupPerson.setText("跟踪人  " + item.getFollowupPerson());

        // 解决人
        LinearLayout llFinishPerson = (LinearLayout) holder.getViewById(R.id.llFinishPerson);
        TextView tvFinishPerson = (TextView) holder.getViewById(R.id.tvFinishPerson);
        // A non-empty solver name shows the resolver row here and also hides the resolve button
        // further down; both checks use the same field.
        if (!StringUtils.isEmptyString(item.getSlovePerson())) {
            llFinishPerson.setVisibility(View.VISIBLE);

            tvFinishPerson.setText("解决人  " + item.getSlovePerson());
        } else {
            llFinishPerson.setVisibility(View.GONE);
        }

        // 拨打电话
        ImageView ivPhone = (ImageView) holder.getViewById(R.id.ivPhone);
        ivPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The call dialog gets the logo, plate, phone and customer name of this row's
                // item, captured in the final parameter at bind time.
                UIUtils.showCallDialog(mContext, item.getLogoUrl(), item.getLicensePlate(), item.getPhone(), item.getCustomerName());
            }
        });

        // 标记已解决
        final TextView tvResolved = (TextView) holder.getViewById(R.id.tvResolved);
        // 设置答案
        TextView tvAnswer = (TextView) holder.getViewById(R.id.tvAnswer);
        // 发送优惠券
        TextView tvSendCoupon = (TextView) holder.getViewById(R.id.tvSendCoupon);

        // The resolve button appears only while no solver is set. Tapping it asks for confirmation
        // first, and visitReSolved fires only when the user confirms.
        if (StringUtils.isEmptyString(item.getSlovePerson())) {
            tvResolved.setVisibility(View.VISIBLE);

            tvResolved.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UIUtils.showConfirmDialog(mContext, "提示", "确定标记此回访为解决吗？", "确定", "取消", new OnConfirmListener() {
                        @Override
                        public void onConfirm(int which) {
                            if (mOnShopVisitListener != null) {
                                mOnShopVisitListener.visitReSolved(position);
                            }
                        }
                    });
                }
            });
        } else {
            tvResolved.setVisibility(View.GONE);
        }

        // The answer and coupon buttons are wired on every row, whatever its resolve state.
        tvAnswer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnShopVisitListener != null) {
                    mOnShopVisitListener.addAnswerContent(position);
                }
            }
        });

        tvSendCoupon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnShopVisitListener != null) {
                    mOnShopVisitListener.sendCoupon(position);
                }
            }
        });
    }
}
