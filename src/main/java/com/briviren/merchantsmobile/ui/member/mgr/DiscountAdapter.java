/*
 * Fills a list with discount rows. Each row shows a name, an amount formatted by discount type, a
 * type label and a priority, and the edit icon is always hidden. Rows reuse convertView when the
 * list supplies one.
 */
package com.briviren.merchantsmobile.ui.member.mgr;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.bean.member.DiscountBean;
import com.briviren.merchantsmobile.utils.DigitUtils;
import com.briviren.merchantsmobile.utils.ViewHolder;

import java.util.List;

class DiscountAdapter extends BaseAdapter {

    private Context mContext;
    private List<DiscountBean> mData;

    public DiscountAdapter(Context context, List<DiscountBean> data) {
        mContext = context;
        mData = data;
    }

    @Override
    public int getCount() {
        // The list passed to the constructor must not be null. Its size sets the row count, and
        // the same list is read directly with no copy made here.
        return mData.size();
    }

    @Override
    public DiscountBean getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only a missing convertView is inflated; otherwise the recycled row is refilled.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_member_card_discount, parent, false);
        }

        TextView tvName,tvAmount,tvType,tvPriority;
        View ivEdit;
        tvName = ViewHolder.get(convertView, R.id.tvName);
        tvAmount=ViewHolder.get(convertView,R.id.tvAmount);
        tvType=ViewHolder.get(convertView,R.id.tvType);
        tvPriority=ViewHolder.get(convertView,R.id.tvPriority);
        ivEdit = ViewHolder.get(convertView, R.id.ivEdit);

        DiscountBean memberCard = getItem(position);
        tvName.setText(memberCard.goodsOrGroupName);
        // Types 10 and 20 show the value followed by a percent sign, and type 30 shows it as
        // money. Any other type leaves tvAmount and tvType untouched, so a recycled row keeps
        // whatever text it showed before.
        switch (memberCard.type) {
            case 10:
                // The value is turned into a string before formatting, and "%%" adds a literal
                // percent sign after whatever begdecimalNumber returns.
                tvAmount.setText(String.format("%s%%", DigitUtils.begdecimalNumber(memberCard.value+"")));
                tvType.setText("类别折扣");
                break;
            case 20:
                tvAmount.setText(String.format("%s%%", DigitUtils.begdecimalNumber(memberCard.value+"")));
                tvType.setText("单品打折");
                break;
            case 30:
                tvAmount.setText(DigitUtils.fitMoney(memberCard.value));
                tvType.setText("单品定价");
                break;
            default:
                break;
        }
        tvPriority.setText(String.format("优先级: %s",memberCard.priority));

        // GONE hides the icon and also frees its space, and this is applied to every row.
        ivEdit.setVisibility(View.GONE);

        return convertView;
    }
}
