/*
 * Defines the two sides of the search screen. View reports the keyword and the six sort and filter
 * flags, and accepts result lists, the refresh state and the cart total. Presenter takes the same
 * seven search values, either for a new search or for more results, plus a goods id and count for
 * adding to the cart.
 */
package com.briviren.merchantsmobile.ui.mall.goods.search;

import com.briviren.merchantsmobile.bean.mall.GoodsBean;
import com.briviren.merchantsmobile.ui.base.IPresenter;
import com.briviren.merchantsmobile.ui.base.IView;

import java.util.List;

/**
 * Presenter&View 契约
 */
interface SearchResultContract {

    interface View extends IView {

        void setRefreshing(boolean isRefreshing);

        String getKeyword();

        boolean isComprehensiveSort();

        boolean isPriceAsc();

        boolean isPriceDesc();

        boolean isSalesAsc();

        boolean isSalesDesc();

        boolean isFilterPromo();

        void showGoods(List<GoodsBean> data);

        void appendGoods(List<GoodsBean> data);

        void showAddToCartSuccessful(int totalCartCount);

    }

    interface Presenter extends IPresenter {
        void searchGoods(String keyword, boolean isComprehensiveSort, boolean isPriceAsc, boolean isPriceDesc,
                         boolean isSalesAsc, boolean isSalesDesc, boolean isFilterPromo);

        void loadMore(String keyword, boolean isComprehensiveSort, boolean isPriceAsc, boolean isPriceDesc,
                      boolean isSalesAsc, boolean isSalesDesc, boolean isFilterPromo);

        /**
         * The activity calls this with a goods id and that goods' minOrderCount.
         */
        void addToCart(String uid, int minOrderCount);
    }
}
