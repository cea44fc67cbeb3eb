/*
 * MVP contract for the goods list: the presenter searches and pages by keyword and shelves goods
 * on or off by id. The view receives a fresh list, appended pages, the total count, refresh state
 * and shelve results.
 */
package com.briviren.merchantsmobile.ui.wemall.goods;

import com.briviren.merchantsmobile.bean.mall.GoodsBean;
import com.briviren.merchantsmobile.ui.base.IPresenter;
import com.briviren.merchantsmobile.ui.base.IView;

import java.util.List;

public interface WegoodsContact {

    interface View extends IView {

        void showGoodsList(List<GoodsBean> list);

        /**
         * Adds a further page to the rows already shown, in contrast to showGoodsList, which
         * replaces them.
         */
        void appendGoodsList(List<GoodsBean> list);

        void setTotalCount(int totalCount);

        void setRefreshing(boolean refreshing);

        void goodsShelvesOnSuccess();

        void goodsShelvesOffSuccess();
    }

    interface Presenter extends IPresenter {

        void search(String keywords);

        void loadMore(String keywords);

        void goodsShelvesOn(String goodsId);

        void goodsShelvesOff(String goodsId);
    }
}
