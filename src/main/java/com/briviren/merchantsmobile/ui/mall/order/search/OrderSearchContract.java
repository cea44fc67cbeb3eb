/*
 * Joins the purchase and refund list contracts, so one view and one presenter serve both order
 * types.
 */
package com.briviren.merchantsmobile.ui.mall.order.search;

import com.briviren.merchantsmobile.ui.mall.order.purchase.PurchaseOrderListContract;
import com.briviren.merchantsmobile.ui.mall.order.refund.RefundOrderListContract;

interface OrderSearchContract {
  interface View extends PurchaseOrderListContract.View, RefundOrderListContract.View {
  }

  interface Presenter extends PurchaseOrderListContract.Presenter, RefundOrderListContract.Presenter {
  }
}
