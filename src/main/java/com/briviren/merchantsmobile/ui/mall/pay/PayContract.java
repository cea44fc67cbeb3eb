/*
 * Links the cashier screens to PayPresenter: it starts WeChat or offline payment; the view
 * navigates afterwards.
 */
package com.briviren.merchantsmobile.ui.mall.pay;

import com.briviren.merchantsmobile.ui.base.IPresenter;
import com.briviren.merchantsmobile.ui.base.IView;

interface PayContract {

  interface View extends IView {
    void skip2PaySuccessful();
  }

  interface Presenter extends IPresenter {
    void wxPay();

    void offlinePay();
  }
}
