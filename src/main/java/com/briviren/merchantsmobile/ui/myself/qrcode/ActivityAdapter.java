/*
 * Feeds a ListView with one row per ActivityBean, reading the list the caller passed in by
 * reference, so the caller can change that list and then call notifyDataSetChanged. Each row shows
 * the activity name and a QR code bitmap built from the bean's qrCodeUrl, and keeps the activity
 * image URL on the image view as a tag.
 */
package com.briviren.merchantsmobile.ui.myself.qrcode;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.bean.common.ActivityBean;
import com.briviren.merchantsmobile.utils.QRUtils;
import com.briviren.merchantsmobile.utils.ViewHolder;

import java.util.List;

class ActivityAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * This is the caller's own list instance, kept as it was passed, so its current size and
     * contents drive getCount and getItem directly.
     */
    private List<ActivityBean> mData;

    public ActivityAdapter(Context context, List<ActivityBean> data){
        this.mContext = context;
        this.mData = data;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public ActivityBean getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if(convertView == null){
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_activity_qrcode, parent, false);
        }
        TextView tvName = (TextView) ViewHolder.get(convertView, R.id.tvName);
        ImageView ivQrCode = (ImageView) ViewHolder.get(convertView, R.id.ivQrCode);
        ActivityBean activityBean = getItem(position);
        tvName.setText(activityBean.activityName);
        ivQrCode.setTag(R.id.extra1, activityBean.activityImgUrl);
        // The bitmap is rebuilt at 200 by 200 on every getView call, including for recycled rows,
        // because each row's image depends on its bean.
        ivQrCode.setImageBitmap(QRUtils.createQRCode(activityBean.qrCodeUrl, 200, 200, null));
        return convertView;
    }
}
