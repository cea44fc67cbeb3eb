/*
 * Pairs the pickup screen with its presenter: the presenter sends codes and verifies or forces a
 * pickup, and the view supplies the entered code and reacts when a code is sent.
 */
package com.briviren.merchantsmobile.ui.vehicle.take;

import com.briviren.merchantsmobile.ui.base.IPresenter;
import com.briviren.merchantsmobile.ui.base.IView;

interface TakeVehicleContract {

    interface Presenter extends IPresenter {
        void sendVerifyCode();

        void takeVehicle();

        void forceTakeVehicle();
    }

    interface View extends IView {
        String getVerifyCode();

        void clearVerifyCode();

        void sendVerifyCodeSucc();
    }

}
