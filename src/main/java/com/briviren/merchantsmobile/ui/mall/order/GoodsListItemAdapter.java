/*
 * Renders one supplier group's cart items as read-only rows. Each row shows the image, name,
 * model, a price formatted by DigitUtils.fixDouble, a gift tag and the count. The promotion tag
 * and cart button in the shared row layout are hidden on every row.
 */
package com.briviren.merchantsmobile.ui.mall.order;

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

/**
 * The goods of one supplier group in the order's goods list, gifts marked; read-only.
 */
class GoodsListItemAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Held by reference, so the caller's item list is rendered directly.
     */
    private List<ShoppingCartBean.ListBean.ItemListBean> mData;

    public GoodsListItemAdapter(Context context, List<ShoppingCartBean.ListBean.ItemListBean> data) {
        mContext = context;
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Rows are recycled, so every view state below is set on each call, not only when the
            // row is inflated.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_mall_goods_list_sub, parent, false);
        }

        ImageView ivGoodsPic = ViewHolder.get(convertView, R.id.ivGoodsPic);
        TextView tvPromoType = ViewHolder.get(convertView, R.id.tvPromoType);
        TextView tvGoodsName = ViewHolder.get(convertView, R.id.tvGoodsName);
        TextView tvGoodsModel = ViewHolder.get(convertView, R.id.tvGoodsModel);
        TextView tvPrice = ViewHolder.get(convertView, R.id.tvPrice);
        TextView tvGift = ViewHolder.get(convertView, R.id.tvGift);
        TextView tvCount = ViewHolder.get(convertView, R.id.tvCount);
        View btnCart = ViewHolder.get(convertView, R.id.btnCart);

        ShoppingCartBean.ListBean.ItemListBean bean = getItem(position);

        ImageLoader.getInstance().displayImage(bean.imgUrl, ivGoodsPic, ImageOptionUtils.getBaseOption());
        // Hidden on every row because this list shows no promotion type.
        tvPromoType.setVisibility(View.GONE);
        tvGoodsName.setText(bean.goodsName);
        tvGoodsModel.setText(bean.goodsModel);
        tvPrice.setText(String.format("￥%s", DigitUtils.fixDouble(bean.price)));
        // Set both ways because a recycled row may still show the tag from an earlier gift item.
        tvGift.setVisibility(bean.gift ? View.VISIBLE : View.GONE);
        // Example: a count of 3 shows as x3.
        tvCount.setText("x" + bean.count);
        // The row layout has a cart button, and this read-only list hides it.
        btnCart.setVisibility(View.GONE);

        return convertView;
    }
}
