/*
 * Pairs a presenter that loads provinces, each holding its cities, with a view that receives them
 * in showCityList.
 */
package com.briviren.merchantsmobile.ui.mall.comm;

import com.briviren.merchantsmobile.bean.common.ProvinceBean;
import com.briviren.merchantsmobile.ui.base.IPresenter;
import com.briviren.merchantsmobile.ui.base.IView;

import java.util.List;

interface CityListNewContract {

    interface Presenter extends IPresenter{

        void loadCityList();
    }

    interface View extends IView {

        void showCityList(List<ProvinceBean> cityList);
    }
}
