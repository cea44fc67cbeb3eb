/*
 * Pairs a View with a Presenter for the quick sale-order screen. OpenSaleOrderActivity implements
 * View and calls the Presenter to load quick projects, bind quick goods, open quick or big/small
 * maintenance orders, look up a car model by VIN and send E-orders. The Presenter answers through
 * View callbacks such as showQuickProjects, quickGoodsSuccess, showCarModelInfo and
 * showSendEOrderDailog.
 */
package com.briviren.merchantsmobile.ui.vehicle.order.saleorder;

import com.briviren.merchantsmobile.bean.cm.CustomerBean;
import com.briviren.merchantsmobile.bean.common.CarBaseInfoBean;
import com.briviren.merchantsmobile.bean.common.CarCheckInfoBean;
import com.briviren.merchantsmobile.bean.common.CarModelBean;
import com.briviren.merchantsmobile.bean.saleorder.ProjectItemBean;
import com.briviren.merchantsmobile.bean.saleorder.QuickProjectsBean;
import com.briviren.merchantsmobile.bean.saleorder.TimesCouponBean;
import com.briviren.merchantsmobile.ui.base.IPresenter;
import com.briviren.merchantsmobile.ui.base.IView;

import java.util.List;

/**
 * Package-private, so only classes in this package can implement or use it.
 */
interface OpenSaleOrderContract {
    /**
     * Callbacks the presenter invokes on the screen.
     */
    interface View extends IView{

        /**
         * 显示大小保养选择
         */
        void showJxChoose(boolean isSamll);

        /**
         * 隐藏大小保养选择
         */
        void hideJxChoose();

        /**
         * 跳转车况
         */
        void skip2VehicleDetail(String carNo, String orderId);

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
         * 显示车辆信息
         *
         * @param carModelBean 车辆信息
         */
        void showCarModelInfo(CarModelBean carModelBean);

        /**
         * 初始化快捷list
         *
         * @param timesCouponBean bean
         */
        void initQuickOrderGoodsList(TimesCouponBean timesCouponBean);

        /**
         * 快捷商品设定成功
         */
        void quickGoodsSuccess();

        /**
         * 设定快捷工时/美容项目
         *
         * @param quickProjects
         */
        void showQuickProjects(QuickProjectsBean quickProjects);

        /**
         * 显示发送E单对话框
         */
        void showSendEOrderDailog(String orderId);

        /**
         * In OpenSaleOrderActivity this ignores the id and finishes the screen. It is also reached
         * from sendEOrderSuccess and when the E-order dialog is closed.
         */
        void openOrderSuccess(String orderId);

        /**
         * OpenSaleOrderActivity forwards this to openOrderSuccess, so a sent E-order also ends the
         * screen.
         */
        void sendEOrderSuccess(String orderId);
    }

    /**
     * OpenSaleOrderActivity creates this as OpenSaleOrderPresenter, constructed with the plate
     * number from the intent.
     */
    interface Presenter extends IPresenter{

        /**
         * 执行开大单
         *
         * @param conditionId 车况ID
         */
        void openSaleBigCar(int conditionId, CustomerBean customer, CarBaseInfoBean carBaseInfo, CarCheckInfoBean carCheckInfo);

        /**
         * 执行开小保养单
         */
        void openSaleSmallCar(int conditionId, CustomerBean customer, CarBaseInfoBean carBaseInfo, CarCheckInfoBean carCheckInfo);

        /**
         * 获取车辆信息
         *
         * @param vinCode 车架号
         */
        void getCarModelByVin(String vinCode);

        /**
         * 获取快捷开单商品
         */
        void getQuickOrderGoodsList();

        /**
         * 快捷开单
         * @param list
         * @param openSecondOrder
         */
        void requestOpenSale(CustomerBean customerBean, List<ProjectItemBean> list, boolean openSecondOrder);

        /**
         * 修改快捷商品
         * @param skuType 商品类型
         * @param goodsName 商品名
         *
         */
        void modifyQuickGoods(String skuType, String goodsName);

        /**
         * 添加快捷商品
         * @param goodsId 商品ID
         */
        void createQuickGoods(String goodsId);

        /**
         *  获取快捷商品List
         */
        void getQuickProjects();

        /**
         * 发送E单
         * @param orderId
         * @param ePhone
         */
        void sendEOrder(String orderId, String ePhone);
    }
}
