/*
 * Contract between the member card stream screen and its presenter: the presenter supplies the
 * operator and type filter lists and the record pages, and drives the refresh indicator through
 * the view.
 */
package com.briviren.merchantsmobile.ui.member;

import com.briviren.merchantsmobile.bean.common.PersonBean;
import com.briviren.merchantsmobile.bean.member.MemberCardStreamBean;
import com.briviren.merchantsmobile.ui.base.IPresenter;
import com.briviren.merchantsmobile.ui.base.IView;

import java.util.List;

public interface MemberCardStreamContact {

    interface View extends IView{
        void setRefreshing(boolean refresh);

        void showPerson(List<PersonBean> personList);
        void showType(List<String> typeList);
        void showMemberCardStream(List<MemberCardStreamBean> memberCardStreamList);
        void appendMemberCardStream(List<MemberCardStreamBean> memberCardStreamList);
    }

    interface Presenter extends IPresenter{
        void loadPerson();
        void loadType();
        /**
         * search starts again from the first page; loadMore fetches the next page with the same
         * filters.
         */
        void search(String type, String operatorId);
        void loadMore(String type, String operatorId);
    }

}
