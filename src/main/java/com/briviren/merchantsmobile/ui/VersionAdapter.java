/*
 * Binds a list of VersionBean rows, each showing a version name, creation time and update
 * description. A tap on a row toggles its description between one line and full length. Expanded
 * rows are tracked by position in a set, and each tap rebinds the whole list so getView reapplies
 * the line limit.
 */
package com.briviren.merchantsmobile.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.bean.common.VersionBean;
import com.briviren.merchantsmobile.utils.ViewHolder;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

class VersionAdapter extends BaseAdapter {

    private Context mContext;

    private List<VersionBean> mData;

    public VersionAdapter(Context mContext, List<VersionBean> mData) {
        this.mContext = mContext;
        this.mData = mData;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public VersionBean getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Positions of rows whose description is expanded; a position is either present or absent,
     * never duplicated.
     */
    private Set<Integer> mExpandedIndex = new HashSet<>();

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_version, parent, false);
            // The listener is attached only once, when the row view is first inflated. Because the
            // view is recycled for other positions, it reads the position from the tag at click
            // time instead of capturing it.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = (int) v.getTag(R.id.extra1);
                    if (mExpandedIndex.contains(position)) {
                        mExpandedIndex.remove(position);
                    } else {
                        mExpandedIndex.add(position);
                    }
                    notifyDataSetChanged();
                }
            });
        }
        // Set on every bind, not only on inflation, so a recycled view's tag always matches the
        // row it currently shows.
        convertView.setTag(R.id.extra1, position);

        TextView version = ViewHolder.get(convertView, R.id.tvVersion);
        TextView createTime = ViewHolder.get(convertView, R.id.tvCreateTime);
        TextView desc = ViewHolder.get(convertView, R.id.tvDesc);

        VersionBean bean = getItem(position);
        version.setText("版本" + bean.versionName);
        createTime.setText(bean.createTime);
        desc.setText(bean.updateDesc);

        // Example: tapping row 2 adds 2 to the set, the list rebinds, and row 2's description
        // shows all lines; a second tap removes 2 and it drops back to one line.
        if (mExpandedIndex.contains(position)) {
            desc.setMaxLines(Integer.MAX_VALUE);
        } else {
            desc.setMaxLines(1);
        }

        return convertView;
    }
}
