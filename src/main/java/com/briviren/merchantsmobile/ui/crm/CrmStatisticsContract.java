/*
 * Pairs the statistics view, which displays a CrmStatisticsBean, with the presenter that loads it.
 */
package com.briviren.merchantsmobile.ui.crm;

import com.briviren.merchantsmobile.bean.crm.CrmStatisticsBean;
import com.briviren.merchantsmobile.ui.base.IPresenter;
import com.briviren.merchantsmobile.ui.base.IView;

/**
 * MVP中的VP接口，一个VP对应着一组V和P。
 */
interface CrmStatisticsContract {
    interface View extends IView {
        void showCrmStatistics(CrmStatisticsBean bean);
    }

    interface Presenter extends IPresenter {
        void loadCrmStatistics();

    }
}
