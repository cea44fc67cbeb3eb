/*
 * Backs a ListView with a read-only list of ProjectEntityBean rows, each showing the goods name, a
 * quantity, a unit price and a project amount. getView reuses the row passed in as convertView,
 * inflates a new one only when none is given, and then fills it from getItem. The constructor
 * keeps the caller's list by reference, so the caller changes it and then calls
 * notifyDataSetChanged.
 */
package com.briviren.merchantsmobile.ui.member.mgr;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.bean.member.ProjectEntityBean;
import com.briviren.merchantsmobile.utils.DigitUtils;
import com.briviren.merchantsmobile.utils.ViewHolder;

import java.util.List;

class ProjectEntityAdapter extends BaseAdapter {

    private Context mContext;
    private List<ProjectEntityBean> mData;

    public ProjectEntityAdapter(Context context, List<ProjectEntityBean> data) {
        mContext = context;
        mData = data;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public long getItemId(int position) {
        // Row ids are just positions, so an id shifts when rows are inserted or removed above it.
        return position;
    }

    @Override
    public ProjectEntityBean getItem(final int position) {
        return mData.get(position);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_member_card_project_entity,
                    parent, false);
        }

        TextView tvName = ViewHolder.get(convertView, R.id.tvName);
        TextView tvQty = ViewHolder.get(convertView, R.id.tvQty);
        TextView tvSalePrice = ViewHolder.get(convertView, R.id.tvSalePrice);
        TextView tvSaleAmount = ViewHolder.get(convertView, R.id.tvSaleAmount);

        View ivEdit = ViewHolder.get(convertView, R.id.ivEdit);

        ProjectEntityBean item = getItem(position);

        tvName.setText(item.goodsName);
        // A qty of -1 marks unlimited uses and gets the fixed unlimited label. Any other value, 0
        // included, is shown as that count followed by the times suffix.
        tvQty.setText(item.qty == -1 ? "无限次" : String.format("%s次", item.qty));
        tvSalePrice.setText(String.format("单价%s", DigitUtils.fitMoney(item.salePrice)));
        tvSaleAmount.setText(String.format("项目金额%s", DigitUtils.fitMoney(item.saleAmount)));
        // The edit icon in this row layout is always hidden, because this adapter offers no edit
        // action.
        ivEdit.setVisibility(View.GONE);

        return convertView;
    }
}
