/*
 * Pairs a presenter that loads the flat city list with a view that receives it through
 * showCityList.
 */
package com.briviren.merchantsmobile.ui.mall.comm;

import com.briviren.merchantsmobile.bean.common.CityBean;
import com.briviren.merchantsmobile.ui.base.IPresenter;
import com.briviren.merchantsmobile.ui.base.IView;

import java.util.List;

interface CityListContract {

    interface Presenter extends IPresenter{

        void loadCityList();
    }

    interface View extends IView {

        void showCityList(List<CityBean> cityList);
    }
}
