/*
 * RecyclerView adapter for the stored cards chosen so far. When the list is empty, it shows a
 * single placeholder row; tapping that row opens StoredCardListActivity for a result with request
 * code 0, so the hosting Activity's onActivityResult receives the picked card. Otherwise each card
 * is bound the same way as a StoredCardAdapter row.
 */
package com.briviren.merchantsmobile.ui.member;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.bean.vip.MemberCardBean;

import java.text.DecimalFormat;
import java.util.List;

class StoredCardSelectedAdapter extends RecyclerView.Adapter<StoredCardSelectedAdapter.ViewHolder> {

    private static final int VIEW_TYPE_EMPTY = 0;
    private static final int VIEW_TYPE_NORMAL = 1;

    /**
     * Must be an Activity rather than a plain Context because the placeholder calls
     * startActivityForResult on it.
     */
    private Activity mContext;
    private List<MemberCardBean> mData;
    private DecimalFormat mFormat = new DecimalFormat("######0.00");

    public StoredCardSelectedAdapter(Activity context, List<MemberCardBean> data) {
        mContext = context;
        mData = data;
    }

    @Override
    public StoredCardSelectedAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = null;

        switch (viewType) {
            case VIEW_TYPE_EMPTY:
                view = LayoutInflater.from(mContext).inflate(R.layout.item_member_card_empty, parent, false);
                // Attached once, at creation; RecyclerView reuses holders only within the same
                // view type, so this view is only ever reused as the placeholder.
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mContext, StoredCardListActivity.class);
                        mContext.startActivityForResult(intent, 0);
                    }
                });
                break;
            case VIEW_TYPE_NORMAL:
                view = LayoutInflater.from(mContext).inflate(R.layout.item_member_card_new, parent, false);
                break;
        }

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(StoredCardSelectedAdapter.ViewHolder holder, int position) {
        int viewType = getItemViewType(position);

        // The placeholder is left as inflated and nothing is read from mData for it, which matters
        // because mData is empty in that case.
        if (viewType == VIEW_TYPE_NORMAL) {
            MemberCardBean bean = mData.get(position);

            holder.tvAmount.setText(mFormat.format(bean.buyAmount));
            holder.tvName.setText(bean.name);

            if (bean.is_limit == 0) {
                holder.tvLimit.setText("无限期");
            } else {
                holder.tvLimit.setText(bean.validityMonth + "个月");
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The type depends on whether the whole list is empty, not on the position: with no cards
        // the single row is the placeholder, and with any cards every row is normal.
        return mData.isEmpty() ? VIEW_TYPE_EMPTY : VIEW_TYPE_NORMAL;
    }

    @Override
    public int getItemCount() {
        // Adds one row for the placeholder when the list is empty, e.g. 0 cards give 1 row and 3
        // cards give 3.
        return mData.isEmpty() ? 1 : mData.size();
    }


    static class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tvAmount;
        private TextView tvName;
        private TextView tvLimit;

        public ViewHolder(View itemView) {
            super(itemView);

            tvAmount = (TextView) itemView.findViewById(R.id.tvAmount);
            tvName = (TextView) itemView.findViewById(R.id.tvName);
            tvLimit = (TextView) itemView.findViewById(R.id.tvLimit);
        }
    }
}
