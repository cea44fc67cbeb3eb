/*
 * Contract between the pay-order screen and its presenter. View lists what the presenter can push
 * to or ask of the screen: totals, selected types, dialogs, deposit modes and submit results.
 * Presenter lists what the screen calls to load pay types, add or remove them, check and submit
 * the order, and handle deposit return or receipt.
 */
package com.briviren.merchantsmobile.ui.vehicle.order.saleorder.pay;

import android.content.Intent;

import com.briviren.merchantsmobile.bean.payorder.CouponBean;
import com.briviren.merchantsmobile.bean.payorder.OrderPayTypeBean;
import com.briviren.merchantsmobile.bean.payorder.SelectedPayTypeBean;
import com.briviren.merchantsmobile.global.PayTypeEnum;
import com.briviren.merchantsmobile.ui.base.IPresenter;
import com.briviren.merchantsmobile.ui.base.IView;

import java.util.List;

interface PayOrderContract {

    interface View extends IView {
        /**
         * Queried by the presenter to learn whether the screen handles a deposit return or receipt
         * instead of a normal payment.
         */
        boolean isDepositReturn();

        boolean isDepositReceipt();

        void setSelectedPayType(List<SelectedPayTypeBean> selectedPayTypes);

        void setChoosedAmount(double choosedAmount);

        void setNotChoosedAmount(double payLastMoney);

        void setTotalAmount(double finalMoney);

        void setDepositAmount(double depositAmount);

        void setDepositReturnVisible(boolean visible);

        void showPayTypeDialog(List<OrderPayTypeBean.PayTypeMethodBean.PayTypeBean> payTypeList);

        void showEntryFinished();

        /**
         * Passes the pay type and the unassigned amount, the two inputs PayAmountDialog uses for
         * its pre-fill and its cap.
         */
        void showPayAmountDialog(OrderPayTypeBean.PayTypeMethodBean.PayTypeBean payTypeID, double notChooseAmount);

        void skip2OtherPayType(List<OrderPayTypeBean.PayTypeMethodBean.PayTypeBean> payTypes);

        void buyOrderSuccess();

        void sendEOrderSuccess();
    }

    interface Presenter extends IPresenter {
        List<SelectedPayTypeBean> getSelectedPayTypeList();

        List<SelectedPayTypeBean> getNormalSelectedPayTypeList();

        double getNotChoosedAmount();

        List<String> getCooperPayType();

        void loadPayType();

        OrderPayTypeBean.PayTypeMethodBean.PayTypeBean getCommonPayType(PayTypeEnum payTypeEnum);

        boolean checkPayType();

        // 预付款退款确认
        void confirmDepositReturn();

        // 预付款提存确认
        void confirmDepositReceipt();

        /**
         * The full overload carries the type, its amount, project text and prepay data. The
         * no-argument form takes no input, so what it adds is decided by the implementation.
         */
        void addPayType(OrderPayTypeBean.PayTypeMethodBean.PayTypeBean payTypeID, double amount, String projects, OrderPayTypeBean.PrePayBean mPrePayBean);

        void addPayType();

        void addOtherPayType();

        void addCoupon(CouponBean coupon);

        void remotePayType(SelectedPayTypeBean payType);

        void buyOrder(boolean isBoolean);

        boolean checkOrder();

        void sendEOrder(String telephone, String email);

        /**
         * The screen forwards its onActivityResult here, so results from screens it launched reach
         * the presenter.
         */
        void onActivityResult(int requestCode, int resultCode, Intent data);

        void modifyTotalAmount(double finalMoney);

        double getCreditAmountLimit();

        double getDepositAmount();

        void clearCreditAndBack();

        void depositSwitch();
    }
}
