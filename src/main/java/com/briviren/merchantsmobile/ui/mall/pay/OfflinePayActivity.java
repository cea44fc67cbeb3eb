/*
 * Lists the suppliers passed in by the cashier screen so the user can phone one, and on confirm
 * places the order as an offline payment through PayPresenter. When the presenter reports success,
 * the screen opens the offline confirmation screen with the same order id, sets RESULT_OK and
 * finishes. PayActivity starts it with request code 2, and that result makes the cashier close
 * too.
 */
package com.briviren.merchantsmobile.ui.mall.pay;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.bean.mall.SupplierBean;
import com.briviren.merchantsmobile.ui.base.BaseMvpCompatActivity;
import com.briviren.merchantsmobile.utils.UIUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.List;

public class OfflinePayActivity extends BaseMvpCompatActivity<PayContract.Presenter>
    implements PayContract.View {

  @ViewInject(R.id.btnBack)
  private View btnBack;
  @ViewInject(R.id.tvTitle)
  private TextView tvTitle;

  @ViewInject(R.id.lvSupplier)
  private ListView lvSupplier;

  @Override protected int getLayoutResID() {
    return R.layout.activity_mall_offline_pay;
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    ViewUtils.inject(this);
    initialView();
  }

  private void initialView() {
    initToolBar();

    // The "supplierInfos" extra must hold a serializable List<SupplierBean>; the cast is
    // unchecked, so another type fails only when the list's elements are used.
    List<SupplierBean> suppliers =
        (List<SupplierBean>) getIntent().getSerializableExtra("supplierInfos");
    SupplierAdapter adapter = new SupplierAdapter(this, suppliers);
    adapter.setOnCallSupplierListener(new SupplierAdapter.OnCallSupplierListener() {
      @Override public void onCall(SupplierBean supplier) {
        // Only the supplier's phone and name are passed; both middle arguments are null.
        UIUtils.showCallDialog(OfflinePayActivity.this, null, null, supplier.phone,
            supplier.supplierName);
      }
    });
    lvSupplier.setAdapter(adapter);
  }

  private void initToolBar() {
    btnBack.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        onBackPressed();
      }
    });

    tvTitle.setText("收银台");
  }

  @Override
  public PayContract.Presenter createPresenter(Intent intent) {
    String orderId = getIntent().getStringExtra("order_id");
    // No WeChat API is passed, so this screen must use only offlinePay; wxPay would dereference
    // the missing API.
    return new PayPresenter(this, null, orderId);
  }

  @OnClick(R.id.btnConfirm)
  private void invokeConfirm(View v) {
    // On success the presenter calls skip2PaySuccessful; on failure it shows the error message and
    // the user stays here.
    mPresenter.offlinePay();
  }

  @Override public void skip2PaySuccessful() {
    Intent intent = new Intent(this, OfflinePaySuccessfulActivity.class);
    intent.putExtra("order_id", getIntent().getStringExtra("order_id"));
    startActivity(intent);
    // PayActivity reads RESULT_OK for request code 2 and finishes with RESULT_OK itself.
    setResult(RESULT_OK);
    finish();
  }
}
