/*
 * Pairs the adjust screen's view and presenter: the presenter receives the changed rows, date and
 * reason, while the view exposes those inputs and the current-date label.
 */
package com.briviren.merchantsmobile.ui.member.times.adjust;

import com.briviren.merchantsmobile.bean.vip.AdjBean;
import com.briviren.merchantsmobile.ui.base.IPresenter;
import com.briviren.merchantsmobile.ui.base.IView;

import java.util.List;

interface AdjustContract {
    interface Presenter extends IPresenter {
        void adjust(List<AdjBean> adjBeen, String validateDate, String reason);
    }

    interface View extends IView {
        List<AdjBean> getAdjustList();

        void setCurValidateDate(String date);

        String getValidateDate();

        String getReason();
    }
}
