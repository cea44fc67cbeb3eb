/*
 * Pairs the calls the subscribe-management screen makes on its presenter with the view methods the
 * presenter uses to feed it: filter options, result pages, refresh state, keyword and total. The
 * person and status arguments may be null; the activity's getPerson returns null until showPerson
 * has supplied the creator list.
 */
package com.briviren.merchantsmobile.ui.customer.subscribe;

import android.support.annotation.Nullable;

import com.briviren.merchantsmobile.bean.common.PersonBean;
import com.briviren.merchantsmobile.bean.customer.SubscribeBean;
import com.briviren.merchantsmobile.ui.base.IPresenter;
import com.briviren.merchantsmobile.ui.base.IView;

import java.util.List;

interface SubscribeManagerContract {
    interface Presenter extends IPresenter {
        void loadPerson();
        void loadStatus();
        void search(String keyword, @Nullable PersonBean person, @Nullable String status);
        void loadMore(String keyword, @Nullable PersonBean person, @Nullable String status);
    }

    interface View extends IView {
        /**
         * Supplies only the status labels. The view reports the chosen one back as text through
         * getStatus, not as an index.
         */
        void showStatus(List<String> statusList);
        String getStatus();
        void setStatus(String status);
        void showPerson(List<PersonBean> personList);
        PersonBean getPerson();
        void setRefreshing(boolean isRefreshing);
        void showSubscribe(List<SubscribeBean> subscribeList);
        void appendSubscribe(List<SubscribeBean> subscribeList);
        void setKeyword(String keyword);
        String getKeyword();
        void setTotal(int total);
    }
}
