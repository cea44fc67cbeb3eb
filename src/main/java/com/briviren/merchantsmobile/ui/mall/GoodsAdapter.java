/*
 * Binds GoodsBean entries to rows from item_mall_goods, showing the product image, a promotion
 * label, name, model and a price prefixed with ￥. Rows are recycled, so every bind resets each
 * view's state, including the label's visibility and the divider. Only the cart button is
 * clickable, not the whole row. It forwards the bound bean to the registered cart listener.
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

public class GoodsAdapter extends BaseAdapter {

    private Context mContext;
    private List<GoodsBean> mData;

    private OnCartClickedListener mOnCartClickedListener;

    public GoodsAdapter(Context context, List<GoodsBean> data) {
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
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_mall_goods, parent, false);
        }

        final ImageView ivGoodsPic = ViewHolder.get(convertView,R.id.ivGoodsPic);
        final TextView tvPromoType = ViewHolder.get(convertView,R.id.tvPromoType);
        final TextView tvGoodsName = ViewHolder.get(convertView,R.id.tvGoodsName);
        final TextView tvGoodsModel = ViewHolder.get(convertView,R.id.tvGoodsModel);
        final TextView tvPrice = ViewHolder.get(convertView,R.id.tvPrice);
        final View btnCart = ViewHolder.get(convertView, R.id.btnCart);
        // This divider is hidden only on the last row. With five items, position 4 gets GONE and
        // positions 0 to 3 get VISIBLE. It is set on every bind because a recycled row may change
        // from last to not last.
        final View vDivider = ViewHolder.get(convertView, R.id.vDivider);

        final GoodsBean bean = getItem(position);

        ImageLoader.getInstance().displayImage(bean.imgUrl,ivGoodsPic, ImageOptionUtils.getBaseOption());
        // Code 0 hides the promotion label, so a recycled row that had a label drops it. Codes 1
        // through 6 each show one fixed label.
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
        // The price goes through DigitUtils.fixDouble, and the %s format adds the ￥ sign in front
        // of whatever string it returns.
        tvPrice.setText(String.format("￥%s", DigitUtils.fixDouble(bean.price)));

        // This is rebound on every call so the captured bean matches this position even when the
        // row is recycled. With no listener set, taps do nothing.
        btnCart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnCartClickedListener != null) {
                    mOnCartClickedListener.onCartClicked(bean);
                }
            }
        });

        // 最后一项隐藏分割线
        vDivider.setVisibility(position == getCount() - 1 ? View.GONE : View.VISIBLE);

        return convertView;
    }

    /**
     * This can be called before or after rows are bound, because click handlers read the field
     * only when a tap happens.
     */
    public void setOnCartClickedListener(OnCartClickedListener listener) {
        mOnCartClickedListener = listener;
    }
}
