/*
 * Pairs the view and presenter of the vehicle selection screens: the presenter takes a keyword and
 * a type for search and loadMore, and the view shows the refresh state and replaces or appends
 * rows.
 */
package com.briviren.merchantsmobile.ui.inventory.in;

import com.briviren.merchantsmobile.bean.inventory.VehicleInBean;
import com.briviren.merchantsmobile.ui.base.IPresenter;
import com.briviren.merchantsmobile.ui.base.IView;

import java.util.List;

public interface ChooseVehicleInContact {

    interface View extends IView {
        void setRefreshing(boolean refreshing);

        void showGoodsList(List<VehicleInBean> list);

        void appendGoodsList(List<VehicleInBean> list);
    }

    interface Presenter extends IPresenter {
        void search(String keyword, String type);

        void loadMore(String keyword, String type);
    }

}
