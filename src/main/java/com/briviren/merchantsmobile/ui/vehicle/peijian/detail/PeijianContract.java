/*
 * Declares the calls between the part-search screen and its presenter: the presenter runs search
 * or loadMore, reads the query text from the view, and sends results back as either a new list or
 * an extra page.
 */
package com.briviren.merchantsmobile.ui.vehicle.peijian.detail;

import com.briviren.merchantsmobile.bean.common.PeijianBean;
import com.briviren.merchantsmobile.ui.base.IPresenter;
import com.briviren.merchantsmobile.ui.base.IView;

import java.util.List;

/**
 * 配件查询页面与Presenter之间的约定，查询条件由Presenter从View取得
 */
interface PeijianContract {

    /**
     * Calls the presenter makes on the part-search screen.
     */
    interface View extends IView {
        // 获取输入的查询条件
        String getQueryCondition();

        void showPeijianInfo(List<PeijianBean> list);

        /**
         * Adds the page after the current rows, while showPeijianInfo replaces all of them.
         */
        void appendPeijianInfo(List<PeijianBean> list);

        /**
         * Tells the view whether a load is in progress so it can end its pull-to-refresh
         * indicator.
         */
        void setRefreshing(boolean refreshing);
    }

    interface Presenter extends IPresenter {
        void search();

        void loadMore();
    }
}
