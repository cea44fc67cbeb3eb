/*
 * Shows CarBrandInfoBean brands as rows with a name and a logo loaded through ImageLoader, and
 * highlights at most one row, chosen by index. setSelectedIndex and setList change what is shown
 * and call notifyDataSetChanged so the list redraws. getView reuses recycled rows through a
 * ViewHolder kept in each row view's tag.
 */
package com.briviren.merchantsmobile.ui.common.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.bean.common.CarBrandInfoBean;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class SeriesAdapter extends BaseAdapter {

    private Context mContext;
    private List<CarBrandInfoBean> cityPlateList;
    private Object mLock = new Object();
    /**
     * -1 means no row is highlighted; any index outside the list also highlights nothing.
     */
    private int selectedIndex = -1;

    public SeriesAdapter(List<CarBrandInfoBean> cityPlateList, Context context) {
        this.cityPlateList = cityPlateList;
        this.mContext = context;
    }


    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
        notifyDataSetChanged();
    }

    /**
     * Only the list reference is replaced and no items are copied, so later changes to the passed
     * list show up on the next redraw.
     */
    public void setList(List<CarBrandInfoBean> list) {
        synchronized (mLock) {
            cityPlateList = list;
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so no rows are shown.
        return cityPlateList == null ? 0 : cityPlateList.size();
    }

    @Override
    public Object getItem(int position) {
        return cityPlateList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A row is inflated only when no recycled view is given; otherwise the holder stored in
        // its tag supplies the child views without another lookup.
        ViewHolder viewHolder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_series_item, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.tvPlate = (TextView) convertView.findViewById(R.id.tvPlate);
            viewHolder.ivVehicleIcon = (ImageView) convertView.findViewById(R.id.ivVehicleIcon);
            viewHolder.llVehicleMain = (LinearLayout) convertView.findViewById(R.id.llVehicleMain);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Both branches set every color and background because a recycled row may still carry the
        // highlight of the row it showed before.
        if (position == selectedIndex) {
            viewHolder.tvPlate.setBackgroundColor(mContext.getResources().getColor(R.color.firebrick));
            viewHolder.tvPlate.setTextColor(mContext.getResources().getColor(R.color.white));
            viewHolder.llVehicleMain.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.bg_vehicle_gridview_item_choosed));
        } else {
            viewHolder.tvPlate.setBackgroundColor(mContext.getResources().getColor(R.color.transparent));
            viewHolder.tvPlate.setTextColor(mContext.getResources().getColor(R.color.black));
            viewHolder.llVehicleMain.setBackgroundColor(mContext.getResources().getColor(R.color.transparent));
        }

        CarBrandInfoBean bean = cityPlateList.get(position);
        viewHolder.tvPlate.setText(bean.getBrandName());
        ImageLoader.getInstance().displayImage(bean.getLogo_url(), viewHolder.ivVehicleIcon);
        return convertView;
    }

    /**
     * Holds the child views of one row and is stored as that row view's tag.
     */
    static class ViewHolder {
        TextView tvPlate;
        ImageView ivVehicleIcon;
        LinearLayout llVehicleMain;
    }

}
