/*
 * Defines how the parts-search screen and its presenter talk to each other. The presenter loads
 * series, model search results, search history and a warning tip, and pushes each one to the view
 * through the matching show method. The view supplies the typed VIN when the presenter asks for
 * it.
 */
package com.briviren.merchantsmobile.ui.vehicle.peijian;

import com.briviren.merchantsmobile.bean.common.CarBrandInfoBeanNew;
import com.briviren.merchantsmobile.bean.common.CarModelBean;
import com.briviren.merchantsmobile.ui.base.IPresenter;
import com.briviren.merchantsmobile.ui.base.IView;

import java.util.List;

interface PeijianSearchContract {

    interface View extends IView {
        void showSeries(CarBrandInfoBeanNew carBrandInfoBeanNew);

        // 获取输入的vin
        String getVin();

       void showCarModel(List<CarModelBean> list);

        void showSearchHistory(List<String> list);

        void showWarnTip(String tip);
    }

    interface Presenter extends IPresenter {
        void loadSeries();

        void searchCarModel();

        void addSearchHistory(String keyword);

        void removeSearchHistory(String keyword);

        void loadSearchHistory();

        void loadWarnTip();

    }

}
