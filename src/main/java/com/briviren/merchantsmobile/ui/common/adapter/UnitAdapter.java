/*
 * Fills each row of a unit list with the unit's name, taken from UnitBean.getName and placed in
 * the tvName text view.
 */
package com.briviren.merchantsmobile.ui.common.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.bean.common.UnitBean;
import com.briviren.merchantsmobile.ui.base.EAdapter;
import com.briviren.merchantsmobile.ui.base.EViewHolder;

import java.util.List;

public class UnitAdapter extends EAdapter<UnitBean> {
    /**
     * The list, context and row layout go unchanged to EAdapter; the layout must contain a
     * TextView with id tvName.
     */
    public UnitAdapter(List<UnitBean> dates, Context mContent, int mLayoutResID) {
        super(dates, mContent, mLayoutResID);
    }

    @Override
    public void setView(EViewHolder viewHolder, UnitBean bean, int position, View root, ViewGroup parent) {
        TextView name = (TextView) viewHolder.getViewById(R.id.tvName);
        name.setText(bean.getName());
    }
}
