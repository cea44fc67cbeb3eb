/*
 * Defines how the red packet list screen and its presenter talk to each other. The presenter loads
 * the status and person filter options and fetches red packets; the view receives the results
 * through its setters. The view has both setRedPacketList and appendRedPacketList, which pair with
 * the presenter's search and loadMore. Both presenter calls accept a null status or person filter.
 */
package com.briviren.merchantsmobile.ui.redpacket;

import android.support.annotation.Nullable;

import com.briviren.merchantsmobile.bean.common.PersonBean;
import com.briviren.merchantsmobile.bean.redpacket.RedPacketBean;
import com.briviren.merchantsmobile.ui.base.IPresenter;
import com.briviren.merchantsmobile.ui.base.IView;

import java.util.List;

/**
 * Contract between the red packet list screen and its presenter.
 */
interface RedPacketContract {
    interface View extends IView {
        void showStatus(List<String> statusList);

        void showPerson(List<PersonBean> personList);

        void setRefreshing(boolean refreshing);

        void showWechatBindTip();

        void setTotalAmount(double totalAmount);

        void setTotalCount(int totalCount);

        void setNotTotalAmount(double notTotalAmount);

        void setRedPacketList(List<RedPacketBean.RedBagListBean> list);

        void appendRedPacketList(List<RedPacketBean.RedBagListBean> list);

        void skip2WechatUnBind();
    }

    interface Presenter extends IPresenter {
        void loadStatus();

        void loadPerson();

        void search(@Nullable String status, @Nullable PersonBean person);

        void loadMore(@Nullable String status, @Nullable PersonBean person);
    }
}
