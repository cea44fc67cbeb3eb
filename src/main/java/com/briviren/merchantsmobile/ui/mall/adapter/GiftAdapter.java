/*
 * Feeds a list of gift line items from a shopping cart entry, one row per item showing its goods
 * name and quantity. A row is inflated only when there is no convertView to reuse, and its two
 * text views are fetched through ViewHolder.get on every bind.
 */
package com.briviren.merchantsmobile.ui.mall.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.bean.mall.ShoppingCartBean;
import com.briviren.merchantsmobile.utils.ViewHolder;

import java.util.List;

/**
 * 赠品
 */

public class GiftAdapter extends BaseAdapter {

    private Context mContext;
    private List<ShoppingCartBean.ListBean.ItemListBean> mData;

    public GiftAdapter(Context context, List<ShoppingCartBean.ListBean.ItemListBean> data) {
        mContext = context;
        mData = data;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public ShoppingCartBean.ListBean.ItemListBean getItem(int i) {
        return mData.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so ids only stay stable while the list is unchanged.
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext)
                    .inflate(R.layout.item_shopping_cart_gift_sub, viewGroup, false);
        }
        TextView tvGoodsName = ViewHolder.get(convertView, R.id.tvGoodsName);
        TextView tvCount = ViewHolder.get(convertView, R.id.tvCount);
        ShoppingCartBean.ListBean.ItemListBean itemListBean = getItem(i);
        tvGoodsName.setText(itemListBean.goodsName);
        // The quantity gets an x prefix, so a count of 3 renders as x3.
        tvCount.setText(String.format("x%d", itemListBean.count));
        return convertView;
    }
}
