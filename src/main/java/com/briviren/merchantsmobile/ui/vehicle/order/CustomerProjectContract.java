/*
 * Ties the custom-item screen to its presenter: the view exposes the form values and receives the
 * created item, and the presenter performs the save.
 */
package com.briviren.merchantsmobile.ui.vehicle.order;

import com.briviren.merchantsmobile.bean.saleorder.ProjectItemBean;
import com.briviren.merchantsmobile.ui.base.IPresenter;
import com.briviren.merchantsmobile.ui.base.IView;

interface CustomerProjectContract {

    interface View extends IView {
        String getName();

        String getModel();

        double getPrice();

        int getCount();

        String getCategory();

        /**
         * Called once the item exists remotely, with the chosen quantity already set on it.
         */
        void callbackNewProject(ProjectItemBean bean);
    }

    interface Presenter extends IPresenter {
        void saveProject(String name, String model, double price, int count, String categoryName);
    }
}
