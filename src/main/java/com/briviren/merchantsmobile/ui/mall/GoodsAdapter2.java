/*
 * Binds GoodsBean entries to rows from item_mall_goods_list_sub. It shows the same image,
 * promotion label, name, model and ￥ price as GoodsAdapter, plus a gift tag and a quantity. Every
 * bind resets each view's state so recycled rows show only the current goods. Each bind also
 * rewires the cart button to pass the bound bean to the registered listener. It has no divider
 * handling.
 */
package com.briviren.merchantsmobile.ui.mall;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.bean.mall.GoodsBean;
import com.briviren.merchantsmobile.utils.DigitUtils;
import com.briviren.merchantsmobile.utils.ImageOptionUtils;
import com.briviren.merchantsmobile.utils.ViewHolder;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class GoodsAdapter2 extends BaseAdapter {

    private OnCartClickedListener mOnCartClickedListener;

    private Context mContext;
    private List<GoodsBean> mData;

    public GoodsAdapter2(Context context, List<GoodsBean> data) {
        mContext = context;
        mData = data;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public GoodsBean getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_mall_goods_list_sub, parent, false);
        }

        final ImageView ivGoodsPic = ViewHolder.get(convertView,R.id.ivGoodsPic);
        final TextView tvPromoType = ViewHolder.get(convertView,R.id.tvPromoType);
        final TextView tvGoodsName = ViewHolder.get(convertView,R.id.tvGoodsName);
        final TextView tvGoodsModel = ViewHolder.get(convertView,R.id.tvGoodsModel);
        final TextView tvPrice = ViewHolder.get(convertView,R.id.tvPrice);
        final TextView tvGift = ViewHolder.get(convertView,R.id.tvGift);
        final TextView tvCount = ViewHolder.get(convertView,R.id.tvCount);
        final View btnCart = ViewHolder.get(convertView,R.id.btnCart);

        final GoodsBean bean = getItem(position);

        ImageLoader.getInstance().displayImage(bean.imgUrl,ivGoodsPic, ImageOptionUtils.getBaseOption());
        // Code 0 hides the promotion label and codes 1 to 6 each show one fixed label, the same
        // mapping GoodsAdapter uses.
        switch (bean.promoType) {
            case 0:tvPromoType.setVisibility(View.GONE); break;
            case 1:tvPromoType.setVisibility(View.VISIBLE); tvPromoType.setText("买赠"); break;
            case 2:tvPromoType.setVisibility(View.VISIBLE); tvPromoType.setText("直降"); break;
            case 3:tvPromoType.setVisibility(View.VISIBLE); tvPromoType.setText("打折"); break;
            case 4:tvPromoType.setVisibility(View.VISIBLE); tvPromoType.setText("满赠"); break;
            case 5:tvPromoType.setVisibility(View.VISIBLE); tvPromoType.setText("满减"); break;
            case 6:tvPromoType.setVisibility(View.VISIBLE); tvPromoType.setText("满折"); break;
        }
        tvGoodsName.setText(bean.goodsName);
        tvGoodsModel.setText(bean.goodsModel);
        tvPrice.setText(String.format("￥%s", DigitUtils.fixDouble(bean.price)));
        // The gift tag follows bean.gift on every bind, so a recycled row never keeps a tag from
        // its previous goods.
        tvGift.setVisibility(bean.gift ? View.VISIBLE : View.GONE);
        // The quantity shows with an x prefix, so a count of 2 reads x2.
        tvCount.setText("x" + bean.count);
        // This is forced visible on every bind, overriding whatever visibility the inflated layout
        // or an earlier bind left.
        btnCart.setVisibility(View.VISIBLE);

        // The listener field is read at tap time, so a listener set after binding still receives
        // the bean captured for this row.
        btnCart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnCartClickedListener != null)
                    mOnCartClickedListener.onCartClicked(bean);
            }
        });

        return convertView;
    }

    /**
     * This replaces any earlier listener. Passing null makes cart taps do nothing.
     */
    public void setOnCartClickedListener(OnCartClickedListener listener) {
        mOnCartClickedListener = listener;
    }
}
