/*
 * Pairs the goods list view with its presenter. The presenter calls setRefreshing, then
 * showGoodsList for a fresh first page or appendGoodsList for a further page.
 */
package com.briviren.merchantsmobile.ui.inventory.in;

import com.briviren.merchantsmobile.bean.inventory.SupplierGoodsBean;
import com.briviren.merchantsmobile.ui.base.IPresenter;
import com.briviren.merchantsmobile.ui.base.IView;

import java.util.List;

public interface GoodsContact {

    interface View extends IView {
        void setRefreshing(boolean refreshing);

        void showGoodsList(List<SupplierGoodsBean> list);

        void appendGoodsList(List<SupplierGoodsBean> list);
    }

    interface Presenter extends IPresenter {
        /**
         * @param supplierId 供应商id
         * @param goodType   商品类型 1机修 2配件 3精品 4业务 5耗材
         * @param goodsKey   商品名称关键字（选填）
         */
        public void search(String supplierId, String goodType, String goodsKey);

        /**
         * Takes the same filters as search, so the next page continues the same query.
         */
        public void loadMore(String supplierId, String goodType, String goodsKey);
    }
}
