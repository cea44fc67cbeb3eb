/*
 * Pairs the push-message screen with its presenter: the presenter loads pages and drives the view
 * through the three View callbacks.
 */
package com.briviren.merchantsmobile.ui.mall.push;

import com.briviren.merchantsmobile.bean.mall.PushMessageBean;
import com.briviren.merchantsmobile.ui.base.IPresenter;
import com.briviren.merchantsmobile.ui.base.IView;

import java.util.List;

interface PushMessageContract {
    interface View extends IView {
        void setRefreshing(boolean refreshing);
        void showPushMessage(List<PushMessageBean> data);
        /**
         * Receives a following page; an empty list signals that there is nothing more.
         */
        void appendPushMessage(List<PushMessageBean> data);
    }

    interface Presenter extends IPresenter {
        void loadPushMessage();
        void loadMore();
    }
}
