/*
 * Links the success screens to PaySuccessfulPresenter: it loads an order's consignee, which the
 * view then displays.
 */
package com.briviren.merchantsmobile.ui.mall.pay;

import com.briviren.merchantsmobile.bean.mall.ConsigneeBean;
import com.briviren.merchantsmobile.ui.base.IPresenter;
import com.briviren.merchantsmobile.ui.base.IView;

interface PaySuccessfulContract {

  interface View extends IView {
    void showOrderConsignee(ConsigneeBean consignee);
  }

  interface Presenter extends IPresenter {
    void loadOrderConsignee();
  }
}
