/*
 * Pairs a presenter that loads refund details by number with a view that renders the loaded
 * RefundInfoBean.
 */
package com.briviren.merchantsmobile.ui.mall.order;

import com.briviren.merchantsmobile.bean.mall.RefundInfoBean;
import com.briviren.merchantsmobile.ui.base.IPresenter;
import com.briviren.merchantsmobile.ui.base.IView;

interface RefundInfoContract {

    interface Presenter extends IPresenter {
        void loadRefundInfo(String refundNo);
    }

    interface View extends IView {
        void showRefundInfo(RefundInfoBean data);
    }

}
