/*
 * Shows the pay entries already chosen for a card purchase as list rows, each with its pay type
 * name, its amount and delete and edit buttons. The adapter reads straight from the list passed
 * in, so the owner must change that same list and then call notifyDataSetChanged. Button taps go
 * to the single registered listener.
 */
package com.briviren.merchantsmobile.ui.member.pay;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.bean.vip.VipCardBean;
import com.briviren.merchantsmobile.global.PayTypeEnum;
import com.briviren.merchantsmobile.utils.ViewHolder;

import java.util.List;

public class ChoosedPayTypeAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Held by reference: changes the caller makes to this list show up on the next redraw.
     */
    private List<VipCardBean.PayType> mData;
    private OnPayTypeOperateListener mOnPayTypeOperateListener;

    public ChoosedPayTypeAdapter(Context context, List<VipCardBean.PayType> data) {
        this.mContext = context;
        this.mData = data;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public VipCardBean.PayType getItem(int i) {
        return mData.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The row position doubles as the id, so an item's id shifts when rows before it are
        // removed.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // A row is inflated only when no recycled view is given; a recycled row keeps its views
        // and only gets new text and listeners.
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.item_pay_type_choosed, viewGroup, false);
        }
        View ivDelete = ViewHolder.get(view, R.id.ivDelete);
        TextView tvName = ViewHolder.get(view, R.id.tvName);
        TextView tvAmount = ViewHolder.get(view, R.id.tvAmount);
        View ivEdit = ViewHolder.get(view, R.id.ivEdit);
        final VipCardBean.PayType bean = getItem(i);
        tvName.setText(PayTypeEnum.findById(bean.payTypeId).getName());
        // The amount is shown as the double's own text, e.g. 30.0 becomes "￥30.0".
        tvAmount.setText(String.format("￥%s", bean.amount));
        // Listeners are set again on every bind, so a recycled row acts on its current item and
        // not the one it showed before. Taps are ignored while no listener is set.
        ivDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnPayTypeOperateListener != null) {
                    mOnPayTypeOperateListener.onDelete(bean);
                }
            }
        });
        ivEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnPayTypeOperateListener != null) {
                    mOnPayTypeOperateListener.onEdit(bean);
                }
            }
        });
        return view;
    }

    public interface OnPayTypeOperateListener {
        public void onDelete(VipCardBean.PayType payType);

        public void onEdit(VipCardBean.PayType payType);
    }

    public void setOnPayTypeOperateListener(OnPayTypeOperateListener onPayTypeOperateListener) {
        mOnPayTypeOperateListener = onPayTypeOperateListener;
    }
}
