/*
 * Like the top-up contract, except that load and loadMore take the tab type, which the presenter
 * sends with each page request.
 */
package com.briviren.merchantsmobile.ui.myself.shop;

import com.briviren.merchantsmobile.bean.crmnew.SmsUsedRecordBean;
import com.briviren.merchantsmobile.ui.base.IPresenter;
import com.briviren.merchantsmobile.ui.base.IView;

import java.util.List;

/**
 * UsedRecord相关的接口
 */

public interface UsedRecordContact
{
    interface View extends IView {
        void setRefreshing(boolean isRefreshing);
        void showSmsList(List<SmsUsedRecordBean> list);
        void appendSmsList(List<SmsUsedRecordBean> list);
    }

    interface Presenter extends IPresenter {
        /**
         * type is the fragment's 0 or 1 argument.
         */
        void load(int type);
        void loadMore(int type);
    }
}
