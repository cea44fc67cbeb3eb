/*
 * Contract between a refund-order list screen and its presenter. The presenter drives search,
 * paging and receipt confirmation, and calls back into the view to toggle the refresh indicator,
 * replace the list or append rows.
 */
package com.briviren.merchantsmobile.ui.mall.order.refund;

import com.briviren.merchantsmobile.bean.mall.OrderBean;
import com.briviren.merchantsmobile.ui.base.IPresenter;
import com.briviren.merchantsmobile.ui.base.IView;

import java.util.List;

public interface RefundOrderListContract {

    public interface View extends IView {
        /**
         * 设置是否刷新
         *
         * @param isRefresh 是否处于刷新状态
         */
        void setRefreshing(boolean isRefresh);

        /**
         * 搜索器成功回调回的数据
         *
         * @param data 要展示的结果
         */
        void showOrder(List<OrderBean> data);

        /**
         * 追加一批数据
         *
         * @param data 要追加的数据
         */
        void appendOrder(List<OrderBean> data);

    }

    public interface Presenter extends IPresenter {
        /**
         * 搜索订单
         */
        void searchOrder(String keyword, boolean isRefresh);

        /**
         * 加载更多数据
         */
        void loadMore(String keyword);


        /**
         * Asks the server to confirm receipt of the refund for the given order.
         */
        void confirmReceipt(OrderBean bean);
    }
}
