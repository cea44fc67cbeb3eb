/*
 * Binds grouped wash summary rows: each row shows its group title, then gets one inflated
 * name-and-count line per sub-item, built into a container that is cleared on every bind.
 */
package com.briviren.merchantsmobile.ui.vehicle.construction;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.bean.construction.ConstructionWashBean;
import com.briviren.merchantsmobile.bean.construction.ConstructionWashItemBean;
import com.briviren.merchantsmobile.ui.base.EAdapter;
import com.briviren.merchantsmobile.ui.base.EViewHolder;

import java.util.List;

/**
 * 洗车摘要Adapter
 */
public class ConstructionWashAdapter extends EAdapter<ConstructionWashBean> {

    private Context mContext;

    public ConstructionWashAdapter(List<ConstructionWashBean> datas, Context context, int itemLayoutId) {
        super(datas, context, itemLayoutId);
        mContext = context;
    }

    @Override
    public void setView(EViewHolder vHolder, ConstructionWashBean item, int pos, View convertView, ViewGroup parent) {
        TextView tvArrayTitle = (TextView) vHolder.getViewById(R.id.tvArray);
        tvArrayTitle.setText(item.getArray());

        LinearLayout llContent = (LinearLayout) vHolder.getViewById(R.id.llWashContent);
        // Rows are recycled, so old sub-item lines are removed before new ones are added.
        llContent.removeAllViews();
        List<ConstructionWashItemBean> subList = item.getItem();
        // A null or empty sub-list leaves the container empty, showing only the title.
        if (subList != null && subList.size() > 0) {
            for (int i = 0; i < subList.size(); i++) {
                // Inflating with attachToRoot false keeps the parent's layout params without
                // adding the line to the list's parent.
                View view = LayoutInflater.from(mContext).inflate(R.layout.item_construction_wash_item, parent, false);
                TextView tvName = (TextView) view.findViewById(R.id.tvName);
                tvName.setText(subList.get(i).getName());

                TextView tvVehicleCount = (TextView) view.findViewById(R.id.tvVehicleCount);
                tvVehicleCount.setText(String.valueOf(subList.get(i).getCount()));

                // The container was cleared above, so its child count equals i here and every line
                // gets added.
                if (llContent.getChildCount() < subList.size()) {
                    llContent.addView(view);
                }
            }
        }
    }
}
