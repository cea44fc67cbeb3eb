/*
 * Binds ProvinceBean rows showing the province name and highlights one selected row. The selected
 * row is the one whose index equals currentPosition. The owner moves the highlight through
 * setCurrentPostion, which redraws the list.
 */
package com.briviren.merchantsmobile.ui.mall.comm;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.bean.common.ProvinceBean;
import com.briviren.merchantsmobile.ui.base.EAdapter;
import com.briviren.merchantsmobile.ui.base.EViewHolder;

import java.util.List;

public class ProvinceListAdapter extends EAdapter<ProvinceBean> {


    /**
     * Index of the highlighted row. As an int field it starts at 0, so the first row is
     * highlighted until setCurrentPostion is called.
     */
    private int currentPosition;

    public ProvinceListAdapter(List<ProvinceBean> dataArrays, Context context,
                               int itemViewId) {
        super(dataArrays, context, itemViewId);
    }

    public void setCurrentPostion(int position) {
        this.currentPosition = position;
        // Rebinds the visible rows, so the previously highlighted row is repainted white and the
        // new one gets the highlight.
        this.notifyDataSetChanged();
    }

    @Override
    public void setView(EViewHolder holder, ProvinceBean item, int position,
                        View convertView, ViewGroup parent) {
        TextView textView = (TextView) holder.getViewById(R.id.tvItemProvince);
        textView.setText(item.provinceName);
        RelativeLayout rl_item_province = (RelativeLayout) holder.getViewById(R.id.rlItemProvince);
        View v_item_province = holder.getViewById(R.id.vItemProvince);
        // Both branches set both colors because a row view can be reused for another position;
        // setting only the selected case would leave stale highlights. Example: after
        // setCurrentPostion(2), row 2 gets a silver background with a blue marker, and rows 0, 1
        // and 3 are painted white.
        if (position == currentPosition) {
            rl_item_province.setBackgroundColor(mContext.getResources().getColor(R.color.silver));
            v_item_province.setBackgroundColor(mContext.getResources().getColor(R.color.colorBlue));
        } else {
            rl_item_province.setBackgroundColor(mContext.getResources().getColor(R.color.white));
            v_item_province.setBackgroundColor(mContext.getResources().getColor(R.color.white));
        }
    }
}
