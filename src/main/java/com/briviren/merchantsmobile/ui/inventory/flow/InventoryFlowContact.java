/*
 * Pairs the inventory flow screen with its presenter. The view receives order types, first or
 * further pages of records, totals and the refresh state. The presenter takes the same five filter
 * values for a new search or the next page.
 */
package com.briviren.merchantsmobile.ui.inventory.flow;

import com.briviren.merchantsmobile.bean.inventory.InventoryFlowItemBean;
import com.briviren.merchantsmobile.ui.base.IPresenter;
import com.briviren.merchantsmobile.ui.base.IView;

import java.util.List;

/**
 * 描述：库存流水
 */

public interface InventoryFlowContact {
    interface View extends IView{
        void showOrderType(List<String> typeList);
        void showInventoryFlow(List<InventoryFlowItemBean> list);
        void appendInventoryFlow(List<InventoryFlowItemBean> list);
        void setTopData(String totalIn,String totalOut,String totalRemain);
        void setRefreshing(boolean isRefreshing);
    }
    interface Presenter extends IPresenter{
        void loadType();
        /**
         * The screen passes its timeType as limitType: "0" for no date limit, "1" for startDate to
         * endDate.
         */
        void search(String limitType,String startDate,String endDate,String orderType,String query);
        void loadMore(String limitType,String startDate,String endDate,String orderType,String query);
    }
}
