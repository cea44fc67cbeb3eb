/*
 * Shown when a WeChat payment reports failure, with the amount and two ways out. "Return home"
 * opens MallActivity on page 0. "Pay again" starts a new PayActivity with the same order id, total
 * and suppliers. Both then finish, and PayActivity started this screen with request 1, which makes
 * the old cashier close as well.
 */
package com.briviren.merchantsmobile.ui.mall.pay;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.ui.base.BaseCompatActivity;
import com.briviren.merchantsmobile.ui.mall.MallActivity;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

public class PayFailedActivity extends BaseCompatActivity {

  @ViewInject(R.id.btnBack)
  private View btnBack;
  @ViewInject(R.id.tvTitle)
  private TextView tvTitle;

  @ViewInject(R.id.tvTotalAmount)
  private TextView tvTotalAmount;

  @Override protected int getLayoutResID() {
    return R.layout.activity_mall_pay_faild;
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    ViewUtils.inject(this);
    initialView();
  }

  private void initialView() {
    initToolbar();

    double totalPrice = getIntent().getDoubleExtra("totalPrice", 0);
    // Unlike the cashier, the amount is printed with plain %s, so 12.5 shows as "12.5" and 10 as
    // "10.0".
    tvTotalAmount.setText(String.format("金额：%s", totalPrice));
  }

  private void initToolbar() {
    btnBack.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        onBackPressed();
      }
    });
    tvTitle.setText("支付未完成");
  }

  @OnClick(R.id.btnReturnHome)
  private void invokeReturnHome(View v) {
    Intent intent = new Intent(this, MallActivity.class);
    intent.putExtra("pageIndex", 0);
    startActivity(intent);
    finish();
  }

  @OnClick(R.id.btnPayAgain)
  private void invokePayAgain(View v) {
    Intent intent = new Intent(this, PayActivity.class);
    intent.putExtra("order_id", getIntent().getStringExtra("order_id"));
    intent.putExtra("totalPrice", getIntent().getDoubleExtra("totalPrice", 0));
    intent.putExtra("supplierInfos", getIntent().getSerializableExtra("supplierInfos"));
    startActivity(intent);
    // Finishing returns to the old PayActivity's request 1 branch, which closes it and leaves the
    // new cashier in its place.
    finish();
  }
}
