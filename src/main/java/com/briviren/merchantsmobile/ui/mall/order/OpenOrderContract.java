/*
 * Pairs the order confirmation screen with its presenter: the view hands over the order lines, the
 * address id and the remark, and is called back with the new order number.
 */
package com.briviren.merchantsmobile.ui.mall.order;

import com.briviren.merchantsmobile.bean.mall.GoodsInfoBean;
import com.briviren.merchantsmobile.ui.base.IPresenter;
import com.briviren.merchantsmobile.ui.base.IView;

import java.util.List;

/**
 * Contract between the order confirmation screen and its presenter.
 */
interface OpenOrderContract {

    interface View extends IView {

        /**
         * 订单已生成，去支付
         */
        void skip2Pay(String orderNo);
    }

    interface Presenter extends IPresenter {

        void openOrder(List<GoodsInfoBean> goodsList, String consigneeId, String remark);
    }
}
