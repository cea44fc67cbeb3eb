/*
 * Confirmation screen shown after an offline payment is submitted. Its presenter loads the order's
 * consignee, and showOrderConsignee fills in the name, phone and address. The "order_id" extra may
 * hold several ids joined by commas. The consignee is loaded for the first id only. "Check order"
 * opens page 2 of MallActivity when there are several ids, or the detail screen when there is one.
 */
package com.briviren.merchantsmobile.ui.mall.pay;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.bean.mall.ConsigneeBean;
import com.briviren.merchantsmobile.ui.base.BaseMvpCompatActivity;
import com.briviren.merchantsmobile.ui.mall.MallActivity;
import com.briviren.merchantsmobile.ui.mall.order.purchase.OrderDetailActivity;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

public class OfflinePaySuccessfulActivity extends
    BaseMvpCompatActivity<PaySuccessfulContract.Presenter> implements PaySuccessfulContract.View {

  @ViewInject(R.id.btnBack)
  private View btnBack;
  @ViewInject(R.id.tvTitle)
  private TextView tvTitle;

  @ViewInject(R.id.tvCustomerName)
  private TextView tvCustomerName;
  @ViewInject(R.id.tvPhone)
  private TextView tvPhone;
  @ViewInject(R.id.tvAddress)
  private TextView tvAddress;

  /**
   * Full order id string, which may hold several comma-separated ids; it is set in createPresenter
   * and read by invokeCheckOrder.
   */
  private String mOrderId;

  @Override protected int getLayoutResID() {
    return R.layout.activity_mall_offline_pay_successful;
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    ViewUtils.inject(this);
    initialView();
  }

  private void initialView() {
    initToolbar();
  }

  private void initToolbar() {
    btnBack.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        onBackPressed();
      }
    });
    tvTitle.setText("提交成功");
  }

  @Override
  public PaySuccessfulContract.Presenter createPresenter(Intent intent) {
    // A missing "order_id" extra leaves this null, and the indexOf call below then throws.
    mOrderId = intent.getStringExtra("order_id");
    String orderId = mOrderId;
    if (mOrderId.indexOf(',') != -1) {
      // Only the first id is used for the consignee lookup, e.g. "12,34" becomes "12".
      orderId = mOrderId.substring(0, mOrderId.indexOf(','));
    }
    return new PaySuccessfulPresenter(this, orderId);
  }

  @OnClick(R.id.btnReturnHome)
  private void invokeReturnHome(View v) {
    Intent intent = new Intent(this, MallActivity.class);
    // MallActivity reads "pageIndex": 0 here, 2 for the multi-order case in invokeCheckOrder.
    intent.putExtra("pageIndex", 0);
    startActivity(intent);
    finish();
  }

  @OnClick(R.id.btnCheckOrder)
  private void invokeCheckOrder(View v) {
    // A comma means several orders were paid together, so there is no single detail screen to
    // open.
    if (mOrderId.indexOf(',') != -1) {
      Intent intent = new Intent(this, MallActivity.class);
      intent.putExtra("pageIndex", 2);
      startActivity(intent);
    } else {
      Intent intent = new Intent(this, OrderDetailActivity.class);
      intent.putExtra("order_id", mOrderId);
      // CLEAR_TOP reuses an OrderDetailActivity already in the task and removes the screens above
      // it, instead of stacking a second copy.
      intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
      startActivity(intent);
    }
    finish();
  }

  @Override public void showOrderConsignee(ConsigneeBean consignee) {
    tvCustomerName.setText(String.format("收货人：%s", consignee.customerName));
    tvPhone.setText(consignee.customerPhone);
    // Province, city and detail address are joined with no separator.
    tvAddress.setText(consignee.provinceName + consignee.cityName + consignee.detailAddress);
  }
}
