/*
 * Lists plain strings, one per row of the adapter_province_item layout. setList swaps the list and
 * refreshes. getCount treats a null list as empty, and getView skips setting text when the list is
 * null. Rows are recycled through a ViewHolder kept in each view's tag.
 */
package com.briviren.merchantsmobile.ui.common.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.briviren.merchantsmobile.R;

import java.util.List;

public class ProvinceDialogAdapter extends BaseAdapter {

    private Object mLock = new Object();
    private List<String> srcList;
    private Context context;

    public ProvinceDialogAdapter(List<String> srcList, Context conext) {
        this.srcList = srcList;
        this.context = conext;
    }

    public void setList(List<String> srcList) {
        synchronized (mLock) {
        	this.srcList = srcList;
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return srcList == null ? 0 : srcList.size();
    }

    @Override
    public String getItem(int position) {
        // Returns the String itself, so callers get the row's text without casting.
        return srcList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    static class ViewHolder {
        TextView tvItemProvince;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Inflates only when no recycled view is offered. The holder saved in the tag avoids
        // repeating findViewById for reused rows.
        if (null == convertView) {
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_province_item, parent, false);
            holder = new ViewHolder();
            holder.tvItemProvince = (TextView) convertView.findViewById(R.id.tvItemProvince);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        if (null != srcList) {
        	String province = srcList.get(position);
            holder.tvItemProvince.setText(province);
        }
        return convertView;
    }

}
