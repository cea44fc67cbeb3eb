/*
 * Shows a list of person groups, each row holding a name, a check icon and a nested ListView of
 * that group's members fed by PersonItemAdapter. Taps on a row's check area and on a nested member
 * are passed to an OnSelectedListener as a group index, or as a group index plus a child index.
 * The adapter never changes selection itself. It only draws each bean's isSelected flag, so a
 * caller that flips flags must call setList or notifyDataSetChanged to redraw.
 */
package com.briviren.merchantsmobile.ui.vehicle.order.saleorder.pay.coupon.shop;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.bean.kpi.PersonListBean;
import com.briviren.merchantsmobile.utils.ViewHolder;

import java.util.List;

class PersonAuthorityAdapter extends BaseAdapter {

    private Context mContext;

    private List<PersonListBean> mData;

    private OnSelectedListener mOnSelectedListener;

    /**
     * Replaces the backing list and redraws. Only the reference is stored, so later edits to that
     * list show up after the next notify.
     */
    public void setList(List<PersonListBean> data) {
        mData = data;
        notifyDataSetChanged();
    }

    public PersonAuthorityAdapter(Context context, List<PersonListBean> data) {
        mContext = context;
        mData = data;
    }

    @Override
    public int getCount() {
        // mData must be non-null; both the constructor and setList accept it unchecked.
        return mData.size();
    }

    @Override
    public PersonListBean getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null)
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_auth_person_list_selected, parent, false);
        LinearLayout llCheck = ViewHolder.get(convertView, R.id.llCheck);
        TextView tvName = ViewHolder.get(convertView, R.id.tvName);
        ListView lvPerson = ViewHolder.get(convertView, R.id.lvPerson);
        final ImageView ivCheck = ViewHolder.get(convertView, R.id.ivCheck);
        PersonListBean bean = getItem(position);
        String name = "";
        // A workType of 1 is shown as a work-group label: name "A" with type "B" gives "工作组 A
        // (B)". Any other workType shows the bare name.
        if (bean.workType == 1) {
            name = String.format("工作组 %s (%s)", bean.name, bean.type);
        } else {
            name = bean.name;
        }

        // position is captured as final, and listeners are set again on every bind. A recycled row
        // therefore reports the position it is currently bound to, not the one it was first built
        // for.
        llCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnSelectedListener != null)
                    mOnSelectedListener.onClick(position);
            }
        });
        tvName.setText(name);
        // A fresh child adapter is built over bean.data on every bind. Changes to a member's
        // isSelected flag appear only once this group row is rebound.
        lvPerson.setAdapter(new PersonItemAdapter(mContext, bean.data));
        lvPerson.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The group position comes from this outer row, and i is the member's index within
                // bean.data.
                if (mOnSelectedListener != null)
                    mOnSelectedListener.onItemClick(position, i);
            }
        });
        // icon_select_s marks a selected group and icon_select_n an unselected one;
        // PersonItemAdapter uses the same pair for members.
        if (bean.isSelected) {
            ivCheck.setImageResource(R.drawable.icon_select_s);
        } else {
            ivCheck.setImageResource(R.drawable.icon_select_n);
        }
        return convertView;
    }

    public void setOnSelectedListener(OnSelectedListener l) {
        mOnSelectedListener = l;
    }

    // 侦听器
    public interface OnSelectedListener {
        /**
         * Called with the index of the group whose check area was tapped.
         */
        void onClick(int grouPosition);

        /**
         * Called with the group index and the tapped member's index inside that group.
         */
        void onItemClick(int grouPosition, int childPosition);
    }
}
