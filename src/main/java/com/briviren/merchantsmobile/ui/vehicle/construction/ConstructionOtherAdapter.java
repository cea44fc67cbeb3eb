/*
 * Binds one template group per row: the group's title goes into tvArray, and its item list is
 * expanded into llOtherContent as one inflated sub-row per item. Each sub-row shows a name, an
 * image loaded by Universal Image Loader, a plate number and a content text. The sub-rows are
 * rebuilt from scratch on every bind.
 */
package com.briviren.merchantsmobile.ui.vehicle.construction;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.bean.construction.ConstructionOtherBean;
import com.briviren.merchantsmobile.bean.construction.ConstructionOtherItemBean;
import com.briviren.merchantsmobile.ui.base.EAdapter;
import com.briviren.merchantsmobile.ui.base.EViewHolder;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 施工模板—其他
 */

public class ConstructionOtherAdapter extends EAdapter<ConstructionOtherBean> {
    public ConstructionOtherAdapter(List<ConstructionOtherBean> datas, Context mContext, int itemLayoutId) {
        super(datas, mContext, itemLayoutId);
    }

    @Override
    public void setView(EViewHolder vHolder, ConstructionOtherBean item, int position, View convertView, ViewGroup parent) {
        TextView tvArray = (TextView) vHolder.getViewById(R.id.tvArray);
        tvArray.setText(item.getArray());

        ImageView ivPackup = (ImageView) vHolder.getViewById(R.id.ivPackup);

        ivPackup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        // The container for this group's sub-rows, refilled on each call to setView.
        LinearLayout llOtherContent = (LinearLayout) vHolder.getViewById(R.id.llOtherContent);

        List<ConstructionOtherItemBean> otherList = item.getItem();

        // Clears sub-rows from an earlier bind of this row view, so binding it again does not
        // stack items from another group.
        llOtherContent.removeAllViews();

        // A null or empty item list leaves the group with no sub-rows.
        if (otherList != null && otherList.size() > 0) {
            for (int i = 0; i < otherList.size(); i++) {
                // The sub-row is inflated with parent but not attached; it is added to
                // llOtherContent below.
                View view = LayoutInflater.from(mContext).inflate(R.layout.item_construction_other_item, parent, false);

                TextView tvName = (TextView) view.findViewById(R.id.tvName);
                tvName.setText(otherList.get(i).getName());

                ImageView ivIcon = (ImageView) view.findViewById(R.id.ivIcon);
                // The image loads asynchronously into ivIcon from the item's URL.
                ImageLoader.getInstance().displayImage(otherList.get(i).getUrl(), ivIcon);

                TextView tvVehiclePlate = (TextView) view.findViewById(R.id.tvVehiclePlate);
                tvVehiclePlate.setText(otherList.get(i).getCarno());

                TextView tvProjectContent = (TextView) view.findViewById(R.id.tvProjectContent);
                tvProjectContent.setText(otherList.get(i).getContent());

                // After removeAllViews the child count equals i on each pass. For three items the
                // counts are 0, 1 and 2, each below 3, so every inflated sub-row is added.
                if (llOtherContent.getChildCount() < otherList.size()) {
                    llOtherContent.addView(view);
                }
            }
        }
    }
}
