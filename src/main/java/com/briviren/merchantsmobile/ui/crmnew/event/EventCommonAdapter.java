/*
 * Renders ActivityCommonItemBean rows in two layouts chosen by the bean's TYPE field. TYPE 0 gives
 * a text line, and TYPE 1 gives a person row with a logo, plate, status badge and name.
 * Separately, the bean's getType value picks used or unused wording in both layouts. The two flags
 * set by the activity change what a person row shows, and setList swaps in a list and redraws.
 */
package com.briviren.merchantsmobile.ui.crmnew.event;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.bean.crmnew.ActivityCommonItemBean;
import com.briviren.merchantsmobile.utils.ViewHolder;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class EventCommonAdapter extends BaseAdapter {

    /**
     * getViewTypeCount returns 2, so getItemViewType may only return 0 or 1. That means every
     * bean's TYPE must be 0 or 1.
     */
    private static final int MAX_COUNT = 2;
    private Context mContext;
    private List<ActivityCommonItemBean> mList;
    private boolean isTransmit;
    private boolean isNewCustomerAdd;

    public void setList(List<ActivityCommonItemBean> list) {
        mList = list;
        notifyDataSetChanged();
    }

    public void setTransmit(boolean transmit) {
        this.isTransmit = transmit;
    }

    public void setNewCustomerAdd(boolean newCustomerAdd) {
        isNewCustomerAdd = newCustomerAdd;
    }

    public EventCommonAdapter(Context context, List<ActivityCommonItemBean> list) {
        mContext = context;
        mList = list;
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public ActivityCommonItemBean getItem(int i) {
        return mList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public int getViewTypeCount() {
        return MAX_COUNT;
    }

    @Override
    public int getItemViewType(int position) {
        return mList.get(position).TYPE;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        int itemViewType = getItemViewType(i);
        ActivityCommonItemBean bean = getItem(i);
        // A recycled view already has the right layout, because ListView hands back only views of
        // the same item view type. Views are inflated only when none is passed in.
        if (view == null) {
            switch (itemViewType) {
                case 0:
                    view = LayoutInflater.from(mContext).inflate(R.layout.item_text_authority, viewGroup, false);
                    view.setTag(R.id.type, 0);
                    break;
                case 1:
                    view = LayoutInflater.from(mContext).inflate(R.layout.item_event_common, viewGroup, false);
                    view.setTag(R.id.type, 1);
                    break;
            }
        }
        switch (itemViewType) {
            case 0:
                TextView tvText = (TextView) ViewHolder.get(view, R.id.tvText);
                // Type 1 reads as used; any other value, including 2, reads as unused.
                if (bean.getType() == 1) {
                    tvText.setText("领取已使用");
                } else {
                    tvText.setText("领取未使用");
                }

                break;
            case 1:
                ImageView ivIcon = (ImageView) ViewHolder.get(view, R.id.ivIcon);
                ImageLoader.getInstance().displayImage(bean.getLogoUrl(), ivIcon);
                TextView tvLicensePlate = (TextView) ViewHolder.get(view, R.id.tvLicensePlate);
                tvLicensePlate.setText(bean.getLicensePlate());
                TextView tvStatus = (TextView) ViewHolder.get(view, R.id.tvStatus);
                if (bean.getType() == 1) {
                    tvStatus.setText("已使用");
                    // The text colour and background are set in both branches, so a recycled row
                    // never keeps the other status's styling.
                    tvStatus.setTextColor(mContext.getResources().getColor(R.color.colorGreenText));
                    tvStatus.setBackgroundResource(R.drawable.bg_corners_1_5_b_green_f_white);
                } else {
                    tvStatus.setText("未使用");
                    tvStatus.setTextColor(mContext.getResources().getColor(R.color.color_b2b2b2));
                    tvStatus.setBackgroundResource(R.drawable.bg_corners_1_5_b_grey_f_white);
                }
                TextView tvPerson = (TextView) ViewHolder.get(view, R.id.tvPerson);
                // In forwarding mode the status badge is hidden and the name is followed by the
                // forward count. For example, name A with 5 forwards shows A，转发5人.
                if (isTransmit) {
                    tvStatus.setVisibility(View.GONE);
                    tvPerson.setText(bean.getCustomerName() + "，转发" + bean.getTransmitQty() + "人");
                } else {
                    tvPerson.setText(bean.getCustomerName());
                }
                // This check runs after the transmit branch. For new-customer rows, the plate slot
                // therefore shows the mobile number and the person line is hidden, whatever it was
                // set to above.
                if (isNewCustomerAdd) {
                    tvLicensePlate.setText(bean.getMobilePhone());
                    tvPerson.setVisibility(View.GONE);
                }
                break;
        }

        return view;
    }
}
