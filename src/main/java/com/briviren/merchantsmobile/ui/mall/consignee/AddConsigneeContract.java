/*
 * Contract between the consignee form and its presenter. The view exposes the entered fields and a
 * success callback, and the presenter offers create and modify operations.
 */
package com.briviren.merchantsmobile.ui.mall.consignee;

import com.briviren.merchantsmobile.bean.mall.ConsigneeBean;
import com.briviren.merchantsmobile.ui.base.IPresenter;
import com.briviren.merchantsmobile.ui.base.IView;

interface AddConsigneeContract {

    interface View extends IView {

        String getCustomerName();

        String getCustomerPhone();

        String getProvinceName();

        String getCityName();

        String getAddress();

        boolean isDefault();

        /**
         * 创建收货地址成功
         */
        void createConsigneeSuccessful(String consigneeFid);
    }

    interface Presenter extends IPresenter {

        void createConsignee(ConsigneeBean consignee);

        void modifyConsignee(ConsigneeBean consignee);
    }
}
