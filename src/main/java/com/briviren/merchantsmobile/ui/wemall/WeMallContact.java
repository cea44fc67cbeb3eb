/*
 * Pairs the mall screen with its presenter. The presenter loads goods, banners and summary counts
 * and sends the shelving request, then hands each result back through the matching View method.
 */
package com.briviren.merchantsmobile.ui.wemall;

import com.briviren.merchantsmobile.bean.mall.GoodsBean;
import com.briviren.merchantsmobile.bean.wechatmall.WesupBaseDataBean;
import com.briviren.merchantsmobile.ui.base.IPresenter;
import com.briviren.merchantsmobile.ui.base.IView;

import java.util.List;

public interface WeMallContact {
    interface View extends IView{

        void showGoodsList(List<GoodsBean> goodsList);

        void showBannerList(List<GoodsBean> bannerList);

        void showBaseData(WesupBaseDataBean bean);

        void goodsShelvesOnSuccess();
    }


    interface Presenter extends IPresenter{

        void loadGoodsList();

        void loadBannerList();

        void loadBaseData();

        /**
         * Receives the goods id of the item to shelve; success comes back through
         * goodsShelvesOnSuccess.
         */
        void goodsShelvesOn(String uid);
    }
}
