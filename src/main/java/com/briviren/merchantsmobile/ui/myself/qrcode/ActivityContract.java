/*
 * Pairs the activity QR code view, which receives the loaded ActivityBean list, with its
 * presenter, which starts the load.
 */
package com.briviren.merchantsmobile.ui.myself.qrcode;

import com.briviren.merchantsmobile.bean.common.ActivityBean;
import com.briviren.merchantsmobile.ui.base.IPresenter;
import com.briviren.merchantsmobile.ui.base.IView;

import java.util.List;

interface ActivityContract {

    interface View extends IView {
        void setActivityList(List<ActivityBean> activityList);
    }

    interface Presenter extends IPresenter {
        void loadActivityList();
    }
}
