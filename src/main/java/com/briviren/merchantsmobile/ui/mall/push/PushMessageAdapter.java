/*
 * Binds each PushMessageBean to a row showing title, content, time and an unread dot. It reads
 * from the list it was handed rather than from a copy, so it shows whatever the owning activity
 * puts into that list.
 */
package com.briviren.merchantsmobile.ui.mall.push;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.bean.mall.PushMessageBean;
import com.briviren.merchantsmobile.utils.ViewHolder;

import java.util.List;

class PushMessageAdapter extends BaseAdapter {

    private Context mContext;
    private List<PushMessageBean> mData;

    public PushMessageAdapter(Context context, List<PushMessageBean> data) {
        this.mContext = context;
        this.mData = data;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public PushMessageBean getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are just positions, so they change whenever the list is refilled or reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A new row view is inflated only when no recycled one is offered.
            convertView = LayoutInflater.from(mContext)
                    .inflate(R.layout.item_mall_push_message, parent, false);
        }
        TextView tvTitle = ViewHolder.get(convertView, R.id.tvTitle);
        View ivDot = ViewHolder.get(convertView, R.id.ivDot);
        TextView tvContent = ViewHolder.get(convertView, R.id.tvContent);
        TextView tvTime = ViewHolder.get(convertView, R.id.tvTime);

        // Every field is set on every call, and the dot gets a value in both branches, so a
        // recycled row never keeps the previous message's text or read state.
        PushMessageBean pushMessageBean = getItem(position);
        tvTitle.setText(pushMessageBean.title);
        // the unread dot is hidden once the message has been read
        ivDot.setVisibility(pushMessageBean.scanType == 1 ? View.GONE
                : View.VISIBLE);
        tvContent.setText(pushMessageBean.content);
        tvTime.setText(pushMessageBean.time);
        return convertView;
    }
}
