/*
 * Pairs the recharge screen's view, which receives the loaded service detail, with a presenter
 * that loads that detail and starts a payment for a given number of years.
 */
package com.briviren.merchantsmobile.ui.user.recharge;

import com.briviren.merchantsmobile.bean.common.ServiceDetailBean;
import com.briviren.merchantsmobile.ui.base.IPresenter;
import com.briviren.merchantsmobile.ui.base.IView;

interface RechargeContract {

    interface View extends IView {

        void setServiceDetail(ServiceDetailBean detailBean);

    }

    interface Presenter extends IPresenter {

        void loadServiceDetail();

        void recharge(int years);

    }

}
