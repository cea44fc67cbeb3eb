/*
 * Pairs the withdrawal screen with its presenter: the presenter loads the bank card and submits
 * withdrawals, and the view receives only the loaded card to display.
 */
package com.briviren.merchantsmobile.ui.vehicle.insurance.tixian;

import com.briviren.merchantsmobile.bean.insurance.InsuranceBankBean;
import com.briviren.merchantsmobile.ui.base.IPresenter;
import com.briviren.merchantsmobile.ui.base.IView;

interface TixianContract {
    interface View extends IView {
        void showInsuranceBank(InsuranceBankBean bankBean);
    }
    interface Presenter extends IPresenter {
        void loadInsuranceBank();
        void withdrawals(double withdrawals);
    }
}
