/*
 * RecyclerView adapter that shows one image per URL from the caller's list, loading each with
 * Universal Image Loader straight into the item view. Taps go to an optional OnItemClickedListener
 * along with the item's current position and its URL. An adapter built read-only attaches no click
 * handler.
 */
package com.briviren.merchantsmobile.ui.mall;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.utils.ImageOptionUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class ShortcutAdapter extends RecyclerView.Adapter<ShortcutAdapter.ViewHolder> {

    private Context mContext;
    private List<String> mImgUrls;
    /**
     * When true, onBindViewHolder attaches no click listener; the two-argument constructor leaves
     * it false.
     */
    private boolean mReadOnly;
    private OnItemClickedListener mOnItemClickedListener;

    public ShortcutAdapter(Context context, List<String> urls) {
        this.mContext = context;
        // The caller's list is held by reference, so later changes to it appear after a notify
        // call.
        this.mImgUrls = urls;
    }

    public ShortcutAdapter(Context context, List<String> urls, boolean readOnly) {
        this(context, urls);
        this.mReadOnly = readOnly;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The layout's root has to be an ImageView, because onBindViewHolder casts itemView to
        // one.
        View root = LayoutInflater.from(mContext).inflate(R.layout.item_mall_goods_shorcut, parent, false);
        return new ViewHolder(root);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // The URL is captured at bind time, while the position passed on click is read again then,
        // so it follows later moves.
        final String url = mImgUrls.get(holder.getAdapterPosition());
        ImageLoader.getInstance().displayImage(url, (ImageView) holder.itemView, ImageOptionUtils.getBaseOption());
        if (!mReadOnly) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is read at click time, so it can be set after binding; with
                    // none set, taps do nothing.
                    if (mOnItemClickedListener != null) {
                        mOnItemClickedListener.onItemClicked(holder.getAdapterPosition(), url);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return mImgUrls.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

    public void setOnItemClickedListener(OnItemClickedListener listener) {
        this.mOnItemClickedListener = listener;
    }

    public interface OnItemClickedListener {
        void onItemClicked(int position, String url);
    }
}
