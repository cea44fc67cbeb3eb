/*
 * Binds one customer appraisal to a list row: the logo image, the licence plate, the appraisal
 * time, and the content prefixed with a label for its type, with bad appraisals drawn in red.
 */
package com.briviren.merchantsmobile.ui.wemall.appraise;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.bean.wechatmall.WesupOrderAppraiseBean;
import com.briviren.merchantsmobile.ui.base.EAdapter;
import com.briviren.merchantsmobile.ui.base.EViewHolder;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class WeAppraiseAdapter extends EAdapter<WesupOrderAppraiseBean> {
    public WeAppraiseAdapter(List<WesupOrderAppraiseBean> data, Context context, int layout_item) {
        super(data, context, layout_item);
    }

    @Override
    public void setView(EViewHolder holder, WesupOrderAppraiseBean item, int position, View convertView, ViewGroup parent) {
        ImageView ivPlate = holder.getViewById(R.id.ivPlate);
        TextView tvPlate = holder.getViewById(R.id.tvPlate);
        TextView tvDate = holder.getViewById(R.id.tvDate);
        TextView tvAppraiseContent = holder.getViewById(R.id.tvAppraiseContent);
        ImageLoader.getInstance().displayImage(item.getLogoUrl(), ivPlate);
        tvPlate.setText(item.getLicensePlate());
        tvDate.setText(item.getAppraiseTime());

        String tip = "[好评]";
        // The colour is reset on every bind because rows can be reused, so a row that once showed
        // a bad appraisal would otherwise stay red.
        tvAppraiseContent.setTextColor(mContext.getResources().getColor(R.color.colorPrimaryTextN));
        // Type 2 gets "[一般]" and type 3 gets "[差评]" in red, while every other type keeps "[好评]".
        // For example, type 3 with content "late" shows "[差评]late".
        if (item.getType() == 2) {
            tip = "[一般]";
        } else if (item.getType() == 3) {
            tip = "[差评]";
            tvAppraiseContent.setTextColor(mContext.getResources().getColor(R.color.colorRedText));
        }
        tvAppraiseContent.setText(tip + item.getAppraiseContent());

    }

}
