/*
 * Pairs the edit screen's view, which reads and checks the form's current values, with a presenter
 * that submits the changed member level.
 */
package com.briviren.merchantsmobile.ui.member.mgr;

import com.briviren.merchantsmobile.bean.member.DiscountBean;
import com.briviren.merchantsmobile.ui.base.IPresenter;
import com.briviren.merchantsmobile.ui.base.IView;

import java.util.List;

interface ModifyStoredCardContract {

    interface View extends IView {

        String getName();

        double getAmount();

        double getMinFillAmount();

        String getRemark();

        List<DiscountBean> getDiscounts();
    }


    interface Presenter extends IPresenter {

        /**
         * Takes values already validated by the view; the discounts are the view's live list.
         */
        void modifyMemberLevel(String name, double amount, double minFillAmount, List<DiscountBean> discounts, String remark);
    }

}
