/*
 * Renders a flat list of GoodsItemBean rows in which group headers and goods share one layout, and
 * each row toggles between the layout's title section and its item section. A row is a header when
 * both goodsId and groupId are "none", the marker GoodsListFragment inserts when flattening
 * groups. Other rows show the name and the formatted sale price. The list passed in is held by
 * reference, not copied.
 */
package com.briviren.merchantsmobile.ui.member.mgr.goods;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.bean.member.GoodsItemBean;
import com.briviren.merchantsmobile.ui.common.view.NestedPinnedSectionListView;
import com.briviren.merchantsmobile.utils.DigitUtils;
import com.briviren.merchantsmobile.utils.ViewHolder;

import java.util.List;

public class GoodsAdapter extends BaseAdapter implements NestedPinnedSectionListView.PinnedSectionListAdapter {

    private Context mContext;
    private List<GoodsItemBean> mData;

    public GoodsAdapter(Context context, List<GoodsItemBean> data) {
        mContext = context;
        mData = data;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public GoodsItemBean getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions double as ids, so an id does not stay with its item when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row may have been either kind, so both sections' visibility is set again on
        // every bind below.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_project_item_2, parent, false);
        }

        ViewGroup vgItemTitle = ViewHolder.get(convertView, R.id.vgItemTitle);
        TextView tvItemGroup = ViewHolder.get(convertView, R.id.tvItemGroup);

        ViewGroup vgItemLayout = ViewHolder.get(convertView, R.id.vgItemLayout);
        TextView tvName = ViewHolder.get(convertView, R.id.tvName);
        TextView tvAmount = ViewHolder.get(convertView, R.id.tvAmount);

        int type = getItemViewType(position);
        GoodsItemBean data = getItem(position);

        if (type == VIEW_TYPE_HEADER) {
            vgItemTitle.setVisibility(View.VISIBLE);
            vgItemLayout.setVisibility(View.GONE);
            tvItemGroup.setText(data.name);
        } else {
            vgItemTitle.setVisibility(View.GONE);
            vgItemLayout.setVisibility(View.VISIBLE);
            tvName.setText(data.name);
            tvAmount.setText(DigitUtils.fitMoney(data.salePrice));
        }

        return convertView;
    }

    private static final int VIEW_TYPE_HEADER = 0;
    private static final int VIEW_TYPE_ITEM = 1;

    // Group headers are marked by "none" in both goodsId and groupId
    @Override
    public int getItemViewType(int position) {
        GoodsItemBean goodsItemBean = getItem(position);
        return "none".equals(goodsItemBean.goodsId)
                && "none".equals(goodsItemBean.groupId)
                ? VIEW_TYPE_HEADER : VIEW_TYPE_ITEM;
    }

    /**
     * Only position 0 is reported as pinned, whatever its type; in lists built by
     * GoodsListFragment's flattening, that first row is a header.
     */
    @Override
    public boolean isItemViewTypePinned(int position) {
        return position == 0;
    }
}
