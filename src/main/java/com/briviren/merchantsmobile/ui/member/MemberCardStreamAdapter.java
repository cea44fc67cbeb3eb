/*
 * Binds one member card record to a list row: plate logo image, plate number, a coloured
 * record-type label, time with operator name, member level and amount. Rows are inflated from the
 * layout id given to the constructor, and views are looked up through the holder passed in.
 */
package com.briviren.merchantsmobile.ui.member;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.bean.member.MemberCardStreamBean;
import com.briviren.merchantsmobile.ui.base.EAdapter;
import com.briviren.merchantsmobile.ui.base.EViewHolder;
import com.briviren.merchantsmobile.utils.DigitUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class MemberCardStreamAdapter extends EAdapter<MemberCardStreamBean> {

    public MemberCardStreamAdapter(List<MemberCardStreamBean> list, Context context, int layout) {
        super(list, context, layout);
    }

    @Override
    public void setView(EViewHolder holder, MemberCardStreamBean item, int position, View convertView, ViewGroup parent) {
        ImageView ivPlate = (ImageView) holder.getViewById(R.id.ivPlate);
        TextView tvPlate = (TextView) holder.getViewById(R.id.tvPlate);//车牌号
        TextView tvType = (TextView) holder.getViewById(R.id.tvType);//类型
        TextView tvOperationTime = (TextView) holder.getViewById(R.id.tvOperationTime);//时间
        TextView tvMemberLevel = (TextView) holder.getViewById(R.id.tvMemberLevel);//会员等级
        TextView tvAmount = (TextView) holder.getViewById(R.id.tvAmount);//金额

        ImageLoader.getInstance().displayImage(item.getLogoUrl(), ivPlate);
        tvPlate.setText(item.getLicensePlate());
        // Type 1 is drawn as a red recharge label and type 2 as a green handle label; no other
        // value changes the label here.
        if(item.getType() == 1){
            tvType.setText("充值");
            tvType.setTextColor(mContext.getResources().getColor(R.color.colorRedText));
            tvType.setBackgroundResource(R.drawable.bg_corners_1_5_b_red_f_white);
        } else if(item.getType() == 2){
            tvType.setText("办理");
            tvType.setTextColor(mContext.getResources().getColor(R.color.colorGreenText));
            tvType.setBackgroundResource(R.drawable.bg_corners_1_5_b_green_f_white);
        }
        // Time and operator name share one view, separated by a space.
        tvOperationTime.setText(item.getOperationTime() + " " + item.getOperatorName());
        tvMemberLevel.setText(item.getMemberLevelName());
        // The amount is formatted by DigitUtils.fixDouble, then the yuan character is appended.
        tvAmount.setText(DigitUtils.fixDouble(item.getAmount()) + "元");
    }

}
