/*
 * Pairs a View with a Presenter for a second order screen. It shares upload progress, the quick
 * list and the E-order callbacks with OpenSaleOrderContract, and adds times cards and coupons,
 * goods groups, and confirming changes to an existing order by id.
 */
package com.briviren.merchantsmobile.ui.vehicle.order.saleorder;

import com.briviren.merchantsmobile.bean.cm.CustomerBean;
import com.briviren.merchantsmobile.bean.jx.JXResultBean;
import com.briviren.merchantsmobile.bean.saleorder.GoodsGroupBean;
import com.briviren.merchantsmobile.bean.saleorder.ProjectItemBean;
import com.briviren.merchantsmobile.bean.saleorder.TimesCardCouponListBean;
import com.briviren.merchantsmobile.bean.saleorder.TimesCouponBean;
import com.briviren.merchantsmobile.ui.base.IPresenter;
import com.briviren.merchantsmobile.ui.base.IView;

import java.util.List;

/**
 * Package-private, like OpenSaleOrderContract.
 */
interface OpenSaleOrderNewContract {
    interface View extends IView {

        /**
         * 显示上传进度
         *
         * @param progress 进度
         */
        void showUploadProgress(int progress);

        /**
         * 隐藏上传进度
         */
        void hideUploadProgress();

        /**
         * 初始化快捷list
         *
         * @param timesCouponBean bean
         */
        void initQuickOrderGoodsList(TimesCouponBean timesCouponBean);

        /**
         * 显示发送E单对话框
         */
        void showSendEOrderDailog(String orderId);

        /**
         * Takes the id of the opened order, in the same way as OpenSaleOrderContract.
         */
        void openOrderSuccess(String orderId);

        void sendEOrderSuccess(String orderId);

        /**
         * Receives the times cards and coupons as one TimesCardCouponListBean.
         */
        void initTimesCardCoupons(TimesCardCouponListBean timesCardCoupons);

        /**
         * Receives the goods groups as a list of GoodsGroupBean.
         */
        void initGoodsGroup(List<GoodsGroupBean> goodsGroupList);

        /**
         * Takes no order id, unlike openOrderSuccess.
         */
        void modifyOrderSuccess();
    }

    /**
     * requestOpenSale here also takes a JXResultBean; requestConfirmModifyOrder sends the whole
     * cart list for the given order id.
     */
    interface Presenter extends IPresenter {

        /**
         * 获取快捷开单商品
         */
        void getQuickOrderGoodsList();

        /**
         * 快捷开单
         *
         * @param customerBean
         * @param jxResult
         * @param list
         * @param openSecondOrder
         */
        void requestOpenSale(CustomerBean customerBean, JXResultBean jxResult, List<ProjectItemBean> list, boolean openSecondOrder);

        /**
         * @param orderId
         * @param ePhone
         */
        void sendEOrder(String orderId, String ePhone);

        /**
         * 获取该车量可用的次卡和优惠券
         *
         */
        void getTimescardCouponList();

        /**
         * 获取商品分组
         */
        void getGoodsGroupList();

        /**
         * 修改订单
         */
        void requestConfirmModifyOrder(List<ProjectItemBean> cartList, String orderId);
    }
}
