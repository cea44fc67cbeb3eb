/*
 * Binds one row of the item list on the assignment detail screen: a selection icon, the goods
 * name, a construction column and a sales column. Each column shows an amount formatted by
 * DigitUtils.fixDouble and the names of the people it is assigned to. The background color of the
 * amount shows whether anyone is assigned. Member-card items hide the construction column.
 */
package com.briviren.merchantsmobile.ui.kpinew.assign;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.bean.common.PersonBean;
import com.briviren.merchantsmobile.bean.kpinew.AssignDetailItemBean;
import com.briviren.merchantsmobile.ui.base.EAdapter;
import com.briviren.merchantsmobile.ui.base.EViewHolder;
import com.briviren.merchantsmobile.utils.DigitUtils;

import java.util.List;

/**
 * 施工项目列表适配器
 */
public class KpiAssignDetailAdapter extends EAdapter<AssignDetailItemBean> {

    public KpiAssignDetailAdapter(List<AssignDetailItemBean> list, Context context, int resId) {
        super(list, context, resId);
    }

    @Override
    public void setView(EViewHolder viewHolder, final AssignDetailItemBean bean, int position, View convertView,
                        ViewGroup parent) {
        ImageView ivCheck = (ImageView) viewHolder.getViewById(R.id.ivCheck);
        // The icon follows the bean's selected flag; both cases are set because rows are recycled.
        if (bean.isSelected()) {
            ivCheck.setImageResource(R.drawable.icon_select_s);
        } else {
            ivCheck.setImageResource(R.drawable.icon_select_n);
        }
        TextView tvGoodsName = (TextView) viewHolder.getViewById(R.id.tvGoodsName);
        tvGoodsName.setText(bean.getGoodsName());
        LinearLayout llCheck = (LinearLayout) viewHolder.getViewById(R.id.llCheck);
        if (bean.isMember()) {//会员卡项
            // INVISIBLE rather than GONE keeps the column's space in the row.
            llCheck.setVisibility(View.INVISIBLE);
        } else {
            llCheck.setVisibility(View.VISIBLE);
            TextView tvCheckAmount = (TextView) viewHolder.getViewById(R.id.tvCheckAmount);
            tvCheckAmount.setText("施工￥" + DigitUtils.fixDouble(bean.getCheckAmount()));
            TextView tvCheckPerson = (TextView) viewHolder.getViewById(R.id.tvCheckPerson);
            // A checkType of 1 shows the no-allocation text on the blue background; otherwise the
            // assigned names decide both the text and the color.
            if (bean.getCheckType() == 1) {
                tvCheckPerson.setText("无需分配");
                tvCheckAmount.setBackgroundResource(R.drawable.bg_corners_b_blue_f_1_5);
            } else {
                List<PersonBean> mCheckPersonList = bean.getCheckPersonList();
                if (mCheckPersonList != null && !mCheckPersonList.isEmpty()) {
                    // Each name is prefixed with 、 and substring(1) drops the leading one. For
                    // example, names A and B give 、A、B, which becomes A、B.
                    StringBuffer sb = new StringBuffer();
                    for (PersonBean mPerson : mCheckPersonList) {
                        sb.append("、").append(mPerson.getName());
                    }
                    tvCheckPerson.setText(sb.substring(1));
                    tvCheckAmount.setBackgroundResource(R.drawable.bg_corners_b_blue_f_1_5);
                } else {
                    // A null or empty list shows 无 and switches the amount to the grey background.
                    tvCheckPerson.setText("无");
                    tvCheckAmount.setBackgroundResource(R.drawable.bg_corners_b_grey_f_1_5);
                }
            }
        }
        TextView tvSaleAmount = (TextView) viewHolder.getViewById(R.id.tvSaleAmount);
        tvSaleAmount.setText("销售￥" + DigitUtils.fixDouble(bean.getSaleAmount()));
        TextView tvSalePerson = (TextView) viewHolder.getViewById(R.id.tvSalePerson);
        // The sales column follows the same rules with the yellow background, and it is shown for
        // member items too.
        if (bean.getSaleType() == 1) {
            tvSalePerson.setText("无需分配");
            tvSaleAmount.setBackgroundResource(R.drawable.bg_corners_b_yellow_f_1_5);
        } else {
            List<PersonBean> mSalePersonList = bean.getSalePersonList();
            if (mSalePersonList != null && !mSalePersonList.isEmpty()) {
                StringBuffer sb = new StringBuffer();
                for (PersonBean mPerson : mSalePersonList) {
                    sb.append("、").append(mPerson.getName());
                }
                tvSalePerson.setText(sb.substring(1));
                tvSaleAmount.setBackgroundResource(R.drawable.bg_corners_b_yellow_f_1_5);
            } else {
                tvSalePerson.setText("无");
                tvSaleAmount.setBackgroundResource(R.drawable.bg_corners_b_grey_f_1_5);
            }
        }
    }
}
