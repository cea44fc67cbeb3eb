/*
 * Defines the contract between the vehicle detail screen and its presenter. The presenter exposes
 * loading and the order actions, and the view exposes rendering and navigation to the pay, modify
 * order, modify price and quotation screens, each keyed by a sale order id.
 */
package com.briviren.merchantsmobile.ui.vehicle.detail;

import com.briviren.merchantsmobile.bean.operation.OperationAdviceBean;
import com.briviren.merchantsmobile.bean.vehicle.VehicleDetailNewBean;
import com.briviren.merchantsmobile.ui.base.IPresenter;
import com.briviren.merchantsmobile.ui.base.IView;

interface VehicleDetailContract {

    interface View extends IView {
        void showVehicleDetail(VehicleDetailNewBean detail);
        void skip2PayOrder(String saleOrderId);
        void skip2ModifyOrder(String saleOrderId);
        void skip2ModifyPrice(String saleOrderId);
        void skip2QuotationDetailActivity(String saleOrderId);
        void showOperationAdvice(OperationAdviceBean bean);
        /**
         * Declares close from IView again so that it is part of this contract's view methods.
         */
        @Override
        void close();
    }

    interface Presenter extends IPresenter {
        void loadVehicleDetail();
        void modifyOrder(String saleOrderId);   //加改单
        void payOrder(String saleOrderId);  //买单
        void modifyPrice(String saleOrderId);   //改价
        void checkVehicleOnline();  //实时检查车辆是否在线
        void closeSaleOrder(String orderId);    //关闭派单

        void orderToQuotation(String saleOrderId); //订单报价

        void getOperationAdvice(String orderId);    //施工建议
    }
}
