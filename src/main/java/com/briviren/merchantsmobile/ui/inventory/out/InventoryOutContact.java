/*
 * Contract between the inventory-out screen and its presenter: each presenter method starts a load
 * or the submission, and its result comes back through the matching view method.
 */
package com.briviren.merchantsmobile.ui.inventory.out;

import com.briviren.merchantsmobile.bean.common.PersonBean;
import com.briviren.merchantsmobile.bean.inventory.VehicleOutBean;
import com.briviren.merchantsmobile.bean.vehicle.VehicleDetailNewBean;
import com.briviren.merchantsmobile.ui.base.IPresenter;
import com.briviren.merchantsmobile.ui.base.IView;

import java.util.List;

public interface InventoryOutContact {
    interface View extends IView {
        void showOutGoodsList(VehicleOutBean bean);

        void inventoryOutSuccess(String number);

        void showAllPerson(List<PersonBean> mPersonList);

        void showOrderDetail(VehicleDetailNewBean bean);
    }

    interface Presenter extends IPresenter {
        void getOutGoodsListByOrderId();

        /**
         * uploadJson is the JSON array of selected goods; person is the picking person id and may
         * be null.
         */
        void inventoryOutByVehicle(String uploadJson, String person);

        void getAllPerson();

        void getOrderDetail(String mLicensePlate);
    }
}
