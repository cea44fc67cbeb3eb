/*
 * Renders each PersonListBean group as one row, with a title and a nested ListView of that group's
 * members. The members are drawn by PersonNewAdapter. A tap on a nested member is passed up to
 * OnItemClickListener along with the group's name and workType. mData is the caller's list, held
 * by reference, so changes the caller makes are seen after notifyDataSetChanged.
 */
package com.briviren.merchantsmobile.ui.kpi;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.bean.kpi.PersonListBean;
import com.briviren.merchantsmobile.utils.ViewHolder;

import java.util.List;

class PersonListAdapter extends BaseAdapter {
    private Context mContext;
    private List<PersonListBean> mData;

    private OnItemClickListener mOnItemClickListener;

    public PersonListAdapter(Context context, List<PersonListBean> data) {
        mContext = context;
        mData = data;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public PersonListBean getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Uses the position itself as the id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused; a new one is inflated only when none is given.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_auth_person_list, parent, false);
        }
        TextView tvName = ViewHolder.get(convertView, R.id.tvName);
        ListView lvPerson = ViewHolder.get(convertView, R.id.lvPerson);

        final PersonListBean bean = getItem(position);
        String title = bean.name;
        // Only workType 1 gets the formatted title, for example name "A" and type "X" give "工作组 A
        // (X)". Any other value shows the bare name.
        if (bean.workType == 1) {
            title = String.format("工作组 %s (%s)", bean.name, bean.type);
        }
        tvName.setText(title);

        // BOSS 组使用不同的头像
        lvPerson.setAdapter(new PersonNewAdapter(mContext, bean.data, "BOSS".equalsIgnoreCase(bean.name)));
        // The inner adapter and listener are set again on every call, so a recycled row shows and
        // reports the current group. The listener captures the final bean of this position.
        lvPerson.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The nested adapter is a PersonNewAdapter, whose getItem returns a DataBean.
                PersonListBean.DataBean item = (PersonListBean.DataBean) parent.getAdapter().getItem(position);
                // With no listener set, taps are ignored.
                if (mOnItemClickListener != null)
                    mOnItemClickListener.onItemClick(bean.name, item, bean.workType);
            }
        });

        return convertView;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(String name, PersonListBean.DataBean data, int workType);
    }
}
