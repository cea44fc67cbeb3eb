/*
 * Links the company picker's view and presenter. The view supplies the current search keyword and
 * receives results through setCompanyList. The presenter loads companies for a keyword, which may
 * be null, as on the first load.
 */
package com.briviren.merchantsmobile.ui.vehicle.order.saleorder.pay.credit;

import android.support.annotation.Nullable;

import com.briviren.merchantsmobile.bean.payorder.CompanyBean;
import com.briviren.merchantsmobile.ui.base.IPresenter;
import com.briviren.merchantsmobile.ui.base.IView;

import java.util.List;

interface CompanyContract {

    interface View extends IView {

        void setCompanyList(List<CompanyBean> data);

        String getKeyword();
    }

    interface Presenter extends IPresenter {

        void loadCompanyList(@Nullable String keyword);
    }
}
