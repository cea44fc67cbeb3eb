/*
 * Binds each VehicleDetailItem row: name, count, claiming salesman, claim time and amount, plus a
 * claim label. The label's text comes from the claimed flag and from whether the current user is
 * the one who claimed the item. The click handler reads that same text to decide between claim and
 * cancel. Both actions pass a permission check and a confirm dialog, then report the row position
 * and item id to the OnClaimListener.
 */
package com.briviren.merchantsmobile.ui.vehicle.marketing;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.bean.vehicle.VehicleDetailItem;
import com.briviren.merchantsmobile.helper.AuthorityHelper;
import com.briviren.merchantsmobile.ui.base.EAdapter;
import com.briviren.merchantsmobile.ui.base.EViewHolder;
import com.briviren.merchantsmobile.ui.common.listener.OnConfirmListener;
import com.briviren.merchantsmobile.utils.DigitUtils;
import com.briviren.merchantsmobile.utils.SPUtils;
import com.briviren.merchantsmobile.utils.UIUtils;

import java.util.List;

/**
 * <p>工单项目</p>
 */
public class MarketingClaimAdapter extends EAdapter<VehicleDetailItem> {
    /**
     * Optional. If it is unset, confirming a dialog does nothing.
     */
    private OnClaimListener mOnClaimListener;

    public MarketingClaimAdapter(List<VehicleDetailItem> lists, Context context, int itemLayoutResID) {
        super(lists, context, itemLayoutResID);
    }

    public void setOnClaimListener(OnClaimListener onClaimListener) {
        mOnClaimListener = onClaimListener;
    }

    @Override
    public void setView(EViewHolder holder, final VehicleDetailItem item, final int position, View view, ViewGroup parent) {
        TextView tvContent = (TextView) holder.getViewById(R.id.tvContent);// 项目名称
        TextView tvClaimStaff = (TextView) holder.getViewById(R.id.tvClaimStaff);// 认领员工
        TextView tvTime = (TextView) holder.getViewById(R.id.tvTime);// 时间
        TextView tvCount = (TextView) holder.getViewById(R.id.tvCount);// 数量
        TextView tvAmount = (TextView) holder.getViewById(R.id.tvAmount);// 金额
        final TextView tvClaim = (TextView) holder.getViewById(R.id.tvClaim);// 认领
        ViewGroup llClaimInfo = (ViewGroup) holder.getViewById(R.id.llClaimInfo);// 销售人员、认领时间

        tvContent.setText(item.getItemName());
        String claimStaff = item.getSaleMan();
        // A null or empty salesman name is shown as "未记录".
        claimStaff = TextUtils.isEmpty(claimStaff) ? "未记录" : claimStaff;
        tvCount.setText(item.getCount());
        tvClaimStaff.setText(claimStaff);
        tvTime.setText(item.getSaleTime());
        tvAmount.setText("￥" + DigitUtils.begdecimalNumber(item.getAmount()));// 项目总额

        if (item.isClaimed()) {// 已认领
            // Only the user whose stored userId equals the item's saleManId gets the cancel
            // option. With no stored id the default "" matches only an empty saleManId.
            String saveUserId = SPUtils.getStringFromSP("userId", "");
            if (saveUserId.equals(item.getSaleManId())) {
                tvClaim.setBackgroundResource(R.drawable.bg_corners_b_grey_with_size);
                tvClaim.setTextColor(mContext.getResources().getColor(R.color.grey));
                tvClaim.setEnabled(true);
                tvClaim.setText("取消领认");
            } else {
                // Claimed by someone else: the label loses its background and reads "已认领", which
                // matches neither branch of the click handler, so clicking it does nothing.
                tvClaim.setBackgroundDrawable(null);
                tvClaim.setTextColor(mContext.getResources().getColor(R.color.grey));
                tvClaim.setText("已认领");
            }
            llClaimInfo.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE keeps the claim-info block's space, so unclaimed rows keep the same
            // height.
            llClaimInfo.setVisibility(View.INVISIBLE);
            tvClaim.setBackgroundResource(R.drawable.bg_corners_b_red_with_size);
            tvClaim.setTextColor(mContext.getResources().getColor(R.color.firebrick));
            tvClaim.setText("认领");
        }

        // Installed on every bind, so the handler captures this bind's position and item.
        tvClaim.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The authMarketingClaim permission is checked before any dialog is shown.
                if (!AuthorityHelper.authMarketingClaim()) {
                    return;
                }

                // 认领
                if ("认领".equals(tvClaim.getText().toString())) {
                    UIUtils.showConfirmDialog(mContext, "营销确认", "确定认领该项目吗？", new OnConfirmListener() {
                        @Override
                        public void onConfirm(int type) {
                            if (mOnClaimListener != null) {
                                mOnClaimListener.onClaim(position, item.getItemId());
                            }
                        }
                    });
                } else if ("取消领认".equals(tvClaim.getText().toString())) {// 取消领认
                    UIUtils.showConfirmDialog(mContext, "营销确认", "确定取消认领该项目吗？", new OnConfirmListener() {
                        @Override
                        public void onConfirm(int type) {
                            if (mOnClaimListener != null) {
                                mOnClaimListener.onCancelClaim(position, item.getItemId());
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * The second parameter of both methods receives the item id, not the item.
     */
    public interface OnClaimListener {
        public void onClaim(int position, String item);

        public void onCancelClaim(int position, String item);
    }
}
