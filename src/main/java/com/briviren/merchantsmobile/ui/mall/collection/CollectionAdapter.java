/*
 * Binds the collected goods to swipeable SwipeGoodsItemView rows. It keeps the caller's list by
 * reference and copies nothing, so the owner changes that list and then calls a notify method to
 * refresh the rows.
 */
package com.briviren.merchantsmobile.ui.mall.collection;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.briviren.merchantsmobile.bean.mall.GoodsBean;

import java.util.List;

class CollectionAdapter extends RecyclerView.Adapter<CollectionAdapter.ViewHolder> {

    private Context mContext;
    private List<GoodsBean> mData;

    public CollectionAdapter(Context context, List<GoodsBean> data) {
        mContext = context;
        mData = data;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every holder wraps a newly built item view, and onBindViewHolder later fills it through
        // setData, so one view is reused for different positions as the list scrolls.
        return new ViewHolder(new SwipeGoodsItemView(mContext));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        ((SwipeGoodsItemView) holder.itemView).setData(mData.get(position));
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so an item's id changes when items before it are removed.
        return position;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public ViewHolder(SwipeGoodsItemView itemView) {
            super(itemView);
        }
    }
}
