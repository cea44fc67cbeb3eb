/*
 * Declares how the return-logistics screen and its presenter talk: the view supplies the three
 * entered values and the presenter submits them.
 */
package com.briviren.merchantsmobile.ui.mall.logistics;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.briviren.merchantsmobile.ui.base.IPresenter;
import com.briviren.merchantsmobile.ui.base.IView;

interface LogisticsInfoContract {

    interface View extends IView {
        String getLogisticsName();

        String getLogisticsNo();

        String getRemark();
    }

    interface Presenter extends IPresenter {
        void commitLogisticsInfo(@NonNull String logisticsName, @NonNull String logisticsNo,
                                 @Nullable String remark);
    }
}
