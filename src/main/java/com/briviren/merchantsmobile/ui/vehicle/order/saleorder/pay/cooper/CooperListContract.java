/*
 * Contract between the merchant-list screen and its presenter: the presenter loads merchants for a
 * keyword that may be null, and the view supplies the current keyword and displays the list.
 */
package com.briviren.merchantsmobile.ui.vehicle.order.saleorder.pay.cooper;

import android.support.annotation.Nullable;

import com.briviren.merchantsmobile.bean.payorder.CooperBean;
import com.briviren.merchantsmobile.ui.base.IPresenter;
import com.briviren.merchantsmobile.ui.base.IView;

import java.util.List;

interface CooperListContract {

    interface Presenter extends IPresenter {

        void loadCooper(@Nullable String keyword);
    }

    interface View extends IView {

        String getKeyword();

        void showCooper(List<CooperBean> data);
    }
}
