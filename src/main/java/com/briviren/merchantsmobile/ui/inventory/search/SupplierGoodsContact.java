/*
 * Pairs the supplier goods list view with its presenter: the presenter's search and loadMore take
 * a type and a keyword, and it answers through the View callbacks.
 */
package com.briviren.merchantsmobile.ui.inventory.search;

import com.briviren.merchantsmobile.bean.inventory.SupplierGoodsBean;
import com.briviren.merchantsmobile.ui.base.IPresenter;
import com.briviren.merchantsmobile.ui.base.IView;

import java.util.List;

/**
 * 供应商商品库存
 */
public interface SupplierGoodsContact {

    interface View extends IView {
        void setRefreshing(boolean isRefreshing);
        void showTotalInventoryInfo(String qty, String amount);
        void showGoodsList(List<SupplierGoodsBean> list);
        void appendGoodsList(List<SupplierGoodsBean> list);
    }

    interface Presenter extends IPresenter{
        /**
         * search leads to showGoodsList, which replaces the rows; loadMore leads to
         * appendGoodsList, which adds to them.
         */
        void search(String type, String keyword);
        void loadMore(String type, String keyword);
    }
}
