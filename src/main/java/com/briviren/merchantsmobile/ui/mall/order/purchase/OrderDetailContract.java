/*
 * Contract between the order-detail presenter and its view. The presenter loads the order and runs
 * cart, cancel, buy-again and receipt actions. The view renders the result, shows the cart tip and
 * navigates on success.
 */
package com.briviren.merchantsmobile.ui.mall.order.purchase;

import com.briviren.merchantsmobile.bean.mall.OrderDetailBean;
import com.briviren.merchantsmobile.bean.mall.ShoppingCartBean;
import com.briviren.merchantsmobile.ui.base.IPresenter;
import com.briviren.merchantsmobile.ui.base.IView;

interface OrderDetailContract {
    interface Presenter extends IPresenter {
        void loadDetail();

        void addToCart(String goodsId, int goodsCount);

        void cancelOrder();

        void buyAgain(String orderNo);

        void confirmReceipt();
    }

    interface View extends IView {
        void showDetail(OrderDetailBean detail);

        void showAddToCartSuccessful(int count);

        void skip2ShoppingCart(ShoppingCartBean bean);

        void skip2TradeSuccessful();
    }
}
