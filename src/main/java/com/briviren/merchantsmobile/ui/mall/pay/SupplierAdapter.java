/*
 * Binds a list of supplier beans to rows that show a logo, a name and a call button, and hands the
 * tapped row's bean to a listener set by the caller. The list passed in is held by reference, so
 * the count and the items are read from it on each call. A row view is inflated only when none is
 * recycled, and is then refilled for the new position.
 */
package com.briviren.merchantsmobile.ui.mall.pay;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.bean.mall.SupplierBean;
import com.briviren.merchantsmobile.utils.ImageOptionUtils;
import com.briviren.merchantsmobile.utils.ViewHolder;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

class SupplierAdapter extends BaseAdapter {
    private Context mContext;
    private List<SupplierBean> mData;
    private OnCallSupplierListener mOnCallSupplierListener;

    public interface OnCallSupplierListener {
        void onCall(SupplierBean bean);
    }

    public void setOnCallSupplierListener(OnCallSupplierListener listener) {
        mOnCallSupplierListener = listener;
    }

    public SupplierAdapter(Context context, List<SupplierBean> list) {
        mContext = context;
        mData = list;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public SupplierBean getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids do not stay the same when the list changes order.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_mall_supplier, parent, false);
        }
        ImageView ivHeader = ViewHolder.get(convertView, R.id.ivSupplierLogo);
        TextView tvName = ViewHolder.get(convertView, R.id.tvSupplierName);
        View btnCall = ViewHolder.get(convertView, R.id.btnCall);

        final SupplierBean bean = getItem(position);
        // Only a null URL falls back to the bundled avatar; an empty URL still goes to the image
        // loader.
        if (bean.supplierLogoUrl == null) {
            ivHeader.setImageResource(R.drawable.icon_avatar_style_2);
        } else {
            ImageLoader.getInstance().displayImage(bean.supplierLogoUrl, ivHeader, ImageOptionUtils.getHeaderOption());
        }

        tvName.setText(bean.supplierName);

        // A new listener is set on every bind, so a recycled row calls back with its current bean
        // and not the one it first showed. With no listener set, the tap does nothing.
        btnCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnCallSupplierListener != null) {
                    mOnCallSupplierListener.onCall(bean);
                }
            }
        });

        return convertView;
    }
}
