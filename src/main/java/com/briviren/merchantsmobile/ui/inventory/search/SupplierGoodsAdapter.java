/*
 * Binds one supplier goods row: it shows the name, the cost price with a yuan suffix, a category
 * label joined to the model, and the stock quantity with the sale price. EAdapter calls setView
 * for each visible row and hands it the bean for that row.
 */
package com.briviren.merchantsmobile.ui.inventory.search;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.bean.inventory.SupplierGoodsBean;
import com.briviren.merchantsmobile.ui.base.EAdapter;
import com.briviren.merchantsmobile.ui.base.EViewHolder;
import com.briviren.merchantsmobile.utils.DigitUtils;
import com.briviren.merchantsmobile.utils.StringUtils;

import java.util.List;

/**
 * 商品Adapter
 */

public class SupplierGoodsAdapter extends EAdapter<SupplierGoodsBean> {

    public SupplierGoodsAdapter(List<SupplierGoodsBean> datas, Context context, int resLayout) {
        super(datas, context, resLayout);
    }

    @Override
    public void setView(EViewHolder holder, SupplierGoodsBean goodsBean, int itemPosition, View itemView, ViewGroup parent) {
        ((TextView) holder.getViewById(R.id.tvGoodsName)).setText(goodsBean.getGoodsName());// 商品名称
        ((TextView) holder.getViewById(R.id.tvCostPrice)).setText(DigitUtils.fixDouble(goodsBean.getCostPrice()) + "元");// 成本价
        TextView tvModel = (TextView) holder.getViewById(R.id.tvModel);// 商品型号
        String type = "";
        // Codes "1" to "5" map to the same labels as the tabs on the search home page; any other
        // code leaves the label empty.
        switch (goodsBean.getType()) {
            case "1":
                type = "机修";
                break;
            case "2":
                type = "配件";
                break;
            case "3":
                type = "精品";
                break;
            case "4":
                type = "业务";
                break;
            case "5":
                type = "耗材";
                break;
        }
        // The model is appended after a comma only when it is non-empty: type "2" with model "X1"
        // shows "配件,X1", and type "2" with no model shows "配件".
        tvModel.setText(type + (StringUtils.isEmptyString(goodsBean.getModel()) ? "" : ("," + goodsBean.getModel())));
        ((TextView) holder.getViewById(R.id.tvQtySalePrice)).setText("库存" + DigitUtils.fixDouble(goodsBean.getInventoryQty()) + "，"
                + "售价" + DigitUtils.fixDouble(goodsBean.getSalePrice()));// 库存，售价
    }
}
