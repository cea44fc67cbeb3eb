/*
 * Left-hand list of parent groups that tracks one selected row, highlighting it and reporting that
 * parent's groups. A row click and an outside call both go through setCurSelectedItem. That method
 * range-checks the position, stores it, redraws, and passes the parent's name and group list to
 * OnGroupClickListener. The data list is held by reference, so the owner must change it in place
 * and call notifyDataSetChanged.
 */
package com.briviren.merchantsmobile.ui.member.mgr.goods;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.bean.member.GoodsGroupBean;
import com.briviren.merchantsmobile.bean.member.GoodsGroupWrapBean;
import com.briviren.merchantsmobile.utils.ViewHolder;

import java.util.List;

/**
 * Parent groups on the left; the selected row is highlighted and a click reports its groups.
 */
public class ParentGroupAdapter extends BaseAdapter {

    private Context mContext;
    private List<GoodsGroupWrapBean> mData;
    /**
     * -1 means no row is selected, so every row draws unselected until setCurSelectedItem
     * succeeds.
     */
    private int mCurSelectedItem = -1;
    private OnGroupClickListener mOnGroupClickListener;

    public ParentGroupAdapter(Context context, List<GoodsGroupWrapBean> data) {
        mContext = context;
        mData = data;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public GoodsGroupWrapBean getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_member_parent_group, parent, false);
        }
        TextView tvName = ViewHolder.get(convertView, R.id.tvName);
        tvName.setText(getItem(position).name);
        // Selection is redrawn on each bind because recycled rows can carry the previous row's
        // selected state and background.
        tvName.setSelected(position == mCurSelectedItem);
        convertView.setBackgroundColor(position == mCurSelectedItem ? Color.WHITE : 0xFFF2F2F2);
        // The listener is replaced on every bind so a recycled row reports its current position,
        // not the one it was first built for.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setCurSelectedItem(position);
            }
        });
        return convertView;
    }

    /**
     * Selects the row and reports its groups; a position outside the list is ignored.
     */
    public void setCurSelectedItem(int position) {
        // With 4 parents, positions 0 to 3 pass and 4 or -1 return without changing the selection
        // or calling the listener.
        if (position < 0 || position >= mData.size()) {
            return;
        }
        mCurSelectedItem = position;
        notifyDataSetChanged();
        if (mOnGroupClickListener != null) {
            GoodsGroupWrapBean item = getItem(position);
            // The parent's name is passed in the parameter called code.
            mOnGroupClickListener.onGroupClick(item.name, item.groupList);
        }
    }

    public void setOnGroupClickListener(OnGroupClickListener onGroupClickListener) {
        mOnGroupClickListener = onGroupClickListener;
    }

    public interface OnGroupClickListener {
        void onGroupClick(String code, List<GoodsGroupBean> data);
    }
}
