/*
 * Binds one person in a selectable people list: a selected person gets the blue-filled background,
 * others get the grey-bordered white one, and the name is shown.
 */
package com.briviren.merchantsmobile.ui.kpinew.assign;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.bean.common.PersonBean;
import com.briviren.merchantsmobile.ui.base.EAdapter;
import com.briviren.merchantsmobile.ui.base.EViewHolder;

import java.util.List;

public class PersonAdapter extends EAdapter<PersonBean> {

    public PersonAdapter(List<PersonBean> list, Context context, int resId) {
        super(list, context, resId);
    }

    @Override
    public void setView(EViewHolder viewHolder, PersonBean bean, int position, View convertView, ViewGroup parent) {
        // Both states are set explicitly because convertView may be a recycled row from the other
        // state.
        if (bean.isSelected()) {
            convertView.setBackgroundResource(R.drawable.bg_corners_1_5_b_blue_f_blue);
        } else {
            convertView.setBackgroundResource(R.drawable.bg_corners_1_5_b_grey_f_white);
        }
        TextView tvPersonName = (TextView) viewHolder.getViewById(R.id.tvPersonName);
        tvPersonName.setText(bean.getName());
    }
}
