/*
 * Lists the members of one group, each row showing an avatar, a name and a phone number. The
 * avatar is picked from the isBoss flag fixed at construction. PersonListAdapter sets that flag
 * when the group name equals "BOSS", ignoring case. mData is the group's own data list, held by
 * reference.
 */
package com.briviren.merchantsmobile.ui.kpi;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.bean.kpi.PersonListBean;
import com.briviren.merchantsmobile.utils.ViewHolder;

import java.util.List;

class PersonNewAdapter extends BaseAdapter {
    private List<PersonListBean.DataBean> mData;
    private Context mContext;

    /** 是否老板 */
    private boolean isBoss;

    public PersonNewAdapter(Context context, List<PersonListBean.DataBean> data, boolean isBoss) {
        mContext = context;
        mData = data;
        this.isBoss = isBoss;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public PersonListBean.DataBean getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Uses the position itself as the id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_auth_person_new, parent, false);
        }
        ImageView ivAvatar = ViewHolder.get(convertView, R.id.ivAvatar);
        // Both branches set the image, so a recycled row never keeps the previous group's avatar.
        if (isBoss) {
            ivAvatar.setImageResource(R.drawable.login_img2);
        } else {
            ivAvatar.setImageResource(R.drawable.login_img);
        }
        TextView tvName = ViewHolder.get(convertView, R.id.tvName);
        TextView tvPhone = ViewHolder.get(convertView, R.id.tvPhone);
        // getItem is called once for each field, and both calls read the same position.
        tvName.setText(getItem(position).name);
        tvPhone.setText(getItem(position).phone);
        return convertView;
    }
}
