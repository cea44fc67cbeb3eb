/*
 * Shows an order's goods, each with a check icon, a count and a price, and keeps a set of the
 * items the user has toggled. Tapping a row adds its bean to mSelected or removes it, asks the
 * list to redraw so the icons follow, and then notifies the listener. The activity reads the
 * selection through getSelectedItem and getSelectedItemCount.
 */
package com.briviren.merchantsmobile.ui.vehicle.order.saleorder.pay.cooper;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.bean.payorder.RelationGoodsBean;
import com.briviren.merchantsmobile.utils.ViewHolder;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

class RelationGoodsAdapter extends BaseAdapter {

    /**
     * Selection is kept by bean, so membership depends on RelationGoodsBean's equals and hashCode.
     * Nothing here clears the set when the data list is replaced.
     */
    private Set<RelationGoodsBean> mSelected = new HashSet<>();

    private List<RelationGoodsBean> mData;
    private Context mContext;
    private OnSelectedItemChangeListener mOnSelectedItemChangeListener;

    public RelationGoodsAdapter(Context context, List<RelationGoodsBean> data) {
        mContext = context;
        mData = data;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public RelationGoodsBean getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_relation_cooper_goods, parent, false);
        }
        ImageView ivCheck = ViewHolder.get(convertView, R.id.ivCheck);
        TextView tvGoodsName = ViewHolder.get(convertView, R.id.tvGoodsName);
        TextView tvCount = ViewHolder.get(convertView, R.id.tvCount);
        TextView tvAmount = ViewHolder.get(convertView, R.id.tvAmount);

        final RelationGoodsBean bean = getItem(position);
        // A new click listener is set on every bind, because a recycled row may now show a
        // different bean.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mSelected.contains(bean))
                    mSelected.remove(bean);
                else
                    mSelected.add(bean);
                notifyDataSetChanged();
                // The listener is called after the set has changed, so getSelectedItemCount inside
                // onChange already returns the new count.
                if (mOnSelectedItemChangeListener != null)
                    mOnSelectedItemChangeListener.onChange();
            }
        });

        // The icon is chosen from the set on every bind, so a recycled row never keeps the
        // previous bean's checked state.
        ivCheck.setImageResource(mSelected.contains(bean) ? R.drawable.icon_select_s : R.drawable.icon_select_n);
        tvGoodsName.setText(bean.goodsName);
        // qty and price are shown as text with a suffix or prefix, so a qty of 3 appears as "3次".
        tvCount.setText(String.format("%s次", bean.qty));
        tvAmount.setText(String.format("￥%s", bean.price));
        return convertView;
    }

    public List<RelationGoodsBean> getSelectedItem() {
        // Returns a copy, so later toggles do not change a list the caller already holds.
        return new ArrayList<>(mSelected);
    }

    public int getSelectedItemCount() {
        return mSelected.size();
    }

    public void setOnSelectedItemChangeListener(OnSelectedItemChangeListener onSelectedItemChangeListener) {
        mOnSelectedItemChangeListener = onSelectedItemChangeListener;
    }

    public interface OnSelectedItemChangeListener {

        void onChange();
    }
}
