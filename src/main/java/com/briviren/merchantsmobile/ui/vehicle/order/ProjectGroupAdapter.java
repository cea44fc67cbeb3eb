/*
 * Binds a list of group names and marks the row at selectedIndex with a flag. It shows each
 * group's chosen count from groupMap, or hides the count when the map is null or the value is not
 * above zero.
 */
package com.briviren.merchantsmobile.ui.vehicle.order;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.ui.base.EAdapter;
import com.briviren.merchantsmobile.ui.base.EViewHolder;

import java.text.DecimalFormat;
import java.util.List;
import java.util.Map;

public class ProjectGroupAdapter extends EAdapter<String> {

    private DecimalFormat df = new DecimalFormat("######0.00");

    private int selectedIndex;
    private Map<String, Double> groupMap;

    public ProjectGroupAdapter(List<String> list, Context context, int layoutId) {
        super(list, context, layoutId);
    }

    public void setListAndMap(List<String> list, Map<String, Double> groupMap) {
        mList = list;
        this.groupMap = groupMap;
        notifyDataSetChanged();
    }

    public void setGroupMap(Map<String, Double> groupMap) {
        this.groupMap = groupMap;
        notifyDataSetChanged();
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
        notifyDataSetChanged();
    }

    @Override
    public void setView(EViewHolder holder, String bean, int position, View view, ViewGroup parent) {
        View flag = holder.getViewById(R.id.vFlag);
        TextView textView = (TextView) holder.getViewById(R.id.tvGroupName);
        TextView tvChoosedCount = (TextView) holder.getViewById(R.id.tvChoosedCount);//已选数量
        textView.setText(mList.get(position));
        if (position == selectedIndex) {
            flag.setVisibility(View.VISIBLE);
        } else {
            flag.setVisibility(View.GONE);
        }
        if (groupMap == null) {
            tvChoosedCount.setVisibility(View.GONE);
        } else {
            // The map needs a value for every name shown, because the lookup is unboxed straight
            // into a double.
            double count = groupMap.get(mList.get(position));
            if (count>0) {
                tvChoosedCount.setVisibility(View.VISIBLE);
                // Values within 0.001 of a whole number are shown as integers, e.g. 3.0 gives "3";
                // others use two decimals, e.g. 2.5 gives "2.50" and 0.5 gives "0.50".
                if (Math.abs(count - (long) count) < 0.001) {
                    tvChoosedCount.setText(String.valueOf((int) count));
                } else {
                    tvChoosedCount.setText(df.format(count));
                }
            } else {
                tvChoosedCount.setVisibility(View.GONE);
            }
        }
    }
}
