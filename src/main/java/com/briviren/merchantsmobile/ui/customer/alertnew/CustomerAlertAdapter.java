/*
 * Binds each AlertItemBean to a list row: a coloured status badge, a bracketed type label, the
 * alert text, the latest follow-up remark, the operation line, the follower, and action buttons.
 * Taps change no data here. They pass the row position to the registered
 * OnCustomerAlertOperationListener, which the fragment turns into presenter requests. Because list
 * rows are reused, the visibility blocks set the view shown or hidden in both branches on every
 * bind.
 */
package com.briviren.merchantsmobile.ui.customer.alertnew;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.bean.customer.AlertItemBean;
import com.briviren.merchantsmobile.ui.base.EAdapter;
import com.briviren.merchantsmobile.ui.base.EViewHolder;
import com.briviren.merchantsmobile.ui.common.listener.OnConfirmListener;
import com.briviren.merchantsmobile.utils.StringUtils;
import com.briviren.merchantsmobile.utils.UIUtils;

import java.util.List;

public class CustomerAlertAdapter extends EAdapter<AlertItemBean> {

    /**
     * Null until the setter is called. Each tap handler checks it, so without a listener the
     * buttons do nothing.
     */
    private OnCustomerAlertOperationListener mOnCustomerAlertOperationListener;

    public void setOnCustomerAlertOperationListener(OnCustomerAlertOperationListener onCustomerAlertOperationListener) {
        this.mOnCustomerAlertOperationListener = onCustomerAlertOperationListener;
    }

    public CustomerAlertAdapter(List<AlertItemBean> list, Context context, int layoutID) {
        super(list, context, layoutID);
    }

    @Override public void setView(EViewHolder holder, final AlertItemBean item, final int position, View convertView, ViewGroup parent) {
        //左上角的标签
        TextView tvStatus = holder.getViewById(R.id.tvStatus);
        // Status codes: 0 in follow-up (red), 1 given up (grey), 2 finished (green). These are the
        // same codes the fragment's tabs filter on, so a row's badge matches its tab title.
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

        //[类型-服务内容]
        String serviceContent = "";
        if (!StringUtils.isEmptyString(item.getGoodsName())) {
            serviceContent = "-" + item.getGoodsName();
        }
        TextView tvType = holder.getViewById(R.id.tvType);
        switch (item.getType()) {
            case 1:
                tvType.setText("[保养" + serviceContent + "]");
                break;
            case 2:
                tvType.setText("[美容" + serviceContent + "]");
                break;
            case 3:
                tvType.setText("[保险" + serviceContent + "]");
                break;
            case 4:
                tvType.setText("[年审绿标" + serviceContent + "]");
                break;
            // Type 5 takes the category name from the item's own otherType text instead of a fixed
            // label.
            case 5:
                tvType.setText("[" + item.getOtherType() + serviceContent + "]");
                break;
        }

        //服务提醒内容
        TextView tvAlertContent = holder.getViewById(R.id.tvAlertContent);
        tvAlertContent.setText(item.getAlertContent());
        // Alert text containing "已过期" turns red. Both branches set a colour, so a reused row does
        // not keep red from an earlier item.
        if (item.getAlertContent().contains("已过期")) {
            tvAlertContent.setTextColor(mContext.getResources().getColor(R.color.colorRedText));
        } else {
            tvAlertContent.setTextColor(mContext.getResources().getColor(R.color.colorPrimaryTextN));
        }

        //最后一次跟进记录
        LinearLayout llFollowupContent = holder.getViewById(R.id.llFollowupContent);
        TextView tvFollowupContent = holder.getViewById(R.id.tvFollowupContent);
        // The follow-up block appears only when the item has a non-empty remark.
        if (StringUtils.isEmptyString(item.getRemark())) {
            llFollowupContent.setVisibility(View.GONE);
        } else {
            llFollowupContent.setVisibility(View.VISIBLE);
            tvFollowupContent.setText(item.getRemark());
        }

        //操作时间
        LinearLayout llOperationTime = holder.getViewById(R.id.llOperationTime);
        TextView tvOperationTime = holder.getViewById(R.id.tvOperationTime);
        // The operation line appears once the alert has left status 0. Its text joins time,
        // follower and alert content with no separators.
        if (item.getStatus() != 0) {
            llOperationTime.setVisibility(View.VISIBLE);
            tvOperationTime.setText(item.getOperationTime() + item.getFollowPerson() + item.getAlertContent());
        } else {
            llOperationTime.setVisibility(View.GONE);
        }

        //最后的跟进人
        TextView tvFollowupPerson = holder.getViewById(R.id.tvFollowupPerson);
        tvFollowupPerson.setText("跟踪人  " + item.getFollowPerson());

        LinearLayout llWechat = holder.getViewById(R.id.llWechat);
        // The WeChat marker follows isSendMsg on every bind.
        if (item.isSendMsg()) {
            llWechat.setVisibility(View.VISIBLE);
        } else {
            llWechat.setVisibility(View.GONE);
        }

        ImageView ivPhone = holder.getViewById(R.id.ivPhone);
        // The call dialog is filled from this row's item, which the final parameter captures.
        ivPhone.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                UIUtils.showCallDialog(mContext, item.getLogoUrl(), item.getLicensePlate(), item.getPhone(), item.getCustomerName());
            }
        });

        TextView tvGiveUp = holder.getViewById(R.id.tvGiveUp);
        TextView tvFinish = holder.getViewById(R.id.tvFinish);
        TextView tvFollowup = holder.getViewById(R.id.tvFollowup);

        // Give-up and finish are offered only while status is 0. After confirmation, the listener
        // gets the row position with new status 1 (give up) or 2 (finish).
        if (item.getStatus() == 0) {
            tvGiveUp.setVisibility(View.VISIBLE);
            tvGiveUp.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    UIUtils.showConfirmDialog(mContext, "提示", "确定[放弃]此服务提醒吗？", "确定", "取消", new OnConfirmListener() {
                        @Override public void onConfirm(int which) {
                            if (mOnCustomerAlertOperationListener != null) {
                                mOnCustomerAlertOperationListener.changeStatus(position, 1);
                            }
                        }
                    });
                }
            });
            tvFinish.setVisibility(View.VISIBLE);
            tvFinish.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    UIUtils.showConfirmDialog(mContext, "提示", "确定[完成]此服务提醒吗？", "确定", "取消", new OnConfirmListener() {
                        @Override public void onConfirm(int which) {
                            if (mOnCustomerAlertOperationListener != null) {
                                mOnCustomerAlertOperationListener.changeStatus(position, 2);
                            }
                        }
                    });
                }
            });
        } else {
            tvGiveUp.setVisibility(View.GONE);
            tvFinish.setVisibility(View.GONE);
        }
        // Follow-up is available in every status. Only the position is passed, and the fragment
        // collects the text in a dialog.
        tvFollowup.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                if (mOnCustomerAlertOperationListener != null) {
                    mOnCustomerAlertOperationListener.addFollowupContent(position);
                }
            }
        });
    }

    /**
     * Positions are indices into the list the adapter shows. The fragment reads its mList with
     * them.
     */
    public interface OnCustomerAlertOperationListener {
        void changeStatus(int position, int status);

        void addFollowupContent(int position);
    }
}
