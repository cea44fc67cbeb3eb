/*
 * Adapter that fills each operation-advice row for the daily operation list. It picks an icon from
 * a static table keyed by the item's type, then puts the item's name, advice text and remark into
 * three text views. EAdapter calls setView once per row it binds.
 */
package com.briviren.merchantsmobile.ui.vehicle.operation;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.bean.operation.OperationAdviceItemBean;
import com.briviren.merchantsmobile.ui.base.EAdapter;
import com.briviren.merchantsmobile.ui.base.EViewHolder;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DayOperationAdapter extends EAdapter<OperationAdviceItemBean> {

    /**
     * Shared by all instances and filled once by the static block. It maps types 0 to 9 to icons.
     */
    private static Map<Integer, Integer> IconRef = new HashMap<>();


    public DayOperationAdapter(List<OperationAdviceItemBean> list, Context context, int layoutId) {
        super(list, context, layoutId);
    }

    static {
        IconRef.put(0, R.drawable.suggest_newpersonal);
        IconRef.put(1, R.drawable.suggest_vip);
        IconRef.put(2, R.drawable.suggest_card);
        IconRef.put(3, R.drawable.suggest_quan);
        IconRef.put(4, R.drawable.suggest_baoyang);
        IconRef.put(5, R.drawable.suggest_baoxian);
        IconRef.put(6, R.drawable.suggest_yuyue);
        IconRef.put(7, R.drawable.suggest_xingwei);
        IconRef.put(8, R.drawable.suggest_pingjia);
        IconRef.put(9, R.drawable.suggest_huifang);
    }


    @Override
    public void setView(EViewHolder holder, OperationAdviceItemBean item, int position, View view, ViewGroup parent) {
        // All four views are fetched through the holder on every bind, so the row layout must
        // contain these ids.
        ImageView iv = (ImageView) holder.getViewById(R.id.ivIcon);
        TextView tvName = (TextView) holder.getViewById(R.id.tvName);
        TextView tvContent = (TextView) holder.getViewById(R.id.tvContent);
        TextView tvDetail = (TextView) holder.getViewById(R.id.tvDetail);
        // A type with no entry, such as 10 or -1, gets a null lookup and falls back to the type-0
        // icon.
        Integer icon = IconRef.get(item.getType());
        if (icon == null)
            icon = R.drawable.suggest_newpersonal;
        iv.setImageResource(icon);
        tvName.setText(item.getItemName());
        tvContent.setText(item.getAdviceInfo());
        tvDetail.setText(item.getRemark());
    }
}
