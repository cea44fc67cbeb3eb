/*
 * Supplies the six cells of the inventory home grid from three parallel arrays, each holding an
 * icon, a function name and a short description at the same index. getView reuses a recycled cell
 * when one is given and only rebinds its icon and text.
 */
package com.briviren.merchantsmobile.ui.inventory;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.utils.ViewHolder;

public class InventoryMainAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * iconArrs, functionArrs and descArrs are read with the same index, so all three must keep the
     * same length and order. getCount uses iconArrs alone.
     */
    private int[] iconArrs={R.drawable.stock_6,R.drawable.stock_2,R.drawable.stock_1,R.drawable.stock_3,R.drawable.stock_5,R.drawable.stock_4};
    private String[] functionArrs={"急件采购","出库","库存采购","供应商","库存流水","查询"};
    private String[] descArrs={"对车辆专项采购","根据车辆出库","采购库存商品","供应商管理及结算","出入库记录","修改管理商品"};

    public InventoryMainAdapter(Context mContext) {
        this.mContext = mContext;
    }

    @Override
    public int getCount() {
        return iconArrs.length;
    }

    @Override
    public Object getItem(int position) {
        return functionArrs[position];
    }

    @Override
    public long getItemId(int position) {
        // The drawable resource id doubles as the item id, which is unique here because each cell
        // uses a different drawable.
        return iconArrs[position];
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates a new cell only when there is nothing to recycle. A recycled cell has all three
        // views overwritten below, so no stale text survives.
        if(convertView==null){
            convertView= LayoutInflater.from(mContext).inflate(R.layout.item_inventory_main,parent,false);
        }
        ImageView ivIcon=(ImageView) ViewHolder.get(convertView,R.id.ivIcon);
        TextView tvFunction=(TextView) ViewHolder.get(convertView,R.id.tvFunction);
        TextView tvDesc=(TextView) ViewHolder.get(convertView,R.id.tvDesc);
        ivIcon.setImageResource(iconArrs[position]);
        tvFunction.setText(functionArrs[position]);
        tvDesc.setText(descArrs[position]);
        return convertView;
    }
}
