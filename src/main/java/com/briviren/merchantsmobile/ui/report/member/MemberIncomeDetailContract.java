/*
 * Pairs the income detail screen with its presenter. The presenter runs keyword searches and
 * paging, and the view shows refresh state and either replaces or appends records.
 */
package com.briviren.merchantsmobile.ui.report.member;

import com.briviren.merchantsmobile.bean.report.MemberInComeDetailBean;
import com.briviren.merchantsmobile.ui.base.IPresenter;
import com.briviren.merchantsmobile.ui.base.IView;

import java.util.List;

interface MemberIncomeDetailContract {

    interface View extends IView {

        void setRefreshing(boolean refreshing);

        String getKeyword();

        void showDetail(List<MemberInComeDetailBean> data);

        void appendDetail(List<MemberInComeDetailBean> data);

    }

    interface Presenter extends IPresenter {

        void searchDetail(String keyword);

        void loadMore(String keyword);
    }

}
