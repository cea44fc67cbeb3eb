/*
 * List adapter for a supplier's promotion rows. Each row shows a label for the promotion type and
 * the promotion text. Rows are inflated once and then reused, and the label's visibility is reset
 * from promoType on every bind.
 */
package com.briviren.merchantsmobile.ui.mall.supplier;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.bean.mall.PromoBean;
import com.briviren.merchantsmobile.utils.ViewHolder;

import java.util.List;

class PromoAdapter extends BaseAdapter {

    private Context mContext;
    private List<PromoBean> mData;

    public PromoAdapter(Context context, List<PromoBean> data) {
        this.mContext = context;
        this.mData = data;
    }

    @Override
    public int getCount() {
        // mData must not be null; the adapter reads it directly with no guard, and a null list
        // throws on the first count.
        return mData.size();
    }

    @Override
    public PromoBean getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row position doubles as the id, so ids are not stable across changes to the list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row keeps its inflated layout, and only the text and visibility below are
        // rebound.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_mall_supplier_promo, parent, false);
        }
        TextView tvPromoType = ViewHolder.get(convertView, R.id.tvPromoType);
        TextView tvPromoContent = ViewHolder.get(convertView, R.id.tvPromoContent);

        PromoBean data = getItem(position);
        // promoType 0 hides the label; 1 through 6 show it with fixed text. Any other value
        // matches no case, so the label keeps the visibility and text from the row's previous use.
        switch (data.promoType) {
            case 0:
                tvPromoType.setVisibility(View.GONE);
                break;

            case 1:
                tvPromoType.setVisibility(View.VISIBLE);
                tvPromoType.setText("买赠");
                break;

            case 2:
                tvPromoType.setVisibility(View.VISIBLE);
                tvPromoType.setText("直降");
                break;

            case 3:
                tvPromoType.setVisibility(View.VISIBLE);
                tvPromoType.setText("打折");
                break;

            case 4:
                tvPromoType.setVisibility(View.VISIBLE);
                tvPromoType.setText("满赠");
                break;

            case 5:
                tvPromoType.setVisibility(View.VISIBLE);
                tvPromoType.setText("满减");
                break;

            case 6:
                tvPromoType.setVisibility(View.VISIBLE);
                tvPromoType.setText("满折");
                break;
        }
        // The content text is set for every type, including 0, where only the label is hidden.
        tvPromoContent.setText(data.promoContent);

        return convertView;
    }
}
