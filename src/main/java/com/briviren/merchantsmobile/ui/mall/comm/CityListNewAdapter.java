/*
 * Grid adapter for one province's cities; EAdapter supplies the view holder, and setView fills
 * tvItemCity with each city's name.
 */
package com.briviren.merchantsmobile.ui.mall.comm;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.bean.common.ProvinceBean;
import com.briviren.merchantsmobile.ui.base.EAdapter;
import com.briviren.merchantsmobile.ui.base.EViewHolder;

import java.util.List;

class CityListNewAdapter extends EAdapter<ProvinceBean.CityListBean> {

    public CityListNewAdapter(List<ProvinceBean.CityListBean> list, Context context, int resLayout) {
        super(list, context, resLayout);
    }

    @Override
    public void setView(EViewHolder ViewHolder, ProvinceBean.CityListBean item, int position, View convertView, ViewGroup parent) {
        // Only the name is shown; the grid click handler reads cityId and cityName from the item
        // itself.
        TextView textView = ViewHolder.getViewById(R.id.tvItemCity);
        textView.setText(item.cityName);
    }

}
