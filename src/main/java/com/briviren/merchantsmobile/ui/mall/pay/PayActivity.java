/*
 * Cashier screen that shows the order total and offers WeChat or offline payment. A WeChat payment
 * is started through PayPresenter, but its outcome arrives later as a CEventBus.PayResultEventBus.
 * The bus registration is made in onCreate and released in onDestroy. Half a second after the
 * event, the screen opens the success screen (request 0) or the failure screen (request 1).
 * Offline payment opens OfflinePayActivity with request 2. onActivityResult turns each of these
 * returns into finishing this screen, with RESULT_OK when payment went through.
 */
package com.briviren.merchantsmobile.ui.mall.pay;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.global.CEventBus;
import com.briviren.merchantsmobile.ui.base.BaseMvpCompatActivity;
import com.briviren.merchantsmobile.utils.DigitUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.ypy.eventbus.EventBus;

import java.util.concurrent.TimeUnit;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;

public class PayActivity extends BaseMvpCompatActivity<PayContract.Presenter>
    implements PayContract.View {

  @ViewInject(R.id.btnBack)
  private View btnBack;
  @ViewInject(R.id.tvTitle)
  private TextView tvTitle;

  @ViewInject(R.id.tvTotalAmount)
  private TextView tvTotalAmount;

  @Override protected int getLayoutResID() {
    return R.layout.activity_mall_pay;
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    ViewUtils.inject(this);
    initialView();
    // Registered after the views exist, because the event handler reads this activity's intent and
    // starts screens. The unregister call in onDestroy must balance this.
    EventBus.getDefault().register(this);
  }

  private void initialView() {
    initToolbar();

    double totalPrice = getIntent().getDoubleExtra("totalPrice", 0);
    // A missing "totalPrice" extra shows as 0; DigitUtils.fixDouble formats the number before the
    // yuan suffix is added.
    tvTotalAmount.setText(String.format("%s元", DigitUtils.fixDouble(totalPrice)));
  }

  private void initToolbar() {
    btnBack.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View view) {
        onBackPressed();
      }
    });
    tvTitle.setText("收银台");
  }

  @Override
  public PayContract.Presenter createPresenter(Intent intent) {
    String orderId = intent.getStringExtra("order_id");
    // The presenter uses this API to check that WeChat is installed and recent enough, and to send
    // the pay request.
    return new PayPresenter(this, WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID"), orderId);
  }

  @OnClick(R.id.btnWxPay)
  private void invokeWxPay(View v) {
    mPresenter.wxPay();
  }

  @OnClick(R.id.btnOfflinePay)
  private void invokeOfflinePay(View v) {
    Intent intent = new Intent(this, OfflinePayActivity.class);
    intent.putExtra("order_id", getIntent().getStringExtra("order_id"));
    intent.putExtra("supplierInfos", getIntent().getSerializableExtra("supplierInfos"));
    // Request code 2 is matched in onActivityResult, which acts only on RESULT_OK.
    startActivityForResult(intent, 2);
  }

  /**
   * Left empty: this screen never calls offlinePay, and WeChat results arrive through
   * onEventMainThread instead.
   */
  @Override public void skip2PaySuccessful() {
  }

  @Override protected void onDestroy() {
    EventBus.getDefault().unregister(this);
    super.onDestroy();
  }

  /**
   * EventBus calls methods named onEventMainThread on the main thread for the event type they
   * take.
   */
  public void onEventMainThread(final CEventBus.PayResultEventBus event) {
    // The handler defers the navigation by 500 ms on the main-thread scheduler, so the new screen
    // starts after the event has returned.
    AndroidSchedulers.mainThread().createWorker().schedule(new Action0() {
      @Override public void call() {
        if (event.isSuccessful()) {
          Intent intent = new Intent(PayActivity.this, PaySuccessfulActivity.class);
          intent.putExtra("order_id", getIntent().getStringExtra("order_id"));
          intent.putExtra("totalPrice", getIntent().getDoubleExtra("totalPrice", 0));
          startActivityForResult(intent, 0);
        } else {
          Intent intent = new Intent(PayActivity.this, PayFailedActivity.class);
          intent.putExtra("order_id", getIntent().getStringExtra("order_id"));
          intent.putExtra("totalPrice", getIntent().getDoubleExtra("totalPrice", 0));
          // The failure screen also gets the supplier list, so its "pay again" can rebuild this
          // screen with every extra.
          intent.putExtra("supplierInfos", getIntent().getSerializableExtra("supplierInfos"));
          startActivityForResult(intent, 1);
        }
      }
    }, 500, TimeUnit.MILLISECONDS);
  }

  @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    // resultCode is not checked here: any return from the success screen finishes this one with
    // RESULT_OK.
    if (requestCode == 0) {
      setResult(RESULT_OK);
      finish();
      return;
    } else if (requestCode == 1) {
      // After the failure screen, this one finishes without setting a result; if the user chose
      // "pay again", a fresh PayActivity has already been started.
      finish();
      return;
    } else if (requestCode == 2 && resultCode == RESULT_OK) {
      setResult(RESULT_OK);
      finish();
    }

    // Reached only when the offline screen returns without RESULT_OK, e.g. via back, so the
    // cashier stays open.
    super.onActivityResult(requestCode, resultCode, data);
  }
}
