/*
 * Declares the two roles of the refund form. The presenter submits the return order through one of
 * three commitReturnOrder overloads, and the view then moves on with the refund order number it
 * gets back.
 */
package com.briviren.merchantsmobile.ui.mall.refund;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.briviren.merchantsmobile.ui.base.IPresenter;
import com.briviren.merchantsmobile.ui.base.IView;

/**
 * Contract between the refund form and its presenter.
 */
interface RefundOrderContract {

    interface View extends IView {

        /**
         * 退货单已生成
         */
        void skip2RefundSuccessful(String refundOrderNo);
    }

    interface Presenter extends IPresenter {

        void commitReturnOrder(@NonNull String refundReason, @NonNull String explain);

        /**
         * The overloads take two, five and three strings, so the argument count picks the one
         * called. Here only the three bank fields must be non-null.
         */
        void commitReturnOrder(@NonNull String bankAccount, @NonNull String accountName, @NonNull String bankName,
                               @Nullable String explain, @Nullable String remark);

        void commitReturnOrder(@NonNull String reason, @NonNull String remark, @NonNull String returnCause);
    }
}
