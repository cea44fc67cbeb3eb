/*
 * Lists the payment types already chosen for an order, one row per SelectedPayTypeBean, with the
 * name, either an amount or a project text, and delete and edit icons. Icon taps are forwarded
 * with that row's bean to the OnPayTypeOperateListener set through setOnPayTypeOperateListener;
 * with no listener set, taps do nothing. set swaps in a new list and refreshes all rows.
 */
package com.briviren.merchantsmobile.ui.vehicle.order.saleorder.pay;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.bean.payorder.SelectedPayTypeBean;
import com.briviren.merchantsmobile.global.PayTypeEnum;
import com.briviren.merchantsmobile.utils.ViewHolder;

import java.util.ArrayList;
import java.util.List;

class ChoosedPayTypeAdapter extends BaseAdapter {
    private List<SelectedPayTypeBean> mData;
    private Context mContext;

    /**
     * Holds the ids of the four coupon pay types, filled in the constructor; getView hides the
     * edit icon for any bean whose uid is in here.
     */
    private List<String> COUPON_LIST = new ArrayList<>();

    public ChoosedPayTypeAdapter(Context mContext, List<SelectedPayTypeBean> mData) {
        COUPON_LIST.add(PayTypeEnum.COUPON.getId());
        COUPON_LIST.add(PayTypeEnum.COUPON_LP.getId());
        COUPON_LIST.add(PayTypeEnum.COUPON_SJ.getId());
        COUPON_LIST.add(PayTypeEnum.COUPON_ZK.getId());
        this.mContext = mContext;
        this.mData = mData;
    }


    /**
     * Replaces the backing list reference, then notifyDataSetChanged makes the ListView rebind
     * every row.
     */
    public void set(List<SelectedPayTypeBean> mData) {
        this.mData = mData;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public SelectedPayTypeBean getItem(int i) {
        return mData.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.item_pay_type_choosed, viewGroup, false);
        }
        final View ivDelete = ViewHolder.get(view, R.id.ivDelete);
        final TextView tvName = (TextView) ViewHolder.get(view, R.id.tvName);
        final TextView tvAmount = (TextView) ViewHolder.get(view, R.id.tvAmount);
        final View ivEdit = ViewHolder.get(view, R.id.ivEdit);
        // 赋值
        final SelectedPayTypeBean bean = getItem(i);

        tvName.setText(bean.name);

        // A negative amount hides the text but keeps its space (INVISIBLE). Zero still shows: %s
        // on a double gives ￥0.0.
        if (bean.amount >= 0) {
            tvAmount.setVisibility(View.VISIBLE);
            tvAmount.setText(String.format("￥%s", bean.amount));
        } else {
            tvAmount.setVisibility(View.INVISIBLE);
        }

        // projects不为空时用projects字段进行显示
        if (!TextUtils.isEmpty(bean.projects)) {
            // This runs after the amount branch, so project text overrides it and turns the text
            // visible even when the amount is negative.
            tvAmount.setVisibility(View.VISIBLE);
            tvAmount.setText(bean.projects);
        }

        // Listeners are set on every bind, so a recycled row's icons act on the bean now at that
        // position, not the one it first showed.
        ivDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnPayTypeOperateListener != null)
                    mOnPayTypeOperateListener.onDelete(bean);
            }
        });

        // 优惠券，会员卡，次数卡不能编辑
        if (bean.editable && !PayTypeEnum.VIPPAY.getId().equals(bean.uid) &&
                !PayTypeEnum.TIMESCARD.getId().equals(bean.uid) &&
                !COUPON_LIST.contains(bean.uid)) {
            // Edit shows only for an editable bean whose uid is none of VIPPAY, TIMESCARD or the
            // coupon ids. GONE also frees the icon's space.
            ivEdit.setVisibility(View.VISIBLE);
        } else {
            ivEdit.setVisibility(View.GONE);
        }

        ivEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnPayTypeOperateListener != null)
                    mOnPayTypeOperateListener.onEdit(bean);
            }
        });

        return view;
    }

    public interface OnPayTypeOperateListener {
        void onDelete(SelectedPayTypeBean payType);

        void onEdit(SelectedPayTypeBean payType);
    }

    /**
     * Stays null until set; both click handlers check it before calling.
     */
    private OnPayTypeOperateListener mOnPayTypeOperateListener;

    public void setOnPayTypeOperateListener(OnPayTypeOperateListener mOnPayTypeOperateListener) {
        this.mOnPayTypeOperateListener = mOnPayTypeOperateListener;
    }
}
