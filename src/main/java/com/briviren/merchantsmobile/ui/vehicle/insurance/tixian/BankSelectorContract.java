/*
 * Contract for the bank picker: the presenter searches by keyword, and the view supplies the
 * current keyword and shows the banks found.
 */
package com.briviren.merchantsmobile.ui.vehicle.insurance.tixian;

import com.briviren.merchantsmobile.bean.common.BankInfoBean;
import com.briviren.merchantsmobile.ui.base.IPresenter;
import com.briviren.merchantsmobile.ui.base.IView;

import java.util.List;

interface BankSelectorContract {

    interface Presenter extends IPresenter {

        void search(String keywords);
    }

    interface View extends IView {

        String getKeyword();

        void showBankInfo(List<BankInfoBean> banks);
    }
}
