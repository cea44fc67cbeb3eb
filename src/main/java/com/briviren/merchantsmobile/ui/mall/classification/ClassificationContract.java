/*
 * Declares the two sides of the classification screen: the view shows categories and the
 * add-to-cart result, and the presenter loads categories and adds goods to the cart.
 */
package com.briviren.merchantsmobile.ui.mall.classification;

import com.briviren.merchantsmobile.bean.mall.CategoryBean;
import com.briviren.merchantsmobile.ui.base.IPresenter;
import com.briviren.merchantsmobile.ui.base.IView;

import java.util.List;

interface ClassificationContract
{
    interface View extends IView
    {
        void showCategory(List<CategoryBean> categories);

        void showAddToCartSuccessful(int shoppingCartCount);
    }

    interface Presenter extends IPresenter
    {
        void loadCategory();

        void addToCart(String goodsId, int count);
    }
}
