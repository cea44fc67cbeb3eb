/*
 * RecyclerView adapter for the times cards already chosen. When the list is empty it shows one
 * placeholder row, and tapping it opens TimesCardListActivity for a result. Otherwise each card is
 * drawn by a TimesCardView. getItemCount, getItemViewType and onBindViewHolder all branch on
 * mData.isEmpty(), so the three stay consistent.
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
import com.briviren.merchantsmobile.bean.vip.TimesCardBean;

import java.util.List;

class TimesCardSelectedAdapter extends RecyclerView.Adapter<TimesCardSelectedAdapter.ViewHolder> {

    @Override
    public int getItemViewType(int position) {
        // The type depends on whether the whole list is empty, not on the position: an empty list
        // gives one EMPTY row, and any other list gives only NORMAL rows.
        return mData.isEmpty() ? VIEW_TYPE_EMPTY : VIEW_TYPE_NORMAL;
    }

    private static final int VIEW_TYPE_EMPTY = 0;
    private static final int VIEW_TYPE_NORMAL = 1;

    private Activity mContext;
    private List<TimesCardBean> mData;

    public TimesCardSelectedAdapter(Activity mContext, List<TimesCardBean> mData) {
        this.mContext = mContext;
        this.mData = mData;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = null;
        switch (viewType) {
            case VIEW_TYPE_EMPTY:
                view = LayoutInflater.from(mContext).inflate(R.layout.item_member_card_empty, parent, false);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mContext, TimesCardListActivity.class);
                        // Request code 1 is the code the hosting Activity sees in onActivityResult
                        // when the list screen returns.
                        mContext.startActivityForResult(intent, 1);
                    }
                });
                break;
            case VIEW_TYPE_NORMAL:
                view = new TimesCardView(mContext);
                // A view built in code has no layout params from a parent, so the width is set to
                // match the list and the height to wrap the card.
                view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                break;
            default:
                break;
        }

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        if (getItemViewType(position) == VIEW_TYPE_NORMAL) {
            TimesCardBean data = mData.get(position);
            holder.timesCardView.setData(data);
        } else {
            // The placeholder text reads "Please choose a package card, optional".
            holder.tvTip.setText("请选择套餐卡，非必选");
        }
    }

    @Override
    public int getItemCount() {
        // An empty list still yields one row, the placeholder: 0 cards give 1 row, 3 cards give 3
        // rows.
        return mData.isEmpty() ? 1 : mData.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        private TextView tvTip;
        private TimesCardView timesCardView;

        public ViewHolder(View itemView) {
            super(itemView);
            // The holder picks its role from the view's class. A TimesCardView is kept for
            // binding, and any other view is treated as the placeholder whose tip text is looked
            // up.
            if (itemView instanceof TimesCardView) {
                timesCardView = (TimesCardView) itemView;
            } else {
                tvTip = itemView.findViewById(R.id.tvTip);
            }
        }
    }

}
