/*
 * Pairs the order-list presenter with its view. The presenter searches or pages orders within an
 * optional date range and pays an order by id. The view supplies the current range, shows or
 * appends result lists, toggles the refresh indicator and opens payment.
 */
package com.briviren.merchantsmobile.ui.vehicle.insurance.order;

import android.support.annotation.Nullable;

import com.briviren.merchantsmobile.bean.insurance.InsuranceOrderBean;
import com.briviren.merchantsmobile.ui.base.IPresenter;
import com.briviren.merchantsmobile.ui.base.IView;

import java.util.List;

interface InsuranceOrderContract {

    interface Presenter extends IPresenter {

        void search(@Nullable String startDate, @Nullable String endDate);

        void loadMore(@Nullable String startDate, @Nullable String endDate);

        void payOrder(String orderId);
    }

    interface View extends IView {

        void setRefreshing(boolean refreshing);

        @Nullable
        String getFromDate();

        @Nullable
        String getToDate();

        void showInsuranceOrder(List<InsuranceOrderBean> datas);

        void appendInsuranceOrder(List<InsuranceOrderBean> datas);

        void skip2Pay(String orderId);
    }
}
