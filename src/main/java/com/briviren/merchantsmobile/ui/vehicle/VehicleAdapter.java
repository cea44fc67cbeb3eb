/*
 * Binds one vehicle cell: the plate text, the logo image, a status tag, a returned marker and an
 * alert count badge. A single selected position gets a highlighted style. setSelectedIndex stores
 * that position and redraws, and setView compares each position against it.
 */
package com.briviren.merchantsmobile.ui.vehicle;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.bean.vehicle.VehicleInfoBean;
import com.briviren.merchantsmobile.ui.base.EAdapter;
import com.briviren.merchantsmobile.ui.base.EViewHolder;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 车辆item adapter
 */
public class VehicleAdapter extends EAdapter<VehicleInfoBean> {

    private Context mContext;

    /**
     * Adapter positions start at 0, so -1 matches no position and nothing is highlighted until
     * setSelectedIndex is called.
     */
    private int selectedIndex = -1;

    public VehicleAdapter(List<VehicleInfoBean> list, Context context, int layoutId) {
        super(list, context, layoutId);
        mContext = context;
    }

    /**
     * 设定选中项
     *
     * @param selectedIndex index
     */
    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
        notifyDataSetChanged();
    }

    @Override
    public void setView(final EViewHolder holder, final VehicleInfoBean bean, final int position, View view, ViewGroup parent) {

        TextView tvPlate=(TextView)holder.getViewById(R.id.tvPlate);

        ImageView ivVehicleIcon = (ImageView) holder.getViewById(R.id.ivVehicleIcon);
        LinearLayout llVehicleMain = (LinearLayout) holder.getViewById(R.id.llVehicleMain);

        ImageView ivTag = (ImageView) holder.getViewById(R.id.ivTag);
        ImageView ivReturned = (ImageView) holder.getViewById(R.id.ivReturned);
        TextView tvServiceCount = (TextView) holder.getViewById(R.id.tvServiceCount);

        // The tag is cleared first because a recycled cell may still show a previous vehicle's
        // tag, and none of the branches below may set a new one.
        ivTag.setImageDrawable(null);

        // Both branches set all three styles they touch, so a recycled cell never keeps a
        // highlight from another position.
        if (position == selectedIndex) {
            tvPlate.setBackgroundColor(mContext.getResources().getColor(R.color.firebrick));
            tvPlate.setTextColor(mContext.getResources().getColor(R.color.white));
            llVehicleMain.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.bg_vehicle_gridview_item_choosed));
        } else {
            tvPlate.setBackgroundColor(mContext.getResources().getColor(R.color.transparent));
            tvPlate.setTextColor(mContext.getResources().getColor(R.color.black));
            llVehicleMain.setBackgroundColor(mContext.getResources().getColor(R.color.transparent));
        }
        tvPlate.setText(bean.getCarno());

        ImageLoader.getInstance().displayImage(bean.getLogo_url(), ivVehicleIcon);

        // Only the first matching condition sets a tag, checked in this order: demo, bill status
        // 20, bill status 30, service status 20. For example, a demo vehicle with bill status 20
        // gets tag_case only.
        if (bean.isDemo()) {
            ivTag.setImageResource(R.drawable.tag_case);
        } else if (bean.getBillStatus() == 20) {
            ivTag.setImageResource(R.drawable.tag_buy);
        } else if (bean.getBillStatus() == 30) {
            ivTag.setImageResource(R.drawable.tag_tc);
        } else if (bean.getServiceStatus() == 20) {
            ivTag.setImageResource(R.drawable.tag_service);
        }

        if (bean.isReturnedBill()) {
            ivReturned.setVisibility(View.VISIBLE);
        } else {
            ivReturned.setVisibility(View.GONE);
        }

        // A count of 0 hides the badge; any other value, including a negative one, is shown as its
        // decimal text.
        if (bean.getAlertCount() == 0) {
            tvServiceCount.setVisibility(View.GONE);
        } else {
            tvServiceCount.setVisibility(View.VISIBLE);
            tvServiceCount.setText(String.valueOf(bean.getAlertCount()));
        }
    }
}
