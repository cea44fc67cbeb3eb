/*
 * Pairs the recharge screen's view and presenter: the presenter loads option data and starts a
 * payment for a product id, and the view displays the loaded data.
 */
package com.briviren.merchantsmobile.ui.vehicle.peijian.recharge;

import com.briviren.merchantsmobile.bean.common.CarOeRechargeBean;
import com.briviren.merchantsmobile.ui.base.IPresenter;
import com.briviren.merchantsmobile.ui.base.IView;

interface RechargeContract {

    interface Presenter extends IPresenter {

        void loadRechargeInfo();

        void recharge(String productId);
    }

    interface View extends IView {
        void showRechargeInfo(CarOeRechargeBean carOeRechargeBean);
    }

}
