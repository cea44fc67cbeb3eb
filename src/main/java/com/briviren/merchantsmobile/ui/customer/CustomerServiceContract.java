/*
 * Links the customer search screen to its presenter: the presenter takes a keyword in search and
 * replies through the view's showCustomer.
 */
package com.briviren.merchantsmobile.ui.customer;

import com.briviren.merchantsmobile.bean.cm.CustomerInfoBean;
import com.briviren.merchantsmobile.ui.base.IPresenter;
import com.briviren.merchantsmobile.ui.base.IView;

import java.util.List;

/**
 * 首页搜索客户
 */
interface CustomerServiceContract {
    interface View extends IView {
        void showCustomer(List<CustomerInfoBean> list);
    }

    interface Presenter extends IPresenter {
        /**
         * 关键字为空时显示最近服务记录
         */
        void search(String keyword);
    }
}
