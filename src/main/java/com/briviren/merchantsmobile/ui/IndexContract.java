/*
 * Pairs the home screen's view and presenter. Each presenter load method fetches one data set, and
 * the view's matching show method displays it: service flag, boss operation, daily operation
 * advice and home data.
 */
package com.briviren.merchantsmobile.ui;

import com.briviren.merchantsmobile.bean.common.HomeDataBean;
import com.briviren.merchantsmobile.bean.customer.ServiceFlagBean;
import com.briviren.merchantsmobile.bean.operation.BossOperationBean;
import com.briviren.merchantsmobile.bean.operation.OperationAdviceItemBean;
import com.briviren.merchantsmobile.ui.base.IPresenter;
import com.briviren.merchantsmobile.ui.base.IView;

import java.util.List;

interface IndexContract {

    interface View extends IView {

        void showFlag(ServiceFlagBean serviceFlagBean);

        void showBossOperation(BossOperationBean bossOperationBean);

        /**
         * Receives the daily advice as a list of items rather than a single bean.
         */
        void showDayOperation(List<OperationAdviceItemBean> operationAdviceItemBeans);

        void showHomeData(HomeDataBean homeDataBean);

    }

    interface Presenter extends IPresenter {

        void loadFlag();

        void loadBossOperation();

        void loadDayOperation();

        void loadHomeData();

    }

}
