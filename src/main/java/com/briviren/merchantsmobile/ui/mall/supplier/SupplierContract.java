/*
 * MVP contract for the supplier screen: the presenter loads the supplier and adds goods to the
 * cart, and the view shows the details and the new cart count.
 */
package com.briviren.merchantsmobile.ui.mall.supplier;

import com.briviren.merchantsmobile.bean.mall.SupplierBean;
import com.briviren.merchantsmobile.ui.base.IPresenter;
import com.briviren.merchantsmobile.ui.base.IView;

interface SupplierContract {

    interface View extends IView {

        void showSupplierDetail(SupplierBean data);

        void showAddToCartSuccessful(int shoppingCartCount);
    }

    interface Presenter extends IPresenter {

        void loadSupplier();

        /**
         * goodsCount is the quantity to add; SupplierActivity passes the item's minOrderCount.
         */
        void addToCart(String goodsId, int goodsCount);
    }
}
