/*
 * Binds one row of a subscription reminder list: a status badge, the content, a time line, the
 * follow-up person and a call button. Rows still being followed up also get give-up and finish
 * buttons. The adapter never changes data itself. After the user confirms a dialog, it passes the
 * row position and the requested status (1 or 2) to the registered
 * OnCustomerSubscribeOperationListener, and the owner carries out the change.
 */
package com.briviren.merchantsmobile.ui.customer.subscribenew;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.bean.customer.SubscribeItemBean;
import com.briviren.merchantsmobile.ui.base.EAdapter;
import com.briviren.merchantsmobile.ui.base.EViewHolder;
import com.briviren.merchantsmobile.ui.common.listener.OnConfirmListener;
import com.briviren.merchantsmobile.utils.UIUtils;

import java.util.List;

public class CustomerSubscribeAdapter extends EAdapter<SubscribeItemBean> {

    /**
     * Receives status-change requests; while it is null, confirming either dialog has no effect.
     */
    private OnCustomerSubscribeOperationListener mOnCustomerSubscribeOperationListener;

    public void setOnCustomerSubscribeOperationListener(OnCustomerSubscribeOperationListener onCustomerSubscribeOperationListener) {
        mOnCustomerSubscribeOperationListener = onCustomerSubscribeOperationListener;
    }

    public CustomerSubscribeAdapter(List<SubscribeItemBean> data, Context context, int layout) {
        super(data, context, layout);
    }

    @Override
    public void setView(EViewHolder holder, final SubscribeItemBean item, final int position, View convertView, ViewGroup parent) {
        TextView tvStatus = (TextView) holder.getViewById(R.id.tvStatus);

        // Status codes: 0 is being followed up (red badge), 1 is given up (grey), 2 is completed
        // (green). These are the same codes this adapter sends to changeStatus below.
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

        TextView tvSubscribeContent = (TextView) holder.getViewById(R.id.tvSubscribeContent);
        tvSubscribeContent.setText(item.getSubscribeContent());
        TextView tvOperationTime = (TextView) holder.getViewById(R.id.tvOperationTime);
        // Completed rows label the business time as a completion time; every other status labels
        // the same value as the arrival time.
        if (item.getStatus() == 2) {
            tvOperationTime.setText("完成时间" + item.getBizTime());
        } else {
            tvOperationTime.setText("到店时间" + item.getBizTime());
        }
        TextView tvFollowupPerson = (TextView) holder.getViewById(R.id.tvFollowupPerson);
        tvFollowupPerson.setText("跟踪人" + "  " + item.getFollowPerson());
        ImageView ivPhone = (ImageView) holder.getViewById(R.id.ivPhone);
        // The listener is set on every bind, so on a recycled view it replaces the previous row's
        // listener and dials the item bound now.
        ivPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UIUtils.showCallDialog(mContext,
                        item.getLogoUrl(),
                        item.getLicensePlate(),
                        item.getPhone(),
                        item.getCustomerName());
            }
        });
        // Both buttons are looked up for every row because either branch below sets their
        // visibility.
        TextView tvGiveUp = (TextView) holder.getViewById(R.id.tvGiveUp);
        TextView tvFinish = (TextView) holder.getViewById(R.id.tvFinish);

        // Only rows being followed up offer actions. The else branch hides both buttons so a view
        // recycled from such a row does not keep them.
        if (item.getStatus() == 0) {
            tvGiveUp.setVisibility(View.VISIBLE);
            tvGiveUp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UIUtils.showConfirmDialog(mContext, "提示", "确定[放弃]此服务提醒吗？", "确定", "取消", new OnConfirmListener() {
                        @Override
                        public void onConfirm(int index) {
                            if (mOnCustomerSubscribeOperationListener != null) {
                                // position is the adapter position captured at bind time and is
                                // resolved back to a row by the listener; 1 asks for the reminder
                                // to be marked given up.
                                mOnCustomerSubscribeOperationListener.changeStatus(position, 1);
                            }
                        }
                    });
                }
            });

            tvFinish.setVisibility(View.VISIBLE);
            tvFinish.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UIUtils.showConfirmDialog(mContext, "提示", "确定[完成]此服务提醒吗？", "确定", "取消", new OnConfirmListener() {
                        @Override
                        public void onConfirm(int index) {
                            if (mOnCustomerSubscribeOperationListener != null) {
                                // 2 asks for the reminder to be marked completed, which on the
                                // next bind also switches the time label to completion time.
                                mOnCustomerSubscribeOperationListener.changeStatus(position, 2);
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
     * Implemented by the screen that owns the list; status is the target code, which this adapter
     * only ever sends as 1 or 2.
     */
    public interface OnCustomerSubscribeOperationListener {
        void changeStatus(int position, int status);
    }
}
