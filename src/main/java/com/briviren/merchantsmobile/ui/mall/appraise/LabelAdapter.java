/*
 * Shows appraisal labels as checkboxes in a RecyclerView and remembers which ones the user ticked.
 * Check state lives in mCheckedStatus, keyed by adapter position. Each row's listener writes to
 * it, and it is read when a row is rebound and by getCheckedLabel, which maps true entries back to
 * the LabelBean at that position. When mCheckable is false the checkboxes are disabled, so the
 * labels can be shown but not changed.
 */
package com.briviren.merchantsmobile.ui.mall.appraise;

import android.content.Context;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.bean.mall.LabelBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 标签Adapter
 */

public class LabelAdapter extends RecyclerView.Adapter<LabelAdapter.ViewHolder> {

    private Context mContext;
    private List<LabelBean> mData;
    /**
     * Holds true or false for positions that have been toggled; a missing key means unchecked.
     */
    private Map<Integer,Boolean> mCheckedStatus = new HashMap<>();
    private boolean mCheckable = true;

    public LabelAdapter(Context mContext, List<LabelBean> mData) {
        this.mContext = mContext;
        this.mData = mData;
    }

    public LabelAdapter(Context mContext, List<LabelBean> mData, boolean mCheckable) {
        this.mContext = mContext;
        this.mData = mData;
        this.mCheckable = mCheckable;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_mall_label, parent, false);
        return new ViewHolder(view);
    }

    public List<LabelBean> getCheckedLabel() {
        List<LabelBean> result = new ArrayList<>();
        for (Integer key : mCheckedStatus.keySet()) {
            // Positions toggled off stay in the map as false, so the value is tested, not just the
            // key.
            if (mCheckedStatus.get(key)) {
                result.add(mData.get(key));
            }
        }
        return result;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        LabelBean labelBean = mData.get(position);
        holder.cbLabel.setText(labelBean.labelName);
        holder.cbLabel.setEnabled(mCheckable);
        // Type 1 picks the first background and text colour pair; any other type uses the second.
        if (labelBean.type == 1) {
            holder.cbLabel.setBackgroundResource(R.drawable.bg_label_1);
            holder.cbLabel.setTextColor(ResourcesCompat.getColorStateList(
                    mContext.getResources(), R.color.text_color_label_1, null));
        } else {
            holder.cbLabel.setBackgroundResource(R.drawable.bg_label_2);
            holder.cbLabel.setTextColor(ResourcesCompat.getColorStateList(
                    mContext.getResources(), R.color.text_color_label_2, null));
        }
        // The state comes from the map, not from the recycled CheckBox, so a reused holder does
        // not carry over another row's tick.
        if (mCheckedStatus.containsKey(position) && mCheckedStatus.get(position)) {
            holder.cbLabel.setChecked(true);
        } else {
            holder.cbLabel.setChecked(false);
        }
        holder.cbLabel.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // The position is read when the click happens rather than captured at bind time,
                // so the key stays correct if the holder's position shifts.
                mCheckedStatus.put(holder.getAdapterPosition(), b);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private CheckBox cbLabel;
        public ViewHolder(View itemView) {
            super(itemView);
            cbLabel = (CheckBox) itemView.findViewById(R.id.cbLabel);
        }
    }
}
