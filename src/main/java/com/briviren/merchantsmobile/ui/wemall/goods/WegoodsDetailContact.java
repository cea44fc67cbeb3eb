/*
 * MVP contract for the goods detail screen: the presenter loads the detail and shelves the item,
 * and the view shows the detail and reacts to a successful shelve.
 */
package com.briviren.merchantsmobile.ui.wemall.goods;

import com.briviren.merchantsmobile.bean.mall.GoodsDetailBean;
import com.briviren.merchantsmobile.ui.base.IPresenter;
import com.briviren.merchantsmobile.ui.base.IView;

public interface WegoodsDetailContact {

    interface View extends IView {

        void showGoodsDetail(GoodsDetailBean bean);

        void goodsShelvesOnSuccess();
    }

    interface Presenter extends IPresenter {

        void loadGoodsDetail();

        void goodsShelvesOn();
    }
}
