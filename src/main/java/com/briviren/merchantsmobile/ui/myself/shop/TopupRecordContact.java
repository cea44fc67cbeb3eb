/*
 * Pairs the view and presenter sides of the top-up record screen. load restarts at the first page
 * and loadMore fetches the next, while the view shows the refreshing state and replaces or extends
 * its list.
 */
package com.briviren.merchantsmobile.ui.myself.shop;

import com.briviren.merchantsmobile.bean.crmnew.SmsTopupRecordBean;
import com.briviren.merchantsmobile.ui.base.IPresenter;
import com.briviren.merchantsmobile.ui.base.IView;

import java.util.List;

/**
 * TopupRecord相关的接口
 */

public interface TopupRecordContact
{
    interface View extends IView {
        void setRefreshing(boolean isRefreshing);
        void showSmsList(List<SmsTopupRecordBean> list);
        /**
         * Used for pages after the first. It extends the list rather than clearing it.
         */
        void appendSmsList(List<SmsTopupRecordBean> list);
    }

    interface Presenter extends IPresenter {
        void load();
        void loadMore();
    }
}
