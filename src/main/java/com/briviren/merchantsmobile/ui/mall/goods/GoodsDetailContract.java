/*
 * Pairs the goods detail screen with its presenter: the presenter loads one goods item, adds it to
 * or removes it from the favourites and adds it to the cart, and reports each outcome back through
 * the view's show methods.
 */
package com.briviren.merchantsmobile.ui.mall.goods;

import com.briviren.merchantsmobile.bean.mall.GoodsDetailBean;
import com.briviren.merchantsmobile.ui.base.IPresenter;
import com.briviren.merchantsmobile.ui.base.IView;

/**
 * Contract between the mall goods detail screen and its presenter.
 */
interface GoodsDetailContract {

    interface View extends IView {

        void showGoodsDetail(GoodsDetailBean goodsDetail);

        /**
         * 收藏状态已改变
         */
        void showCollection(boolean collection);

        void showAddToCartSuccessful(int shoppingCartCount);
    }

    interface Presenter extends IPresenter {

        void loadGoodsDetail();

        /**
         * 收藏或取消收藏
         */
        void changeCollection(boolean collection);

        void addToCart(String goodsId, int count);
    }
}
