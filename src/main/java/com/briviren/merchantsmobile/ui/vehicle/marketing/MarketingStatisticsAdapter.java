/*
 * Builds one row per salesman, showing the name and, for each entry in plist, an inflated block
 * with the car plate, a logo loaded through ImageLoader, and the item names and claim times as
 * text views created in code. The row's container is emptied on every bind and then rebuilt from
 * the bean.
 */
package com.briviren.merchantsmobile.ui.vehicle.marketing;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.bean.marketing.MarketingStatisticsBean;
import com.briviren.merchantsmobile.bean.marketing.MarketingStatisticsDetailItemBean;
import com.briviren.merchantsmobile.bean.marketing.MarketingStatisticsPersonBean;
import com.briviren.merchantsmobile.ui.base.EAdapter;
import com.briviren.merchantsmobile.ui.base.EViewHolder;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * <p>营销信息</p>
 */
public class MarketingStatisticsAdapter extends EAdapter<MarketingStatisticsBean> {
    /**
     * Kept here for inflating the nested layouts and creating text views.
     */
    private Context mContext;

    public MarketingStatisticsAdapter(List<MarketingStatisticsBean> list, Context context, int layoutResId) {
        super(list, context, layoutResId);
        mContext = context;
    }

    @Override
    public void setView(EViewHolder eHolder, MarketingStatisticsBean item, int position, View view, ViewGroup parent) {
        TextView tvName = (TextView) eHolder.getViewById(R.id.tvName);
        LinearLayout llContent = (LinearLayout) eHolder.getViewById(R.id.llContent);

        tvName.setText(item.getSaleMan());
        // Clears children left from an earlier bind of this row view, so entries are not added
        // twice.
        llContent.removeAllViews();
        List<MarketingStatisticsPersonBean> plist = item.getPlist();
        // Neither plist nor each itemlist is null-checked, so a null list throws during binding.
        for (MarketingStatisticsPersonBean plistBean : plist) {
            // Inflated against parent with attachToRoot false, so the layout params resolve but
            // the view is added to llContent further down.
            View statisticsItemView = LayoutInflater.from(mContext).inflate(R.layout.item_marketing_statistics_item, parent, false);
            ImageView ivIcon = (ImageView) statisticsItemView.findViewById(R.id.ivIcon);
            TextView tvVehiclePlate = (TextView) statisticsItemView.findViewById(R.id.tvVehiclePlate);
            LinearLayout llProject = (LinearLayout) statisticsItemView.findViewById(R.id.llProject);
            tvVehiclePlate.setText(plistBean.getCarno());
            ImageLoader.getInstance().displayImage(plistBean.getLogo_url(), ivIcon);

            List<MarketingStatisticsDetailItemBean> itemlist = plistBean.getItemlist();
            for (MarketingStatisticsDetailItemBean itemlistBean : itemlist) {
                // Each item adds two views: the name on a single line at 14sp, and the claim time
                // at 12sp with 18 pixels of bottom padding that separates it from the next item.
                TextView tvProject = new TextView(mContext);
                tvProject.setText(itemlistBean.getItemName());
                tvProject.setSingleLine();
                tvProject.setTextColor(mContext.getResources().getColor(R.color.nimbusgray));
                tvProject.setTextSize(14.0f);
                TextView tvProjectTime = new TextView(mContext);
                tvProjectTime.setText(itemlistBean.getCliaimTime());
                tvProjectTime.setTextColor(mContext.getResources().getColor(R.color.antiquegray));
                tvProjectTime.setTextSize(12.0f);
                tvProjectTime.setPadding(0, 0, 0, 18);
                llProject.addView(tvProject);
                llProject.addView(tvProjectTime);
            }

            // After the clear above, one view is added per pass, so the count stays below the
            // plist size each time. For a plist of 3 the counts are 0, 1 and 2, and all three
            // blocks are added.
            if (llContent.getChildCount() < item.getPlist().size()) {
                llContent.addView(statisticsItemView);
            }
        }
    }
}
