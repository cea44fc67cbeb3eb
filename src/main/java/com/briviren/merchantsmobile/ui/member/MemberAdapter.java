/*
 * Fills one member row of the list: the logo image is loaded through the shared ImageLoader, and
 * the plate, card-opening time, level name and balance are written into text views looked up
 * through the EViewHolder.
 */
package com.briviren.merchantsmobile.ui.member;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.bean.member.MemberBean;
import com.briviren.merchantsmobile.ui.base.EAdapter;
import com.briviren.merchantsmobile.ui.base.EViewHolder;
import com.briviren.merchantsmobile.utils.DigitUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class MemberAdapter extends EAdapter<MemberBean>
{

    public MemberAdapter(List<MemberBean> itemArray, Context context, int resId) {
        super(itemArray, context, resId);
    }

    @Override
    public void setView(EViewHolder eHolder, MemberBean bean, int position, View view, ViewGroup viewGroup) {
        ImageView ivPlate = eHolder.getViewById(R.id.ivPlate);
        TextView tvPlate = eHolder.getViewById(R.id.tvPlate);
        TextView tvOpenCardTime = eHolder.getViewById(R.id.tvOpenCardTime);
        TextView tvMemberLevel = eHolder.getViewById(R.id.tvMemberLevel);
        TextView tvAmount = eHolder.getViewById(R.id.tvAmount);
        ImageLoader.getInstance().displayImage(bean.getLogoUrl(), ivPlate);
        tvPlate.setText(bean.getLicensePlate());
        tvOpenCardTime.setText(bean.getOpenCardTime() + "办理");
        tvMemberLevel.setText(bean.getMemberLevelName());
        // The balance is formatted by DigitUtils.fixDouble before the fixed prefix and unit text
        // are joined around it; the opening time likewise gets a fixed suffix.
        tvAmount.setText("余额" + DigitUtils.fixDouble(bean.getAmount()) + "元");
    }
}
