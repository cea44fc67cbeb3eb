/*
 * PagerAdapter that pages through a member's cards. Page 0 is the VIP card from getVipDetail, and
 * each later page shows one entry of getTimesDetailList, so page n uses list index n - 1. Each
 * page inflates item_member_card and shows just one of its two sections. It fills amounts, status,
 * counts, expiry and linked plates from the bean. Pages are plain Views, added to the container
 * when instantiated and removed when destroyed.
 */
package com.briviren.merchantsmobile.ui.member;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.bean.member.MemberDetailBean;
import com.briviren.merchantsmobile.bean.vip.MemberCardDetailBean;
import com.briviren.merchantsmobile.bean.vip.TimesCardDetailBean;
import com.briviren.merchantsmobile.ui.member.times.relation.RelationCarNumActivity;

import java.text.DecimalFormat;
import java.util.List;

public class ViewPagerCardAdapter extends PagerAdapter {

    private Context mContext;
    private MemberCardDetailBean mVipDetail;
    private List<TimesCardDetailBean> mTimesDetailList;

    /**
     * Formats money with two decimals, so 99 becomes "99.00".
     */
    private DecimalFormat mMoneyFormat = new DecimalFormat("######0.00");

    public ViewPagerCardAdapter(Context context, MemberDetailBean dataBean) {
        mContext = context;
        mVipDetail = dataBean.getVipDetail();
        mTimesDetailList = dataBean.getTimesDetailList();
    }

    @Override
    public int getCount() {
        // A null times-card list still leaves the one page for the VIP card; 2 times cards give 3
        // pages.
        return mTimesDetailList != null ? (mTimesDetailList.size() + 1) : 1;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page View itself as the key, so an identity comparison is
        // enough.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        // Inflated without a parent and attached by addView at the end, so the page is added to
        // the pager only once.
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.item_member_card, null);
        LinearLayout llVipCard = itemView.findViewById(R.id.llVipCard);
        LinearLayout llTimesCard = itemView.findViewById(R.id.llTimesCard);

        if (position == 0) {
            llVipCard.setVisibility(View.VISIBLE);
            llTimesCard.setVisibility(View.GONE);
            TextView tvCosumeAmount = itemView.findViewById(R.id.tvCosumeAmount);
            TextView tvVipCardName = itemView.findViewById(R.id.tvVipCardName);
            TextView tvFillAmount = itemView.findViewById(R.id.tvFillAmount);
            TextView tvVipCardNo = itemView.findViewById(R.id.tvVipCardNo);
            TextView tvStatus = itemView.findViewById(R.id.tvStatus);

            tvCosumeAmount.setText(mMoneyFormat.format(mVipDetail.cosumeAmount));
            tvVipCardName.setText(mVipDetail.vipCardName);
            tvFillAmount.setText(mMoneyFormat.format(mVipDetail.fillAmount) + "元");
            // An empty or null card number is shown as "none".
            tvVipCardNo.setText(String.format("卡号 %s", TextUtils.isEmpty(mVipDetail.vipCardNo) ? "无" : mVipDetail.vipCardNo));
            // Only the four listed codes set the text; any other status leaves the label as
            // inflated.
            switch (mVipDetail.status) {
                case 10:
                    tvStatus.setText(String.format("状态 %s", "正常"));    // 10.正常；20.冻结；30.退卡；40.协议终止
                    break;
                case 20:
                    tvStatus.setText(String.format("状态 %s", "冻结"));
                    break;
                case 30:
                    tvStatus.setText(String.format("状态 %s", "退卡"));
                    break;
                case 40:
                    tvStatus.setText(String.format("状态 %s", "协议终止"));
                    break;
            }
        } else {
            llVipCard.setVisibility(View.GONE);
            llTimesCard.setVisibility(View.VISIBLE);

            TextView tvWashCount = itemView.findViewById(R.id.tvWashCount);
            TextView tvProjectCount = itemView.findViewById(R.id.tvProjectCount);
            TextView tvTimesCardName = itemView.findViewById(R.id.tvTimesCardName);
            TextView tvValidityTime = itemView.findViewById(R.id.tvValidityTime);
            TextView tvRelCarNum = itemView.findViewById(R.id.tvRelCarNum);
            LinearLayout llMore = itemView.findViewById(R.id.llMore);
            ImageView ivMore = itemView.findViewById(R.id.ivMore);

            // The index is offset by one because page 0 is taken by the VIP card.
            final TimesCardDetailBean data = mTimesDetailList.get(position - 1);
            // The wash count has no unit suffix, while the project count gets "次"; -1 in either
            // field shows "unlimited".
            tvWashCount.setText(data.washCount == -1 ? "无限" : data.washCount + "");    // 洗车次数，-1为无限
            tvProjectCount.setText(data.projectCount == -1 ? "无限" : data.projectCount + "次");    // 项目次数，-1为无限
            if (data.is_limit == 0) {
                tvValidityTime.setText("无限期");
            } else {
                tvValidityTime.setText(String.format("有效期至 %s", data.validityTime));
            }

            // A type outside 0 to 2 sets neither the name nor the background, so both stay as
            // inflated.
            switch (data.type) {
                /**
                 * 类型 0启用中 1 套餐到期 2 已退卡
                 */
                case 0:
                    tvTimesCardName.setText(data.timesCardName);
                    llTimesCard.setBackgroundResource(R.drawable.bg_corners_5_f_blue);
                    break;
                case 1:
                    tvTimesCardName.setText("(已到期) " + data.timesCardName);
                    llTimesCard.setBackgroundResource(R.drawable.bg_corners_5_f_gray);
                    break;
                case 2:
                    tvTimesCardName.setText("(已退卡) " + data.timesCardName);
                    llTimesCard.setBackgroundResource(R.drawable.bg_corners_5_f_gray);
                    break;
            }

            // TextUtils.isEmpty treats null and "" alike, and both are shown as "none".
            if (TextUtils.isEmpty(data.relCarNum)) {
                tvRelCarNum.setText(String.format("关联车牌 %s", "无"));
                ivMore.setVisibility(View.GONE);
            } else {
                // 多个车牌用，隔开
                if (data.relCarNum.contains(",")) {
                    // Only the first plate of a comma-separated list is shown: "A,B,C" shows A
                    // together with the more icon.
                    String realCarLast =  data.relCarNum.split(",")[0];
                    tvRelCarNum.setText(String.format("关联车牌 %s", realCarLast));
                    ivMore.setVisibility(View.VISIBLE);
                    llMore.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // 打开界面
                            Intent intent = new Intent(mContext, RelationCarNumActivity.class);
                            // The full comma-separated string is passed on so the next screen can
                            // list every plate.
                            intent.putExtra("relCarNum", data.relCarNum);
                            mContext.startActivity(intent);
                        }
                    });
                } else {
                    tvRelCarNum.setText(String.format("关联车牌 %s", data.relCarNum));
                    ivMore.setVisibility(View.GONE);
                    // With a single plate, tapping the row does nothing.
                    llMore.setOnClickListener(null);
                }
            }

        }

        // The view returned here is the key that isViewFromObject and destroyItem later receive.
        container.addView(itemView);
        return itemView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removing the page lets the pager drop views it no longer keeps near the current page.
        container.removeView((View) object);
    }
}
