/*
 * Pairs the order detail screen with its presenter: the presenter loads the detail and a payment
 * URL, and the view displays the detail or opens that URL.
 */
package com.briviren.merchantsmobile.ui.vehicle.insurance.order;

import com.briviren.merchantsmobile.bean.insurance.InsuranceOrderDetailBean;
import com.briviren.merchantsmobile.ui.base.IPresenter;
import com.briviren.merchantsmobile.ui.base.IView;

interface InsuranceOrderDetailContract {
    interface View extends IView {
        void showOrderDetail(InsuranceOrderDetailBean orderDetail);

        void skip2Pay(String url);
    }

    interface Presenter extends IPresenter {
        void loadDetail();

        void payOrder(String orderId);
    }
}
