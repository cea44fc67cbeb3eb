/*
 * Lists supplier groups. Each row holds the supplier's name and logo and a nested ListView of that
 * supplier's goods followed by its gifts. Row views are reused through convertView and the
 * ViewHolder helper. Clicks on the supplier header and on a nested goods row are forwarded to an
 * optional OnGoodsListItemClickListener.
 */
package com.briviren.merchantsmobile.ui.mall.order;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.bean.mall.ShoppingCartBean;
import com.briviren.merchantsmobile.utils.ImageOptionUtils;
import com.briviren.merchantsmobile.utils.ViewHolder;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

class GoodsListAdapter extends BaseAdapter {

    private Context                 mContext;
    /**
     * Kept as passed in; getCount and getItem index it directly.
     */
    private List<ShoppingCartBean.ListBean> mData;
    private OnGoodsListItemClickListener    mOnGoodsListItemClickListener;

    public GoodsListAdapter(Context context, List<ShoppingCartBean.ListBean> data) {
        mContext = context;
        mData = data;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public ShoppingCartBean.ListBean getItem(int position) {
        return mData.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated with the parent for layout params but not attached, as adapter rows must
            // be.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_mall_goods_list, parent, false);
        }

        final ViewGroup llSupplier = (ViewGroup) ViewHolder.get(convertView, R.id.llSupplier);
        TextView tvSupplierName = (TextView) ViewHolder.get(convertView, R.id.tvSupplierName);
        final ListView lvGoods = (ListView) ViewHolder.get(convertView, R.id.lvGoods);
        ImageView ivSupplierLogo = (ImageView) ViewHolder.get(convertView, R.id.ivSupplierLogo);

        final ShoppingCartBean.ListBean item = getItem(position);

        // Listeners are set again on every bind, so a reused row forwards the item it now shows,
        // not the one it first showed.
        llSupplier.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnGoodsListItemClickListener != null) {
                    mOnGoodsListItemClickListener.onHeaderClick(item.head);
                }
            }
        });

        tvSupplierName.setText(item.head.supplierName);

        // A new list is built on each bind, with regular items first and then gifts. For example,
        // 3 items and 1 gift give 4 nested rows, with the gift at position 3.
        List<ShoppingCartBean.ListBean.ItemListBean> goodsList = new ArrayList<>(item.itemList);
        goodsList.addAll(item.giftList);
        GoodsListItemAdapter adapter = new GoodsListItemAdapter(mContext, goodsList);
        lvGoods.setAdapter(adapter);
        lvGoods.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (mOnGoodsListItemClickListener != null) {
                    // The item is read from the clicked nested list's adapter, so the position
                    // refers to that supplier's combined goods-and-gifts list.
                    ShoppingCartBean.ListBean.ItemListBean goodsItem = (ShoppingCartBean.ListBean.ItemListBean) parent.getAdapter().getItem(position);
                    mOnGoodsListItemClickListener.onItemClick(goodsItem);
                }
            }
        });

        // A null URL shows the bundled avatar; otherwise ImageLoader loads the logo with the
        // header display options. Either branch replaces any image left on a reused row.
        if (item.head.supplierLogoUrl == null) {
            ivSupplierLogo.setImageResource(R.drawable.icon_avatar_style_2);
        } else {
            ImageLoader.getInstance().displayImage(item.head.supplierLogoUrl, ivSupplierLogo, ImageOptionUtils.getHeaderOption());
        }

        return convertView;
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the ID, so IDs stay the same only while the list order does.
        return position;
    }

    public void setOnGoodsListItemClickListener(OnGoodsListItemClickListener listener) {
        mOnGoodsListItemClickListener = listener;
    }

    public interface OnGoodsListItemClickListener {
        void onHeaderClick(ShoppingCartBean.ListBean.HeadBean head);

        void onItemClick(ShoppingCartBean.ListBean.ItemListBean goods);
    }
}
