/*
 * Lists permission entries for the person editor as a flat sequence of section title rows and
 * switch rows, choosing the layout by each item's TYPE. Title rows show a fixed heading per
 * section, and content rows show the name, remark and on/off state of one permission. Toggling a
 * switch does not change the data itself; it reports the row's position to the registered
 * listener, which updates the list and calls setList so the rows are redrawn.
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

import java.util.List;

/**
 * TYPE (0,1, 2) 分别为：基础权限、高级权限、最高权限
 * TYPE 3 为普通权限条目
 *
 */
class AppAuthAdapter extends BaseAdapter {

    /**
     * ListView requires getItemViewType to return values from 0 to this count minus one, so every
     * item TYPE must lie in 0 to 3, the four kinds listed above.
     */
    private static final int TYPE_COUNT = 4;

    private Context mContext;
    /**
     * Stays null until setOnChangeListener is called; switch changes are then silently dropped.
     */
    private OnChangeListener mOnChangeListener;
    private List<AuthorityBean> mData;

    public void setOnChangeListener(OnChangeListener l) {
        mOnChangeListener = l;
    }

    public interface OnChangeListener {
        void toggle(int position, boolean checked);
    }

    public AppAuthAdapter(Context mContext, List<AuthorityBean> mData) {
        this.mContext = mContext;
        this.mData = mData;
    }

    /**
     * Replaces the list reference and redraws; callers may pass the same list after changing its
     * items.
     */
    public void setList(List<AuthorityBean> mData) {
        this.mData = mData;
        notifyDataSetChanged();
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

    @Override
    public int getItemViewType(int position) {
        // The item's TYPE field is used directly as the view type, which also keeps recycled views
        // matched to their kind.
        return mData.get(position).TYPE;
    }

    @Override
    public int getViewTypeCount() {
        return TYPE_COUNT;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);
        AuthorityBean item = getItem(position);
        // A recycled view arrives only for the same view type, so inflation happens once per new
        // row and the three title kinds share one layout.
        if (convertView == null) {
            switch (type) {
                case AuthorityBean.TYPE_BASE_TITLE:
                case AuthorityBean.TYPE_ADVANCED_TITLE:
                case AuthorityBean.TYPE_SUPER_TITLE:
                    convertView = LayoutInflater.from(mContext).inflate(R.layout.item_text_authority, parent, false);
                    convertView.setTag(R.id.type, 0);
                    break;
                case AuthorityBean.TYPE_CONTENT:
                    convertView = LayoutInflater.from(mContext).inflate(R.layout.item_app_auth, parent, false);
                    convertView.setTag(R.id.type, 3);
                    break;
                default:
                    break;
            }
        }
        // Binding runs on every call, for new and recycled views alike.
        switch (type) {
            case AuthorityBean.TYPE_BASE_TITLE:
                TextView tvBase = ViewHolder.get(convertView, R.id.tvText);
                tvBase.setText("基础权限");
                break;
            case AuthorityBean.TYPE_ADVANCED_TITLE:
                TextView tvAdvance = ViewHolder.get(convertView, R.id.tvText);
                tvAdvance.setText("高级权限");
                break;
            case AuthorityBean.TYPE_SUPER_TITLE:
                TextView tvSuper = ViewHolder.get(convertView, R.id.tvText);
                tvSuper.setText("最高权限");
                break;
            case AuthorityBean.TYPE_CONTENT:
                TextView tvName = ViewHolder.get(convertView, R.id.tvName);
                TextView tvRemark = ViewHolder.get(convertView, R.id.tvRemark);
                SwitchCompat cbSelected = ViewHolder.get(convertView, R.id.cbSelected);
                // A new listener is attached before setChecked so that any callback fired by
                // binding reports this row's position, not the position the recycled view last
                // showed.
                cbSelected.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (mOnChangeListener != null) {
                            // If the switch state differs from item.selected, binding itself
                            // triggers this with the item's own value.
                            mOnChangeListener.toggle(position, isChecked);
                        }
                    }
                });
                tvName.setText(item.name);
                tvRemark.setText(item.remark);
                cbSelected.setChecked(item.selected);
                break;
            default:
                break;
        }
        return convertView;
    }
}
