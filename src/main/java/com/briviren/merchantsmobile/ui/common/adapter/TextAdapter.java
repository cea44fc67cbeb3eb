/*
 * Lists strings in one of two text styles chosen by the type field: type 0 fills the province text
 * view, and any other value fills the letter view. Row views are reused through a holder stored as
 * the view tag. setList swaps in a whole new list and redraws.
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

/**
 * 字符串适配器
 */
public class TextAdapter extends BaseAdapter {
    private Context context;
    private List<String> srcList;
    /**
     * 0 selects the province text view and every other value selects the letter view. Changing it
     * does not redraw the list by itself.
     */
    private int type = 0;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public TextAdapter(List<String> srcList, Context context) {
        this.srcList = srcList;
        this.context = context;
    }

    private Object mLock = new Object();

    public void setList(List<String> items) {
        // The swap and the refresh run together under mLock, so two setList calls cannot
        // interleave.
        synchronized (mLock) {
            srcList = items;
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the adapter can be created before its data arrives.
        return srcList == null ? 0 : srcList.size();
    }

    @Override
    public String getItem(int position) {
        return srcList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_text_item, parent,
                    false);
            holder.tvItemProvince = (TextView) convertView.findViewById(R.id.tvItemProvince);
            holder.tvItemLetter = (TextView) convertView.findViewById(R.id.tvItemLetter);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        String text = srcList.get(position);
        // Each branch sets the visibility of both views, so a reused row never keeps the other
        // style's view showing.
        if (type == 0) {
            holder.tvItemLetter.setVisibility(View.GONE);
            holder.tvItemProvince.setVisibility(View.VISIBLE);
            holder.tvItemProvince.setText(text);
        } else {
            holder.tvItemLetter.setText(text);
            holder.tvItemLetter.setVisibility(View.VISIBLE);
            holder.tvItemProvince.setVisibility(View.GONE);
        }

        return convertView;
    }

    static class ViewHolder {
        TextView tvItemProvince;
        TextView tvItemLetter;
    }

}
