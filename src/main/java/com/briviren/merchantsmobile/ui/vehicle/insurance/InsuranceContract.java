/*
 * Pairs the insurance home presenter with its view. The presenter loads the two totals and starts
 * a withdrawal. The view shows those totals and opens either the new-bank-card screen or the
 * withdrawal screen.
 */
package com.briviren.merchantsmobile.ui.vehicle.insurance;

import com.briviren.merchantsmobile.bean.insurance.InsuranceBankBean;
import com.briviren.merchantsmobile.ui.base.IPresenter;
import com.briviren.merchantsmobile.ui.base.IView;

interface InsuranceContract {

    interface Presenter extends IPresenter {

        void loadTotalAmount();

        void tixian();
    }

    interface View extends IView {

        void skip2NewBankCard();

        void skip2Tixian(InsuranceBankBean bankBean);

        void setTotalInsuranceAmount(double totalInsuranceAmount);

        void setTotalWithdrawalsAmount(double totalWithdrawalsAmount);
    }
}
