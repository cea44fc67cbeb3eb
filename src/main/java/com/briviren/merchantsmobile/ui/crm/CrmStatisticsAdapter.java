/*
 * Binds customer-category statistics to list rows in two layouts. Position 0 uses the active
 * layout with three- and six-month visit figures, and every other position uses the normal layout
 * with a six-month proportion, a count and a tip. The icon, button label and keyword are chosen
 * from the category name. Unknown names fall back to a generic icon and to labels built from the
 * name itself. Clicks on the detail area and on the invoke button go to the OnItemClickedListener
 * set by the activity, carrying the row's bean.
 */
package com.briviren.merchantsmobile.ui.crm;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.bean.crm.CrmStatisticsBean;
import com.briviren.merchantsmobile.utils.DigitUtils;
import com.briviren.merchantsmobile.utils.ViewHolder;

import java.util.List;

class CrmStatisticsAdapter extends BaseAdapter {
    /**
     * These type ids come from getItemViewType and are also stored as a view tag under R.id.type,
     * so getView can tell which layout a recycled row holds.
     */
    private static final int VIEW_TYPE_ACTIVE = 0;
    private static final int VIEW_TYPE_NORMAL = 1;

    private Context mContext;
    /**
     * This is the same list instance the activity fills; the adapter never copies it.
     */
    private List<CrmStatisticsBean.ListBean> mData;
    private OnItemClickedListener mListener;

    public CrmStatisticsAdapter(Context context, List<CrmStatisticsBean.ListBean> data) {
        mContext = context;
        mData = data;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public CrmStatisticsBean.ListBean getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Only the first row is treated as active, whatever its category name.
        if (position == 0) {
            return VIEW_TYPE_ACTIVE;
        } else {
            return VIEW_TYPE_NORMAL;
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final int VIEW_TYPE = getItemViewType(position);

        // A recycled view is reused only when its tag matches the needed type. Integer.equals
        // compares the boxed tag with the autoboxed VIEW_TYPE, so a normal row offered for
        // position 0 is dropped and a new one is inflated.
        if (convertView == null || !convertView.getTag(R.id.type).equals(VIEW_TYPE)) {
            if (VIEW_TYPE == VIEW_TYPE_ACTIVE) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_crm_statistics_active, parent, false);
                convertView.setTag(R.id.type, VIEW_TYPE_ACTIVE);
            } else {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_crm_statistics_normal, parent, false);
                convertView.setTag(R.id.type, VIEW_TYPE_NORMAL);
            }
        }

        final CrmStatisticsBean.ListBean bean = getItem(position);

        ImageView ivTitleIcon = ViewHolder.get(convertView, R.id.ivTitleIcon);
        TextView tvCategoryName = ViewHolder.get(convertView, R.id.tvCategoryName);
        TextView btnInvoke = ViewHolder.get(convertView, R.id.btnInvoke);
        TextView tvRemark = ViewHolder.get(convertView, R.id.tvRemark);
        ViewGroup llDetail = ViewHolder.get(convertView, R.id.llDetail);

        tvCategoryName.setText(bean.categoryName);

        // category name
        // 活跃客户、流失客户、没做美容客户、没做保养客户
        String keyword = "";
        // A String switch calls hashCode on the value, so categoryName must not be null. Example:
        // a category named "洗车" falls to default, giving the label "洗车客户引流" and the keyword "洗车".
        switch (bean.categoryName) {
            case "活跃客户":
                ivTitleIcon.setImageResource(R.drawable.icon_title_huoyue);
                btnInvoke.setText("拓展新客户");
                break;
            case "流失客户":
                ivTitleIcon.setImageResource(R.drawable.icon_title_liushi);
                btnInvoke.setText("激活客户");
                break;
            case "没做美容客户":
                ivTitleIcon.setImageResource(R.drawable.icon_title_meirong);
                btnInvoke.setText("美容客户引流");
                // keyword is used only in the normal layout's count text; the first two cases
                // leave it empty.
                keyword = "美容";
                break;
            case "没做保养客户":
                ivTitleIcon.setImageResource(R.drawable.icon_title_baoyang);
                btnInvoke.setText("保养客户引流");
                keyword = "保养";
                break;
            default:
                ivTitleIcon.setImageResource(R.drawable.icon_title_customize);
                btnInvoke.setText(String.format("%s客户引流", bean.categoryName));
                keyword = bean.categoryName;
                break;
        }

        if (VIEW_TYPE == VIEW_TYPE_ACTIVE) {
            TextView tvThrProportion = ViewHolder.get(convertView, R.id.tvThrProportion);
            TextView tvThrCount = ViewHolder.get(convertView, R.id.tvThrCount);
            TextView tvSixProportion = ViewHolder.get(convertView, R.id.tvSixProportion);
            TextView tvSixCount = ViewHolder.get(convertView, R.id.tvSixCount);

            // text info
            tvThrProportion.setText(String.format("%s%%", DigitUtils.fixDouble(bean.thrProportion)));
            tvThrCount.setText(String.format("到店%s人", bean.thrCount));
            // In the format, %% emits a literal percent sign after the text from fixDouble.
            tvSixProportion.setText(String.format("%s%%", DigitUtils.fixDouble(bean.sixProportion)));
            tvSixCount.setText(String.format("到店%s人", bean.sixCount));

        } else {
            TextView tvProportion = ViewHolder.get(convertView, R.id.tvProportion);
            TextView tvCount = ViewHolder.get(convertView, R.id.tvCount);
            TextView tvTip = ViewHolder.get(convertView, R.id.tvTip);

            // text info
            tvProportion.setText(String.format("%s%%", DigitUtils.fixDouble(bean.sixProportion)));
            // Lost customers get an unvisited count and a fixed six-month tip. Every other normal
            // row, custom categories included, gets the keyword sentence and a loss amount: for
            // example, sixCount 12 with keyword "美容" gives "12位客户没有做过美容".
            if ("流失客户".equals(bean.categoryName)) {
                tvCount.setText(String.format("未到店%s人", bean.sixCount));
                tvTip.setText("6个月内");

            } else {
                tvCount.setText(String.format("%s位客户没有做过%s", bean.sixCount, keyword));
                tvTip.setText(String.format("有￥%s 损失了没有赚到", DigitUtils.fixDouble(bean.lossAmount)));
            }
        }

        // remark
        if (TextUtils.isEmpty(bean.remark)) {
            // GONE must be set explicitly because the view may be recycled from a row that had a
            // remark.
            tvRemark.setVisibility(View.GONE);
        } else {
            tvRemark.setVisibility(View.VISIBLE);
            tvRemark.setText(bean.remark);
        }

        // set click event
        llDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both listeners are replaced on every bind, so a click always reports the bean of
                // the row currently shown. Until a listener is set, clicks do nothing.
                if (null != mListener) {
                    mListener.onDetailClicked(bean);
                }
            }
        });
        btnInvoke.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != mListener) {
                    mListener.onInvokeClicked(bean);
                }
            }
        });
        return convertView;
    }

    /**
     * Only one listener is held, and a later call replaces it.
     */
    public void setOnItemClickedListener(OnItemClickedListener listener) {
        mListener = listener;
    }

    public interface OnItemClickedListener {
        void onDetailClicked(CrmStatisticsBean.ListBean bean);

        void onInvokeClicked(CrmStatisticsBean.ListBean bean);
    }


}
