/*
 * List adapter for the project rows of a real-price coupon, each with an editable name and price
 * and a delete button. Edits are written straight into the beans of the list passed in, which the
 * adapter keeps by reference. Every price change or deletion is announced with a
 * ModifyProjectItemPriceEvent on the default EventBus.
 */
package com.briviren.merchantsmobile.ui.crm.event;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;

import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.bean.crm.CouponInfoBean;
import com.briviren.merchantsmobile.global.CEventBus;
import com.ypy.eventbus.EventBus;

import java.util.List;

/**
 * 实价券的项目列表：名称和价格可编辑，可删除
 */
public class ProjectItemAdapter extends BaseAdapter {

    private Context mContext;
    private List<CouponInfoBean.RealPriceCouponBean.ProjectListBean> mList;

    public ProjectItemAdapter(Context context, List<CouponInfoBean.RealPriceCouponBean.ProjectListBean> list) {
        this.mContext = context;
        this.mList = list;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public CouponInfoBean.RealPriceCouponBean.ProjectListBean getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they shift after a deletion.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_crm_project, parent, false);
            holder = new ViewHolder();
            holder.etProjectName = (EditText) convertView.findViewById(R.id.etProjectName);
            holder.etProjectPrice = (EditText) convertView.findViewById(R.id.etProjectPrice);
            holder.ivDelete = convertView.findViewById(R.id.ivDelete);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
            // A recycled row still carries the previous row's watchers. Removing them before
            // setText stops the new text from being written into the old bean or posting a price
            // event.
            holder.etProjectName.removeTextChangedListener(holder.nameWatcher);
            holder.etProjectPrice.removeTextChangedListener(holder.priceWatcher);
        }
        final CouponInfoBean.RealPriceCouponBean.ProjectListBean bean = mList.get(position);
        holder.etProjectName.setText(bean.projectName);
        // A price of 0 shows as an empty field, and 12 shows as "12.0".
        holder.etProjectPrice.setText(bean.projectPrice == 0 ? null : String.valueOf(bean.projectPrice));
        holder.nameWatcher = new SimpleWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                bean.projectName = s.toString();
            }
        };
        holder.priceWatcher = new SimpleWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                String text = s.toString();
                try {
                    // Empty or unparsable text counts as 0: "" and "abc" give 0, while "8.5" gives
                    // 8.5. The new value is posted on every keystroke.
                    bean.projectPrice = TextUtils.isEmpty(text) ? 0 : Double.parseDouble(text);
                } catch (NumberFormatException e) {
                    bean.projectPrice = 0;
                }
                EventBus.getDefault().post(new CEventBus.ModifyProjectItemPriceEvent(bean.projectPrice));
            }
        };
        // The watchers are attached after setText, so filling the row does not fire them.
        holder.etProjectName.addTextChangedListener(holder.nameWatcher);
        holder.etProjectPrice.addTextChangedListener(holder.priceWatcher);
        holder.ivDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This removes from the shared list, so the caller's list shrinks too. The event
                // that follows carries 0, not the removed price.
                mList.remove(bean);
                notifyDataSetChanged();
                EventBus.getDefault().post(new CEventBus.ModifyProjectItemPriceEvent(0));
            }
        });
        return convertView;
    }

    /**
     * Besides the views, the holder keeps the watchers currently attached, so they can be removed
     * when the row is reused.
     */
    private static class ViewHolder {
        EditText etProjectName;
        EditText etProjectPrice;
        View ivDelete;
        TextWatcher nameWatcher;
        TextWatcher priceWatcher;
    }

    /**
     * Leaves only afterTextChanged to implement.
     */
    private abstract static class SimpleWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }
    }
}
