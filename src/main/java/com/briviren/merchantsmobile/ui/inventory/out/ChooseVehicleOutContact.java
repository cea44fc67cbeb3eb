/*
 * Connects the vehicle stock-out list screens to their presenter. The presenter's search and
 * loadMore take a plate number and a withLicensePlate string, and it replies through the view's
 * refresh, replace and append callbacks.
 */
package com.briviren.merchantsmobile.ui.inventory.out;

import com.briviren.merchantsmobile.bean.inventory.VehicleOutBean;
import com.briviren.merchantsmobile.ui.base.IPresenter;
import com.briviren.merchantsmobile.ui.base.IView;

import java.util.List;

public interface ChooseVehicleOutContact {
    interface View extends IView {
        void setRefreshing(boolean isRefreshing);
        void showGoodsList(List<VehicleOutBean> list);
        void appendGoodsList(List<VehicleOutBean> list);
    }

    interface Presenter extends IPresenter {
        void search(String licensePlateNumber, String withLicensePlate);
        void loadMore(String licensePlateNumber, String withLicensePlate);
    }
}
