/*
 * Lists the calls between the vehicle info screen and its presenter: the presenter saves and loads
 * customer data, loads the brand list and looks up a car model by VIN, while the view shows each
 * result and turns editing on or off.
 */
package com.briviren.merchantsmobile.ui.vehicle.info;

import com.briviren.merchantsmobile.bean.cm.CustomerBean;
import com.briviren.merchantsmobile.bean.common.CarBrandInfoBeanNew;
import com.briviren.merchantsmobile.bean.common.CarModelBean;
import com.briviren.merchantsmobile.ui.base.IPresenter;
import com.briviren.merchantsmobile.ui.base.IView;

interface VehicleInfoContract {
    interface View extends IView {
        void showCustomerInfo(CustomerBean customerBean);
        void showSeries(CarBrandInfoBeanNew series);
        void setEditable(boolean editable);
        void showCarModelInfo(CarModelBean carModelBean);
    }

    interface Presenter extends IPresenter {
        void saveCustomerInfo(CustomerBean customerBean);
        void loadCustomerInfo();
        void loadSeries();
        void getCarModelByVin(String vin);
    }
}
