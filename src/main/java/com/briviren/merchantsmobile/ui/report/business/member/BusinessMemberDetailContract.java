/*
 * Declares the calls between the member detail screen and its presenter. The view supplies the
 * keyword and shows a replaced or appended page, and the presenter starts a fresh search or
 * fetches the next page.
 */
package com.briviren.merchantsmobile.ui.report.business.member;

import com.briviren.merchantsmobile.bean.report.BusinessMemberDetailBean;
import com.briviren.merchantsmobile.ui.base.IPresenter;
import com.briviren.merchantsmobile.ui.base.IView;

import java.util.List;

interface BusinessMemberDetailContract {



    interface View extends IView {
        String getKeyword();

        void setRefreshing(boolean refreshing);

        void showDetail(List<BusinessMemberDetailBean> bean);

        void appendDetail(List<BusinessMemberDetailBean> bean);

    }

    interface Presenter extends IPresenter {
        void searchDetail(String keyword);

        void loadMore(String keyword);
    }

}
