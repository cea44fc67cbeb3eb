/*
 * Fills one visit row from a VisitItemBean. The type code 1 to 3 sets the bracketed tag and status
 * label. The answer and solver sections appear only when their text is non-empty. The row's
 * buttons report the row position to an optional OnCustomerVisitListener. Every button click
 * checks that listener for null, so with no listener the rows still draw but the reply, resolve
 * and coupon buttons do nothing. The phone icon works without the listener, opening a call dialog
 * built from the item's logo, plate, phone and customer name. The resolve button is offered only
 * while no solver is recorded.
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
import com.briviren.merchantsmobile.utils.StringUtils;
import com.briviren.merchantsmobile.utils.UIUtils;

import java.util.List;

public class CustomerVisitAdapter extends EAdapter<VisitItemBean> {

    private OnCustomerVisitListener mOnCustomerVisitListener;

    public void setOnCustomerVisitListener(OnCustomerVisitListener onCustomerVisitListener) {
        mOnCustomerVisitListener = onCustomerVisitListener;
    }

    public CustomerVisitAdapter(List<VisitItemBean> datas, Context mContext, int layoutId) {
        super(datas, mContext, layoutId);
    }

    @Override
    public void setView(EViewHolder holder, final VisitItemBean item, final int position, View convertView, ViewGroup parent) {
        TextView tvType = holder.getViewById(R.id.tvType);
        TextView tvStatus = holder.getViewById(R.id.tvStatus);
        // Type values other than 1, 2 and 3 fall to default and leave both text views unchanged.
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
        ((TextView)holder.getViewById(R.id.tvVisitContent)).setText(item.getVisitContent());
        LinearLayout llAnswerContent = holder.getViewById(R.id.llAnswerContent);
        TextView tvAnswerContent = holder.getViewById(R.id.tvAnswerContent);
        // Both branches set the visibility explicitly, so the answer block matches this item
        // alone: it is hidden when the answer is empty and shown with the text otherwise.
        if (StringUtils.isEmptyString(item.getAnswerContent())) {
            llAnswerContent.setVisibility(View.GONE);
        }else {
            llAnswerContent.setVisibility(View.VISIBLE);
            tvAnswerContent.setText(item.getAnswerContent());
        }
        ((TextView)holder.getViewById(R.id.tvBizTime)).setText(item.getVisitTime());
        ((TextView) holder.getViewById(R.id.tvFollowupPerson)).setText("跟踪人  " + item.getFollowupPerson());
        LinearLayout llFinishPerson = holder.getViewById(R.id.llFinishPerson);
        TextView tvFinishPerson = holder.getViewById(R.id.tvFinishPerson);
        // A recorded solver name shows the solver line. The same test below hides the resolve
        // button, so a row never shows both.
        if (!StringUtils.isEmptyString(item.getSlovePerson())) {
            llFinishPerson.setVisibility(View.VISIBLE);
            tvFinishPerson.setText("解决人  "+item.getSlovePerson());
        }else {
            llFinishPerson.setVisibility(View.GONE);
        }
        //电话跳转
        ((ImageView)holder.getViewById(R.id.ivPhone)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UIUtils.showCallDialog(mContext, item.getLogoUrl(), item.getLicensePlate(), item.getPhone(), item.getCustomerName());
            }
        });
        TextView tvResolved = holder.getViewById(R.id.tvResolved);
        TextView tvAnswer = holder.getViewById(R.id.tvAnswer);
        TextView tvSendCoupon = holder.getViewById(R.id.tvSendCoupon);
        if (StringUtils.isEmptyString(item.getSlovePerson())) {
            tvResolved.setVisibility(View.VISIBLE);
            // Resolving needs confirmation. onConfirm ignores which button index it gets and only
            // forwards the row position.
            tvResolved.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UIUtils.showConfirmDialog(mContext, "提示",
                            "确定标记此回访为解决吗？", "确定", "取消",
                            new OnConfirmListener() {
                                @Override
                                public void onConfirm(int which) {
                                    if (mOnCustomerVisitListener != null) {
                                        mOnCustomerVisitListener.visitReSolved(position);
                                    }
                                }
                            });
                }
            });
        }else {
            tvResolved.setVisibility(View.GONE);
        }
        //回复
        tvAnswer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               if (mOnCustomerVisitListener != null) {
                   mOnCustomerVisitListener.addAnswerContent(position);
               }
            }
        });
        //发送优惠券
        tvSendCoupon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               if (mOnCustomerVisitListener != null) {
                   mOnCustomerVisitListener.sendCoupon(position);
               }
            }
        });
    }

    /**
     * Each callback gets the adapter position, and the host uses it to index its own copy of the
     * list.
     */
    public interface OnCustomerVisitListener {
        void visitReSolved(int position);

        void addAnswerContent(int position);

        void sendCoupon(int position);
    }
}
