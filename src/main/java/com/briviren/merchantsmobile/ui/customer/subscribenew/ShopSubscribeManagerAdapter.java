/*
 * Binds each SubscribeItemBean to one row of the in-shop appointment list, filling the plate image
 * and text, total spending, member badge, status tag, content, time, follower and a call button.
 * Rows with status 0 also get give-up and finish buttons. Each of these asks for confirmation and
 * then reports the row position and target status (1 or 2) through
 * OnShopSubscribeOperationListener. The adapter never changes an item itself; the listener's owner
 * must send the change and update the row.
 */
package com.briviren.merchantsmobile.ui.customer.subscribenew;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.bean.customer.SubscribeItemBean;
import com.briviren.merchantsmobile.ui.base.EAdapter;
import com.briviren.merchantsmobile.ui.base.EViewHolder;
import com.briviren.merchantsmobile.ui.common.listener.OnConfirmListener;
import com.briviren.merchantsmobile.utils.DigitUtils;
import com.briviren.merchantsmobile.utils.UIUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 到店预约 适配器
 */
public class ShopSubscribeManagerAdapter extends EAdapter<SubscribeItemBean> {
    /**
     * Receiver of confirmed status changes; while it is null, confirming a dialog does nothing.
     */
    private OnShopSubscribeOperationListener mOnShopSubscribeOperationListener;

    public void setOnShopSubscribeOperationListener(OnShopSubscribeOperationListener listener) {
        this.mOnShopSubscribeOperationListener = listener;
    }

    public ShopSubscribeManagerAdapter(List<SubscribeItemBean> list, Context context, int layoutId) {
        super(list, context, layoutId);
    }

    @Override
    public void setView(EViewHolder holder, final SubscribeItemBean item, final int position, View convertView, ViewGroup parent) {
        ImageView ivPlate = (ImageView) holder.getViewById(R.id.ivPlate);
        ImageLoader.getInstance().displayImage(item.getLogoUrl(), ivPlate);
        ((TextView) holder.getViewById(R.id.tvPlate)).setText(item.getLicensePlate());
        ((TextView) holder.getViewById(R.id.tvConsumptionAmount)).setText("总消费" + "  " + DigitUtils.fixDouble(item.getTotalConsume()));
        LinearLayout llMember = (LinearLayout) holder.getViewById(R.id.llMember);
        // Both branches set visibility, so a reused convertView does not keep the previous item's
        // badge. INVISIBLE rather than GONE keeps the badge's space, so the row layout does not
        // shift.
        if (item.isMember()) {
            llMember.setVisibility(View.VISIBLE);
        } else {
            llMember.setVisibility(View.INVISIBLE);
        }
        TextView tvStatus = (TextView) holder.getViewById(R.id.tvStatus);
        // Status codes: 0 is following up (red tag), 1 is abandoned (grey), 2 is completed
        // (green). They match the toStatus values sent by the buttons below and the status strings
        // the fragment maps its tabs to.
        if (item.getStatus() == 0) {
            tvStatus.setText("跟进中");
            tvStatus.setTextColor(mContext.getResources().getColor(R.color.colorRedText));
            tvStatus.setBackgroundResource(R.drawable.bg_corners_1_5_b_red_f_white);
        } else if (item.getStatus() == 1) {
            tvStatus.setText("已放弃");
            tvStatus.setTextColor(mContext.getResources().getColor(R.color.colorGreyText));
            tvStatus.setBackgroundResource(R.drawable.bg_corners_1_5_b_grey_f_white);
        } else if (item.getStatus() == 2) {
            tvStatus.setText("已完成");
            tvStatus.setTextColor(mContext.getResources().getColor(R.color.colorGreenText));
            tvStatus.setBackgroundResource(R.drawable.bg_corners_1_5_b_green_f_white);
        }
        ((TextView) holder.getViewById(R.id.tvSubscribeContent)).setText(item.getSubscribeContent());
        TextView tvOperationTime = (TextView) holder.getViewById(R.id.tvOperationTime);
        // The same bizTime value is labelled as the completion time for status 2 and as the
        // arrival time for every other status.
        if (item.getStatus() == 2) {
            tvOperationTime.setText("完成时间" + item.getBizTime());
        } else {
            tvOperationTime.setText("到店时间" + item.getBizTime());
        }
        ((TextView) holder.getViewById(R.id.tvFollowupPerson)).setText("跟踪人" + "  " + item.getFollowPerson());
        ((ImageView) holder.getViewById(R.id.ivPhone)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog gets the logo URL, plate, phone and customer name of the item
                // captured when this row was bound.
                UIUtils.showCallDialog(mContext, item.getLogoUrl(), item.getLicensePlate(), item.getPhone(), item.getCustomerName());
            }
        });

        TextView tvGiveUp = (TextView) holder.getViewById(R.id.tvGiveUp);
        TextView tvFinish = (TextView) holder.getViewById(R.id.tvFinish);
        // Only appointments still being followed up can be abandoned or finished. Other statuses
        // hide both buttons with GONE, so they take no space in reused rows.
        if (item.getStatus() == 0) {
            tvGiveUp.setVisibility(View.VISIBLE);
            tvGiveUp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is called only when the dialog is confirmed. The position it
                    // passes is the row index captured at bind time.
                    UIUtils.showConfirmDialog(mContext, "提示", "确定[放弃]此预约吗？", "确定", "取消", new OnConfirmListener() {
                        @Override
                        public void onConfirm(int which) {
                            if (mOnShopSubscribeOperationListener != null) {
                                // Asks for a move to status 1 (abandoned). The fragment turns this
                                // position into an item of its list.
                                mOnShopSubscribeOperationListener.changeStatus(position, 1);
                            }
                        }
                    });
                }
            });
            tvFinish.setVisibility(View.VISIBLE);
            tvFinish.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UIUtils.showConfirmDialog(mContext, "提示", "确定[完成]此预约吗？", "确定", "取消", new OnConfirmListener() {
                        @Override
                        public void onConfirm(int which) {
                            if (mOnShopSubscribeOperationListener != null) {
                                // Asks for a move to status 2 (completed). With the example above,
                                // the completed row will then show the green tag and hide both
                                // buttons once the view refreshes it.
                                mOnShopSubscribeOperationListener.changeStatus(position, 2);
                            }
                        }
                    });
                }
            });
        } else {
            tvGiveUp.setVisibility(View.GONE);
            tvFinish.setVisibility(View.GONE);
        }
    }

    /**
     * The fragment implements this by looking up the item's subscribeId at the position and
     * calling the presenter.
     */
    public interface OnShopSubscribeOperationListener {
        void changeStatus(int position, int toStatus);
    }
}
