/*
 * Pairs the cart screen with its presenter. The presenter loads the cart, checks or unchecks all
 * goods, a supplier group or a single item, changes counts and deletes goods. The view receives
 * the resulting cart, the switches into and out of edit mode, and the consignee used to open an
 * order.
 */
package com.briviren.merchantsmobile.ui.mall.cart;

import com.briviren.merchantsmobile.bean.mall.ConsigneeBean;
import com.briviren.merchantsmobile.bean.mall.ShoppingCartBean;
import com.briviren.merchantsmobile.ui.base.IPresenter;
import com.briviren.merchantsmobile.ui.base.IView;

import java.util.List;

interface ShoppingCartContract {
    interface View extends IView {
        void showShoppingCart(ShoppingCartBean shoppingCart);

        void skip2OpenOrder(ConsigneeBean customer);

        void onEditable();

        void onUnEditable();
    }

    interface Presenter extends IPresenter {
        void checkAll();

        void inverseAll();

        void inverseGroup(String supplierId);

        void checkGroup(String supplierId);

        void inverseIt(String goodsId);

        void checkIt(String goodsId);

        void modifyCount(String goodsId, int count);

        void deleteIt(String goodsId);

        /**
         * An overload for deleting several goods at once, by their ids.
         */
        void deleteIt(List<String> goodsIds);

        void loadShoppingCart();

        void checkDefaultConsignee();

        void openOrder();
    }
}
