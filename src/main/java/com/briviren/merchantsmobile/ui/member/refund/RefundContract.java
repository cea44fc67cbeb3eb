/*
 * Contract between the refund screen and its presenter. The View side shows the pay type and
 * amount dialogs, displays the chosen pay types and balance figures, and supplies the typed
 * reason. The Presenter side owns the chosen pay type list, validates it and starts the three
 * kinds of refund. After every change to the list it calls the View's setters.
 */
package com.briviren.merchantsmobile.ui.member.refund;

import com.briviren.merchantsmobile.bean.vip.VipCardBean;
import com.briviren.merchantsmobile.global.PayTypeEnum;
import com.briviren.merchantsmobile.ui.base.IPresenter;
import com.briviren.merchantsmobile.ui.base.IView;

import java.util.List;

/**
 * 功能：会员退款、退卡契约<br>
 */
interface RefundContract {
    interface View extends IView {
        void showPayTypeDialog(List<PayTypeEnum> payTypeList);
        /**
         * choosedAmount is the amount the dialog is opened with: the unassigned balance for a new
         * entry, or the current amount when editing.
         */
        void showPayAmountDialog(PayTypeEnum payTypeEnum, double choosedAmount);
        void setSelectedPayType(List<VipCardBean.PayType> payTypeList);
        String getReason();

        void setTotalBalance(double balance);
        void setStoredCardBalance(double balance);
        void setTimesCardBalance(double balance);
        void setSelectedBalance(double balance);
    }

    interface Presenter extends IPresenter {
        /**
         * 录入支付方式
         */
        void addPayType();
        /**
         * 录入支付方式
         * @param payTypeEnum 选中的支付方式
         * @param amount 支付的金额
         */
        void addPayType(PayTypeEnum payTypeEnum, double amount);
        /**
         * 删除已选支付方式
         * @param payType 要删除的项目
         */
        void remotePayType(VipCardBean.PayType payType);
        /**
         * 获取已经选中的支付方式
         */
        List<VipCardBean.PayType> getSelectedPayType();
        /**
         * 方法描述：退款
         */
        void refundMoney(String reason);
        /**
         * 方法描述：退储值卡
         */
        void refundCard(String reason);
        /**
         * 方法描述：退次卡
         * @param timesCardNo 次卡编号
         */
        void refundTimesCard(String timesCardNo, String reason);

        /**
         * 方法描述：开始退表前的检查
         */
        boolean checkRefund();

        /**
         * Combined stored and times balance minus the amounts already chosen; the view opens the
         * amount dialog for a new pay type with it.
         */
        double getNotChoosedAmount();
    }
}
