/*
 * Defines the amount-adjustment screen, which supplies the typed amount and reason, and the
 * presenter that submits them for one member.
 */
package com.briviren.merchantsmobile.ui.member.stored.adjust;

import com.briviren.merchantsmobile.ui.base.IPresenter;
import com.briviren.merchantsmobile.ui.base.IView;

interface AdjustAmountContract {

    interface View extends IView {

        double getAdjustAmount();

        String getReason();

    }

    interface Presenter extends IPresenter {

        void adjustAmount(double adjustAmount, String reason);

    }

}
