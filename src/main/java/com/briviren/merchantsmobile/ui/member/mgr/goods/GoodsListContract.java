/*
 * Contract between the goods list fragment and its presenter: the presenter loads groups of goods
 * and pushes them to the view through setGoodsList.
 */
package com.briviren.merchantsmobile.ui.member.mgr.goods;

import com.briviren.merchantsmobile.bean.member.GoodsGroupWrapBean;
import com.briviren.merchantsmobile.ui.base.IPresenter;
import com.briviren.merchantsmobile.ui.base.IView;

import java.util.List;

interface GoodsListContract {
    interface View extends IView {
        void setGoodsList(List<GoodsGroupWrapBean> data);
    }


    interface Presenter extends IPresenter {
        void loadGoodsList();
    }
}
