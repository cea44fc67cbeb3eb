/*
 * Defines the view–presenter contract for the logistics picker. The presenter loads the company
 * list, and the view displays it through showLogisticsList.
 */
package com.briviren.merchantsmobile.ui.mall.comm;

import com.briviren.merchantsmobile.bean.mall.LogisticsCompanyBean;
import com.briviren.merchantsmobile.ui.base.IPresenter;
import com.briviren.merchantsmobile.ui.base.IView;

import java.util.List;

interface LogisticsListContract {

    /**
     * Implemented by LogisticsListActivity, which rebuilds its grid adapter on every call.
     */
    interface View extends IView {

        /**
         * 显示物流列表
         */
        void showLogisticsList(List<LogisticsCompanyBean> logisticsList);
    }

    interface Presenter extends IPresenter {

        /**
         * 加载物流列表
         */
        void loadLogisticsList();
    }
}
