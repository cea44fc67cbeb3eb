/*
 * Contract for the category list screen: its presenter loads groups of goods and hands them to the
 * view through setGroupList.
 */
package com.briviren.merchantsmobile.ui.member.mgr.goods;

import com.briviren.merchantsmobile.bean.member.GoodsGroupWrapBean;
import com.briviren.merchantsmobile.ui.base.IPresenter;
import com.briviren.merchantsmobile.ui.base.IView;

import java.util.List;

interface GroupListContract {
    interface View extends IView {
        void setGroupList(List<GoodsGroupWrapBean> data);
    }

    interface Presenter extends IPresenter {
        void loadGroupList();
    }
}
