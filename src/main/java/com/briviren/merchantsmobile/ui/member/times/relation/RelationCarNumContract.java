/*
 * Pairs the plate-selection screen with its presenter: the presenter loads candidate plates into
 * the view and saves the plates the view reports as selected.
 */
package com.briviren.merchantsmobile.ui.member.times.relation;

import com.briviren.merchantsmobile.ui.base.IPresenter;
import com.briviren.merchantsmobile.ui.base.IView;

import java.util.List;

interface RelationCarNumContract {
    interface View extends IView {
        String[] getSelectCar();

        void setRelationCarList(List<String> data);
    }

    interface Presenter extends IPresenter {
        void loadRelationCarList();

        void setRelationCarNum(String[] selectCars);
    }
}
