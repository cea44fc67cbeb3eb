/*
 * Defines the pair of interfaces that link the merchant registration screen and its presenter. The
 * presenter drives verify-code sending, province loading and registration, while the view supplies
 * form values on request and receives the results.
 */
package com.briviren.merchantsmobile.ui.user.register.merchants;

import com.briviren.merchantsmobile.bean.common.ProvinceBean;
import com.briviren.merchantsmobile.ui.base.IPresenter;
import com.briviren.merchantsmobile.ui.base.IView;

import java.util.List;

interface MerchantsRegisterContract {

    interface Presenter extends IPresenter{


        void sendVerifyCode();

        void loadProvinces();

        void register();
    }

    interface View extends IView{

        String getCompanyName();

        String getProvince();

        String getCityId();

        String getCity();

        String getPhone();

        String getPassword();

        String getVerifyCode();

        String getIntroducer();

        void sendVerifyCodeSucc();

        void showProvinces(List<ProvinceBean> mProvinceBeanList);

        void skip2RegisterSuccess();
    }
}
