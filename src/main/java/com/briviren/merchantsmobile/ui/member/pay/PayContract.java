/*
 * Splits the card payment screen into two parts. The presenter holds the pay entries and totals
 * and opens the card. The view shows the dialogs, the amounts and the entry list. PayActivity
 * implements View and passes itself to the presenter it creates.
 */
package com.briviren.merchantsmobile.ui.member.pay;

import com.briviren.merchantsmobile.bean.vip.VipCardBean;
import com.briviren.merchantsmobile.global.PayTypeEnum;
import com.briviren.merchantsmobile.ui.base.IPresenter;
import com.briviren.merchantsmobile.ui.base.IView;

import java.util.List;

interface PayContract {

    interface Presenter extends IPresenter {
        void addPayType();

        void addPayType(PayTypeEnum pte, double amount);

        double getNotChoosedAmount();

        /**
         * Removes the given entry; called from the list's delete button.
         */
        void remotePayType(VipCardBean.PayType pay);

        boolean checkPay();

        List<VipCardBean.PayType> getSelectedPayType();

        void openTimesCard();

        /**
         * The gift is 0 when the gift field is left empty.
         */
        void openVipCard(double gift);
    }

    interface View extends IView {

        void showPayTypeDialog(List<PayTypeEnum> pteList);

        void showPayAmountDialog(PayTypeEnum payTypeEnum, double amount);

        void setTotalAmount(double amount);

        void setChoosedAmount(double amount);

        void setNotChoosedAmount(double amount);

        void setSelectedPayType(List<VipCardBean.PayType> payTypes);

        void showEntryFinished();

        void skipBack();
    }
}
