/*
 * Contract for the opportunity list screen: the presenter searches by a start and end time, pages
 * on with the last loaded opportunity id and keywords, and changes an opportunity's status or
 * follow-up text by its id, while the view shows or appends lists, sets the total count, reflects
 * a changed status or remark, and lists people.
 */
package com.briviren.merchantsmobile.ui.customer.opportunitynew;

import com.briviren.merchantsmobile.bean.common.PersonBean;
import com.briviren.merchantsmobile.bean.customer.OpportunityItemBean;
import com.briviren.merchantsmobile.ui.base.IPresenter;
import com.briviren.merchantsmobile.ui.base.IView;

import java.util.List;

public interface CustomerOpportunityContact {

    interface View extends IView {

        void setRefreshing(boolean state);

        void showCustomerOpportunity(List<OpportunityItemBean> list);

        /**
         * 追加客户销售机会
         *
         * @param list
         */
        void appendCustomerOpportunity(List<OpportunityItemBean> list);

        void setTotalCount(int count);

        void refreshStatus(int status);

        void refreshRemark(String followupContent);

        void showPerson(List<PersonBean> list);
    }

    interface Presenter extends IPresenter {

        void search(String startTime, String endTime);

        void loadMore(String lastOpporId, String keywords);

        /**
         * Status uses the same codes as the adapter's listener: 0, 1 and 2.
         */
        void modifyOpportunityStatus(String opportunityId, int status);

        void modifyOpportunityFollowupContent(String opportunityId, String content);
    }
}
