/*
 * Pairs the member balance detail presenter, which runs searches and page loads by keyword, with
 * the view, which shows refresh state, supplies the keyword and replaces or appends rows.
 */
package com.briviren.merchantsmobile.ui.report.member;

import com.briviren.merchantsmobile.bean.report.MemberBalanceDetailBean;
import com.briviren.merchantsmobile.ui.base.IPresenter;
import com.briviren.merchantsmobile.ui.base.IView;

import java.util.List;

interface MemberBalanceDetailContract {

    interface Presenter extends IPresenter {

        void searchDetail(String keyword);

        void loadMore(String keyword);

    }

    interface View extends IView {

        void setRefreshing(boolean enable);

        String getKeyword();

        void showDetail(List<MemberBalanceDetailBean> data);

        void appendDetail(List<MemberBalanceDetailBean> data);

    }

}
