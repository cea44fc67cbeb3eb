/*
 * Fills one row of the shop-activity list from a ShopActivityItemBean. A status of 1 marks the
 * activity as running: the status badge is shown and the row uses normal colors. Any other status
 * hides the badge, puts "[已结束]" in front of the name and grays every text. The date range and both
 * counts are written in every case, so recycled rows never keep old values.
 */
package com.briviren.merchantsmobile.ui.crmnew.event;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.bean.crmnew.ShopActivityItemBean;
import com.briviren.merchantsmobile.ui.base.EAdapter;
import com.briviren.merchantsmobile.ui.base.EViewHolder;

import java.util.List;

public class PublishEventAdapter extends EAdapter<ShopActivityItemBean> {

    public PublishEventAdapter(List<ShopActivityItemBean> data, Context context, int resId) {
        super(data, context, resId);
    }

    @Override
    public void setView(EViewHolder vh, ShopActivityItemBean item, int position, View convertView, ViewGroup parent) {

        TextView tvEventName = (TextView) vh.getViewById(R.id.tvEventName);
        TextView tvStatus = (TextView) vh.getViewById(R.id.tvStatus);
        TextView tvReceiveQty = (TextView) vh.getViewById(R.id.tvReceiveQty);
        TextView tvStartEndDate = (TextView) vh.getViewById(R.id.tvStartEndDate);
        TextView tvSendQty = (TextView) vh.getViewById(R.id.tvSendQty);

        // Only status 1 counts as running; every other value is shown as ended.
        if (item.getStatus() == 1) { //进行中
            tvStatus.setVisibility(View.VISIBLE);
            tvEventName.setText(item.getActivityName());
            tvEventName.setTextColor(mContext.getResources().getColor(R.color.colorPrimaryTextN));
            tvReceiveQty.setTextColor(mContext.getResources().getColor(R.color.colorRedText));
            tvStartEndDate.setTextColor(mContext.getResources().getColor(R.color.colorSmallText));
            tvSendQty.setTextColor(mContext.getResources().getColor(R.color.colorSmallText));
        } else {  //已结束
            tvStatus.setVisibility(View.GONE);
            // For example, an ended activity named "A" is shown as "[已结束]A" in gray.
            tvEventName.setText("[已结束]" + item.getActivityName());
            tvEventName.setTextColor(mContext.getResources().getColor(R.color.color_b2b2b2));
            tvReceiveQty.setTextColor(mContext.getResources().getColor(R.color.color_b2b2b2));
            tvStartEndDate.setTextColor(mContext.getResources().getColor(R.color.color_b2b2b2));
            tvSendQty.setTextColor(mContext.getResources().getColor(R.color.color_b2b2b2));
        }
        // The dates are joined with "至", and the counts are wrapped in fixed text; for example, a
        // receive count of 12 shows "12位车主领取".
        tvStartEndDate.setText(item.getStartDate() + "至" + item.getEndDate()); //活动起始-结束时间
        tvReceiveQty.setText(item.getReceiveQty() + "位车主领取"); //车主领取数量
        tvSendQty.setText("成功发送" + item.getSendQty() + "人"); //成功发送人数
    }
}
