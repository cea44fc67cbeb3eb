/*
 * Shows photo thumbnails followed by an add tile; each photo has a delete button, and the add tile
 * responds only in edit mode. Paths come from mData, and the add tile sits at position
 * mData.size() until the list reaches mLimit, when it disappears. Clicks are only reported to a
 * ShortcutControlListener. The adapter itself never changes mData, so updates arrive through
 * setList.
 */
package com.briviren.merchantsmobile.ui.common.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.global.UrlConfig;
import com.briviren.merchantsmobile.ui.base.IEditable;
import com.briviren.merchantsmobile.utils.ImageOptionUtils;
import com.briviren.merchantsmobile.utils.ViewHolder;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 照片适配器
 */

public class ShortcutAdapter extends BaseAdapter implements IEditable {

    private Context mContext;
    private List<String> mData;

    private boolean bEditable;

    /**
     * Maximum number of photos, 6 unless the three-argument constructor replaces it; the add tile
     * takes a slot only while there are fewer photos than this.
     */
    private int mLimit = 6;

    public ShortcutAdapter(Context context, List<String> data) {
        mContext = context;
        mData = data;
    }

    public ShortcutAdapter(Context context, List<String> data, int limit) {
        mContext = context;
        mData = data;
        mLimit = limit;
    }

    public void setList(List<String> list) {
        this.mData = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Adds one extra row for the add tile while photos are under the limit. For example, limit
        // 6 with 4 paths gives 5 rows, and 6 paths gives 6 rows with no add tile; with more than 6
        // paths only the first 6 are shown.
        return mData.size() < mLimit ? mData.size() + 1 : mLimit;
    }

    @Override
    public String getItem(int position) {
        return position == mData.size() ? null : mData.get(position);//最后一行是添加按钮
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // The add tile is the position equal to the photo count, a position getCount only includes
        // while photos are under the limit.
        return position == mData.size() ? TYPE_ADD : TYPE_NORMAL;
    }

    private static final int TYPE_NORMAL = 0;
    private static final int TYPE_ADD = 1;

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);
        // A recycled row may have been built for the other tile type, so the type tag stored at
        // inflation decides whether it is reused or a new layout is inflated.
        if (convertView == null || !convertView.getTag(R.id.type).equals(type)) {
            if (type == TYPE_NORMAL) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_shortcut, parent, false);
                convertView.setTag(R.id.type, TYPE_NORMAL);
            } else {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_shortcut_add, parent, false);
                convertView.setTag(R.id.type, TYPE_ADD);
            }
        }
        if (type == TYPE_NORMAL) {
            final String path = getItem(position);
            final ImageView imgShortcut = ViewHolder.get(convertView, R.id.imgShortcut);
            ImageView imgDelete = ViewHolder.get(convertView, R.id.imgDelete);

            if (path.startsWith("/res")) {
                ImageLoader.getInstance().displayImage(UrlConfig.getInstance(mContext).getResStore() + path, imgShortcut, ImageOptionUtils.getOnlyMemoryOption());
            } else {
                ImageLoader.getInstance().displayImage("file:///" + path, imgShortcut, ImageOptionUtils.getOnlyMemoryOption());
            }

            // The listener captures this row's path and position at bind time, and a new listener
            // replaces it each time the row is rebound.
            imgDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.onDelete(path, position);
                    }
                }
            });

            // Delete buttons exist on screen only in edit mode, so onDelete cannot fire outside
            // it.
            imgDelete.setVisibility(bEditable ? View.VISIBLE : View.GONE);
        } else {
            TextView tvUpload = ViewHolder.get(convertView, R.id.tvUpload);

            // The label shows used and allowed counts; for example, 4 photos with limit 6 reads
            // (4/6).
            tvUpload.setText(String.format("上传照片(%d/%d)", mData.size(), mLimit));
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Unlike delete, the add tile stays visible outside edit mode but ignores
                    // clicks then.
                    if (bEditable && mListener != null) {
                        mListener.onAdd(position);
                    }
                }
            });
        }
        return convertView;
    }

    @Override
    public void setEditable(boolean editable) {
        bEditable = editable;
        // Redraws so delete buttons appear or hide and add-tile clicks follow the new mode.
        notifyDataSetChanged();
    }

    public interface ShortcutControlListener {

        void onAdd(int position);

        void onDelete(String path, int position);
    }

    private ShortcutControlListener mListener;

    public void setShortcutControlListener(ShortcutControlListener listener) {
        mListener = listener;
    }
}
