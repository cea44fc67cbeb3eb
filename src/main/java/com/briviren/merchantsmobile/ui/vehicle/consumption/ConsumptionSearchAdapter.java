/*
 * Binds one consumption search result row per item when EAdapter asks for it: shop name, project,
 * price, sale, work and check staff, and balance time. The shop name and the price permission are
 * read once in the constructor and then reused for every row.
 */
package com.briviren.merchantsmobile.ui.vehicle.consumption;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.bean.saleorder.ConsumptionRecordItemBean;
import com.briviren.merchantsmobile.helper.AuthorityHelper;
import com.briviren.merchantsmobile.ui.base.EAdapter;
import com.briviren.merchantsmobile.ui.base.EViewHolder;
import com.briviren.merchantsmobile.utils.SPUtils;
import com.briviren.merchantsmobile.utils.StringUtils;

import java.util.List;

public class ConsumptionSearchAdapter extends EAdapter<ConsumptionRecordItemBean> {

    /**
     * Read from SharedPreferences key "shop_name" with default "". It is never null, so the equals
     * check in setView is safe to call, and it is fixed for this adapter's lifetime.
     */
    private String shopName;
    /**
     * Permission snapshot from AuthorityHelper. A change in permission takes effect only when a
     * new adapter is built.
     */
    private boolean showPrice;

    public ConsumptionSearchAdapter(List<ConsumptionRecordItemBean> list, Context context,
                                int layoutId) {
        super(list, context, layoutId);
        shopName = SPUtils.getStringFromSP("shop_name", "");
        showPrice = AuthorityHelper.authConsumptionPrice();
    }

    @Override
    public void setView(EViewHolder eViewHolder, ConsumptionRecordItemBean consumptionRecordItemBean, int i, View view, ViewGroup viewGroup) {
        TextView tvShopName = (TextView) eViewHolder.getViewById(R.id.tvShopName);
        TextView tvProject = (TextView) eViewHolder.getViewById(R.id.tvProject);
        TextView tvPrice = (TextView) eViewHolder.getViewById(R.id.tvPrice);
        TextView tvSaleMan = (TextView) eViewHolder.getViewById(R.id.tvSaleMan);
        TextView tvWorkMan = (TextView) eViewHolder.getViewById(R.id.tvWorkMan);
        TextView tvCheckMan = (TextView) eViewHolder.getViewById(R.id.tvCheckMan);
        TextView tvBalanceTime = (TextView) eViewHolder.getViewById(R.id.tvBalanceTime);

        // Rows from the user's own store hide the shop label. Rows from any other store show that
        // store's name. For example, own shop "A" and row shop "B" leaves the label visible with
        // text "B".
        if (shopName.equals(consumptionRecordItemBean.getShopName())) {
            tvShopName.setVisibility(View.GONE);
        } else {
            tvShopName.setVisibility(View.VISIBLE);
            tvShopName.setText(consumptionRecordItemBean.getShopName());
        }

        tvProject.setText(consumptionRecordItemBean.getGoodName());

        // Without permission the price view is removed entirely. With permission, an empty amount
        // shows "￥0", and an amount "120" is appended unformatted as "￥120".
        if (showPrice) {
            tvPrice.setVisibility(View.VISIBLE);
            if (StringUtils.isEmptyString(consumptionRecordItemBean.getAmount())) {
                tvPrice.setText("￥0");
            } else {
                tvPrice.setText("￥" + consumptionRecordItemBean.getAmount());
            }
        } else {
            tvPrice.setVisibility(View.GONE);
        }

        // Empty staff names show "无" instead of a blank field. The same rule follows for the work
        // and check names.
        if (StringUtils.isEmptyString(consumptionRecordItemBean.getSaleName())) {
            tvSaleMan.setText("无");
        } else {
            tvSaleMan.setText(consumptionRecordItemBean.getSaleName());
        }

        if (StringUtils.isEmptyString(consumptionRecordItemBean.getWorkName())) {
            tvWorkMan.setText("无");
        } else {
            tvWorkMan.setText(consumptionRecordItemBean.getWorkName());
        }

        if (StringUtils.isEmptyString(consumptionRecordItemBean.getCheckName())) {
            tvCheckMan.setText("无");
        } else {
            tvCheckMan.setText(consumptionRecordItemBean.getCheckName());
        }

        // Balance time is shown exactly as the bean holds it; no date formatting is done here.
        tvBalanceTime.setText(consumptionRecordItemBean.getBalanceTime());
    }
}
