/*
 * Adapts a list of invalid cart items for a ListView, binding each row's picture, name, model and
 * price. A row is inflated only when no recycled view is passed in, and ViewHolder.get looks up
 * the four child views by id either way.
 */
package com.briviren.merchantsmobile.ui.mall.cart;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.bean.mall.ShoppingCartBean;
import com.briviren.merchantsmobile.utils.DigitUtils;
import com.briviren.merchantsmobile.utils.ImageOptionUtils;
import com.briviren.merchantsmobile.utils.ViewHolder;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

class InvalidAdapter extends BaseAdapter {

    private Context mContext;
    private List<ShoppingCartBean.ListBean.ItemListBean> mData;

    public InvalidAdapter(Context context, List<ShoppingCartBean.ListBean.ItemListBean> data) {
        mContext = context;
        // The list is kept by reference, so changes made to it show only after the ListView is
        // notified.
        mData = data;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public ShoppingCartBean.ListBean.ItemListBean getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are just positions, so they do not stay stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // The parent is given so the row gets proper layout params, but the row is not
            // attached, as an adapter view must not be.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_shopping_cart_invalid_sub, parent, false);
        }

        ImageView ivGoodsPic = ViewHolder.get(convertView, R.id.ivGoodsPic);
        TextView tvGoodsName = ViewHolder.get(convertView, R.id.tvGoodsName);
        TextView tvGoodsModel = ViewHolder.get(convertView, R.id.tvGoodsModel);
        TextView tvPrice = ViewHolder.get(convertView, R.id.tvPrice);

        ShoppingCartBean.ListBean.ItemListBean itemListBean = getItem(position);
        // The picture is loaded through the shared ImageLoader instance with the base display
        // options.
        ImageLoader.getInstance().displayImage(itemListBean.imgUrl, ivGoodsPic, ImageOptionUtils.getBaseOption());
        tvGoodsName.setText(itemListBean.goodsName);
        tvGoodsModel.setText(itemListBean.goodsModel);
        // The price is shown with a leading ￥ sign, followed by the text that DigitUtils.fixDouble
        // returns.
        tvPrice.setText(String.format("￥%s", DigitUtils.fixDouble(itemListBean.price)));

        return convertView;
    }
}
