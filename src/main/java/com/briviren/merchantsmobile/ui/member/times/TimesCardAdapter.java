/*
 * Adapts a list of times-card records to ListView rows. A card's type sets the row background and
 * a status prefix on its name, and a count of -1 is shown as an unlimited label. The validity line
 * depends on is_limit, and the linked plate line comes from relCarNum. When relCarNum holds
 * several comma-separated plates, the row shows the first one and its more area opens
 * RelationCarNumActivity with the full string.
 */
package com.briviren.merchantsmobile.ui.member.times;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.bean.vip.TimesCardInfoBean;
import com.briviren.merchantsmobile.ui.member.times.relation.RelationCarNumActivity;
import com.briviren.merchantsmobile.utils.ViewHolder;

import java.util.List;

class TimesCardAdapter extends BaseAdapter {
    private Context mContext;
    private List<TimesCardInfoBean> mData;

    public TimesCardAdapter(Context context, List<TimesCardInfoBean> data) {
        mContext = context;
        mData = data;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public TimesCardInfoBean getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A new row is inflated only when none is recycled; every view below is rebound per
            // call, including the click listener on llMore.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_member_times_card, parent, false);
        }
        ViewGroup vgContent = ViewHolder.get(convertView, R.id.vgContent);
        TextView tvWashCount = ViewHolder.get(convertView, R.id.tvWashCount);
        TextView tvProjectCount = ViewHolder.get(convertView, R.id.tvProjectCount);
        TextView tvTimesCardName = ViewHolder.get(convertView, R.id.tvTimesCardName);
        TextView tvValidityTime = ViewHolder.get(convertView, R.id.tvValidityTime);
        TextView tvRelCarNum = ViewHolder.get(convertView, R.id.tvRelCarNum);
        View ivMore = ViewHolder.get(convertView, R.id.ivMore);
        View llMore = ViewHolder.get(convertView, R.id.llMore);

        TimesCardInfoBean bean = getItem(position);

        // Type 0 gets the blue background and the plain name; types 1 and 2 get the gray
        // background with an expired or returned-card prefix. Any other value changes neither the
        // background nor the name.
        switch (bean.type) {
            case 0:
                vgContent.setBackgroundResource(R.drawable.bg_corners_5_f_blue);
                tvTimesCardName.setText(bean.timesCardName);
                break;
            case 1:
                vgContent.setBackgroundResource(R.drawable.bg_corners_5_f_gray);
                tvTimesCardName.setText("(已到期) " + bean.timesCardName);
                break;
            case 2:
                vgContent.setBackgroundResource(R.drawable.bg_corners_5_f_gray);
                tvTimesCardName.setText("(已退卡) " + bean.timesCardName);
                break;
        }

        // -1 means unlimited for both counts; otherwise the wash count shows the bare number while
        // the project count appends 次, so 5 becomes 5 and 5次.
        tvWashCount.setText(bean.washCount == -1 ? "无限" : "" + bean.washCount);
        tvProjectCount.setText(bean.projectCount == -1 ? "无限" : (bean.projectCount+"次"));

        // is_limit 0 shows the no-expiry label and ignores validityTime; any other value prints
        // validityTime after the 有效期至 prefix.
        if(bean.is_limit==0){
            tvValidityTime.setText("无限期");
        }else{
            tvValidityTime.setText(String.format("有效期至 %s", bean.validityTime));
        }


        // A null or empty relCarNum shows 无, hides the more icon and clears the listener, so a
        // recycled row drops any handler bound for an earlier card.
        if (TextUtils.isEmpty(bean.relCarNum)) {
            tvRelCarNum.setText(String.format("关联车牌 %s", "无"));
            ivMore.setVisibility(View.GONE);
            llMore.setOnClickListener(null);
        } else if (bean.relCarNum.contains(",")) {
            tvRelCarNum.setText(String.format("关联车牌 %s", bean.relCarNum.split(",")[0]));
            ivMore.setVisibility(View.VISIBLE);
            llMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, RelationCarNumActivity.class);
                    intent.putExtra("relCarNum", bean.relCarNum);
                    mContext.startActivity(intent);
                }
            });
        } else {
            // A single plate is shown whole, with the icon hidden and the listener cleared just as
            // in the empty case.
            tvRelCarNum.setText(String.format("关联车牌 %s", bean.relCarNum));
            ivMore.setVisibility(View.GONE);
            llMore.setOnClickListener(null);
        }

        return convertView;
    }
}
