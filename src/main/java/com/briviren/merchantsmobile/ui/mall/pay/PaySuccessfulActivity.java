/*
 * Confirmation screen after a WeChat payment succeeds. It shows the paid amount, and its presenter
 * loads the consignee of the first order id for showOrderConsignee. PayActivity starts it with
 * request 0, so leaving it by any path makes the cashier finish with RESULT_OK. "Return home"
 * opens MallActivity on page 0. "Check order" opens page 2 of MallActivity for several
 * comma-separated ids, or OrderDetailActivity for one.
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

public class PaySuccessfulActivity extends
    BaseMvpCompatActivity<PaySuccessfulContract.Presenter> implements PaySuccessfulContract.View {

  @ViewInject(R.id.btnBack)
  private View btnBack;
  @ViewInject(R.id.tvTitle)
  private TextView tvTitle;

  @ViewInject(R.id.tvTotalAmount)
  private TextView tvTotalAmount;

  @ViewInject(R.id.tvCustomerName)
  private TextView tvCustomerName;
  @ViewInject(R.id.tvPhone)
  private TextView tvPhone;
  @ViewInject(R.id.tvAddress)
  private TextView tvAddress;

  /**
   * Whole id string, commas included, set in createPresenter and read when the user checks the
   * order.
   */
  private String mOrderId;

  @Override protected int getLayoutResID() {
    return R.layout.activity_mall_pay_successful;
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    ViewUtils.inject(this);
    initialView();
  }

  private void initialView() {
    initToolbar();

    double totalPrice = getIntent().getDoubleExtra("totalPrice", 0);
    // A missing "totalPrice" extra shows as 0.0; the value is printed with plain %s.
    tvTotalAmount.setText(String.format("付款金额：%s", totalPrice));
  }

  private void initToolbar() {
    btnBack.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        onBackPressed();
      }
    });
    tvTitle.setText("支付成功");
  }

  @Override
  public PaySuccessfulContract.Presenter createPresenter(Intent intent) {
    mOrderId = intent.getStringExtra("order_id");
    String orderId = mOrderId;
    // Only the first id is sent for the consignee lookup, e.g. "7,8,9" becomes "7"; a null extra
    // would throw here.
    if (mOrderId.indexOf(',') != -1) {
      orderId = mOrderId.substring(0, mOrderId.indexOf(','));
    }
    return new PaySuccessfulPresenter(this, orderId);
  }

  @OnClick(R.id.btnReturnHome)
  private void invokeReturnHome(View v) {
    Intent intent = new Intent(this, MallActivity.class);
    intent.putExtra("pageIndex", 0);
    startActivity(intent);
    finish();
  }

  @OnClick(R.id.btnCheckOrder)
  private void invokeCheckOrder(View v) {
    // Several ids have no single detail screen, so the order list page is shown instead.
    if (mOrderId.indexOf(',') != -1) {
      Intent intent = new Intent(this, MallActivity.class);
      intent.putExtra("pageIndex", 2);
      startActivity(intent);
    } else {
      Intent intent = new Intent(this, OrderDetailActivity.class);
      intent.putExtra("order_id", mOrderId);
      // Brings an existing OrderDetailActivity in the task to the front and drops the screens
      // above it.
      intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
      startActivity(intent);
    }
    // Finishing returns to PayActivity's request 0 branch, which finishes it too.
    finish();
  }

  @Override public void showOrderConsignee(ConsigneeBean consignee) {
    tvCustomerName.setText(String.format("收货人：%s", consignee.customerName));
    tvPhone.setText(consignee.customerPhone);
    // Parts are joined with no separator between them.
    tvAddress.setText(consignee.provinceName + consignee.cityName + consignee.detailAddress);
  }
}
