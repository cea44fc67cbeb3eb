/*
 * Pairs a view interface and a presenter interface for the mall screen. The view receives the city
 * name, the banner, activity and promotion goods lists, the refresh state and the add-to-cart
 * result. The presenter declares the matching load calls and addToCart. MallContract itself is
 * package-private.
 */
package com.briviren.merchantsmobile.ui.mall;

import com.briviren.merchantsmobile.bean.mall.GoodsBean;
import com.briviren.merchantsmobile.bean.mall.PromoBean;
import com.briviren.merchantsmobile.ui.base.IPresenter;
import com.briviren.merchantsmobile.ui.base.IView;

import java.util.List;

interface MallContract {

    interface View extends IView {

        void showCityName(String cityName);

        void showBannerGoods(List<GoodsBean> list);

        void showActivitiesGoods(List<PromoBean> list);

        void showPromoGoods(List<GoodsBean> list);

        void appendPromoGoods(List<GoodsBean> list);

        void setRefreshing(boolean refreshing);

        void showAddToCartSuccessful(int count);

    }

    interface Presenter extends IPresenter {

        void loadPromoGoods();

        void loadMorePromoGoods();

        void loadCity();

        void loadBannerGoods();

        void loadActivitiesGoods();

        void addToCart(String goodsId, int count);

    }

}
