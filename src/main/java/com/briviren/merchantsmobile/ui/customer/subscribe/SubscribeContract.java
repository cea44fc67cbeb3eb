/*
 * Pairs the appointment list screen with its presenter. The presenter runs search or loadMore for
 * a keyword. It then pushes records back through showSubscribe or appendSubscribe, along with the
 * total count and the refresh state.
 */
package com.briviren.merchantsmobile.ui.customer.subscribe;

import com.briviren.merchantsmobile.bean.customer.SubscribeBean;
import com.briviren.merchantsmobile.ui.base.IPresenter;
import com.briviren.merchantsmobile.ui.base.IView;

import java.util.List;

interface SubscribeContract {

    interface View extends IView {
        String getKeyword();

        void setKeyword(String keyword);

        void setRefreshing(boolean refreshing);

        void setTotal(int total);

        /**
         * 显示预约记录
         */
        void showSubscribe(List<SubscribeBean> result);

        /**
         * 附加预约记录
         */
        void appendSubscribe(List<SubscribeBean> result);
    }

    interface Presenter extends IPresenter {

        void search(String keyword);

        void loadMore(String keyword);
    }
}
