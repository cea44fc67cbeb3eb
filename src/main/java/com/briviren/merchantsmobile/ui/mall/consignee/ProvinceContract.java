/*
 * Declares the region-picker view, which receives the province list with its cities, and the
 * presenter that loads it.
 */
package com.briviren.merchantsmobile.ui.mall.consignee;

import com.briviren.merchantsmobile.bean.common.ProvinceBean;
import com.briviren.merchantsmobile.ui.base.IPresenter;
import com.briviren.merchantsmobile.ui.base.IView;

import java.util.List;

interface ProvinceContract {

    interface View extends IView {
        /**
         * Each ProvinceBean carries its own cityList, so one call fills both levels of the picker.
         */
        void showProvinces(List<ProvinceBean> regionBeen);
    }

    interface Presenter extends IPresenter {
        void loadProvinces();
    }

}
