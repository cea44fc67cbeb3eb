/*
 * Pairs the collection screen's view with its presenter. The view passes user actions to the
 * presenter (load, remove from collection, add to cart), and the presenter answers with the goods
 * list or with the new cart count.
 */
package com.briviren.merchantsmobile.ui.mall.collection;

import com.briviren.merchantsmobile.bean.mall.GoodsBean;
import com.briviren.merchantsmobile.ui.base.IPresenter;
import com.briviren.merchantsmobile.ui.base.IView;

import java.util.List;

interface CollectionContract {
    interface Presenter extends IPresenter {
        /**
         * 加载收藏
         */
        void loadCollection();

        /**
         * 取消收藏商品
         *
         * @param goodsId
         */
        void removeFromCollection(String goodsId);

        /**
         * 添加商品到购物车
         *
         * @param goodsId
         * @param count
         */
        void addToCart(String goodsId, int count);
    }

    interface View extends IView {
        /**
         * 展示收藏列表
         *
         * @param goodsList
         */
        void showCollection(List<GoodsBean> goodsList);

        /**
         * 展示添加购物车成功
         *
         * @param shoppingCartCount
         */
        void showAddToCartSuccessful(int shoppingCartCount);
    }
}
