/*
 * Defines a paged list of shop activities. load fills the list through showPublishList, loadMore
 * adds the next page through appendPublishList, and setRefreshing drives the refresh indicator
 * while a load runs.
 */
package com.briviren.merchantsmobile.ui.crmnew.event;

import com.briviren.merchantsmobile.bean.crmnew.ShopActivityItemBean;
import com.briviren.merchantsmobile.ui.base.IPresenter;
import com.briviren.merchantsmobile.ui.base.IView;

import java.util.List;

public interface PublishContact {
    interface Presenter extends IPresenter {
        void loadMore();
        void load();
    }

    interface View extends IView {
        void setRefreshing(boolean refreshing);
        void showPublishList(List<ShopActivityItemBean> coupTempList);
        void appendPublishList(List<ShopActivityItemBean> coupTempList);
    }
}
