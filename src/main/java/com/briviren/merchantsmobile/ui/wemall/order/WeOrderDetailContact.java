/*
 * Declares the order-detail pair: the presenter loads one order and confirms its receipt, while
 * the view renders the order and is told when confirmation succeeded.
 */
package com.briviren.merchantsmobile.ui.wemall.order;

import com.briviren.merchantsmobile.bean.wechatmall.WesupOrderDetailBean;
import com.briviren.merchantsmobile.ui.base.IPresenter;
import com.briviren.merchantsmobile.ui.base.IView;

// 契约类：
//1.View接口：将View中的操作定义成一些方法暴露出去，提供给Presenter进行调用
//2.Presenter接口：将Presenter中的操作定义成一些方法暴露出去，提供给View的实现类进行调用
public interface WeOrderDetailContact {
    interface Presenter extends IPresenter{
        void loadOrderDetail();
        void confirmReceiptGoods();
    }
    interface View extends IView{
        void showOrderDetail(WesupOrderDetailBean wesupOrderDetailBean);
        void confirmReceiptSuccess();
    }
}
