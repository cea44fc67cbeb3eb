/*
 * Binds shop entries to list rows, showing each shop's name and, in check mode, marking at most
 * one row as selected. Callers turn check mode on with setIsCheck and move the mark with
 * setSelectedIndex, which redraws the list. getSelectedIndex reads the current choice back.
 */
package com.briviren.merchantsmobile.ui.common.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.bean.common.ShopInfoBean;
import com.briviren.merchantsmobile.ui.base.EAdapter;
import com.briviren.merchantsmobile.ui.base.EViewHolder;

import java.util.List;

public class ShopAdapter extends EAdapter<ShopInfoBean> {

    private boolean isCheck;
    private int selectedIndex = -1;// 默认-1,未选中

    public ShopAdapter(List<ShopInfoBean> dates, Context mContent, int mLayoutResID) {
        super(dates, mContent, mLayoutResID);
    }

    public void setIsCheck(boolean isCheck) {
        this.isCheck = isCheck;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    /**
     * Redraws every row so the old mark is cleared and the new one is drawn; passing -1 clears the
     * mark.
     */
    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
        notifyDataSetChanged();
    }

    @Override
    public void setView(EViewHolder viewHolder, ShopInfoBean bean, int position, View convertView, ViewGroup parent) {
        TextView shopName = (TextView) viewHolder.getViewById(R.id.tvShopName);
        shopName.setText(bean.getName());
        ImageView ivCheck = (ImageView) viewHolder.getViewById(R.id.ivCheck);
        if (isCheck) {
            // 复选框
            ivCheck.setVisibility(View.VISIBLE);
            // Only the row whose position equals selectedIndex gets the icon. Other rows clear
            // their drawable, which also wipes an icon left on a recycled row view.
            if (selectedIndex == position) {
                // 选中
                ivCheck.setImageResource(R.drawable.icon_select_s);
            } else {
                ivCheck.setImageDrawable(null);
            }
        }
    }
}
