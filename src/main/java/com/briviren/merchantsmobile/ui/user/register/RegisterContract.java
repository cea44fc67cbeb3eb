/*
 * Declares a registration view and its presenter. The view exposes each form field through a
 * string getter and reacts to a sent code and to a finished registration. The presenter sends the
 * code and registers, and both of its methods take no arguments.
 */
package com.briviren.merchantsmobile.ui.user.register;

import com.briviren.merchantsmobile.ui.base.IPresenter;
import com.briviren.merchantsmobile.ui.base.IView;

interface RegisterContract {

    interface View extends IView {

        String getIntroducer();

        String getPhone();

        String getVerifyCode();

        String getCompanyName();

        String getBossName();

        String getProvince();

        String getCity();

        String getCityId();

        String getDetailAddress();

        String getPassword();

        void sendVerifyCodeSucc();

        void skip2RegisterSuccess();
    }

    interface Presenter extends IPresenter {

        void sendVerifyCode();

        void register();

    }
}
