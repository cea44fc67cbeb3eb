/*
 * Lists permissions with an on/off switch per row and tracks which authority ids are switched on.
 * The set of checked ids is the source of truth: each switch writes into it when toggled, and each
 * bind reads it back to set the switch, so row recycling does not lose choices. getCheckedItem
 * returns the current selection.
 */
package com.briviren.merchantsmobile.ui.kpi;

import android.content.Context;
import android.support.v7.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.bean.kpi.AuthorityBean;
import com.briviren.merchantsmobile.utils.ViewHolder;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

class AuthAdapter extends BaseAdapter {
    private Context mContext;
    private List<AuthorityBean> mData;

    /**
     * Holds the authorityId of every row switched on; as a set, duplicate ids collapse to one
     * entry.
     */
    private Set<String> mCheckedItem;

    public AuthAdapter(Context context, List<AuthorityBean> data) {
        mContext = context;
        mData = data;
        mCheckedItem = new HashSet<>();
    }

    public AuthAdapter(Context context, List<AuthorityBean> data, List<String> checkedItem) {
        mContext = context;
        mData = data;
        // The initial ids are copied into a new set, so later changes to checkedItem do not affect
        // the adapter; a null list throws from the HashSet constructor.
        mCheckedItem = new HashSet<>(checkedItem);
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public AuthorityBean getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public String[] getCheckedItem() {
        // Order follows the hash set and is not the list order.
        return mCheckedItem.toArray(new String[mCheckedItem.size()]);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_auth, parent, false);
            // The listener is attached once per inflated view and reads the id from the tag when
            // it fires, so a recycled view always reports the row it currently shows.
            final SwitchCompat cbSelected = ViewHolder.get(convertView, R.id.cbSelected);
            cbSelected.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    String authorityId = (String) cbSelected.getTag(R.id.extra1);
                    if (isChecked) {
                        mCheckedItem.add(authorityId);
                    } else {
                        mCheckedItem.remove(authorityId);
                    }
                }
            });
        }
        TextView tvName = ViewHolder.get(convertView, R.id.tvName);
        SwitchCompat cbSelected = ViewHolder.get(convertView, R.id.cbSelected);
        AuthorityBean item = getItem(position);
        tvName.setText(item.name);
        // The tag is set before setChecked so that a callback fired by this bind adds or removes
        // the current row's id, which matches what the set already says.
        cbSelected.setTag(R.id.extra1, item.authorityId);
        // The switch state is restored from the set, e.g. a row whose id was switched on earlier
        // shows on again after scrolling back.
        if (mCheckedItem.contains(item.authorityId)) {
            cbSelected.setChecked(true);
        } else {
            cbSelected.setChecked(false);
        }
        return convertView;
    }
}
