/*
 * Contract for a member list screen: the presenter loads member card types and pages of members
 * filtered by VIP type and licence plate, and the view shows them, the refresh state and a total
 * count.
 */
package com.briviren.merchantsmobile.ui.member;

import com.briviren.merchantsmobile.bean.member.MemberBean;
import com.briviren.merchantsmobile.bean.vip.MemberCardBean;
import com.briviren.merchantsmobile.ui.base.IPresenter;
import com.briviren.merchantsmobile.ui.base.IView;

import java.util.List;

public interface MemberContact {

    interface View extends IView{
        void setRefreshing(boolean refreshing);

        void showMemberCardList(List<MemberCardBean> memberCardList);
        void showMemberList(List<MemberBean> memberList);
        void appendMemberList(List<MemberBean> memberList);

        void setTotalCount(int count);
    }

    interface Presenter extends IPresenter{
        void getMemberCardList();

        void search(String vipType, String licensePlate);
        void loadMore(String vipType, String licensePlate);
    }

}
