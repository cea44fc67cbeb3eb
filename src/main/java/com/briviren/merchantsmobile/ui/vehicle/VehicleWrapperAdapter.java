/*
 * Binds each group row of the vehicle list: a header showing the group's vehicle count and titles,
 * and a nested grid of vehicles drawn by a new VehicleAdapter. The header layout depends on the
 * VehicleItemType set through setType. Taps in any grid report both the group position and the
 * vehicle position to a single shared OnVehicleItemClick.
 */
package com.briviren.merchantsmobile.ui.vehicle;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.bean.vehicle.VehicleInfoWrapperBean;
import com.briviren.merchantsmobile.ui.base.EAdapter;
import com.briviren.merchantsmobile.ui.base.EViewHolder;
import com.briviren.merchantsmobile.ui.common.listener.OnVehicleItemClick;
import com.briviren.merchantsmobile.ui.common.view.MyGridView;

import java.util.List;

/**
 * 车辆item adapter
 */
public class VehicleWrapperAdapter extends EAdapter<VehicleInfoWrapperBean> {

    private Context mContext;

    /**
     * Defaults to ONLINE; setType affects only the rows bound after it is called.
     */
    private VehicleItemType type = VehicleItemType.ONLINE;

    private OnVehicleItemClick mOnVehicleItemClick;

    public void setType(VehicleItemType type) {
        this.type = type;
    }

    public void setOnVehicleItemClick(OnVehicleItemClick onVehicleItemClick) {
        mOnVehicleItemClick = onVehicleItemClick;
    }

    public VehicleWrapperAdapter(List<VehicleInfoWrapperBean> list, Context context, int layoutId) {
        super(list, context, layoutId);
        mContext = context;
    }

    @Override
    public void setView(EViewHolder holder, final VehicleInfoWrapperBean bean, final int position, View view, ViewGroup parent) {
        TextView tvTitleItem=(TextView)holder.getViewById(R.id.tvTitleItem);
        TextView tvTitlePre=(TextView) holder.getViewById(R.id.tvTitlePre);
        ViewGroup llHeader=(ViewGroup)holder.getViewById(R.id.llHeader);
        TextView tvTitleSuf=(TextView)holder.getViewById(R.id.tvTitleSuf);
        MyGridView gvItem=(MyGridView)holder.getViewById(R.id.gvItem);
        // The count is the size of the group's vehicle list, shown as text.
        tvTitleItem.setText(bean.getVehicleInfoList().size()+"");
        tvTitlePre.setText(bean.getTitlePre());
        // ONLINE hides the suffix, QC hides both the suffix and the whole header, and KEY shows
        // the suffix with the group's text.
        if(type==VehicleItemType.ONLINE){
            tvTitleSuf.setVisibility(View.GONE);
        } else if (type == VehicleItemType.QC) {
            tvTitleSuf.setVisibility(View.GONE);
            llHeader.setVisibility(View.GONE);
        } else if(type==VehicleItemType.KEY) {
            tvTitleSuf.setText(bean.getTitleSuf());
            tvTitleSuf.setVisibility(View.VISIBLE);
        }
        // A new inner adapter is built on every bind, over the group's own list. A group's
        // selection therefore lives in the bean's selected index, not in a reused adapter.
        final VehicleAdapter vehicleAdapter=new VehicleAdapter(bean.getVehicleInfoList(),mContext,R.layout.adapter_vehicle_item);
        gvItem.setAdapter(vehicleAdapter);
        vehicleAdapter.setSelectedIndex(bean.getSelectedIndex());
        gvItem.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int itemPosition, long id) {
                if(mOnVehicleItemClick!=null)
                {
                    // position is the group row and itemPosition is the vehicle within that
                    // group's grid.
                    mOnVehicleItemClick.oncick(position,itemPosition);
                }
            }
        });
    }

    public enum VehicleItemType {
        ONLINE,//关联在线车辆
        QC,//关联当日完成车辆
        KEY//关联车辆钥匙
    }
}
