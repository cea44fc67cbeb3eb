/*
 * Feeds a list of items where each row shows the item name, a "￥"-prefixed sale price and a logo
 * loaded through Universal Image Loader. The current selection lives outside the adapter as a map
 * keyed by item id. setSelectedIndex swaps in that map and refreshes. getView then draws a row
 * with firebrick backgrounds, white text and the chosen drawable when the row's id is a key, or
 * with transparent backgrounds and black text otherwise. setList replaces the data and refreshes.
 * getView reads the selection map without a null check, so setSelectedIndex must be called before
 * any row is drawn.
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
import com.briviren.merchantsmobile.bean.common.MrItemInfoBean;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;
import java.util.Map;

public class MrItemAdapter extends BaseAdapter {

    /**
     * Held only while setList swaps the list. getCount, getItem and getView read the list without
     * taking it.
     */
    private Object mLock = new Object();
    private List<MrItemInfoBean> cityPlateList;
    private Context mContext;
    
    

    public MrItemAdapter(List<MrItemInfoBean> cityPlateList, Context mContext) {
        this.cityPlateList = cityPlateList;
        this.mContext = mContext;
    }

    /**
     * The field keeps the caller's map itself, so entries the caller changes later show up on the
     * next refresh.
     */
    public void setSelectedIndex(Map<String, MrItemInfoBean> selectedIndex){
        this.selectedIndex = selectedIndex;
        notifyDataSetChanged();
    }

    public void setList(List<MrItemInfoBean> cityPlateList) {
        synchronized (mLock) {
    	    this.cityPlateList = cityPlateList;
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        // A null list counts as empty. getItem and getView index the list directly, so they are
        // only reached while getCount is above zero.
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

    public static class ViewHolder {
		public TextView tvPlate; 
		public TextView tvSalePrice;
		public ImageView ivVehicleIcon;
		public LinearLayout llVehicleMain;
    }
    private Map<String, MrItemInfoBean> selectedIndex;
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
        // A new row is inflated only when no recycled view is offered. A recycled row reuses the
        // holder stored in its tag and skips findViewById.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_mritem_item, parent, false);
            holder = new ViewHolder();
            holder.tvPlate = (TextView) convertView.findViewById(R.id.tvPlate);
            holder.ivVehicleIcon = (ImageView) convertView.findViewById(R.id.ivVehicleIcon);
            holder.llVehicleMain = (LinearLayout) convertView.findViewById(R.id.llVehicleMain);
            holder.tvSalePrice = (TextView)convertView.findViewById(R.id.tvSalePrice);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        MrItemInfoBean item = cityPlateList.get(position);
            holder.tvPlate.setText(item.getItemName());
			holder.tvSalePrice.setText("￥"+item.getSalePrice());
			ImageLoader.getInstance().displayImage(item.getLogo_url(),holder.ivVehicleIcon);
            // Both branches set every colour and background, so a recycled row never keeps the
            // look of the item it showed before.
            if (selectedIndex.containsKey(item.getItemId())) {
                holder.tvPlate.setBackgroundColor(mContext.getResources().getColor(R.color.firebrick));
                holder.tvPlate.setTextColor(mContext.getResources().getColor(R.color.white));
                holder.tvSalePrice.setBackgroundColor(mContext.getResources().getColor(R.color.firebrick));
                holder.tvSalePrice.setTextColor(mContext.getResources().getColor(R.color.white));
           	    holder.llVehicleMain.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.bg_vehicle_gridview_item_choosed));
            } else {
				holder.tvPlate.setBackgroundColor(mContext.getResources().getColor(R.color.transparent));
                holder.tvPlate.setTextColor(mContext.getResources().getColor(R.color.black));
                holder.tvSalePrice.setBackgroundColor(mContext.getResources().getColor(R.color.transparent));
                holder.tvSalePrice.setTextColor(mContext.getResources().getColor(R.color.black));
                holder.llVehicleMain.setBackgroundColor(mContext.getResources().getColor(R.color.transparent));
            }
        return convertView;

	}
}
