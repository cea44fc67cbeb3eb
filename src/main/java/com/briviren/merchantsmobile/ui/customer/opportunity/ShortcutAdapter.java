/*
 * Shows a list of local image file paths as thumbnails in a RecyclerView and reports taps to an
 * optional listener. Each row loads its image from its path through ImageLoader. A tap on the row
 * reports the row's current adapter position, and a tap on the delete view reports the path. The
 * adapter keeps the caller's list rather than a copy, so the item count and binding follow later
 * changes to that list.
 */
package com.briviren.merchantsmobile.ui.customer.opportunity;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.utils.ImageOptionUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 快捷入口 RecyclerView 适配器
 */

public class ShortcutAdapter extends RecyclerView.Adapter<ShortcutAdapter.VHolder> {

    private Context mContext;
    /**
     * The caller's list, kept by reference.
     */
    private List<String> mData;
    /**
     * Optional; both kinds of click are ignored while it is null.
     */
    private ShortcutControlListener mListener;

    public ShortcutAdapter(Context context, List<String> data) {
        this.mContext = context;
        this.mData = data;
    }

    @Override
    public VHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(mContext).inflate(R.layout.item_shortcut_small_style, parent, false);
        return new VHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final VHolder holder, int position) {

        // getAdapterPosition() is read at click time rather than using the bound position, so the
        // reported index stays correct after rows move or are removed without being rebound.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onItemClicked(holder.getAdapterPosition());
                }
            }
        });

        // Captured as final so the delete handler reports the path bound here, not an index that
        // may have shifted.
        final String path = mData.get(position);

        ImageLoader.getInstance().displayImage("file:///" + path,
                holder.imgShortcut, ImageOptionUtils.getBaseOption());

        holder.imgDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onDelete(path);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * Can be set or replaced at any time, because the click handlers read the field only when a
     * click happens.
     */
    public void setShortcutControlListener(ShortcutControlListener listener) {
        this.mListener = listener;
    }

    static class VHolder extends RecyclerView.ViewHolder {

        @ViewInject(R.id.imgDelete)
        private View imgDelete;

        @ViewInject(R.id.imgShortcut)
        private ImageView imgShortcut;

        public VHolder(View itemView) {
            super(itemView);
            // Fills the @ViewInject fields from itemView; without this call, imgDelete and
            // imgShortcut stay null and binding fails.
            ViewUtils.inject(this, itemView);
        }
    }

    public interface ShortcutControlListener {
        /**
         * Receives the path rather than a position.
         */
        void onDelete(String path);

        void onItemClicked(int position);
    }
}
