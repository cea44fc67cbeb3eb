/*
 * Pairs the personal page view with its presenter: each load method on the presenter has a
 * matching show method on the view, for the default consignee, the collection list and the latest
 * push message.
 */
package com.briviren.merchantsmobile.ui.mall.personal;

import com.briviren.merchantsmobile.bean.mall.ConsigneeBean;
import com.briviren.merchantsmobile.bean.mall.GoodsBean;
import com.briviren.merchantsmobile.bean.mall.PushMessageBean;
import com.briviren.merchantsmobile.ui.base.IPresenter;
import com.briviren.merchantsmobile.ui.base.IView;

import java.util.List;

interface PersonalContract {
    interface View extends IView {
        void showDefaultConsignee(ConsigneeBean bean);
        void showCollection(List<GoodsBean> list);
        void showPushMessage(PushMessageBean bean);
    }

    interface Presenter extends IPresenter {
        void loadDefaultConsignee();
        void loadCollection();
        void loadLastPushMessage();
    }
}
