/*
 * Backs the licence-plate list with one checkbox row per plate and records which plates are ticked
 * in a boolean array parallel to the plate array. Each checkbox writes its state into that array
 * at the position tagged on it when bound, and getSelectedItem reads the array back to return the
 * ticked plates in list order. A read-only flag hides the checkboxes.
 */
package com.briviren.merchantsmobile.ui.member.times.relation;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.utils.ViewHolder;

import java.util.ArrayList;
import java.util.List;

class RelationCarNumAdapter extends BaseAdapter {
    private Context mContext;
    private String[] mData;
    private boolean[] mSelectedStatus;
    private boolean mReadOnly;

    /**
     * The read-only constructor starts with nothing ticked, in a fresh array sized to the data.
     */
    public RelationCarNumAdapter(Context context, String[] data, boolean readOnly) {
        mContext = context;
        mData = data;
        mSelectedStatus = new boolean[data.length];
        mReadOnly = readOnly;
    }

    /**
     * The editable constructor keeps the caller's status array itself, so that array must match
     * data in length, and later ticks change it too.
     */
    public RelationCarNumAdapter(Context context, String[] data, boolean[] selectedStatus) {
        mContext = context;
        mData = data;
        mSelectedStatus = selectedStatus;
        mReadOnly = false;
    }

    @Override
    public int getCount() {
        return mData.length;
    }

    @Override
    public String getItem(int position) {
        return mData[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Listeners are attached only when a row is first inflated. Because rows are recycled
        // across positions, the listener reads its position from the tag set at each bind rather
        // than capturing it.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_member_times_card_rel_car_num, parent, false);
            final CheckBox cbSelected = ViewHolder.get(convertView, R.id.cbSelected);
            cbSelected.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton refButton, boolean isChecked) {
                    int pos = (int) refButton.getTag(R.id.extra1);
                    mSelectedStatus[pos] = isChecked;
                }
            });
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap anywhere on the row toggles the checkbox, whose listener then updates
                    // the status array.
                    cbSelected.performClick();
                }
            });
        }

        CheckBox cbSelected = ViewHolder.get(convertView, R.id.cbSelected);
        TextView tvLicensePlate = ViewHolder.get(convertView, R.id.tvLicensePlate);

        // The tag must be set before setChecked. setChecked fires the listener when the state
        // changes, and with the old tag the new value would be written to the row's previous
        // position.
        cbSelected.setTag(R.id.extra1, position);
        if (mReadOnly) {
            cbSelected.setVisibility(View.GONE);
        } else {
            cbSelected.setVisibility(View.VISIBLE);
            cbSelected.setChecked(mSelectedStatus[position]);
        }
        tvLicensePlate.setText(getItem(position));
        return convertView;
    }

    public String[] getSelectedItem() {
        List<String> result = new ArrayList<>();
        // The result keeps list order. With data [A, B, C] and status [true, false, true], it
        // returns [A, C]; when nothing is ticked, it returns an empty array.
        for (int i = 0; i < mSelectedStatus.length; i++) {
            if (mSelectedStatus[i]) {
                result.add(mData[i]);
            }
        }

        String[] arr = new String[result.size()];
        return result.toArray(arr);
    }
}
