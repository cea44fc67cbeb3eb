/*
 * Declares the view and presenter pair for the recharge screen: the presenter owns the selected
 * payment types and the amounts, while the view only displays the values and dialogs it is told to
 * show.
 */
package com.briviren.merchantsmobile.ui.member.stored.recharge;

import com.briviren.merchantsmobile.bean.vip.VipCardBean;
import com.briviren.merchantsmobile.global.PayTypeEnum;
import com.briviren.merchantsmobile.ui.base.IPresenter;
import com.briviren.merchantsmobile.ui.base.IView;

import java.util.List;

interface RechargeContract {
    interface Presenter extends IPresenter {
        void addPayType();

        void addPayType(PayTypeEnum payTypeEnum, double amount);

        /**
         * Removes the given entry from the selected list, then pushes the list to the view and
         * refreshes the totals.
         */
        void remotePayType(VipCardBean.PayType payType);

        List<VipCardBean.PayType> getSelectedPayType();

        void recharge(double giftAmount);
    }

    interface View extends IView {
        void setTotalAmount(double totalAmount);

        void setChoosedAmount(double choosedAmount);

        void setCurrentAmount(double currentAmount);

        void showPayTypeDialog(List<PayTypeEnum> list);

        void showPayAmountDialog(PayTypeEnum payTypeEnum, double amount);

        void setSelectedPayType(List<VipCardBean.PayType> selectedPayType);
    }
}
