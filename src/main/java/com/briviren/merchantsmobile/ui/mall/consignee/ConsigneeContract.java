/*
 * Declares the two sides of the address-list screen: a view that receives the loaded list, and a
 * presenter that loads it, marks an address as default, or deletes one.
 */
package com.briviren.merchantsmobile.ui.mall.consignee;

import com.briviren.merchantsmobile.bean.mall.ConsigneeBean;
import com.briviren.merchantsmobile.ui.base.IPresenter;
import com.briviren.merchantsmobile.ui.base.IView;

import java.util.List;

interface ConsigneeContract {

    interface View extends IView {

        /**
         * Receives the full list each time; implementations replace what they show rather than
         * merging.
         */
        void showConsignee(List<ConsigneeBean> consigneeBeen);
    }

    interface Presenter extends IPresenter {

        void loadConsignee();

        void setDefault(ConsigneeBean bean);

        void deleteConsignee(ConsigneeBean consignee);
    }

}
