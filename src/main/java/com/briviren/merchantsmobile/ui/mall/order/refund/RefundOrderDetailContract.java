/*
 * Declares the two sides of the refund-detail screen: the view receives a loaded detail, and the
 * presenter loads it, cancels the refund or confirms the refund was received.
 */
package com.briviren.merchantsmobile.ui.mall.order.refund;

import com.briviren.merchantsmobile.bean.mall.RefundOrderDetailBean;
import com.briviren.merchantsmobile.ui.base.IPresenter;
import com.briviren.merchantsmobile.ui.base.IView;

interface RefundOrderDetailContract {

    interface View extends IView {
        void showDetail(RefundOrderDetailBean detail);
    }

    interface Presenter extends IPresenter {
        void loadDetail();

        void cancelOrder();

        void confirmReceipt();
    }

}
