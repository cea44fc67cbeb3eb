/*
 * Pairs the view and presenter contracts for the activity statistics list. The presenter loads
 * either the first page or the next one. The view shows the refresh state and either replaces the
 * list or appends a page.
 */
package com.briviren.merchantsmobile.ui.crmnew.event;

import com.briviren.merchantsmobile.bean.crmnew.ActivityCommonItemBean;
import com.briviren.merchantsmobile.ui.base.IPresenter;
import com.briviren.merchantsmobile.ui.base.IView;

import java.util.List;

public interface EventCommonContact {
    interface View extends IView {
        void setRefreshing(boolean refreshing);

        void showList(List<ActivityCommonItemBean> list);

        void appendList(List<ActivityCommonItemBean> list);
    }

    interface Presenter extends IPresenter {
        void load();

        void loadMore();
    }
}
