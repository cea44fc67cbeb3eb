/*
 * Defines the contract between the bank card screen and its presenter. The presenter takes the
 * send-code, add and update requests; the view supplies the space-stripped field values and
 * receives the code-send outcome and the completion callback.
 */
package com.briviren.merchantsmobile.ui.vehicle.insurance.tixian;

import android.support.annotation.NonNull;

import com.briviren.merchantsmobile.ui.base.IPresenter;
import com.briviren.merchantsmobile.ui.base.IView;

interface BankCardInfoContract {

    interface Presenter extends IPresenter {

        void sendVerifyCode(@NonNull String phone);

        void bindBank(@NonNull String accountName, @NonNull String bankId, @NonNull String bankNumber, @NonNull String phone, @NonNull String verifyCode);

        /**
         * Unlike bindBank, this takes the fid of the existing card.
         */
        void updateBank(@NonNull String fid,@NonNull String accountName, @NonNull String bankId, @NonNull String bankNumber, @NonNull String phone, @NonNull String verifyCode);
    }

    interface View extends IView {

        String getAccountName();

        String getBankId();

        String getBankNumber();

        String getPhone();

        String getVerifyCode();

        void showGetVerifyCodeSucc();

        void showGetVerifyCodeError();

        void skip2Tixian();
    }
}
