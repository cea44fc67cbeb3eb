/*
 * Builds one row per GoodsBean in the list the activity passes in, using either a line layout or a
 * grid-cell layout chosen by setLayoutStyle. Every position reports the same view type, so
 * switching style and calling notifyDataSetChanged rebuilds all rows. getView tags each inflated
 * view with its type and inflates a fresh view when a recycled one carries the other tag. Cart
 * button taps go to the listener set through setOnCartClickedListener.
 */
package com.briviren.merchantsmobile.ui.mall.goods.search;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.bean.mall.GoodsBean;
import com.briviren.merchantsmobile.ui.mall.OnCartClickedListener;
import com.briviren.merchantsmobile.utils.DigitUtils;
import com.briviren.merchantsmobile.utils.ImageOptionUtils;
import com.briviren.merchantsmobile.utils.ViewHolder;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 搜索结果 Adapter
 */
class SearchResultAdapter extends BaseAdapter {

    /**
     * Held by reference, not copied. The caller changes it and then calls notifyDataSetChanged.
     */
    private List<GoodsBean> mData;
    private Context mContext;

    static final int VIEW_TYPE_LINE = 0;
    static final int VIEW_TYPE_GRID = 1;
    /**
     * Starts at VIEW_TYPE_LINE. The activity switches it to GRID in initListStyle, right after
     * attaching the adapter.
     */
    private int mLayoutStyle = 0;
    private OnCartClickedListener mOnCartClickedListener;

    public SearchResultAdapter(Context context, List<GoodsBean> data) {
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

        int viewType = getItemViewType(position);

        // A recycled view is reused only when its tag matches the current type. The tag is an
        // autoboxed Integer compared with equals against the boxed viewType, so a view from the
        // other layout is never rebound.
        if (convertView == null || !convertView.getTag(R.id.type).equals(viewType)) {
            if (viewType == VIEW_TYPE_LINE) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_mall_goods, parent, false);
                convertView.setTag(R.id.type, VIEW_TYPE_LINE);
            } else {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_mall_goods_grid, parent, false);
                convertView.setTag(R.id.type, VIEW_TYPE_GRID);
            }
        }

        if (viewType == VIEW_TYPE_LINE) {
            //仅line布局有分隔线，最后一项不显示
            View vDiver = ViewHolder.get(convertView, R.id.vDivider);
            // Only the line layout has a divider, and it is hidden under the last row. With 5
            // items, positions 0 to 3 show it and position 4 does not.
            if (position != getCount() - 1) {
                vDiver.setVisibility(View.VISIBLE);
            } else {
                vDiver.setVisibility(View.GONE);
            }
        }

        ImageView ivGoodsPic = ViewHolder.get(convertView, R.id.ivGoodsPic);
        TextView tvPromoType = ViewHolder.get(convertView, R.id.tvPromoType);
        TextView tvGoodsName = ViewHolder.get(convertView, R.id.tvGoodsName);
        TextView tvGoodsModel = ViewHolder.get(convertView, R.id.tvGoodsModel);
        TextView tvPrice = ViewHolder.get(convertView, R.id.tvPrice);
        View btnCart = ViewHolder.get(convertView, R.id.btnCart);

        final GoodsBean bean = getItem(position);
        ImageLoader.getInstance().displayImage(bean.imgUrl, ivGoodsPic, ImageOptionUtils.getBaseOption());
        // Codes 1 to 6 show a promotion label with matching text, and 0 hides the label.
        switch (bean.promoType) {
            case 1://买赠
                tvPromoType.setVisibility(View.VISIBLE);
                tvPromoType.setText("买赠");
                break;
            case 2://直降
                tvPromoType.setVisibility(View.VISIBLE);
                tvPromoType.setText("直降");
                break;
            case 3://打折
                tvPromoType.setVisibility(View.VISIBLE);
                tvPromoType.setText("打折");
                break;
            case 4://满赠
                tvPromoType.setVisibility(View.VISIBLE);
                tvPromoType.setText("满赠");
                break;
            case 5://满减
                tvPromoType.setVisibility(View.VISIBLE);
                tvPromoType.setText("满减");
                break;
            case 6://满折
                tvPromoType.setVisibility(View.VISIBLE);
                tvPromoType.setText("满折");
                break;
            case 0://无促销
                tvPromoType.setVisibility(View.GONE);
                break;
            default:
                break;
        }
        tvGoodsName.setText(bean.goodsName);
        tvGoodsModel.setText(bean.goodsModel);
        tvPrice.setText(String.format("￥%s", DigitUtils.fixDouble(bean.price)));
        // A new listener is set on every bind so it refers to the bean now at this position, not
        // one from an earlier use of the recycled view.
        btnCart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, the tap does nothing.
                if (mOnCartClickedListener != null) {
                    mOnCartClickedListener.onCartClicked(bean);
                }
            }
        });
        return convertView;
    }

    public void setLayoutStyle(int layoutStyle) {
        mLayoutStyle = layoutStyle;
    }

    @Override
    public int getItemViewType(int position) {
        // All positions share one type, the current style.
        return mLayoutStyle;
    }

    @Override
    public int getViewTypeCount() {
        // Two types, line and grid, so the list keeps separate recycled views for each.
        return 2;
    }

    public void setOnCartClickedListener(OnCartClickedListener onCartClickedListener) {
        mOnCartClickedListener = onCartClickedListener;
    }
}
