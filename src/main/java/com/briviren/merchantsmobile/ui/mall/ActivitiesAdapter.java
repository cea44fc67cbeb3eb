/*
 * Feeds a list of PromoBean entries into rows inflated from item_mall_activities, showing each
 * promotion's content, supplier name and image. Rows are reused through convertView. Each bind
 * reattaches a row-wide click listener that passes the row's position and bean to whichever
 * OnActivitiesClickedListener is registered when the tap happens.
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
import com.briviren.merchantsmobile.bean.mall.PromoBean;
import com.briviren.merchantsmobile.utils.ImageOptionUtils;
import com.briviren.merchantsmobile.utils.ViewHolder;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

class ActivitiesAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * The caller's list is stored as given, and getCount and getItem read it live.
     */
    private List<PromoBean> mData;

    private OnActivitiesClickedListener mOnActivitiesClickedListener;

    public ActivitiesAdapter(Context context, List<PromoBean> data) {
        this.mContext = context;
        this.mData = data;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public PromoBean getItem(int position) {
        // Positions at or past the end return a fresh empty PromoBean instead of throwing: with
        // three items, getItem(3) gives a new bean with default fields. Negative positions still
        // go to List.get.
        return position >= getCount() ? new PromoBean() : mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so they do not stay stable when the list changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.item_mall_activities, parent, false);
        }

        final TextView tvPromoContent = ViewHolder.get(view, R.id.tvPromoContent);
        final TextView tvSupplierName = ViewHolder.get(view, R.id.tvSupplierName);
        final ImageView iv = ViewHolder.get(view, R.id.ivGoodsPic);

        final PromoBean b = getItem(position);

        tvPromoContent.setText(b.promoContent);
        tvSupplierName.setText(b.supplierName);
        ImageLoader.getInstance().displayImage(b.imgUrl, iv, ImageOptionUtils.getBaseOption());

        // This is replaced on every bind, so a recycled row reports its current position and bean,
        // not those of the row it showed before. The listener field is read only on click, so
        // setting it after binding still works.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnActivitiesClickedListener != null) {
                    mOnActivitiesClickedListener.onActivitiesClicked(position, b);
                }
            }
        });

        return view;
    }

    public void setOnActivitiesClickedListener(OnActivitiesClickedListener listener) {
        this.mOnActivitiesClickedListener = listener;
    }

    public interface OnActivitiesClickedListener {
        void onActivitiesClicked(int position, PromoBean bean);
    }

}
