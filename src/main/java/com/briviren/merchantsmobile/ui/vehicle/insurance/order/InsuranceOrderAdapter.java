/*
 * Adapts a list of insurance orders for a list view, with one fixed leading row before the orders.
 * Position 0 always uses the item_insurance_order_hit layout, and every later position n shows
 * data entry n-1, so the count is one more than the list size. Order rows show plate, status,
 * time, premium and two profit amounts with their rates. Pay-button and row taps go to optional
 * listeners set by the owner.
 */
package com.briviren.merchantsmobile.ui.vehicle.insurance.order;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.bean.insurance.InsuranceOrderBean;
import com.briviren.merchantsmobile.utils.ViewHolder;

import java.util.List;

class InsuranceOrderAdapter extends BaseAdapter {

    private static final int VIEW_TYPE_HIT = 0;
    private static final int VIEW_TYPE_ITEM = 1;
    private Context mContext;
    /**
     * Held by reference, so changes the owner makes to this list show up once the adapter is
     * refreshed.
     */
    private List<InsuranceOrderBean> mData;
    private OnOrderPayClickedListener mOnOrderPayClickedListener;
    private OnItemClickedListener mOnItemClickedListener;

    public InsuranceOrderAdapter(Context context, List<InsuranceOrderBean> data) {
        mContext = context;
        mData = data;
    }

    @Override
    public int getCount() {
        // An empty list still gives 1, so the leading row always appears.
        return 1 + mData.size();
    }

    @Override
    public InsuranceOrderBean getItem(int position) {
        // Position 0 returns null; with three orders, position 3 returns mData.get(2).
        return position == 0 ? null : mData.get(position - 1);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Types must lie in 0 to getViewTypeCount()-1, which is why they are 0 and 1 and the count
        // is 2.
        return position == 0 ? VIEW_TYPE_HIT : VIEW_TYPE_ITEM;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final int viewType = getItemViewType(position);
        // The framework recycles views only within the same type, so an existing convertView
        // already has the right layout; only a null one is inflated.
        if (convertView == null) {
            if (viewType == VIEW_TYPE_HIT) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_insurance_order_hit, parent, false);
            } else {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_insurance_order, parent, false);
            }
        }
        if (viewType == VIEW_TYPE_ITEM) {
            TextView tvCarNo = (TextView) ViewHolder.get(convertView, R.id.tvCarno);
            TextView tvOrderStatus = (TextView) ViewHolder.get(convertView, R.id.tvOrderStatus);
            TextView tvBizTime = (TextView) ViewHolder.get(convertView, R.id.tvBizTime);
            TextView tvTotalInsuredPremium = (TextView) ViewHolder.get(convertView, R.id.tvTotalInsuredPremium);
            TextView tvBisuProfitMoney = (TextView) ViewHolder.get(convertView, R.id.tvBisuProfitMoney);
            TextView tvBisuProfit = (TextView) ViewHolder.get(convertView, R.id.tvBisuProfit);
            TextView tvStrongProfitMoney = (TextView) ViewHolder.get(convertView, R.id.tvStrongProfitMoney);
            TextView tvStrongProfit = (TextView) ViewHolder.get(convertView, R.id.tvStrongProfit);
            ViewGroup llPay = (ViewGroup) ViewHolder.get(convertView, R.id.llPay);
            Button btnPay = (Button) ViewHolder.get(convertView, R.id.btnPay);

            final InsuranceOrderBean order = getItem(position);
            // A null or empty plate number shows 无.
            tvCarNo.setText(TextUtils.isEmpty(order.carNo) ? "无" : order.carNo);
            // Status 0 reads as unpaid; any other value reads as paid.
            tvOrderStatus.setText(order.orderStatus == 0 ? "未支付" : "已支付");
            tvBizTime.setText(order.bizTime);
            tvTotalInsuredPremium.setText("￥" + order.totalInsuredPremium);
            tvBisuProfitMoney.setText("￥" + order.bisuProfitMoney);
            // Rates are multiplied by 100 and shown as a percent, so a fractional rate of 0.25
            // reads as 25 percent.
            tvBisuProfit.setText("(" + order.bisuProfit * 100 + "%)");
            tvStrongProfitMoney.setText("￥" + order.strongProfitMoney);
            tvStrongProfit.setText("(" + order.strongProfit * 100 + "%)");
            // The pay area appears only for unpaid orders.
            llPay.setVisibility(order.orderStatus == 0 ? View.VISIBLE : View.GONE);
            // Listeners are reassigned on every bind so a recycled row reports the order it now
            // shows, not the one it first displayed.
            btnPay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnOrderPayClickedListener != null) {
                        mOnOrderPayClickedListener.onOrderPayClicked(order);
                    }
                }
            });
            // An inactive order keeps its button but disables it and labels it 已关闭.
            if (order.activate) {
                btnPay.setText("去支付");
                btnPay.setEnabled(true);
            } else {
                btnPay.setText("已关闭");
                btnPay.setEnabled(false);
            }
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickedListener != null) {
                        mOnItemClickedListener.onItemClicked(order);
                    }
                }
            });
        }
        return convertView;
    }

    public void setOnOrderPayClickedListener(OnOrderPayClickedListener onOrderPayClickedListener) {
        mOnOrderPayClickedListener = onOrderPayClickedListener;
    }

    public void setOnItemClickedListener(OnItemClickedListener onItemClickedListener) {
        mOnItemClickedListener = onItemClickedListener;
    }

    /**
     * Receives the order whose pay button was tapped.
     */
    public interface OnOrderPayClickedListener {

        void onOrderPayClicked(InsuranceOrderBean bean);
    }

    public interface OnItemClickedListener {
        void onItemClicked(InsuranceOrderBean bean);
    }
}
