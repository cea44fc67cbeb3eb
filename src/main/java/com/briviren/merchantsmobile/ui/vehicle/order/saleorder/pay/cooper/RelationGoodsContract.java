/*
 * Contract for the goods-linking screen: the presenter loads the order's goods, and the view
 * displays them.
 */
package com.briviren.merchantsmobile.ui.vehicle.order.saleorder.pay.cooper;

import com.briviren.merchantsmobile.bean.payorder.RelationGoodsBean;
import com.briviren.merchantsmobile.ui.base.IPresenter;
import com.briviren.merchantsmobile.ui.base.IView;

import java.util.List;

interface RelationGoodsContract {

    interface Presenter extends IPresenter {
        void loadRelationGoods();
    }

    interface View extends IView {

        void showRelationGoods(List<RelationGoodsBean> data);

    }
}
