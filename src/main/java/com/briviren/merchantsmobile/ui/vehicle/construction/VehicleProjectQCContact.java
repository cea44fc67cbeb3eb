/*
 * Declares the screen and presenter contract for order time settings, market-activity completion
 * and cancellation: each presenter request is answered by the matching success callback on the
 * view.
 */
package com.briviren.merchantsmobile.ui.vehicle.construction;

import com.briviren.merchantsmobile.bean.saleorder.ServiceFeedback;
import com.briviren.merchantsmobile.ui.base.IPresenter;
import com.briviren.merchantsmobile.ui.base.IView;

public interface VehicleProjectQCContact {

    interface View extends IView {
        // 设置预约提醒成功
        void setAlertTimeSuccess();

        // 设置上门时间成功
        void setVisitTimeSuccess();

        // 市场活动完成单成功
        void marketOrderSuccess(ServiceFeedback serviceFeedback);

        void cancelOrderSuccess();

    }

    interface Presenter extends IPresenter {
        /**
         * Sets the order's reminder time from a date, hour, minute and type; setAlertTimeSuccess
         * reports success.
         */
        void setOrderAlertTime(String orderId, String alertTime, String hour, String min, String type);

        void setOrderVisitTime(String orderId, String date, String hour, String min);

        // 市场活动完成单
        void marketOrderComplete(String orderId);

        void cancelOrderComplete(String orderId);

    }
}
