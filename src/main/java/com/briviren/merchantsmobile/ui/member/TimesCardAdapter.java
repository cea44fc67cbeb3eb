/*
 * Lists package cards, optionally with multi-select check marks. Each row shows a fixed type
 * label, the sale price to two decimals, the name and a validity label. In multi-choice mode a
 * click toggles the row's position in mCheckedItem and redraws the list; getCheckedItem later maps
 * the stored positions back to beans for the caller.
 */
package com.briviren.merchantsmobile.ui.member;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.bean.vip.TimesCardBean;
import com.briviren.merchantsmobile.utils.ViewHolder;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

class TimesCardAdapter extends BaseAdapter {
    private Context mContext;
    private List<TimesCardBean> mData;
    private DecimalFormat mFormat = new DecimalFormat("######0.00");
    /**
     * Holds positions in mData, not beans, so each entry refers to whatever item sits at that
     * index when it is read.
     */
    private Set<Integer> mCheckedItem = new HashSet<>();
    private boolean isMultiChoice;

    public TimesCardAdapter(Context context, List<TimesCardBean> data, boolean multiChoice) {
        mContext = context;
        mData = data;
        isMultiChoice = multiChoice;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public TimesCardBean getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_member_card_new, parent, false);

            if (isMultiChoice) {
                // Set once per inflated row; because rows are recycled, the listener reads the
                // current position from the view's tag instead of capturing one.
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The same tag key is rewritten on every bind, so a recycled row toggles
                        // the item it now shows, e.g. a row moved from position 2 to 9 toggles 9.
                        int position = (int) v.getTag(R.id.extra1);

                        if (mCheckedItem.contains(position)) {
                            mCheckedItem.remove(position);
                        } else {
                            mCheckedItem.add(position);
                        }

                        // A full redraw makes getView refresh every visible check icon from
                        // mCheckedItem.
                        notifyDataSetChanged();
                    }
                });
            }
        }

        convertView.setTag(R.id.extra1, position);

        ImageView ivCheck = ViewHolder.get(convertView, R.id.ivCheck);
        TextView tvAmount = ViewHolder.get(convertView, R.id.tvAmount);
        TextView tvName = ViewHolder.get(convertView, R.id.tvName);
        TextView tvLimit = ViewHolder.get(convertView, R.id.tvLimit);
        TextView tvType = ViewHolder.get(convertView, R.id.tvType);

        TimesCardBean bean = getItem(position);

        if (isMultiChoice) {
            ivCheck.setVisibility(View.VISIBLE);

            if (mCheckedItem.contains(position)) {
                ivCheck.setImageResource(R.drawable.icon_select_s);
            } else {
                ivCheck.setImageResource(R.drawable.icon_select_n);
            }
        } else {
            // INVISIBLE rather than GONE keeps the icon's space, so the rows line up the same way
            // in both modes.
            ivCheck.setVisibility(View.INVISIBLE);
        }

        tvType.setText("套餐卡");
        tvAmount.setText(mFormat.format(bean.salePrice));
        tvName.setText(bean.name);

        if (bean.is_limit == 0) {
            tvLimit.setText("无限期");
        } else {
            tvLimit.setText(bean.validityMonth + "个月");
        }

        return convertView;
    }

    public int getCheckedItemCount() {
        return mCheckedItem.size();
    }

    public List<TimesCardBean> getCheckedItem() {
        List<TimesCardBean> cards = new ArrayList<>();

        // The order follows HashSet iteration, which is not guaranteed to match the order rows
        // were checked or their order in mData.
        for (int index : mCheckedItem) {
            cards.add(mData.get(index));
        }

        return cards;
    }
}
