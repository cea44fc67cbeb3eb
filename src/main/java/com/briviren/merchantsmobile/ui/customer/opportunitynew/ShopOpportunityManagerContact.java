/*
 * Declares the contract between the shop opportunity screen's presenter and its view. The
 * presenter loads people, pages and searches opportunities by shop and business time, and updates
 * an opportunity's status or follow-up content. The view receives a replaced or appended
 * opportunity list, the total count and the people list. It also gets the refreshed status or
 * remark and the refreshing state.
 */
package com.briviren.merchantsmobile.ui.customer.opportunitynew;

import com.briviren.merchantsmobile.bean.common.PersonBean;
import com.briviren.merchantsmobile.bean.customer.OpportunityItemBean;
import com.briviren.merchantsmobile.ui.base.IPresenter;
import com.briviren.merchantsmobile.ui.base.IView;

import java.util.List;

public interface ShopOpportunityManagerContact {

    interface Presenter extends IPresenter {
        void loadPerson();

        void loadMore(String lastShopId, String shopId, String bizTime);

        void search(String key, String shopId, String bizTime);

        void modifyOpportunityStatus(String id, int status);

        void modifyOpportunityFollowupContent(String id, String content);
    }

    interface View extends IView {
        void showShopOpportunity(List<OpportunityItemBean> beanList);

        void appendShopOpportunity(List<OpportunityItemBean> beanList);

        void setTotalCount(int totalCount);

        void showPerson(List<PersonBean> personList);

        void refreshStatus(int status);

        void refreshRemark(String text);

        void setRefreshing(boolean refresh);
    }

}
