/*
 * Declares the purchase order list screen's two halves: the presenter takes list reloads, paging,
 * receipt confirmation and reorder requests, and the view receives rows, refresh state and
 * navigation calls.
 */
package com.briviren.merchantsmobile.ui.mall.order.purchase;

import com.briviren.merchantsmobile.bean.mall.OrderBean;
import com.briviren.merchantsmobile.bean.mall.ShoppingCartBean;
import com.briviren.merchantsmobile.ui.base.IPresenter;
import com.briviren.merchantsmobile.ui.base.IView;

import java.util.List;

public interface PurchaseOrderListContract {
    interface Presenter extends IPresenter{
        /**
         * isAnim decides whether the view's refresh indicator is shown while the first page
         * reloads.
         */
        void searchOrder(String shopName,boolean isAnim);

        void loadMore(String shopName);

        void confirmReceipt(OrderBean bean);

        void buyAgain(String order_id);
    }
    interface View extends IView{

        void setRefreshing(boolean refreshing);

        void showOrder(List<OrderBean> listAllData);

        void appendOrder(List<OrderBean> listAllData);

        void skip2Pay(List<OrderBean> checkedItem);

        void skip2ShoppingCart(ShoppingCartBean data);

        void skip2TradeSuccessful(OrderBean orderBean);
    }
}
